package com.brirolio.wxb.app.monitor.enshi.purify1.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "净化机组2当前温度", "℃",
                "当前湿度", "净化机组当前湿度", "%",
                "设定温度", "净化机组2设定温度", "℃",
                "设定湿度", "净化机组2设定湿度", "%");
    }
}
