// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// line data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(ILineDataSet... dataSets) {
        super(new java.util.ArrayList<ILineDataSet>(Arrays.asList(dataSets)));
    }
}
