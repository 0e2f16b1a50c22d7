package com.brirolio.wxb.app.monitor.shaoyang.purify1.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "机组风机当前温度", "℃",
                "当前湿度", "机组风机当前湿度", "%",
                "设定温度", "机组风机设定温度", "℃",
                "设定湿度", "机组风机设定湿度", "%");
    }
}
