// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    float getBarBorderWidth();
}
