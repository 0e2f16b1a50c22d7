/*
 * Shows a paged, searchable list of records fetched through a Retrofit call that takes a map of
 * query parameters, and opens SamplesActivity for the tapped row. The first page loads when the
 * view is posted, on pull-to-refresh, and when a local broadcast arrives. Scrolling to the bottom
 * appends a null placeholder row, then asks for the next page starting at the current row count.
 * The shared loading flag and the in-place infoList tie these paths together: every request sets
 * loading, every callback clears it, and onScrolled skips while it is set. initView needs the view
 * inflated by onCreateView.
 */
package com.brirolio.wxb.app.guide.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.guide.activity.SamplesActivity;
import com.brirolio.wxb.app.guide.adapter.Guide_RecyclerAdapter;
import com.brirolio.wxb.model.GuideST;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件描述：指引页面fragment.
 */
public class GuideFragment extends EaseBaseFragment implements TextWatcher {

    /**
     * Root view inflated in onCreateView; initView finds its children through it, so it must be
     * set before initView runs.
     */
    private View view;
    private RecyclerView recyclerView;
    /**
     * The adapter shares this instance, so it is only changed in place. Between a load-more
     * trigger and its response it ends with one null placeholder entry.
     */
    private LinkedList<GuideST.DataBean> infoList;
    private Guide_RecyclerAdapter recyclerAdapter;
    /**
     * Set while a request is in flight so onScrolled does not start another page; every response
     * and failure callback resets it.
     */
    private boolean loading = false;
    private TextView no_data_tv;
    private SwipeRefreshLayout swip;
    /**
     * Current search keyword, written by the broadcast receiver and cleared by pull-to-refresh;
     * when it is non-empty, both page requests add a W filter.
     */
    private String search_str;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Configured in initView and dismissed by both getStartdata callbacks.
     */
    private ProgressDialog pd;
    private ActivityUtils activityUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the returned view to the fragment framework.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_guide, container, false);
        return view;
    }

    @Override
    protected void initView() {
        //注册广播接受者
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.guide.refresh");
        // Registered through LocalBroadcastManager, so only in-process senders using this action
        // reach it; onDestroyView unregisters the same receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiveBroadCast, filter);


        activityUtils = new ActivityUtils(GuideFragment.this);

        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // Created before the adapter, which receives this same list.
        infoList = new LinkedList<>();
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // 1创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 2设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);
        // 3设置适配器
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Guide_RecyclerAdapter(getActivity(), infoList);
        recyclerView.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user pull passes true, which drops the current keyword and enables the success
                // toast.
                getStartdata(true);
            }
        });
        // Posted so the spinner is set once the layout has a chance to run; the first load passes
        // false, keeping any keyword and skipping the success toast.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false);//第一次进入刷新
            }
        });
        //滑动监听。如果需要加载更多追加最下面
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction 1 means downward, so this fires only at the bottom, when idle, and
                // with at least end rows. For example, a first page of 7 rows never triggers
                // load-more.
                if (!loading && !recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >= end) {
                    loading = true;
                    if (infoList != null && infoList.size() > 0) {
                        //<1>下面这三句是“加载更多”
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                        //应用动画，遍历到那项
                        recyclerView.scrollToPosition(infoList.size() - 1);
                        // The 1000 ms delay keeps the placeholder visible first. The item count
                        // includes the placeholder, so 10 real rows plus the null give 11 and an
                        // offset of 10.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getMoredata(recyclerAdapter.getItemCount() - 1);
                            }
                        }, 1000);
                    }
                }
            }
        });
        recyclerAdapter.setOnItemClickLitener(new Guide_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes infoList directly, so the adapter's positions must match this
                // list one to one.
                GuideST.DataBean info = infoList.get(position);
                // 1.得到要跳转的界面
                Intent intent = new Intent(getActivity(), SamplesActivity.class);
                // 2.添加需要传递的数据
                intent.putExtra("info", info);
                // 3.启动界面
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setUpView() {
    }

    //加载第一页数据
    private void getStartdata(final boolean falg) {
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("O[order_products_list.LIST_ID]", "desc");
        map.put("L[0]", String.valueOf(end));

        if (falg) {
            search_str = "";
        }
        // With a keyword, W ORs LIKE matches over eight columns of two tables. Single quotes are
        // doubled first, so a'b becomes a''b inside each quoted pattern.
        if (!TextUtils.isEmpty(search_str)) {
            // 转义单引号，避免拼接的查询条件被截断
            String keyword = search_str.replace("'", "''");
            String where = "order_products_list.PRODUCT_NAME LIKE '%" + keyword + "%'"
                    + " or order_products_list.ORDER_ID LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_NAME LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_TYPE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_CODE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_BAND LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_ADD LIKE '%" + keyword + "%'"
                    + " or order_products.PAYMENT_METHOD LIKE '%" + keyword + "%'";
            map.put("W", where);
        }
        Call<GuideST> call = NetClient.getInstance().getGuideApi().getGuideResultcx(map);
        call.enqueue(new Callback<GuideST>() {
            @Override
            public void onResponse(Call<GuideST> call, Response<GuideST> response) {
                // Dismissed whatever the outcome.
                pd.dismiss();
                if (response.isSuccessful()) {
                    GuideST result = response.body();
                    if (result.isStatus()) {
                        // removeAll on itself empties the list, so the new page replaces the old
                        // rows without swapping the adapter's list.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.GONE);
                        if (falg) {
                            activityUtils.showToast("\u5237\u65b0\u6210\u529f");
                        }
                    } else {
                        activityUtils.showToast("\u6682\u65e0\u8bb0\u5f55");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("\u6682\u65e0\u8bb0\u5f55");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // Cleared last so load-more can run again only after the list is updated.
                loading = false;
            }

            @Override
            public void onFailure(Call<GuideST> call, Throwable t) {
                Log.d("BuiderRecordActivity", "\u5931\u8d25\u4e86" + t.getMessage());
                pd.dismiss();
                no_data_tv.setVisibility(View.VISIBLE);
                // The failure toast is skipped while a keyword is set, but the list is cleared in
                // both cases.
                if (TextUtils.isEmpty(search_str)) {
                    activityUtils.showToast("\u6682\u65e0\u8bb0\u5f55");
                }
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    //查询更多
    private void getMoredata(int num) {
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("O[order_products_list.LIST_ID]", "desc");
        // For example, num 10 gives the key L[10] with the value 10, the same form as L[0] in
        // getStartdata.
        String str = "L[" + num + "]";
        map.put(str, String.valueOf(end));
        if (!TextUtils.isEmpty(search_str)) {
            // 转义单引号，避免拼接的查询条件被截断
            String keyword = search_str.replace("'", "''");
            String where = "order_products_list.PRODUCT_NAME LIKE '%" + keyword + "%'"
                    + " or order_products_list.ORDER_ID LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_NAME LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_TYPE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_CODE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_BAND LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_ADD LIKE '%" + keyword + "%'"
                    + " or order_products.PAYMENT_METHOD LIKE '%" + keyword + "%'";
            map.put("W", where);
        }
        Call<GuideST> call = NetClient.getInstance().getGuideApi().getGuideResultcx(map);
        call.enqueue(new Callback<GuideST>() {
            @Override
            public void onResponse(Call<GuideST> call, Response<GuideST> response) {
                if (response.isSuccessful()) {
                    GuideST result = response.body();
                    if (result.isStatus()) {
                        //移除null条目,再把新数据加进来
                        infoList.remove(null);
                        infoList.addAll(result.getData());
                        //刷新适配器
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // The error path removes the placeholder too, so the list holds only real
                        // rows again.
                        infoList.remove(null);
                        recyclerAdapter.notifyDataSetChanged();
                        activityUtils.showToast("\u52a0\u8f7d\u5931\u8d25");
                    }
                } else {
                    infoList.remove(null);
                    recyclerAdapter.notifyDataSetChanged();
                    activityUtils.showToast("\u52a0\u8f7d\u5931\u8d25");
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // Resets the flag so the next bottom scroll can request another page.
                loading = false;
            }

            @Override
            public void onFailure(Call<GuideST> call, Throwable t) {
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // Cleared before the list update, so the next scroll can try again.
                loading = false;
                // 移除null条目
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86");
                Log.d("MGTCheckFragment", "\u5931\u8d25\u4e86:" + t.getMessage());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text sends nothing. Otherwise this runs a separate query over PRODUCT_NAME and
        // ORDER_ADD with quotes doubled; its result is only logged, or a toast is shown on false
        // status, and infoList is left unchanged.
        if (!TextUtils.isEmpty(charSequence)) {
            // 转义单引号，避免拼接的查询条件被截断
            String keyword = charSequence.toString().replace("'", "''");
            Call<GuideST> guideResultsx = NetClient.getInstance().getGuideApi().getGuideResultsx("(PRODUCT_NAME like '%" + keyword + "%' or ORDER_ADD like '%" + keyword + "%')");
            guideResultsx.enqueue(new Callback<GuideST>() {
                @Override
                public void onResponse(Call<GuideST> call, Response<GuideST> response) {
                    if (response.isSuccessful()) {
                        GuideST resultsx = response.body();
                        Log.d("GuideActivity", "resultsx:" + resultsx);
                        if (resultsx.isStatus()) {
                            Log.d("GuideActivity", "\u83b7\u53d6\u6570\u636e\u6210\u529f");
                        } else {
                            Toast.makeText(getActivity(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GuideST> call, Throwable t) {
                    Log.d("GuideActivity", String.valueOf(t.getMessage()));
                }
            });

        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //创建广播接受者
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The data extra defaults to 0 and only 1 reloads, but search_str is overwritten on
            // every broadcast, possibly with null, so later load-more requests use the new value.
            int message = intent.getIntExtra("data", 0);
            search_str = intent.getStringExtra("text");
            if (message == 1) {
                // Passing false keeps the keyword just received instead of clearing it.
                swip.setRefreshing(true);
                getStartdata(false);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiveBroadCast);
    }

    /**
     * Page size: the first-page limit, each load-more limit, and the minimum row count before
     * onScrolled can trigger.
     */
    private final int end = 10;
}
