/*
 * Shows a pull-to-refresh list of project records fetched from a remote query service, and pages
 * in more records when the list is scrolled to its bottom. onCreate registers a refresh broadcast
 * receiver and builds the progress dialog and infoList, then initView wires the RecyclerView,
 * adapter, swipe layout and scroll listener and starts the first load. getStartdata replaces
 * infoList with the first page, while getMoredata appends a later page after a null placeholder
 * row. The loading flag is shared by both requests and the scroll listener, so the listener starts
 * no load-more while a request is still running.
 */
package com.brirolio.wxb.app.pm.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.pm.adatper.Project_RecyclerAdapter;
import com.brirolio.wxb.model.ZhuBiaoResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectManageActivity extends BaseActivity implements View.OnClickListener {
    //返回按钮
    private TextView mXiangMu_backTextView;

    //创建项目按钮
    private RelativeLayout mbt_xianmuguali;

    private ActivityUtils activityUtils;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swip;
    private TextView no_data_tv;
    //声明一个下拉刷新和上啦加载的Adapter
    private Project_RecyclerAdapter recyclerAdapter;
    private ProgressDialog pd;
    //是否正在进行网络请求
    private boolean loading = false;
    /**
     * Page size sent with every query, and also the minimum item count before scrolling to the
     * bottom triggers a load-more.
     */
    private final int end = 10;

    //第一次启动时进行的网络请求获取的数据存入集合中
    private LinkedList<ZhuBiaoResultcx.DataBean> infoList;
    //广播接收者
    private ReceiveBroadCast receiveBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangmuguanli);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.project.refresh");
        registerReceiver(receiveBroadCast, intentFilter);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // Must be created before initView, which passes it to the adapter; later changes are made
        // to this list and then announced through the adapter's notify calls.
        infoList = new LinkedList<ZhuBiaoResultcx.DataBean>();
        initView();
    }

    private void initView() {
        mXiangMu_backTextView = (TextView) findViewById(R.id.XiangMu_backTextView);
        mbt_xianmuguali = (RelativeLayout) findViewById(R.id.bt_xianmuguali);
        no_data_tv=(TextView)findViewById(R.id.no_data_tv);
        mXiangMu_backTextView.setOnClickListener(this);
        mbt_xianmuguali.setOnClickListener(this);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip_record);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Project_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes a successful reload show the "刷新成功" toast, which only a
                // manual pull shows.
                getStartdata(true);
            }
        });
        // Posting defers the first load until the view's queue runs it, so the refreshing spinner
        // is shown on a laid-out swipe layout; false suppresses the success toast.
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the last row is visible.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    // A list shorter than one page means the first page already returned every
                    // record, so no load-more starts; for example 7 items never page, 10 items do.
                    if (recyclerAdapter.getItemCount() >= end) {
                        loading = true;
                        //先加一个null作为加载中的占位项
                        if (infoList != null && infoList.size() > 0) {
                            // The null entry is the loading placeholder row; the getMoredata
                            // callbacks remove it again.
                            infoList.add(null);
                            //调用这个一定要知道,上面添加了多少条数据就传具体的具体的position给recyclerAdapter
                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            // Scrolling to the new last position keeps the placeholder row in view
                            // while the delayed request runs.
                            recyclerView.scrollToPosition(infoList.size() - 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the adapter counts one row per entry, 10 records plus the
                                    // placeholder give 11, so getMoredata receives 10 and the next
                                    // query asks for records after the first ten.
                                    getMoredata(recyclerAdapter.getItemCount() - 1);
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });

        recyclerAdapter.setOnItemClickLitener(new Project_RecyclerAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(int position) {
                // The clicked position indexes infoList directly, so the adapter positions must
                // match the list order.
                ZhuBiaoResultcx.DataBean info = infoList.get(position);
                Intent intent = new Intent(ProjectManageActivity.this, ItemDianJiActivity.class);
                // Putting the bean into the intent needs it to be Serializable or Parcelable,
                // since only those putExtra overloads accept an object like this.
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
    }

    /**
     * 第一次加载的时候进行请求的数据
     */

    private void getStartdata(final boolean falg) {
        // Set before the request so the scroll listener cannot start a load-more while the first
        // page is being replaced.
        loading = true;
        //查询的条件
        HashMap<String, String> map = new HashMap<String, String>();
        //按更新时间倒序
        map.put("O[PROJ_UPDATE_TIME]", "desc");
        //获取的条数
        map.put("L[0]", String.valueOf(end));
        // These are pipe-separated column names for the query.
        String fields = "PROJ_ID|PROJ_NAME|PROJ_NUM|PROJ_TYPE|PROJ_START_TIME|PROJ_OWNER|PROJ_LEADER|PROJ_STATUS|PROJ_PERCENT_COMPLETE";
        // The query orders by update time descending and limits the result to end rows; the number
        // inside the L key is the only part that differs from the load-more query.
        final Call<ZhuBiaoResultcx> call = NetClient.getInstance().getXiangMuGuanLi().zhuBiaocx(fields, map);
        call.enqueue(new Callback<ZhuBiaoResultcx>() {
            @Override
            public void onResponse(Call<ZhuBiaoResultcx> call, final Response<ZhuBiaoResultcx> response) {
                pd.dismiss();
                if (response.isSuccessful()) {

                    //解析data
                    ZhuBiaoResultcx result = response.body();
                    // A successful HTTP response whose status flag is false is handled like a
                    // failed load and shows the empty text.
                    if (result.isStatus()) {
                        //清空原有数据
                        infoList.removeAll(infoList);
                        //添加新数据
                        infoList.addAll(result.getData());
                        //数据适配器刷新
                        recyclerAdapter.notifyDataSetChanged();
                        //数据不为0，设置隐藏  文本框
                        no_data_tv.setVisibility(View.GONE);
                        // Only a manual pull passes true, so the automatic first load and
                        // broadcast reloads stay silent on success.
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }
                    } else {
                        activityUtils.showToast("加载失败");
                        //数据为0，设置显示 文本框
                        no_data_tv.setVisibility(View.VISIBLE);
                    }

                } else {
                    activityUtils.showToast("加载失败");
                    //数据为0，设置显示 文本框
                    no_data_tv.setVisibility(View.VISIBLE);
                }

                // Stopping the spinner and clearing loading happen after every outcome, otherwise
                // the scroll listener would never start another load-more.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<ZhuBiaoResultcx> call, Throwable t) {
                // The log tag differs from this activity's name; it is kept as it stands.
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                pd.dismiss();
                //数据为0，设置显示 文本框
                no_data_tv.setVisibility(View.VISIBLE);
                activityUtils.showToast("暂无记录");
                // A network failure empties the list, so the empty-state text is the only content
                // left on screen.
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    //滑动到底部加载更多时进行的网络请求数据
    private void getMoredata(int num) {
        loading = true;
        // The key is built from the position passed in, e.g. num 10 gives "L[10]", with end as its
        // value.
        String L = "L[" + num + "]";
        HashMap<String, String> map = new HashMap<>();
        //获取按更新时间最大
        map.put("O[PROJ_UPDATE_TIME]", "desc");
        //获取的条数
        map.put(L, String.valueOf(end));
        String fields = "PROJ_ID|PROJ_NAME|PROJ_NUM|PROJ_TYPE|PROJ_START_TIME|PROJ_OWNER|PROJ_LEADER|PROJ_STATUS|PROJ_PERCENT_COMPLETE";
        final Call<ZhuBiaoResultcx> call = NetClient.getInstance().getXiangMuGuanLi().zhuBiaocx(fields, map);
        call.enqueue(new Callback<ZhuBiaoResultcx>() {
            @Override
            public void onResponse(Call<ZhuBiaoResultcx> call, Response<ZhuBiaoResultcx> response) {
                //解析data
                if (response.isSuccessful()) {
                    ZhuBiaoResultcx result = response.body();
                    // remove(null) takes out the first null entry, the placeholder, before the new
                    // rows are appended, so the spinner row never ends up in the middle of the
                    // list.
                    if (result.isStatus()) {
                        //移除多余的null项目
                        infoList.remove(null);
                        //移除后添加数据
                        infoList.addAll(result.getData());
                        //刷新数据
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // The placeholder is removed on every outcome, so a failed page never
                        // leaves a permanent loading row.
                        infoList.remove(null);
                        recyclerAdapter.notifyDataSetChanged();
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    // A non-2xx response is reported the same way as a false status flag.
                    infoList.remove(null);
                    recyclerAdapter.notifyDataSetChanged();
                    activityUtils.showToast("加载失败");
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<ZhuBiaoResultcx> call, Throwable t) {
                // Unlike the first-page failure, the records already shown stay in the list; only
                // the placeholder goes.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                //移除多余的null项目
                infoList.remove(null);
                //刷新数据
                recyclerAdapter.notifyDataSetChanged();
                // Any network failure here is reported as having no more content.
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the two views registered in initView use this listener; other ids fall through
        // without action.
        switch (view.getId()) {
            case R.id.bt_xianmuguali:
                //创建项目
                Intent intent = new Intent();
                intent.setClass(ProjectManageActivity.this, TianJiaActivity.class);
                startActivity(intent);
                break;
            case R.id.XiangMu_backTextView:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; a receiver left registered
        // would outlive the activity.
        super.onDestroy();
        //销毁
        unregisterReceiver(receiveBroadCast);
    }

    //新建广播接收者类
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the data extra yields 0 and is ignored; only the value 1 reloads
            // the first page with the spinner showing.
            int message = intent.getIntExtra("data", 0);
            if (message == 1) {
                swip.setRefreshing(true);
                getStartdata(false);
            }
        }
    }
}
