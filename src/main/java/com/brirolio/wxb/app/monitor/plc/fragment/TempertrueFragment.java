package com.brirolio.wxb.app.monitor.plc.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempertrueFragment extends MonitorTempFragment {

    public int position;

    public TempertrueFragment() {
        super(
                "室内温度", "室内温度", "℃",
                "室内湿度", "室内湿度", "%");
    }
}
