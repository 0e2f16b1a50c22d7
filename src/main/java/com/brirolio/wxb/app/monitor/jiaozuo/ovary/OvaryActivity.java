package com.brirolio.wxb.app.monitor.jiaozuo.ovary;

import android.support.v4.app.Fragment;

import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.LaboratoryActivity;
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment.TempFragment;

import java.util.ArrayList;

/**
 * 取卵室净化机组的Activity：与实验室净化机组同一界面，换成取卵室的页和点名
 *
 */
public class OvaryActivity extends LaboratoryActivity {

    @Override
    protected void addPages(ArrayList<Fragment> fragments) {
        fragments.add(new RunFragment());
        fragments.add(new TempFragment());
        fragments.add(new PoliceFragment());
        fragments.add(new ParameterFragment());
    }

    @Override
    protected String[] points() {
        //取卵室净化机组：三台室外机，次序即各页读取的下标
        return new String[]{"15",
                "取卵室净化机组开关机",
                "取卵室净化机组运行指示",
                "取卵室净化机组送风机故障",
                "取卵室净化机组缺风报警",
                "取卵室净化机组一号室外机故障",
                "取卵室净化机组二号室外机故障",
                "取卵室外机三报警",
                "取卵室净化机组电热故障",
                "取卵室净化机组一级电加热",
                "取卵室净化机组二级电加热",
                "取卵室净化机组三级电加热",
                "取卵室净化机组当前温度",
                "取卵室净化机组当前湿度",
                "取卵室净化机组设定温度",
                "取卵室净化机组加湿"};
    }
}
