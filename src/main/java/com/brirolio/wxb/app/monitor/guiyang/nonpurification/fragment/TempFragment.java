package com.brirolio.wxb.app.monitor.guiyang.nonpurification.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "非净化当前温度", "℃",
                "设定温度", "非净化设定温度", "℃");
    }
}
