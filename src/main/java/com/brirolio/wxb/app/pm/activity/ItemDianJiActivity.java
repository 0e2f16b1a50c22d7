/*
 * Shows one project record, passed in the intent as "info", across three pages (main record,
 * patrols, requirements) that a bottom tab bar and a swipeable pager keep on the same index. The
 * header button is a two-step toggle. The first press puts the current page's fragment into edit
 * mode and registers a listener through which that fragment pushes its field values into this
 * activity's string fields. It also swaps the button's listener for a save handler, which checks
 * that every field is non-empty and sends them as "D[...]" parts to an update endpoint filtered by
 * project name or number. One shared callback reports the result, and changing tabs restores the
 * default edit listener.
 */
package com.brirolio.wxb.app.pm.activity;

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
import com.brirolio.wxb.app.pm.fragment.DianJiXuQiu;
import com.brirolio.wxb.app.pm.fragment.DianJiXunCha;
import com.brirolio.wxb.app.pm.fragment.DianJiZhuBiao;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.ZhuBiaoResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 跳转到功能分支界面
 */
public class ItemDianJiActivity extends FragmentActivity implements View.OnClickListener{
    private RelativeLayout mdianji_bt;
    private TextView bianji;
    private com.brirolio.wxb.utils.ActivityUtils activityUtils;
    private TextView mdianji_backTextView;
    private FrameLayout mdianji_flcontext;
    private FragmentTabHost mdianji_tabhost;
    private ViewPager mdianji_vp;


    /**
     * Parallel arrays indexed by tab position: entry i of each describes the same tab, so all
     * three must keep the same length and the order MZHUBIAO, MCHAXUN, MXUQIU.
     */
    private Class[] fragmentarr = {DianJiZhuBiao.class, DianJiXunCha.class,DianJiXuQiu.class};
    private String[] textViewArray = {"项目主表", "项目巡查","项目需求"};
    private int imRes[] = {R.drawable.seleclt_xiangmuzhubiao, R.drawable.selcect_xuancha, R.drawable.seleclet_xiangmuxuqiu};
    private int currentTab;//底部切换导航索引值
    public static final int MZHUBIAO = 0;
    public static final int MCHAXUN = 1;
    public static final int MXUQIU = 2;
    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it, tab changes
     * overwrite it, and onClick and the callback read it to pick which page to edit or refresh.
     */
    public static int mstytle = 0;//头部切换按钮索引值

    /**
     * These are the instances placed in the ViewPager and the only ones onClick and the callback
     * talk to; the tab host builds its own fragments from fragmentarr.
     */
    private DianJiZhuBiao dianJiZhuBiao;
    private DianJiXunCha dianJiXunCha;
    private DianJiXuQiu dianJiXuQiu;
    /**
     * Required record; without it onCreate closes the activity before any view is bound.
     */
    private ZhuBiaoResultcx.DataBean info;
    /**
     * projectName is the filter for main-record saves and is replaced with the saved name after a
     * successful update; projectNum filters patrol and requirement saves and is never changed
     * here.
     */
    private String projectName;
    private String projectNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianji);
        activityUtils = new com.brirolio.wxb.utils.ActivityUtils(this);
        info = (ZhuBiaoResultcx.DataBean) getIntent().getSerializableExtra("info");
        // Finishing and returning here skips all view setup, so no later line of this method sees
        // a null record.
        if(info==null){
            activityUtils.showToast("数据出错!");
            finish();
            return;
        }

        mdianji_bt = (RelativeLayout) findViewById(R.id.dianji_bt);
        bianji = (TextView) findViewById(R.id.bianji);
        mdianji_backTextView = (TextView) findViewById(R.id.dianji_backTextView);
        mdianji_flcontext = (FrameLayout) findViewById(R.id.dianji_context);
        mdianji_tabhost = (FragmentTabHost) findViewById(R.id.dianji_tabhost);
        mdianji_vp = (ViewPager) findViewById(R.id.dianji_vp);
        mdianji_backTextView.setOnClickListener(this);
        // setup must run before addTab; R.id.dianji_context is the container in which the tab host
        // shows its fragments.
        mdianji_tabhost.setup(this, getSupportFragmentManager(), R.id.dianji_context);
        for (int i = 0; i < fragmentarr.length; i++) {
            // The label text doubles as the tab id, and getItemView(i) supplies an icon-only
            // indicator for tab i.
            TabHost.TabSpec tabSpec = mdianji_tabhost.newTabSpec(textViewArray[i]);
            tabSpec.setIndicator(getItemView(i));
            mdianji_tabhost.addTab(tabSpec, fragmentarr[i], null);
            mdianji_tabhost.getTabWidget().setDividerDrawable(null);
            mdianji_tabhost.setTag(i);
        }
        mstytle = MZHUBIAO;
        bianji.setText("编辑");
        mdianji_bt.setOnClickListener(this);

        // Any tab change drops a pending save: the button text goes back to 编辑 and its listener
        // back to this activity, so the next press starts a fresh edit on the new page.
        mdianji_tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                currentTab = mdianji_tabhost.getCurrentTab();
                // Keeps the pager on the tab's index; onPageSelected does the reverse, so either
                // control moves the other.
                mdianji_vp.setCurrentItem(currentTab);
                mstytle = currentTab;//点击发生变化，头部标签监听得到索引值
                Log.d("ItemDianJiActivity", "currentTab:" + currentTab);
                Log.d("ItemDianJiActivity", "mstytle:" + mstytle);
                if (mstytle == MZHUBIAO) {
                    bianji.setText("编辑");
                    mdianji_bt.setOnClickListener(ItemDianJiActivity.this);
                } else if (mstytle == MCHAXUN) {
                    bianji.setText("编辑");
                    mdianji_bt.setOnClickListener(ItemDianJiActivity.this);
                } else if (mstytle == MXUQIU) {
                    bianji.setText("编辑");
                    mdianji_bt.setOnClickListener(ItemDianJiActivity.this);
                }
            }
        });
        dianJiZhuBiao = new DianJiZhuBiao();
        dianJiXunCha = new DianJiXunCha();
        dianJiXuQiu = new DianJiXuQiu();
        // Order must match fragmentarr so pager position i and tab i refer to the same kind of
        // page.
        final ArrayList<Fragment> list = new ArrayList<>();
        list.add(dianJiZhuBiao);
        list.add(dianJiXunCha);
        list.add(dianJiXuQiu);
        mdianji_vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list) {
        });
        mdianji_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mdianji_tabhost.setCurrentTab(position);//选中哪个页面，底部标签就切换到哪个
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("ItemDianJiActivity", "state:" + state);
            }
        });
        // Each fragment gets one value under its own key ("bb", "cc", "dd"): the project name for
        // the main page, the project number for the other two.
        projectName = info.getPROJ_NAME();
        projectNum = info.getPROJ_NUM();

        Log.d("ItemDianJiActivity",projectName);
        Bundle b = new Bundle();
        b.putString("bb", projectName);
        dianJiZhuBiao.setArguments(b);

        Bundle c = new Bundle();
        c.putString("cc",projectNum);
        dianJiXunCha.setArguments(c);

        Bundle d = new Bundle();
        d.putString("dd",projectNum);
        dianJiXuQiu.setArguments(d);

    }

    /**
    * 获取view
    */
    private View getItemView(int index) {
        // Inflated without a parent; the indicator carries only the icon from imRes[index], so
        // index must lie within 0 to 2.
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tianjia_iv);
        iv.setBackgroundResource(imRes[index]);
        return view;
    }

    /**
    * 点击事件
    */
    private String projName,projLeader,projUser,projManager,projComment,costMoney,  projStatus,projPercentComplete, projUpdateTime;//项目主表
    /**
     * Filled only by the listeners registered in getZhuBiaoDate, getChaXunDate and getXuQiuDate,
     * and read by the save handlers; until a fragment calls back they stay null and a save press
     * sends nothing.
     */
    private String patrolName,patrolProjNum,projNum,patrolInputer,patrolTime,patrolDescription;//项目巡查
    private String equiName,equiProjNum,equiInputer,equiTime,equiDescription;//项目需求
    /**
     * Also part of the main-record set, checked and sent together with projName and the fields
     * above.
     */
    private String projDescription,projType,projDept,projStartTime,projEndTime,projActEndTime,projOwner;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dianji_backTextView:
                finish();
                break;
            case R.id.dianji_bt:
                // First press for the current page: switch the fragment into edit mode, register
                // the value listener, then replace the button's listener so the next press saves
                // instead.
                if (mstytle == MZHUBIAO) {
                    dianJiZhuBiao.setShuXing();
                    bianji.setText("保存");
                    getZhuBiaoDate();
                    mdianji_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All 17 fields must be non-empty; if any is null or empty the press
                            // does nothing and the button stays in save mode, so the user can
                            // press again after filling it.
                            if (!TextUtils.isEmpty(projName) && !TextUtils.isEmpty(projNum) && !TextUtils.isEmpty(projDescription) &&
                                    !TextUtils.isEmpty(projType) && !TextUtils.isEmpty(projDept) && !TextUtils.isEmpty(projStartTime) &&
                                    !TextUtils.isEmpty(projEndTime) && !TextUtils.isEmpty(projActEndTime) && !TextUtils.isEmpty(projOwner) &&
                                    !TextUtils.isEmpty(projLeader) && !TextUtils.isEmpty(projUser) && !TextUtils.isEmpty(projManager) &&
                                    !TextUtils.isEmpty(projComment) && !TextUtils.isEmpty(costMoney) && !TextUtils.isEmpty(projStatus) &&
                                    !TextUtils.isEmpty(projPercentComplete) && !TextUtils.isEmpty(projUpdateTime)) {
                                // Each value becomes a part with no media type, keyed as
                                // D[COLUMN]; a HashMap gives no fixed order to the parts or the
                                // log lines below.
                                HashMap<String, RequestBody> params = new HashMap<>();
                                params.put("D[PROJ_NAME]", RequestBody.create(null, projName));
                                params.put("D[PROJ_NUM]", RequestBody.create(null, projNum));
                                params.put("D[PROJ_DESCRIPTION]", RequestBody.create(null, projDescription));
                                params.put("D[PROJ_TYPE]", RequestBody.create(null, projType));
                                params.put("D[PROJ_DEPT]", RequestBody.create(null, projDept));
                                params.put("D[PROJ_START_TIME]", RequestBody.create(null, projStartTime));
                                params.put("D[PROJ_END_TIME]", RequestBody.create(null, projEndTime));
                                params.put("D[PROJ_ACT_END_TIME]", RequestBody.create(null, projActEndTime));
                                params.put("D[PROJ_OWNER]", RequestBody.create(null, projOwner));
                                params.put("D[PROJ_LEADER]", RequestBody.create(null, projLeader));
                                params.put("D[PROJ_USER]", RequestBody.create(null, projUser));
                                params.put("D[PROJ_MANAGER]", RequestBody.create(null, projManager));
                                params.put("D[PROJ_COMMENT]", RequestBody.create(null, projComment));
                                params.put("D[COST_MONEY]", RequestBody.create(null, costMoney));
                                params.put("D[PROJ_STATUS]", RequestBody.create(null, projStatus));
                                params.put("D[PROJ_PERCENT_COMPLETE]", RequestBody.create(null, projPercentComplete));
                                params.put("D[PROJ_UPDATE_TIME]", RequestBody.create(null, projUpdateTime));
                                for (String key : params.keySet()) {
                                    Log.d("ItemDianJiActivity", (key + params.get(key).toString()));
                                }
                                // The filter is a quoted literal built from projectName, the name
                                // before this edit, so a renamed project is still matched; for
                                // example a name a'b yields PROJ_NAME='a''b'.
                                Call<Result> call = NetClient.getInstance().getXiangMuGuanLi().zhuBiaoGengXin("PROJ_NAME=" + "'" + quoteFilterValue(projectName) + "'", params);
                                // callback was assigned at the end of the onClick call that
                                // installed this listener, so it is already set when this runs.
                                call.enqueue(callback);

                            }
                        }
                    });


                } else if (mstytle == MCHAXUN) {
                    dianJiXunCha.setDianJiShuXing();
                    bianji.setText("保存");
                        getChaXunDate();
                    mdianji_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The five patrol fields must all be non-empty, otherwise the press is
                            // ignored and save mode stays.
                            if(!TextUtils.isEmpty(patrolName) && !TextUtils.isEmpty(patrolProjNum) &&
                                    !TextUtils.isEmpty(patrolInputer) && !TextUtils.isEmpty(patrolTime) &&
                                    !TextUtils.isEmpty(patrolDescription)){
                                HashMap<String, RequestBody> maps = new HashMap<>();
                                maps.put("D[PATROL_NAME]", RequestBody.create(null, patrolName));
                                maps.put("D[PROJ_NUM]", RequestBody.create(null, patrolProjNum));
                                maps.put("D[PATROL_INPUTER]", RequestBody.create(null, patrolInputer));
                                maps.put("D[PATROL_TIME]", RequestBody.create(null, patrolTime));
                                maps.put("D[PATROL_DESCRIPTION]", RequestBody.create(null, patrolDescription));
                                for (String key : maps.keySet()) {
                                    Log.d("ItemDianJiActivity", (key + maps.get(key).toString()));
                                }
                                // Patrol rows are matched by the unchanged project number from the
                                // intent, not by the patrolProjNum value sent in the body.
                                Call<Result> call = NetClient.getInstance().getXiangMuGuanLi().xunChaGengXin("PROJ_NUM=" + "'" + quoteFilterValue(projectNum) + "'", maps);
                                call.enqueue(callback);
                            }
                        }
                    });
                } else if (mstytle == MXUQIU) {
                    // Same two-step pattern for the requirements page: edit mode, value listener,
                    // then a save listener.
                    dianJiXuQiu.setDianJiXuQiuShuXing();
                    bianji.setText("保存");
                    getXuQiuDate();
                    mdianji_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(equiName) && !TextUtils.isEmpty(equiProjNum) &&
                                    !TextUtils.isEmpty(equiInputer) && !TextUtils.isEmpty(equiTime) &&
                                    !TextUtils.isEmpty(equiDescription)){
                                HashMap<String, RequestBody> map = new HashMap<>();
                                map.put("D[EQUI_NAME]", RequestBody.create(null, equiName));
                                map.put("D[PROJ_NUM]", RequestBody.create(null, equiProjNum));
                                map.put("D[EQUI_INPUTER]", RequestBody.create(null, equiInputer));
                                map.put("D[EQUI_TIME]", RequestBody.create(null, equiTime));
                                map.put("D[EQUI_DESCRIPTION]", RequestBody.create(null, equiDescription));
                                for (String key : map.keySet()) {
                                    Log.d("ItemDianJiActivity", (key + map.get(key).toString()));
                                }
                                // Requirement rows are matched by the same quoted project number
                                // filter as patrols.
                                Call<Result> call = NetClient.getInstance().getXiangMuGuanLi().xuQiuGengXin("PROJ_NUM=" + "'" + quoteFilterValue(projectNum) + "'", map);
                                call.enqueue(callback);
                            }
                        }
                    });
                }
                break;
        }
        // Rebuilt on every onClick, back presses included; the one callback serves all three save
        // handlers and reads mstytle at response time to decide which page to refresh.
        callback = new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Responses outside the 2xx range show nothing; only a body whose status is true
                // counts as a successful update.
                if (response.isSuccessful()) {
                    Result body = response.body();
                    Log.d("ItemDianJiActivity", body.toString());
                    if (body.isStatus()) {
                        if (mstytle == MZHUBIAO) {
                            dianJiZhuBiao.setzbBiaoJi();
                            // After a saved rename, later main-record saves filter on the new
                            // name, keeping the filter in step with the server row.
                            projectName = projName;
                        } else if (mstytle == MCHAXUN) {
                            dianJiXunCha.setDianJShuXing();
                        } else if (mstytle == MXUQIU) {
                            dianJiXuQiu.setDianJiXuQiuShu();
                        }
                        Toast.makeText(ItemDianJiActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ItemDianJiActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or conversion failure: the toast appends the throwable's message to the
                // failure text.
                Toast.makeText(ItemDianJiActivity.this, "更新失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

    }
    /**
     * Written in onClick, read by the save handlers; null until the first click on a registered
     * view.
     */
    private Callback<Result> callback;

    /**
     * Doubles each single quote so the value can sit inside a quoted filter literal;
     * String.valueOf turns null into the text null rather than throwing.
     */
    private static String quoteFilterValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void getZhuBiaoDate(){
        // Registers the listener; the fragment decides when to call setZhuBiaoDate, and each call
        // overwrites all 17 fields in order s1 to s17.
        dianJiZhuBiao.onDianJianZhuBiao(new DianJiZhuBiao.OnDianJiZhuBiao() {
            @Override
            public void setZhuBiaoDate(String s1, String s2, String s3, String s4,
                                       String s5, String s6, String s7, String s8,
                                       String s9, String s10, String s11, String s12,
                                       String s13, String s14, String s15, String s16, String s17) {
                projName = s1;
                Log.d("ItemDianJiActivity","S1"+projName);
                projNum = s2;
                projDescription = s3;
                projType = s4;
                projDept = s5;
                projStartTime = s6;
                projEndTime = s7;
                projActEndTime = s8;
                projOwner = s9;
                projLeader = s10;
                projUser = s11;
                projManager = s12;
                projComment = s13;
                costMoney = s14;
                projStatus = s15;
                projPercentComplete = s16;
                projUpdateTime = s17;
            }
        });
    }

    private void getChaXunDate(){
        // Each setDJChaXun call overwrites the five patrol fields, in order s18 to s22.
        dianJiXunCha.setDianJiChaXun(new DianJiXunCha.OnDianJiChaXun() {
            @Override
            public void setDJChaXun(String s18, String s19, String s20, String s21, String s22) {
                patrolName = s18;
                Log.d("ItemDianJiActivity","s18"+patrolName);
                patrolProjNum = s19;
                patrolInputer = s20;
                patrolTime = s21;
                patrolDescription = s22;
            }
        });
    }

    private void getXuQiuDate(){
        // Each setDJXuQiu call overwrites the five requirement fields, in order s23 to s27.
        dianJiXuQiu.setDianJiXuQiu(new DianJiXuQiu.OnDianJiXuQiu() {
            @Override
            public void setDJXuQiu(String s23, String s24, String s25, String s26, String s27) {
                equiName = s23;
                Log.d("ItemDianJiActivity","s23"+equiName);
                equiProjNum = s24;
                equiInputer = s25;
                equiTime = s26;
                equiDescription = s27;
            }
        });
    }
}
