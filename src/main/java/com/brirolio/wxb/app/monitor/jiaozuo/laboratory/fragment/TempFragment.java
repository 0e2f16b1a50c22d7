package com.brirolio.wxb.app.monitor.jiaozuo.laboratory.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "实验室净化机组当前温度", "℃",
                "当前湿度", "实验室净化机组当前湿度", "%",
                "设定温度", "实验室净化机组设定温度", "℃");
    }
}
