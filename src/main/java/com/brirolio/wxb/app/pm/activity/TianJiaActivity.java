/*
 * Hosts three project-entry forms (main record, inspection, requirement) as fragments that can be
 * reached by tab or by swiping, and submits the one on screen. Each fragment hands its field
 * values to this activity through a listener registered in initDate, and the values are held in
 * string fields until the submit button is tapped. The static style holds the index of the
 * selected page, and the submit handler uses it to choose which group of fields to check, which
 * model to fill and which request to enqueue. All three requests report through one shared
 * Retrofit callback, and onStop wipes the preferences file that the tab listener reads.
 */
package com.brirolio.wxb.app.pm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.pm.adatper.MyPagerAdapter;
import com.brirolio.wxb.app.pm.fragment.XiangMuXuQiu;
import com.brirolio.wxb.app.pm.fragment.XiangMuXunCha;
import com.brirolio.wxb.app.pm.fragment.XiangMuZhuBiao;
import com.brirolio.wxb.model.Project;
import com.brirolio.wxb.model.ProjectXuQiu;
import com.brirolio.wxb.model.ProjectZhuBiao;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加项目管理
 * <p/>
 * 描述：
 * 添加项目管理的三个项目 项目主表，项目巡查，项目需求
 */
public class TianJiaActivity extends FragmentActivity {

    //项目主表数据
    private String      datezhubiao1;
    private String      datezhubiao2;
    private String      datezhubiao3;
    private String      datezhubiao4;
    private String      datezhubiao5;
    private String      datezhubiao6;
    private String      datezhubiao7;
    private String      datezhubiao8;
    private String      datezhubiao9;
    private String      datezhubiao10;
    private String      datezhubiao11;
    private String      datezhubiao12;
    private String      datezhubiao13;
    private String      datezhubiao14;
    private String      datezhubiao15;
    private String      datezhubiao16;
    private String      datezhubiao17;
    //项目巡查数据
    private String      datechaxun1;
    private String      datechaxun2;
    private String      datechaxun3;
    private String      datechaxun4;
    private String      datechaxun5;
    //项目需求数据
    private String      datexuqiu1;
    private String      datexuqiu2;
    private String      datexuqiu3;
    private String      datexuqiu4;
    private String      datexuqiu5;
    //返回按钮
    private TextView    mtianjia_backTextView;
    //显示布局的FrameLayout
    private FrameLayout mtianjian_tabcontext;

    //适配器的数据源
    private ArrayList<Fragment> list;
    /**
     * Tapping this layout submits the form for the page given by style.
     */
    private RelativeLayout      mtianjia_bt;
    private ViewPager           mtianjia_pager;
    //主表的fragment
    private XiangMuZhuBiao      xiangMuZhuBiao;

    //分表切换
    private FragmentTabHost mtianjia_tabhost;
    //添加的三个类
    private Class[]         fragmentArray = new Class[]{XiangMuZhuBiao.class, XiangMuXunCha.class, XiangMuXuQiu.class};
    //三个Fragmrnt的名字
    private String[]        textViewArray = new String[]{"项目主表", "项目巡查", "项目需求"};
    //三个Fragment上面高亮按钮
    private int[]           imgRes        = new int[]{R.drawable.seleclt_xiangmuzhubiao, R.drawable.selcect_xuancha, R.drawable.seleclet_xiangmuxuqiu};
    //项目巡查的fragment
    private XiangMuXunCha   xiangMuXunCha;
    //项目需求的fragment
    private XiangMuXuQiu    xiangMuXuQiu;
    //判断当前的fragment
    private int             currentTab;
    //当前选中的页面
    public static int style = 0;
    //FrameLayout里面需要变更的fragment
    public static final int ZHUBIAO = 0;
    /**
     * These values equal the tab indexes because fragmentArray lists the fragments in the same
     * order, and onTabChanged copies getCurrentTab() straight into style.
     */
    public static final int CHAXUN  = 1;
    public static final int XUQIU   = 2;
    //回调事件，返回是否上传成功（三个fragment的提交共用此回调）
    private retrofit2.Callback<Result> callback = new retrofit2.Callback<Result>() {
        // Only a successful HTTP response is examined; its body's status flag then chooses between
        // the success and failure toasts.
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            if (response.isSuccessful()) {
                Result result = response.body();
                Log.d("TianJiaActivity", "result:" + result.toString());
                if (result.isStatus()) {
                    Toast.makeText(TianJiaActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // On success, any receiver registered for this action is told to refresh, with
                    // the extra "data" set to 1.
                    sendBroadcast(new Intent("com.action.project.refresh").putExtra("data", 1));
                } else {
                    Toast.makeText(TianJiaActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs when no response arrives or it cannot be converted; the exception message is
        // appended to the toast.
        @Override
        public void onFailure(Call<Result> call, Throwable t) {
            Toast.makeText(TianJiaActivity.this, "请求失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Finds the views, creates the three fragment instances, registers their data listeners, then
     * builds the tabs and the pager. The tab host creates its own fragments from the classes in
     * fragmentArray, while the instances made here are the ones handed to the pager and to
     * initDate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_jia);
        //新建页面时默认显示主表
        style = ZHUBIAO;
        //控件id
        mtianjia_backTextView = (TextView) findViewById(R.id.tianjia_backTextView);
        mtianjia_tabhost = (FragmentTabHost) findViewById(R.id.tianjia_tabhost);
        mtianjian_tabcontext = (FrameLayout) findViewById(R.id.tianjia_context);
        mtianjia_bt = (RelativeLayout) findViewById(R.id.tianjia_bt);
        mtianjia_pager = (ViewPager) findViewById(R.id.tianjia_pager);
        //返回按钮点击事件
        mtianjia_backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Fragment类的实例化
        xiangMuZhuBiao = new XiangMuZhuBiao();
        xiangMuXunCha = new XiangMuXunCha();
        xiangMuXuQiu = new XiangMuXuQiu();
        //设置数据源
        list = new ArrayList<>();
        list.add(xiangMuZhuBiao);
        list.add(xiangMuXunCha);
        list.add(xiangMuXuQiu);
        //调用获得fragment里面的数据
        initDate();
        //配置tabhost（fragment显示页面）
        mtianjia_tabhost.setup(this, getSupportFragmentManager(), R.id.tianjia_context);
        // One tab is added per pass. The tag, divider, tab listener and adapter are set again on
        // every pass, so the last pass's values stand. addOnPageChangeListener adds rather than
        // replaces, so three identical page listeners end up registered.
        for (int i = 0; i < fragmentArray.length; i++) {
            //给tabhost（fragment显示页面）设置数据
            TabHost.TabSpec tabSpec = mtianjia_tabhost.newTabSpec(textViewArray[i]).setIndicator(getTabItemView(i));
            mtianjia_tabhost.addTab(tabSpec, fragmentArray[i], null);
            //设置tabhost风格
            mtianjia_tabhost.setTag(i);
            mtianjia_tabhost.getTabWidget().setDividerDrawable(null);
            mtianjia_tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Keeps the pager on the same page as the tab and records the index in style.
                    // For example, selecting the second tab gives currentTab 1, which equals
                    // CHAXUN.
                    currentTab = mtianjia_tabhost.getCurrentTab();
                    mtianjia_pager.setCurrentItem(currentTab);
                    style = currentTab;
                    // NAME falls back to "" when the key is absent, and onStop clears the whole
                    // file. The value is copied into the number field of both the inspection and
                    // requirement fragments, so both of those fragments' views must already exist.
                    SharedPreferences sf = getSharedPreferences("my_confit", Context.MODE_PRIVATE);
                    String NAME = sf.getString("NAME", "");
                    Log.d("XiangMuXunCha", "NAME" + NAME);
                    xiangMuXunCha.mxuncha_bianhao.setText(NAME);
                    xiangMuXuQiu.mxuqiu_bianhao.setText(NAME);
                }
            });
            //滑动效果
            mtianjia_pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list) {
            });
            // Swiping moves the tab, which fires onTabChanged and sets the pager back to that same
            // page. The round trip stops there because TabHost ignores a request for the tab it
            // already shows.
            mtianjia_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mtianjia_tabhost.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        //提交按钮
        mtianjia_bt.setOnClickListener(new View.OnClickListener() {
            // Branches on style, and each branch submits only if every field in its group is
            // non-empty. TextUtils.isEmpty counts both null and "" as empty, and the fields stay
            // null until the fragment's listener has run. For example, if the inspection fragment
            // reported four values and an empty fifth, only the "不能为空" toast is shown.
            @Override
            public void onClick(View v) {
                //当style为0时上传主表的数据
                if (style == ZHUBIAO) {
                    //判断是否有数据为空
                    if (!TextUtils.isEmpty(datezhubiao1) && !TextUtils.isEmpty(datezhubiao2)
                            && !TextUtils.isEmpty(datezhubiao3) && !TextUtils.isEmpty(datezhubiao4)
                            && !TextUtils.isEmpty(datezhubiao5) && !TextUtils.isEmpty(datezhubiao6)
                            && !TextUtils.isEmpty(datezhubiao7) && !TextUtils.isEmpty(datezhubiao8)
                            && !TextUtils.isEmpty(datezhubiao9) && !TextUtils.isEmpty(datezhubiao10)
                            && !TextUtils.isEmpty(datezhubiao11) && !TextUtils.isEmpty(datezhubiao12)
                            && !TextUtils.isEmpty(datezhubiao13) && !TextUtils.isEmpty(datezhubiao14)
                            && !TextUtils.isEmpty(datezhubiao15) && !TextUtils.isEmpty(datezhubiao16)
                            && !TextUtils.isEmpty(datezhubiao17)) {
                        //调用上传方法
                        zhuBiaoTiJiao();
                        //清空文本框数据
                        qcZhuBiao();
                    } else {
                        // Any empty or never-reported value among the seventeen blocks submission.
                        Toast.makeText(TianJiaActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                //style为1时上传巡查数据
                else if (style == CHAXUN) {
                    if (!TextUtils.isEmpty(datechaxun1) && !TextUtils.isEmpty(datechaxun2)
                            && !TextUtils.isEmpty(datechaxun3) && !TextUtils.isEmpty(datechaxun4)
                            && !TextUtils.isEmpty(datechaxun5)) {
                        // The request model is filled from the stored fields before the views are
                        // cleared, so clearing does not change what is sent.
                        chaXunTiJiao();
                        qcChaXun();
                    } else {
                        Toast.makeText(TianJiaActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    }
                   // style为2时提交的是需求数据
                } else if (style == XUQIU) {
                    if (!TextUtils.isEmpty(datexuqiu1) && !TextUtils.isEmpty(datexuqiu2)
                            && !TextUtils.isEmpty(datexuqiu3) && !TextUtils.isEmpty(datexuqiu4)
                            && !TextUtils.isEmpty(datexuqiu5)) {
                        xuQiuTiJiao();
                        qcXuQiu();
                    } else {
                        Toast.makeText(TianJiaActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Must run before any fragment reports data, since it installs the listeners those fragments
     * call. Each call overwrites its whole group of stored values at once.
     */
    private void initDate() {
        xiangMuZhuBiao.setXinagMuZhuBiao(new XiangMuZhuBiao.OnXiangMuZhuBiao() {
            @Override
            public void getDate(String str1, String str2, String str3, String str4,
                                String str5, String str6, String str7, String str8,
                                String str9, String str10, String str11, String str12,
                                String str13, String str14, String str15, String str16, String str17) {
                datezhubiao1 = str1;
                // str1 must be non-null here, since toString is called on it.
                Log.d("TianJiaActivity", datezhubiao1.toString());
                datezhubiao2 = str2;
                datezhubiao3 = str3;
                datezhubiao4 = str4;
                datezhubiao5 = str5;
                datezhubiao6 = str6;
                datezhubiao7 = str7;
                datezhubiao8 = str8;
                datezhubiao9 = str9;
                datezhubiao10 = str10;
                datezhubiao11 = str11;
                datezhubiao12 = str12;
                datezhubiao13 = str13;
                datezhubiao14 = str14;
                datezhubiao15 = str15;
                datezhubiao16 = str16;
                datezhubiao17 = str17;
            }
        });
        // Stores the five inspection values in argument order; chaXunTiJiao later reads them by
        // that same position.
        xiangMuXunCha.setOnXiangMuXunCha(new XiangMuXunCha.OnXiangMuXunCha() {
            @Override
            public void getData(String str1, String str2, String str3,
                                String str4, String str5) {
                datechaxun1 = str1;
                datechaxun2 = str2;
                datechaxun3 = str3;
                datechaxun4 = str4;
                datechaxun5 = str5;
            }
        });
        // Stores the five requirement values; str1 must be non-null because it is logged with
        // toString.
        xiangMuXuQiu.setXiangMuXuQiu(new XiangMuXuQiu.OnXiangmuMuXuQiu() {
            @Override
            public void getdate(String str1, String str2, String str3,
                                String str4, String str5) {
                datexuqiu1 = str1;
                Log.d("TianJiaActivity", datexuqiu1.toString());
                datexuqiu2 = str2;
                datexuqiu3 = str3;
                datexuqiu4 = str4;
                datexuqiu5 = str5;

            }
        });
    }

    //提交需求
    private void xuQiuTiJiao() {
        //填写数据
        ProjectXuQiu projectXuQiu = new ProjectXuQiu();
        // The position of each getdate argument decides its field: 1 name, 2 project number, 3
        // inputter, 4 time, 5 description.
        projectXuQiu.setEQUI_NAME(datexuqiu1);
        projectXuQiu.setPROJ_NUM(datexuqiu2);
        projectXuQiu.setEQUI_INPUTER(datexuqiu3);
        projectXuQiu.setEQUI_TIME(datexuqiu4);
        projectXuQiu.setEQUI_DESCRIPTION(datexuqiu5);
        //传值回调
        Call<Result> xqcall = NetClient.getInstance().getXiangMuGuanLi().xuQiu(projectXuQiu);
        xqcall.enqueue(callback);
    }

    //提交巡查
    private void chaXunTiJiao() {
        //填写数据
        Project project = new Project();
        // Same positional mapping as the requirement form, but written to the inspection fields of
        // a Project object.
        project.setPATROL_NAME(datechaxun1);
        project.setPROJ_NUM(datechaxun2);
        project.setPATROL_INPUTER(datechaxun3);
        project.setPATROL_TIME(datechaxun4);
        project.setPATROL_DESCRIPTION(datechaxun5);
        //传值回调
        Call<Result> xccall = NetClient.getInstance().getXiangMuGuanLi().xunCha(project);
        xccall.enqueue(callback);
    }

    //上传主表数据
    private void zhuBiaoTiJiao() {
        //填数据
        ProjectZhuBiao projectZhuBiao = new ProjectZhuBiao();
        // The seventeen stored values map in order onto the main-record fields, from name and
        // number through to the update time.
        projectZhuBiao.setPROJ_NAME(datezhubiao1);
        projectZhuBiao.setPROJ_NUM(datezhubiao2);
        projectZhuBiao.setPROJ_DESCRIPTION(datezhubiao3);
        projectZhuBiao.setPROJ_TYPE(datezhubiao4);
        projectZhuBiao.setPROJ_DEPT(datezhubiao5);
        projectZhuBiao.setPROJ_START_TIME(datezhubiao6);
        projectZhuBiao.setPROJ_END_TIME(datezhubiao7);
        projectZhuBiao.setPROJ_ACT_END_TIME(datezhubiao8);
        projectZhuBiao.setPROJ_OWNER(datezhubiao9);
        projectZhuBiao.setPROJ_LEADER(datezhubiao10);
        projectZhuBiao.setPROJ_USER(datezhubiao11);
        projectZhuBiao.setPROJ_MANAGER(datezhubiao12);
        projectZhuBiao.setPROJ_COMMENT(datezhubiao13);
        projectZhuBiao.setCOST_MONEY(datezhubiao14);
        projectZhuBiao.setPROJ_STATUS(datezhubiao15);
        projectZhuBiao.setPROJ_PERCENT_COMPLETE(datezhubiao16);
        projectZhuBiao.setPROJ_UPDATE_TIME(datezhubiao17);
        //返回回调
        Call<Result> zbcall = NetClient.getInstance().getXiangMuGuanLi().zhuBiao(projectZhuBiao);
        zbcall.enqueue(callback);
    }

    //tabhost配置
    private View getTabItemView(int index) {
        // Inflated without a parent. The background image is picked by tab index, so imgRes needs
        // one entry for each class in fragmentArray.
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tianjia_iv);
        iv.setBackgroundResource(imgRes[index]);
        return view;
    }

    //主表置空
    private void qcZhuBiao() {
        // Writes through the fragment's own view fields, so that fragment's views must already
        // exist. Only the views are emptied; the stored datezhubiao values are left unchanged
        // here.
        xiangMuZhuBiao.mzhubiao_mingcheng.setText("");
        xiangMuZhuBiao.mzhubiao_bianhao.setText("");
        xiangMuZhuBiao.mzhubiao_miaoshu.setText("");
        xiangMuZhuBiao.mzhubiao_leixing.setText("");
        xiangMuZhuBiao.mzhubiao_bumen.setText("");
        xiangMuZhuBiao.mzhubiao_ksshijian.setText("");
        xiangMuZhuBiao.mzhubiao_jsshijian.setText("");
        xiangMuZhuBiao.mzhubiao_sjjsshijian.setText("");
        xiangMuZhuBiao.mzhubiao_suoyouz.setText("");
        xiangMuZhuBiao.mzhubiao_fuzeren.setText("");
        xiangMuZhuBiao.mzhubiao_chengyuan.setText("");
        xiangMuZhuBiao.mzhubiao_shenpiz.setText("");
        xiangMuZhuBiao.mzhubiao_pizhu.setText("");
        xiangMuZhuBiao.mzhubiao_jingfei.setText("");
        xiangMuZhuBiao.mzhubiao_zhuangtai.setText("");
        xiangMuZhuBiao.mzhubiao_wcbili.setText("");
        xiangMuZhuBiao.mzhubiao_zhxgshijian.setText("");
    }

    //巡查置空
    private void qcChaXun() {
        // Empties the five inspection views, including the number field that onTabChanged fills
        // from preferences.
        xiangMuXunCha.mxuncha_xiangmu.setText("");
        xiangMuXunCha.mxuncha_bianhao.setText("");
        xiangMuXunCha.mxuncha_luruzhe.setText("");
        xiangMuXunCha.mxuncha_lrshijian.setText("");
        xiangMuXunCha.mxuncha_miaoshu.setText("");
    }

    //需求置空
    private void qcXuQiu() {
        // Empties the five requirement views, including the number field that onTabChanged fills
        // from preferences.
        xiangMuXuQiu.mxuqiu_xiangmu.setText("");
        xiangMuXuQiu.mxuqiu_bianhao.setText("");
        xiangMuXuQiu.mxuqiu_luruzhe.setText("");
        xiangMuXuQiu.mxuqiu_lrshijian.setText("");
        xiangMuXuQiu.mxuqiu_miaoshu.setText("");
    }

    /**
     * Clears every key in the "my_confit" file and writes the change synchronously with commit.
     * After a stop, onTabChanged finds no NAME and fills in "" unless something writes the key
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences  sf   = getSharedPreferences("my_confit", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sf.edit();
        edit.clear();
        edit.commit();
    }


}
