package com.brirolio.wxb.app.monitor.enshi.purify2.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "净化机组3当前温度", "℃",
                "当前湿度", "净化机组3当前湿度", "%",
                "设定温度", "净化机组3设定温度", "℃",
                "设定湿度", "净化机组3设定湿度", "%");
    }
}
