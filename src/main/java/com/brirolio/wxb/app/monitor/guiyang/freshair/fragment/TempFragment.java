package com.brirolio.wxb.app.monitor.guiyang.freshair.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "入风温度", "新风入风温度", "℃",
                "出风温度", "新风出风温度", "℃",
                "设定温度", "新风设定温度", "℃");
    }
}
