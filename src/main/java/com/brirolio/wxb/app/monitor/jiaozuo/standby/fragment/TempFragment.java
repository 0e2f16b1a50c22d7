package com.brirolio.wxb.app.monitor.jiaozuo.standby.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "备用净化机组当前温度", "℃",
                "设定温度", "备用净化机组设定温度", "℃");
    }
}
