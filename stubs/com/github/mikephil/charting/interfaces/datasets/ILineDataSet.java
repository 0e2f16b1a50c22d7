// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// a line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
