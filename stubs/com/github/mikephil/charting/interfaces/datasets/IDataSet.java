// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor(int index);

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
