package com.brirolio.wxb.app.monitor.jiaozuo.economic.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "济一改机组当前温度", "℃");
    }
}
