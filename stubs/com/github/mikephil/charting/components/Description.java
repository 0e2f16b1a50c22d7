// Stand-in for the MPAndroidChart charting library (a renderer no registry here serves as a jar):
// the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
