package com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "IUI宫腔净化机组当前温度", "℃",
                "设定温度", "IUI宫腔净化机组设定温度", "℃");
    }
}
