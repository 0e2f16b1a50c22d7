package com.brirolio.wxb.app.vote.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 纵轴：票数
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " 票";
    }
}
