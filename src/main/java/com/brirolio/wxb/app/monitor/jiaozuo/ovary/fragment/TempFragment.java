package com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment;

import com.brirolio.wxb.app.monitor.MonitorTempFragment;

/**
 * 温度页
 */
public class TempFragment extends MonitorTempFragment {

    public TempFragment() {
        super(
                "当前温度", "取卵室净化机组当前温度", "℃",
                "当前湿度", "取卵室净化机组当前湿度", "%",
                "设定温度", "取卵室净化机组设定温度", "℃");
    }
}
