// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
