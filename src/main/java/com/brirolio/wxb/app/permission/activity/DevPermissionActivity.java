/*
 * Shows a paged list of entries returned by domecx in a RecyclerView, with pull-to-refresh,
 * load-more on scroll and a region filter in downMenu. Tapping an entry opens DevActivity or
 * WriteDevActivity, depending on EQUIP_TYPE. onCreate reads the extras, then initview wires the
 * views and starts two requests: getDateAdd fills the filter menu through the handler, and a
 * posted runnable loads the first page with getStartdata. getStartdata replaces infoList and
 * getMoredata appends to it; both add the W filter when the selected dataBean has letters. The
 * loading flag is shared by both requests and the scroll listener so that only one load runs at a
 * time.
 */
package com.brirolio.wxb.app.permission.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.domestic.adapter.Hospital_RecyclerAdapter;
import com.brirolio.wxb.app.domestic.view.ProvincesDownMenu;
import com.brirolio.wxb.model.DomesticResultcx;
import com.brirolio.wxb.model.HospResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevPermissionActivity extends BaseActivity {


    private Hospital_RecyclerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    private ActivityUtils activityUtils;
    private ProgressDialog pd;
    private SwipeRefreshLayout swip;
    /**
     * Shared by reference with recyclerAdapter, so edits here must be followed by a notify call;
     * during load-more it briefly holds a trailing null placeholder.
     */
    private LinkedList<HospResultcx.DataBean> infoList;
    private TextView back;
    /**
     * Set true when any load starts and cleared in every callback of both requests; the scroll
     * listener checks it so that reaching the bottom starts at most one load-more.
     */
    private boolean loading = false;
    /**
     * Sent as the page size in every L[...] entry; it is also the minimum item count for
     * load-more, so a first page with fewer than 10 rows never pages further.
     */
    private final int end = 10;//每页加载条数
    private ProvincesDownMenu downMenu;


    /**
     * Filled by getDateAdd with a synthetic "全部地区" entry at index 0; it stays null until that
     * request succeeds.
     */
    private List<DomesticResultcx.DataBean> dataBeanList;//添加到downMenu的数据
    /**
     * Message code the handler reacts to once dataBeanList is ready.
     */
    private static final int DATE_END = 110;
    /**
     * Region picked in downMenu; it stays null until the first pick, and while its letters are
     * empty the requests carry no W clause.
     */
    private DomesticResultcx.DataBean dataBean;
    private TextView no_data_tv;
    private String user_id;
    /**
     * Defaults to -1 when the extra is absent; a value matching neither READ nor WRITE makes item
     * taps do nothing.
     */
    private int equipType;     //设备类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devpermiss_layout);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        infoList = new LinkedList<>();

        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        equipType = intent.getIntExtra("EQUIP_TYPE",-1);
        // user_id is forwarded to both detail screens, so a missing value is reported to the user.
        if (user_id == null) {
            activityUtils.showToast("数据出错！");
            finish();
        }
        initview();
    }

    private void initview() {
        back = (TextView) findViewById(R.id.tv_back);
        swip = (SwipeRefreshLayout) findViewById(R.id.pullto);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        downMenu = (ProvincesDownMenu) findViewById(R.id.provincesDownMenu);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        downMenu.setText("全部地区");
        // Starts the region request before the list is built; its result reaches downMenu later
        // through the handler, not here.
        getDateAdd();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Hospital_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(recyclerAdapter);

        // 设置刷新进度条颜色
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        // Pull-to-refresh reloads the first page; true makes a success toast appear.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新事件
                getStartdata(true);

            }
        });

        //首次进入时显示进度条并加载数据
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // RecyclerView已经滚动到底部
                if (!loading && !recyclerView.canScrollVertically(1)
                        && recyclerAdapter.getItemCount() >= end) {// 滑动到后边时的判断条件
                    loading = true;
                    if (infoList != null && infoList.size() > 0) {
                        // 添加加载中占位项
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                        recyclerView.scrollToPosition(infoList.size() - 1);
                        // After one second, getItemCount() - 1 is the count of real rows and is
                        // used as the offset, e.g. 10 rows plus the placeholder gives 11, so
                        // getMoredata(10) requests L[10] = 10.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getMoredata(recyclerAdapter.getItemCount() - 1);
                            }
                        },1000);
                    }
                }
            }
        });

        recyclerAdapter.setOnItemClickLitener(new Hospital_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // position indexes infoList directly, which matches the adapter because both share
                // the same list.
                HospResultcx.DataBean info = infoList.get(position);
                Intent intent = null;
                // READ opens the read-only screen and WRITE the writable one; any other equipType
                // leaves intent null and the tap is ignored.
                if (equipType == PermissionSetting.READ){
                    intent = new Intent(DevPermissionActivity.this, DevActivity.class);
                }else if (equipType == PermissionSetting.WRITE){
                      intent = new Intent(DevPermissionActivity.this, WriteDevActivity.class);
                }
                if (intent == null) {
                    return;
                }
                intent.putExtra("user_id",user_id);
                intent.putExtra("NAME",info.getHospitalName());//医院名称
                intent.putExtra("hospitalID",info.getId());
                startActivity(intent);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 读取数据
     */
    private void getStartdata(boolean falg) {

        // Builds the first-page query: O[onclick]=desc sets the order, L[0]=end asks for 10 rows
        // from offset 0, and only ID, hospitalName and photo are requested.
        loading = true;
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("O[onclick]",RequestBody.create(null, "desc"));
        map.put("L[0]",RequestBody.create(null, String.valueOf(end)));

       if (dataBean != null && !TextUtils.isEmpty(dataBean.getLetters())){
           // The letters value is placed between single quotes into the W text exactly as
           // received.
           map.put("W",RequestBody.create(null,"letters='"+dataBean.getLetters()+"'"));
       }
        Call<HospResultcx> call = NetClient.getInstance().getDomesticApi()
                .domecx("ID|hospitalName|photo",map);
        call.enqueue(new Callback<HospResultcx>() {
            @Override
            public void onResponse(Call<HospResultcx> call, Response<HospResultcx> response) {
                // pd is only shown after a region pick, but it is dismissed on every outcome so it
                // never stays up.
                pd.dismiss();
                if (response.isSuccessful()) {
                    HospResultcx result = response.body();
                    if (result.isStatus()) {

                        // Removing everything before adding means a refresh or filter change
                        // discards all pages loaded so far and starts again from the first page.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        // no_data_tv is hidden only on a successful status; both failure branches
                        // show it.
                        no_data_tv.setVisibility(View.GONE);
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }


                    } else {
                        activityUtils.showToast("加载失败");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("加载失败");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                //完成数据刷新之后调用以下代码:
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // Clearing the flag here re-enables load-more once the first page is in place.
                loading = false;
            }

            @Override
            public void onFailure(Call<HospResultcx> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("暂无记录");
                no_data_tv.setVisibility(View.VISIBLE);
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * 上拉加载更多数据
     */
    private void getMoredata(int num) {
        // num is the row offset; the request sends L[num] = end, e.g. L[20] = 10 for the third
        // page.
        loading = true;

        String str = "L[" + num + "]";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(str,RequestBody.create(null, String.valueOf(end)));
        map.put("O[onclick]",RequestBody.create(null, "desc"));
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getLetters())){
            map.put("W",RequestBody.create(null,"letters='"+dataBean.getLetters()+"'"));
        }
        Call<HospResultcx> call = NetClient.getInstance().getDomesticApi()
                .domecx("ID|hospitalName|photo",map);
        call.enqueue(new Callback<HospResultcx>() {
            @Override
            public void onResponse(Call<HospResultcx> call, Response<HospResultcx> response) {
                // Only one placeholder can exist because loading blocks a second load-more, so
                // removing the first null clears it.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    HospResultcx result = response.body();
                    if (result.isStatus()) {

                        // An empty page adds nothing, so the list stays at the bottom and the next
                        // scroll can trigger another request.
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                //完成数据刷新之后调用以下代码:
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<HospResultcx> call, Throwable t) {

                //完成数据刷新之后调用以下代码:
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;

                // The failure path also drops the placeholder, and a failure here is reported as
                // the end of the data.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }


    /**
     * Fetches the region list via addcx and, on a successful status, inserts an "all regions"
     * entry at the front, then hands off to the handler; failures leave downMenu without data.
     */
    private void getDateAdd() {
        Call<DomesticResultcx> call = NetClient.getInstance().getDomesticApi().addcx();

        call.enqueue(new Callback<DomesticResultcx>() {
            @Override
            public void onResponse(Call<DomesticResultcx> call, Response<DomesticResultcx> response) {
                if (response.isSuccessful()) {
                    DomesticResultcx domesticResultcx = response.body();
                    if (domesticResultcx.isStatus()) {
                        dataBeanList = domesticResultcx.getData();

                       DomesticResultcx.DataBean bean = new DomesticResultcx.DataBean();
                        bean.setProvince("全部地区");
                        // Index 0 keeps the "all" entry at the top of downMenu, and positions from
                        // downMenu map straight into this list.
                        dataBeanList.add(0,bean);

                        handler.sendEmptyMessage(DATE_END);
                    }
                }

            }

            @Override
            public void onFailure(Call<DomesticResultcx> call, Throwable t) {
            }
        });
    }

    /**
     * Created with the default constructor during activity setup, so it runs handleMessage on the
     * main thread, where downMenu may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case DATE_END:
                    downMenu.setData(dataBeanList, false);

                    downMenu.setOnItemClickLitener(new ProvincesDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes the same dataBeanList passed to setData; the new
                            // filter then reloads the first page with the progress dialog showing.
                            dataBean = dataBeanList.get(position);
                            pd.show();
                            getStartdata(true);
                        }
                    });

                    break;
            }
            super.handleMessage(msg);
        }
    };




}
