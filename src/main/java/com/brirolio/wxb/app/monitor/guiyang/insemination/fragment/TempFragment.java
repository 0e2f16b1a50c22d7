package com.brirolio.wxb.app.monitor.guiyang.insemination.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "手授当前温度", "℃",
                "当前湿度", "手授当前湿度", "%",
                "设定温度", "手授设定温度", "℃",
                "设定湿度", "手授设定湿度", "%");
    }
}
