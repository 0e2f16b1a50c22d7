/*
 * Shows a list of hospitals fetched from the domestic API, sorted by descending click count and
 * loaded `end` rows at a time. The first page comes from getStartdata, which runs at start-up, on
 * pull-to-refresh and when the drawer's confirm button is tapped. Scrolling to the bottom appends
 * later pages through getMoredata. A right-hand drawer holds the filters: a region chosen from the
 * list that getDateAdd loads, kept in dataBean, and a hospital-name text. Both request builders
 * read these filters, so every page uses the current filter. Tapping a row reads that hospital's
 * click count, writes it back plus one, and opens DoctorActivity with the row's bean.
 */
package com.brirolio.wxb.app.domestic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.doctor.view.ProvDownMenu;
import com.brirolio.wxb.app.domestic.adapter.Hospital_RecyclerAdapter;
import com.brirolio.wxb.model.DomesticResultcx;
import com.brirolio.wxb.model.HospResultcx;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述: 医院
 */
public class HospActivity extends BaseActivity implements View.OnClickListener {
    private TextView backTextView;
    private DomesticResultcx domesticResultcx;
    private ProgressDialog pd;
    private RecyclerView recyclerView;
    private Hospital_RecyclerAdapter recyclerAdapter;
    /**
     * Backing list shared with the adapter; the adapter reads it directly, so each change here
     * must be followed by a notify call. A trailing null entry marks a page load in progress and
     * is removed when that load finishes.
     */
    private LinkedList<HospResultcx.DataBean> infoList;
    private EditText name_right;
    private TextView no_data_tv;
    private SwipeRefreshLayout swip;
    private LinearLayout prompt_lin;
    private ActivityUtils activityUtils;
    /**
     * Set by both loaders while a request is in flight and cleared in every callback path, so
     * scrolling cannot start a second page load on top of a running one.
     */
    private boolean loading = false;//是否正在加载数据
    /**
     * Page size sent with every list request, and also the minimum item count before paging is
     * tried: a first page shorter than this means there is nothing more to fetch.
     */
    private final int end = 10;//每次请求10条数据

    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout;
    private RelativeLayout chose_rela, back;
    private ProvDownMenu provDownMenu;
    private RelativeLayout btn_ok, btn_clear;
    /**
     * Region picked in the drawer; null means no region filter. It is cleared by btn_clear and set
     * from dataBeanList by the menu's item listener.
     */
    private DomesticResultcx.DataBean dataBean;
    private List<DomesticResultcx.DataBean> dataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        activityUtils = new ActivityUtils(this);

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        infoList = new LinkedList<>();
        dataBeanList = new ArrayList<>();
        initcontrol();
        initRightLayout();
        // The filter button toggles the drawer rather than only opening it, so a second tap closes
        // it.
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }

    private void initcontrol() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        prompt_lin = (LinearLayout) findViewById(R.id.prompt_lin);
        swip = (SwipeRefreshLayout) findViewById(R.id.pullto);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Hospital_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(recyclerAdapter);

        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true);
            }
        });
        // Posted so that the refresh spinner is shown after the layout has been attached; the
        // first load passes false so no "refresh succeeded" toast appears.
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
                // canScrollVertically(-1) is false only when the list is at its top, so the prompt
                // strip is visible only there.
                if (!recyclerView.canScrollVertically(-1)) {
                    prompt_lin.setVisibility(View.VISIBLE);
                } else {
                    prompt_lin.setVisibility(View.GONE);
                }
                // Paging triggers at the bottom edge only if no load is running and the list
                // already holds at least `end` rows.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    if (recyclerAdapter.getItemCount() >= end) {
                        loading = true;
                        if (infoList != null && infoList.size() > 0) {
                            // A null entry is appended as the loading placeholder and scrolled
                            // into view; getMoredata removes it again with infoList.remove(null).
                            infoList.add(null);
                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            recyclerView.scrollToPosition(infoList.size() - 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The offset excludes the placeholder: with 10 rows plus the
                                    // null, getItemCount() is 11, so the next page starts at 10.
                                    getMoredata(recyclerAdapter.getItemCount() - 1);
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });

        recyclerAdapter.setOnItemClickLitener(new Hospital_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                HospResultcx.DataBean info = infoList.get(position);
                // The click-count update is sent in the background and does not delay opening the
                // detail screen.
                getOnclick(info.getId());
                Intent intent = new Intent(HospActivity.this, DoctorActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
        backTextView.setOnClickListener(this);
    }

    /**
     * 初始化筛选布局
     */
    public void initRightLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        // The filter panel is inflated here and added to the drawer container. The region list it
        // shows is filled later, when getDateAdd's response arrives.
        View view = getLayoutInflater().inflate(R.layout.hosp_right_layout, null);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        back = (RelativeLayout) view.findViewById(R.id.back);
        provDownMenu = (ProvDownMenu) view.findViewById(R.id.PRO_RIGHT);
        name_right = (EditText) view.findViewById(R.id.NAME_RIGHT);
        btn_ok = (RelativeLayout) view.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout) view.findViewById(R.id.btn_clear);
        // "全部地区" is the same label that getDateAdd puts at index 0 of the region list, and that
        // btn_clear restores.
        provDownMenu.setText("全部地区");
        getDateAdd();
        back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        right_xiaoxi_layout.addView(view, relLayoutParams);
    }

    private void openRightLayout() {
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the filter drawer is open, Back closes it and the key is consumed, so the activity
        // only finishes when the drawer is already shut.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTextView:
                finish();
                break;
            case R.id.btn_ok:
                // The confirm button sits inside the open drawer, so this toggle closes the drawer
                // before the filtered first page is reloaded.
                openRightLayout();
                pd.show();
                getStartdata(true);
                break;
            case R.id.back:
                openRightLayout();
                break;
            case R.id.btn_clear:
                // Clearing resets the region and name filters but does not reload; the new empty
                // filter takes effect on the next confirm or refresh.
                provDownMenu.setText("全部地区");
                dataBean = null;
                name_right.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 通过点击条目数增加数字
     *
     * @param id  条目id
     */
    private void getOnclick(final String id) {
        // The click count is changed in two steps: this request reads the stored count, and its
        // callback passes it to updataOnclick to write count plus one.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("F", RequestBody.create(null, "onclick"));
        Call<HospResultcx> call = NetClient.getInstance().getDomesticApi().getOnclick("ID=" + id,
                map);
        call.enqueue(new Callback<HospResultcx>() {
            @Override
            public void onResponse(Call<HospResultcx> call, Response<HospResultcx> response) {
                if (response.isSuccessful()) {
                    HospResultcx result = response.body();
                    Log.d("PS", "result=" + result);
                    if (result.isStatus()) {
                        // Only the first returned row is used; its onclick string becomes the base
                        // for the increment.
                        updataOnclick(id, result.getData().get(0).getOnclick());
                    }
                }
            }

            @Override
            public void onFailure(Call<HospResultcx> call, Throwable t) {

            }
        });
    }

    /**
     * 通过点击条目数增加数字
     *
     * @param id  条目id
     * @param num 点击次数
     */
    private void updataOnclick(final String id, String num) {
        // The count comes back as a string, so it is parsed and incremented, e.g. "41" becomes 42.
        // Integer.valueOf throws if num is not a decimal integer.
        int onclick = Integer.valueOf(num) + 1;
        Map<String, RequestBody> map = new HashMap<>();
        // Both callbacks are empty, so the result of the write is ignored.
        map.put("D[onclick]", RequestBody.create(null, String.valueOf(onclick)));
        Call<Result> call = NetClient.getInstance().getDomesticApi().updataOnclick("ID=" + id, map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    /**
     * 获取地区选项
     */
    private void getDateAdd() {
        Call<DomesticResultcx> addcx = NetClient.getInstance().getDomesticApi().addcx();
        addcx.enqueue(new Callback<DomesticResultcx>() {
            @Override
            public void onResponse(Call<DomesticResultcx> call, Response<DomesticResultcx> response) {
                if (response.isSuccessful()) {
                    domesticResultcx = response.body();
                    Log.d("HospActivity", "domesticResultcx:" + domesticResultcx);
                    if (domesticResultcx.isStatus()) {
                        Log.d("HospActivity", "获取数据成功");
                        dataBeanList = domesticResultcx.getData();
                        // A synthetic first entry with only the province set stands for "all
                        // regions"; no letters filter is added for it unless it has non-empty
                        // letters.
                        DomesticResultcx.DataBean dataBean = new DomesticResultcx.DataBean();
                        dataBean.setProvince("全部地区");
                        dataBeanList.add(0, dataBean);
                        // Message 110 hands binding of the region menu to the handler below.
                        handler.sendEmptyMessage(110);
                    } else {
                        Toast.makeText(HospActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DomesticResultcx> call, Throwable t) {
                Toast.makeText(HospActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the loaded region list to the drop-down. The click listener reads from the same
     * dataBeanList, so a position maps straight to the bean, with index 0 being the "all regions"
     * entry.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    provDownMenu.setData(dataBeanList, false);
                    provDownMenu.setOnItemClickLitener(new ProvDownMenu.OnItemClickLitener() {

                        @Override
                        public void onItemClick(int position) {
                            dataBean = dataBeanList.get(position);
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 下拉刷新
     */
    private void getStartdata(final boolean falg) {
        // falg is true for pull-to-refresh and confirm, which show a success toast, and false for
        // the silent initial load.
        loading = true;
        Map<String, RequestBody> map = new HashMap<>();
        // Requests the first page: offset 0, `end` rows, ordered by onclick descending.
        map.put("O[onclick]", RequestBody.create(null, "desc"));
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        StringBuffer buffer = new StringBuffer();
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getLetters())) {
            // The W condition is built from up to two parts joined by " and ". For example,
            // letters "ab" with name "x" gives letters='ab' and hospitalName LIKE '%x%'. With no
            // filters, W is omitted.
            buffer.append("letters='" + dataBean.getLetters() + "'");
        }
        String name = name_right.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            // 转义单引号，防止拼接进查询条件
            name = name.replace("'", "''");
            if (buffer.length() > 0){
                buffer.append(" and hospitalName LIKE '%" + name + "%'");
            }else {
                buffer.append("hospitalName LIKE '%" + name + "%'");
            }
        }
        if(buffer.length() >0){
            map.put("W", RequestBody.create(null, buffer.toString()));
        }
        Log.d("buffer","W="+buffer.toString());
        // The first argument lists the columns requested for each row.
        Call<HospResultcx> call = NetClient.getInstance().getDomesticApi().domecx("ID|description|address|telephone|hospitalName|photo", map);
        call.enqueue(new Callback<HospResultcx>() {
            @Override
            public void onResponse(Call<HospResultcx> call, Response<HospResultcx> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    HospResultcx result = response.body();
                    if (result.isStatus()) {
                        // Success replaces the whole list with the new page; removeAll(infoList)
                        // empties it in place so the adapter keeps the same list object.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.GONE);
                        if (falg) {
                            activityUtils.showToast("刷新成功");
                        }
                    } else {
                        activityUtils.showToast("加载失败");
                        // A false status, a non-2xx response and a network failure all end the
                        // same way: an emptied list with the no-data text shown.
                        infoList.removeAll(infoList);
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("加载失败");
                    infoList.removeAll(infoList);
                    recyclerAdapter.notifyDataSetChanged();
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // The loading flag is cleared only after the spinner has stopped, on every path,
                // so scroll paging can start again.
                loading = false;
            }

            @Override
            public void onFailure(Call<HospResultcx> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("暂无记录");
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();
                no_data_tv.setVisibility(View.VISIBLE);
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * 查询更多
     *
     * @param offset 起始位置
     */
    private void getMoredata(int offset) {
        loading = true;
        // Same query as getStartdata, except the paging key carries the offset, e.g. L[10] with
        // value 10 for the second page.
        String start = "L[" + offset + "]";
        Map<String, RequestBody> map = new HashMap<>();
        map.put(start, RequestBody.create(null, String.valueOf(end)));
        map.put("O[onclick]", RequestBody.create(null, "desc"));
        StringBuffer buffer = new StringBuffer();
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getLetters())) {
            buffer.append("letters='" + dataBean.getLetters() + "'");
        }
        String name = name_right.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            // 转义单引号，防止拼接进查询条件
            name = name.replace("'", "''");
            buffer.append((buffer.length() > 0 ? " and " : "") + "hospitalName LIKE '%" + name + "%'");
        }
        if (buffer.length() > 0) {
            map.put("W", RequestBody.create(null, buffer.toString()));
        }
        Call<HospResultcx> call = NetClient.getInstance().getDomesticApi().domecx("ID|description|address|telephone|hospitalName|photo", map);
        call.enqueue(new Callback<HospResultcx>() {
            @Override
            public void onResponse(Call<HospResultcx> call, Response<HospResultcx> response) {
                // The placeholder is removed before any result is appended, so the new rows follow
                // the real last row. On a false status or a failed response the list is left as it
                // was.
                infoList.remove(null);
                if (response.isSuccessful()) {
                    HospResultcx result = response.body();
                    if (result.isStatus()) {
                        infoList.addAll(result.getData());
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                recyclerAdapter.notifyDataSetChanged();

                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<HospResultcx> call, Throwable t) {
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                // A network failure keeps the rows already loaded, drops only the placeholder, and
                // reports that there is nothing more.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }

}
