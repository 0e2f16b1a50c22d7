/*
 * Shows a pull-to-refresh list of orders that is fetched page by page from a remote API and can be
 * filtered by a search keyword. initView wires up the list, the swipe listener and the scroll
 * listener. getStartdata replaces the list with the first page, and getMoredata appends the next
 * page while a trailing null element stands in as a loading row. A local broadcast sets search_str
 * and starts a fresh first-page load, and the shared loading flag stops the scroll listener from
 * starting a second page while a request is running. As a TextWatcher, onTextChanged runs a
 * separate address/name query and hands its result to a second adapter.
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
import com.brirolio.wxb.app.guide.activity.OrderDetailActivity;
import com.brirolio.wxb.app.guide.adapter.OrderAdatper;
import com.brirolio.wxb.app.guide.adapter.Order_RecyclerAdapter;
import com.brirolio.wxb.model.GuideST;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderFragment extends EaseBaseFragment implements TextWatcher {
    private View view ;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private Order_RecyclerAdapter recyclerAdapter;
    private ActivityUtils activityUtils;
    private TextView no_data_tv;
    /**
     * Backing list handed to Order_RecyclerAdapter at construction; while a further page is
     * loading, its last element is a null placeholder.
     */
    private LinkedList<GuideST.DataBean> infoList;
    /**
     * Receives only the text-watcher query results; it is never attached to recyclerView here.
     */
    private OrderAdatper adatper;
    /**
     * Set true when a page request starts and false in every callback; the scroll listener checks
     * it before paging.
     */
    private boolean loading = false;
    /**
     * Also the paging threshold: the scroll listener only asks for more once the adapter holds at
     * least this many rows.
     */
    private final int end = 10;  //每次请求的条数
    /**
     * Set by the broadcast receiver; null or empty means no filter, and a swipe refresh clears it.
     */
    private String search_str;
    private ProgressDialog pd;
    private ReceiveBroadCast receiveBroadCast;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_orderframent,container,false);
        return view;

    }

    /**
     * Looks views up on the inflated view field, so it depends on onCreateView having run first.
     */
    @Override
    protected void initView() {
        // 用于选择搜索类型完成 后的 动作
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Broadcasts must use this exact action to trigger a reload; the registration is undone in
        // onDestroyView.
        filter.addAction("com.action.order.refresh");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiveBroadCast,filter);
        // ************ 下面是 固有的初始化  ****************

        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        infoList = new LinkedList<>();
        adatper = new OrderAdatper(getActivity());
        no_data_tv = (TextView) view.findViewById(R.id.no_data_tv);
        swip =(SwipeRefreshLayout) view.findViewById(R.id.swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);// 布局管理器
        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item增加、移除动画
        recyclerAdapter = new Order_RecyclerAdapter(getActivity(),infoList);
        recyclerView.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED,Color.BLUE);
        // A manual swipe passes true, which drops any active search and shows a success toast.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true);
            }
        });
        // Posted so the spinner is set after the layout is attached; passing false keeps
        // search_str and skips the toast on the first load.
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
                // canScrollVertically(1) is false at the bottom edge. With 10 rows at the bottom,
                // paging starts; with 7 rows the first page was short and paging never starts.
                if (!loading && !recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >=end) {
                    loading = true;
                    if (infoList != null && infoList.size() > 0) {
                        // The null row is inserted as a loading footer; both getMoredata callbacks
                        // remove it again.
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() -  1);
                        recyclerView.scrollToPosition(infoList.size()  -  1);
                        // The request starts one second after the footer appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The count minus the placeholder becomes the offset: with 10
                                // orders plus the null row, a count of 11 gives offset 10, so the
                                // key is L[10].
                                getMoredata(recyclerAdapter.getItemCount() - 1);
                            }
                        }, 1000);
                    }
                }

            }
        });

        recyclerAdapter.setOnItemClickLitener(new Order_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes infoList directly; putExtra needs the DataBean to be
                // Serializable or Parcelable.
                GuideST.DataBean info  = infoList.get(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void setUpView() {

    }
    /**
     * falg true means a user refresh, which clears the search and toasts on success.
     */
    private void getStartdata(final boolean falg){
        loading = true;
        HashMap<String,String> map = new HashMap<>();
        // Newest orders come first; the key carries offset 0 and the value carries the page size,
        // the same pattern getMoredata uses with a larger offset.
        map.put("O[ORDER_ID]","desc");
        map.put("L[0]",String.valueOf(end));
        if(falg){
            search_str = "";
        }
        // The keyword is matched with OR across six order_products columns, so a row matches if
        // any one of them contains it; for example, O'Neil becomes O''Neil inside the quotes.
        if(!TextUtils.isEmpty(search_str)){
            // 单引号转义，避免破坏查询条件
            String keyword = search_str.replace("'", "''");
            String where = "order_products.ORDER_NAME" + " LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_TYPE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_CODE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_BAND LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_ADD LIKE '%" + keyword + "%'"
                    + " or order_products.PAYMENT_METHOD LIKE '%" + keyword + "%'";
            map.put("W", where);
        }
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // touching views here is allowed.
        Call<GuideST> call = NetClient.getInstance().getGuideApi().getOverSample(map);
        call.enqueue(new Callback<GuideST>() {
            @Override
            public void onResponse(Call<GuideST> call, Response<GuideST> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    GuideST result = response.body();
                    if (result.isStatus()) {
                        // Replaces the contents rather than appending, so a refresh discards any
                        // pages loaded earlier.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.GONE);
                        if(falg){
                            activityUtils.showToast("刷新成功");
                        }
                    }else{
                        activityUtils.showToast("加载失败");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }

                }else {
                    activityUtils.showToast("加载失败");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // Cleared last, so scrolling can only trigger paging after the list and spinner
                // are settled.
                loading = false;
            }

            @Override
            public void onFailure(Call<GuideST> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了"+t.getMessage());
                pd.dismiss();
                no_data_tv.setVisibility(View.VISIBLE);
                // The no-records toast is shown only when no search is active.
                if(TextUtils.isEmpty(search_str)){
                    activityUtils.showToast("暂无记录");
                }
                // Empties the list so stale or previously filtered rows do not stay on screen
                // after a failure.
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();

                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });

    }
    /**
     * num is the offset into the result set; it forms the key L[num], whose value is the page
     * size.
     */
    private void getMoredata (int num){
        loading = true;
        HashMap<String,String> map = new HashMap<>();
        map.put("O[ORDER_ID]","desc");
        String key = "L[" + num + "]";
        map.put(key,String.valueOf(end));
        // Applies the same filter as the first page, so later pages stay consistent with the
        // current search.
        if(!TextUtils.isEmpty(search_str)){
            // 单引号转义，避免破坏查询条件
            String keyword = search_str.replace("'", "''");
            String where = "order_products.ORDER_NAME" + " LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_TYPE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_CODE LIKE '%" + keyword + "%'"
                    + " or order_products.PRODUCT_BAND LIKE '%" + keyword + "%'"
                    + " or order_products.ORDER_ADD LIKE '%" + keyword + "%'"
                    + " or order_products.PAYMENT_METHOD LIKE '%" + keyword + "%'";
            map.put("W", where);
        }
        Call<GuideST> call = NetClient.getInstance().getGuideApi().getOverSample(map);
        call.enqueue(new Callback<GuideST>() {
            @Override
            public void onResponse(Call<GuideST> call, Response<GuideST> response) {
                // remove(null) removes the first null, which is the placeholder, before the new
                // rows are added after the real ones.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    GuideST result =response.body();
                    if(result.isStatus()){
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    }else{
                        activityUtils.showToast("加载失败");
                    }
                }else{
                    activityUtils.showToast("加载失败");
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<GuideST> call, Throwable t) {
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                // Any failure here is reported as the end of the list, whatever the cause.
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });


    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only non-empty text triggers a query that filters on address or name; clearing the text
     * leaves the earlier results in adatper.
     */
    @Override
    public void onTextChanged(CharSequence s,  int start, int before, int count) {
       if(!TextUtils.isEmpty(s)){
           String keyword = s.toString().replace("'", "''");
           Call<GuideST> resultsx = NetClient.getInstance().getGuideApi().getResultsx("ORDER_ADD like '%" + keyword + "%' or ORDER_NAME like '%" + keyword + "%'");
           //  按订单地址和订单名称查询

           resultsx.enqueue(new Callback<GuideST>() {
               @Override
               public void onResponse(Call<GuideST> call,  Response<GuideST> response) {
                   if(response.isSuccessful()){
                       GuideST re = response.body();
                       // The result is handed over before the status check, so a failed status
                       // still replaces the adapter's data.
                       adatper.setDate(re);
                       if(re.isStatus()){
                           Log.d("OrderActivity","查询成功");
                       }else {
                           Toast.makeText(getActivity(),"查询失败",Toast.LENGTH_SHORT).show();
                       }
                   }
               }

               @Override
               public void onFailure(Call<GuideST> call, Throwable t) {
                     Log.d("OrderActivity",String.valueOf(t.getMessage()));
               }
           });
       }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the receiver would keep pointing at the fragment and its views after the
        // view is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiveBroadCast);
    }

    // 在这里处理 选择  搜索类型后 的  点击 搜索 事件
    public class ReceiveBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

           // A missing data extra reads as 0. search_str is updated even when no reload happens,
           // so the next page load already uses the new text.
           int message = intent.getIntExtra("data",0);
           search_str = intent.getStringExtra("text");
           if(message == 1){
               swip.setRefreshing(true);
               // Passing false keeps the new search_str, so the first page is fetched with the
               // filter applied.
               getStartdata(false);
           }
        }
    }
}
