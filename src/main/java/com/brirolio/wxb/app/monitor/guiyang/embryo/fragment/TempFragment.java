package com.brirolio.wxb.app.monitor.guiyang.embryo.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "实验室当前温度", "℃",
                "当前湿度", "实验室当前湿度", "%",
                "设定温度", "实验室设定温度", "℃",
                "设定湿度", "实验室设定湿度", "%");
    }
}
