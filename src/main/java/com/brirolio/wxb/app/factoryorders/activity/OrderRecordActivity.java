/*
 * Shows a paged list of factory orders from the factory API, ten per page, newest first. The
 * activity owns the list that OrderPartAdatper draws. Pull-to-refresh goes back to page 0. The
 * adapter's scroll callback adds a null footer placeholder and moves to the next page before each
 * fetch. The getData callback replaces the rows when the swipe indicator is refreshing and appends
 * them otherwise; on any failure it drops the placeholder and steps the page back. Tapping an
 * order opens its detail screen, and the add icon opens the order form and reloads when that form
 * returns the expected result code.
 */
package com.brirolio.wxb.app.factoryorders.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.factoryorders.adatper.OrderPartAdatper;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.OrderFactoryResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单记录
 */
public class OrderRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_back;
    private ImageView iv_add;


    /**
     * The adapter holds this same list through setOrderInfos, so edits made here and then notified
     * are what the screen shows; a trailing null entry stands for the loading footer.
     */
    private List<OrderFactoryResult.OrderInfo> list;
    private OrderPartAdatper adatper;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swip;

    private final static int PAGE_OF_NUMBER = 10;
    /**
     * Zero-based page index; the offset sent is page * PAGE_OF_NUMBER, so page 2 asks for rows
     * from offset 20.
     */
    private int page = 0;
    /**
     * Request code that onActivityResult matches to spot a return from FactoryOrderActivity.
     */
    private int RefresgRequestCode = 104;

    /**
     * Intent extra key under which the tapped OrderInfo is passed to FactoryOrderDetailsActivity.
     */
    public static final String ORDERINFO = "orderInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderparticular);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);

        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        // The title comes from an optional "NAME" extra; when it is absent or empty, the text set
        // by the layout stays.
        String title = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {

        // Created while onCreate runs, so the delayed fetches posted to it run on the main thread.
        final Handler handler = new Handler();
        list = new ArrayList<>();
        adatper = new OrderPartAdatper(this, recyclerView);
        recyclerView.setAdapter(adatper);
        adatper.setOrderInfos(list);
        //设置刷新
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page is reset here; getData replaces the list rather than appending
                // because the swipe layout is still in its refreshing state when the response
                // arrives.
                page = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }
        });

        adatper.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OrderRecordActivity.this, FactoryOrderDetailsActivity.class);
                // A position maps straight into list because the adapter shares it; only order
                // rows have a click handler, so the null footer is never passed here.
                intent.putExtra(ORDERINFO, list.get(position));
                startActivity(intent);
            }

            @Override
            public void loadMore() {
                // The null entry shows as the spinner footer (view type 1) until the next response
                // removes it.
                list.add(null);
                adatper.notifyItemInserted(list.size() - 1);
                recyclerView.scrollToPosition(list.size() - 1);
                // The page moves forward before the request; each failure path moves it back so
                // the next scroll asks for the same page again.
                page++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }
        });

        // The indicator is switched on before the first fetch so that the first response takes the
        // replace branch.
        swip.setRefreshing(true);
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("O[ORDER_TIME]", "DESC");
        // The limit key carries the offset, so page 1 sends "L[10]" = "10"; the O and F entries
        // set descending ORDER_TIME ordering and a '|' separated field list.
        map.put("L[" + page * PAGE_OF_NUMBER + "]", "" + PAGE_OF_NUMBER);
        map.put("F", "FACTORY_ORDERS_ID|USER_ID|ORDER_TIME|PRODUCT_NAME|SPECIFICATIONS|ADDITIONAL_ACCESSORIES");
        NetClient.getInstance().getFactoryApi().getFactorys(map).enqueue(new Callback<OrderFactoryResult>() {
            @Override
            public void onResponse(Call<OrderFactoryResult> call, Response<OrderFactoryResult> response) {
                // Clears the adapter's loading flag whatever the outcome, so that a later scroll
                // can ask for more again.
                adatper.stopLoading();
                if (response.isSuccessful()) {
                    OrderFactoryResult orderFactoryResult = response.body();
                    if (orderFactoryResult.isStatus()) {
                        // Refreshing means a page-0 load, so the rows are replaced; otherwise this
                        // is a load-more response.
                        if (swip.isRefreshing()) {
                            list.clear();
                            swip.setRefreshing(false);
                            list.addAll(orderFactoryResult.getData());
                            adatper.notifyDataSetChanged();
                        } else {
                            // The footer is removed before the new rows are appended; after the
                            // removal, list.size() is the index the footer had.
                            if (list.get(list.size() - 1) == null) {
                                list.remove(list.size() - 1);
                                adatper.notifyItemRemoved(list.size());
                            }
                            list.addAll(orderFactoryResult.getData());
                            // The range starts at the old size: with 10 rows left after removing
                            // the footer and 10 new rows, it starts at 20 - 10 = 10 with a count
                            // of 10.
                            adatper.notifyItemRangeInserted(list.size() - orderFactoryResult.getData().size(), orderFactoryResult.getData().size());
                        }
                    } else {
                        // The server reported failure: stop the spinner and, if a load-more was
                        // pending, remove its footer and undo the page step.
                        swip.setRefreshing(false);
                        // The isEmpty check covers a failed first load, where there is no last
                        // element to inspect.
                        if (!list.isEmpty() && list.get(list.size() - 1) == null) {
                            page--;
                            list.remove(list.size() - 1);
                            adatper.notifyItemRemoved(list.size());
                        }
                    }
                } else {
                    // HTTP error status, handled with the same rollback as a reported failure.
                    swip.setRefreshing(false);
                    if (!list.isEmpty() && list.get(list.size() - 1) == null) {
                        page--;
                        list.remove(list.size() - 1);
                        adatper.notifyItemRemoved(list.size());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderFactoryResult> call, Throwable t) {
                // Network or parse failure, with the same rollback so that paging can resume.
                adatper.stopLoading();
                swip.setRefreshing(false);
                if (!list.isEmpty() && list.get(list.size() - 1) == null) {
                    page--;
                    list.remove(list.size() - 1);
                    adatper.notifyItemRemoved(list.size());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(this, FactoryOrderActivity.class), RefresgRequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 0 only when the order screen returns FactoryOrderActivity.RESULTCODE.
        if (requestCode == RefresgRequestCode && resultCode == FactoryOrderActivity.RESULTCODE) {
            // Setting the refreshing state makes the response replace the whole list with page 0.
            page = 0;
            swip.setRefreshing(true);
            getData();
        }
    }
}
