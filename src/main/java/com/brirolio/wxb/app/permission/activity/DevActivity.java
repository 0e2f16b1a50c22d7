/*
 * Shows the devices of one hospital in a four-column grid and lets the current user grant or
 * revoke their own access to each device. The hospital ID, its name and the user ID arrive in the
 * launching Intent. Pull-to-refresh and the first load fetch the first page, and scrolling to the
 * bottom appends further pages behind a null placeholder row. A tap on a device re-reads its
 * AUTHORIZED string from the server, edits the pipe-delimited user list and writes it back. The
 * handler's message 110 then reloads the list. The loading flag keeps the scroll listener from
 * starting a page load while another request is running.
 */
package com.brirolio.wxb.app.permission.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.permission.adapter.GridView_RecyclerAdapter;
import com.brirolio.wxb.model.PlcInfoResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevActivity extends BaseActivity implements View.OnClickListener {

    private TextView back, title;
    private RecyclerView recyclerView;
    private ActivityUtils activityUtils;
    private GridView_RecyclerAdapter recyclerAdapter;
    private ProgressDialog pd;
    private String hospitalID;
    private String hospitalName;
    private SwipeRefreshLayout swip;
    /**
     * Backing list shared with the adapter; all edits happen here followed by a notify call, and
     * it may briefly hold one null entry while a further page is loading.
     */
    private LinkedList<PlcInfoResult.DataBean> infoList;
    private TextView no_data_tv;
    private String user_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_dev);

        // Created before initView because initView may call showToast on it when the Intent extras
        // are missing.
        activityUtils = new ActivityUtils(this);
        infoList = new LinkedList<>();
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));

        initView();

    }

    private void initView() {

        back = (TextView) findViewById(R.id.tv_back);
        title = (TextView) findViewById(R.id.tv_title);

        back.setOnClickListener(this);


        swip = (SwipeRefreshLayout) findViewById(R.id.pullto);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);


        Intent intent = getIntent();
        hospitalName = intent.getStringExtra("NAME");
        hospitalID = intent.getStringExtra("hospitalID");
        user_id = intent.getStringExtra("user_id");

        // Both IDs are used in every request and in the permission checks, so the screen is closed
        // when either is absent.
        if (hospitalID == null || user_id == null) {
            activityUtils.showToast("数据出错！");
            finish();
        }

        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        recyclerAdapter = new GridView_RecyclerAdapter(this, infoList, user_id);
        recyclerView.setAdapter(recyclerAdapter);

        // Four columns per row; the span lookup below lets footer-type items take all four, while
        // ordinary device cells take one.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerAdapter.getItemViewType(position) == GridView_RecyclerAdapter.TYPE_FOOTER) {
                    //如果是Item的类型为footLoading，则占满一行；否则只占一格
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        //设置加载下拉圆圈的颜色
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        //设置下拉刷新的监听
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getStartdata(true);


            }
        });

        //初始化的数据加载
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
                // A load starts only when no request is in flight and the grid cannot scroll
                // further down.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    // Item count must reach the page size of 50 before paging, so a first page
                    // that came back shorter never triggers a further load.
                    if (recyclerAdapter.getItemCount() >= end) {

                        loading = true;

                        if (infoList != null && infoList.size() > 0) {
                            // The null entry acts as a placeholder row at the end while the next
                            // page loads; getMoredata removes it on every outcome.
                            infoList.add(null);

                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            recyclerView.scrollToPosition(infoList.size() - 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // After the 1 s delay the item count still includes the
                                    // placeholder, so subtracting one gives the number of real
                                    // rows as the offset; e.g. 50 rows plus placeholder gives 51,
                                    // and the request uses key "L[50]".
                                    getMoredata(recyclerAdapter.getItemCount() - 1);
                                }
                            }, 1000);

                        }

                    }

                }

            }
        });

        recyclerAdapter.setOnItemClickLitener(new GridView_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {

                final PlcInfoResult.DataBean info = infoList.get(position);
                // Only devices whose CREW value is 0 open the confirm dialog; taps on any other
                // device do nothing.
                if (info.getCREW() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DevActivity.this);
                    builder.setTitle("确认提示");
                    View view = LayoutInflater.from(DevActivity.this).inflate(R.layout.eq_ad_view, null);
                    TextView tv = (TextView) view.findViewById(R.id.eq_ad_et);
                    if (info.ispermiss()) {
                        tv.setText("确认取消 " + info.getNAME() + "设备权限");
                    } else {
                        tv.setText("确认授予" + info.getNAME() + "设备权限");
                    }
                    builder.setView(view);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The current ispermiss flag selects the direction: true means revoke
                            // the user's access, false means grant it.
                            getAUTHORIZED(info.getPLCID(), info.ispermiss());


                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();

                }


            }
        });

        // Long names shrink the title font in steps; over 20 characters the name is cut to 17 plus
        // "..." (20 characters) at 12sp, 17 to 20 use 14sp, 15 to 16 use 16sp, 13 to 14 use 18sp,
        // and 12 or fewer keep the layout's size.
        if (!TextUtils.isEmpty(hospitalName)) {
            if (hospitalName.length() > 20) {
                hospitalName = hospitalName.substring(0, 17);
                hospitalName = hospitalName + "...";
                title.setTextSize(12.0f);
            } else if (hospitalName.length() > 16) {
                title.setTextSize(14.0f);
            } else if (hospitalName.length() > 14) {
                title.setTextSize(16.0f);
            } else if (hospitalName.length() > 12) {
                title.setTextSize(18.0f);
            }
            title.setText(hospitalName);
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so messages sent from network
     * callbacks run the reload on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Code 110 shows the spinner and reloads the first page, with no success toast.
                case 110:
                    swip.setRefreshing(true);
                    getStartdata(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches only PLCID and AUTHORIZED for the one device so the decision uses the server's
     * current value rather than the possibly stale row shown in the grid.
     */
    private void getAUTHORIZED(final String plc_id, final boolean permiss) {

        pd.show();
        final HashMap<String, String> map = new HashMap<>();
        map.put("table", "plc");
        map.put("W", "PLCID=" + plc_id);
        map.put("F", "PLCID|AUTHORIZED");
        Call<PlcInfoResult> call = NetClient.getInstance().getPLCApi().getMonitorDev(map);
        call.enqueue(new Callback<PlcInfoResult>() {
            @Override
            public void onResponse(Call<PlcInfoResult> call, Response<PlcInfoResult> response) {

                if (response.isSuccessful()) {

                    PlcInfoResult result = response.body();
                    if (result.isStatus()) {
                        String AUTHORIZED = result.getData().get(0).getAUTHORIZED();
                        // Granting: if the server already lists the user, it reloads the list and
                        // reports the device as already authorized instead of appending the ID a
                        // second time.
                        if (!permiss) {
                            if (ispermiss(AUTHORIZED)) {
                                handler.sendEmptyMessage(110);
                                pd.dismiss();
                                activityUtils.showToast("设备已授权！");
                            } else {
                                updata(result.getData().get(0).getPLCID(), AUTHORIZED, permiss);

                            }

                        } else {
                            // Revoking: if the user is already absent, it reports that access is
                            // already removed and writes nothing.
                            if (!ispermiss(AUTHORIZED)) {
                                pd.dismiss();
                                activityUtils.showToast("设备已取消权限！");
                            } else {
                                updata(result.getData().get(0).getPLCID(), AUTHORIZED, permiss);

                            }
                        }
                    } else {

                        pd.dismiss();
                        if (permiss) {
                            activityUtils.showToast("取消失败！");
                        } else {
                            activityUtils.showToast("授权失败！");
                        }
                    }
                } else {
                    pd.dismiss();
                    if (permiss) {
                        activityUtils.showToast("取消失败！");
                    } else {
                        activityUtils.showToast("授权失败！");
                    }

                }

            }

            @Override
            public void onFailure(Call<PlcInfoResult> call, Throwable t) {

                pd.dismiss();
                if (permiss) {
                    activityUtils.showToast("取消失败！");
                } else {
                    activityUtils.showToast("授权失败！");
                }
            }
        });


    }

    /**
     * Builds the new AUTHORIZED string in the form "|id1|id2|" and writes it for the device;
     * permiss true removes user_id, false appends it.
     */
    private void updata(String plc_id, String AUTHORIZED, final boolean permiss) {

        String str = "";
        if (permiss) {
            // Strips the leading and trailing pipe before splitting; e.g. "|7|9|" gives ["7","9"],
            // and with user_id "9" the list becomes ["7"] and the result "|7|".
            String[] arr = AUTHORIZED.substring(1, AUTHORIZED.length() - 1).split("\\|");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                if (!arr[i].equals(user_id)) {
                    list.add(arr[i]);
                }

            }

            StringBuffer buffer = new StringBuffer();
            // The first kept ID adds both the opening and its closing pipe, and later ones add
            // only their closing pipe; if nothing remains the string stays empty.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    buffer.append("|" + list.get(i) + "|");
                } else {
                    buffer.append(list.get(i) + "|");
                }
            }
            str = buffer.toString();

        } else {

            if (TextUtils.isEmpty(AUTHORIZED)) {
                str = "|" + user_id + "|";
            } else {
                // Appending relies on the stored value already ending with a pipe; e.g. "|7|" plus
                // user "9" gives "|7|9|".
                str = AUTHORIZED + user_id + "|";
            }
        }

        Call<Result> call = NetClient.getInstance().getPLCApi().updataMonitorDev("PLCID=" + plc_id, str);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                if (response.isSuccessful()) {

                    Result result = response.body();
                    if (result.isStatus()) {
                        // The reload runs only on a confirmed write, so the grid's permission
                        // state matches the server.
                        handler.sendEmptyMessage(110);
                        pd.dismiss();
                        if (permiss) {
                            activityUtils.showToast("设备权限已取消！");
                        } else {
                            activityUtils.showToast("设备已授权！");
                        }

                    } else {
                        pd.dismiss();
                        if (permiss) {
                            activityUtils.showToast("取消失败！");
                        } else {
                            activityUtils.showToast("授权失败！");
                        }

                    }

                } else {
                    pd.dismiss();
                    if (permiss) {
                        activityUtils.showToast("取消失败！");
                    } else {
                        activityUtils.showToast("授权失败！");
                    }

                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                pd.dismiss();
                if (permiss) {
                    activityUtils.showToast("取消失败！");
                } else {
                    activityUtils.showToast("授权失败！");
                }
            }
        });
    }

    /**
     * Membership test of user_id in one AUTHORIZED string; an empty or null value means no
     * permission.
     */
    private boolean ispermiss(String AUTHORIZED) {
        boolean permiss = false;
        if (!TextUtils.isEmpty(AUTHORIZED)) {

            String[] split = AUTHORIZED.substring(1, AUTHORIZED.length() - 1).split("\\|");
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals(user_id)) {
                    permiss = true;
                    break;
                }
            }
        }
        return permiss;
    }


    /**
     * Set by both loaders at the start and cleared in every callback path, so the scroll listener
     * starts at most one request at a time.
     */
    private boolean loading = false;
    /**
     * Used both as the page size sent to the server and as the minimum item count the scroll
     * listener needs before it pages.
     */
    private final int end = 50;

    /**
     * 初始化加载数据
     */
    private void getStartdata(final boolean falg) {

        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("table", "plc");
        // The first page always uses offset 0 with page size 50.
        map.put("L[0]", String.valueOf(end));
        map.put("W", "HOSPITAL_ID=" + hospitalID);
        map.put("F", "PLCID|NAME|AUTHORIZED|MAGE|CREW");
        Call<PlcInfoResult> call = NetClient.getInstance().getPLCApi().getMonitorDev(map);
        call.enqueue(new Callback<PlcInfoResult>() {
            @Override
            public void onResponse(Call<PlcInfoResult> call, Response<PlcInfoResult> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    PlcInfoResult result = response.body();
                    if (result.isStatus()) {
                        // Clears the list in place rather than replacing it, because the adapter
                        // holds this same list object.
                        infoList.removeAll(infoList);

                        // Marks each device with whether the current user is in its AUTHORIZED
                        // list before it reaches the adapter.
                        LinkedList<PlcInfoResult.DataBean> dataBean = ispermiss(new LinkedList<PlcInfoResult.DataBean>(result.getData()));
                        infoList.addAll(dataBean);
                        recyclerAdapter.notifyDataSetChanged();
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

                if (swip != null) {
                    swip.setRefreshing(false);
                }
                // Cleared only once the response has been applied, so a scroll during the request
                // cannot start a second load.
                loading = false;

            }

            @Override
            public void onFailure(Call<PlcInfoResult> call, Throwable t) {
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
     * 获取更多数据的请求方法
     */
    private void getMoredata(int num) {

        loading = true;
        // The offset goes into the parameter key itself, with the page size as its value.
        String str = "L[" + num + "]";
        HashMap<String, String> map = new HashMap<>();
        map.put("table", "plc");
        map.put(str, String.valueOf(end));
        map.put("W", "HOSPITAL_ID=" + hospitalID);
        map.put("F", "PLCID|NAME|AUTHORIZED|MAGE|CREW");
        Call<PlcInfoResult> call = NetClient.getInstance().getPLCApi().getMonitorDev(map);
        call.enqueue(new Callback<PlcInfoResult>() {
            @Override
            public void onResponse(Call<PlcInfoResult> call, Response<PlcInfoResult> response) {

                if (response.isSuccessful()) {
                    PlcInfoResult result = response.body();
                    if (result.isStatus()) {

                        // Removes the placeholder row before the new page is appended, so the
                        // placeholder never sits between pages.
                        infoList.remove(null);

                        LinkedList<PlcInfoResult.DataBean> dataBeen = ispermiss(new LinkedList<PlcInfoResult.DataBean>(result.getData()));
                        infoList.addAll(dataBeen);
                        recyclerAdapter.notifyDataSetChanged();


                    } else {
                        infoList.remove(null);
                        recyclerAdapter.notifyDataSetChanged();
                        activityUtils.showToast("加载失败");

                    }

                } else {
                    infoList.remove(null);
                    recyclerAdapter.notifyDataSetChanged();
                    activityUtils.showToast("加载失败");

                }

                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;

            }

            // A failed request here is reported as there being no more content, and the
            // placeholder is still removed.
            @Override
            public void onFailure(Call<PlcInfoResult> call, Throwable t) {

                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;

                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();

                activityUtils.showToast("没有更多内容了");
            }
        });
    }


    //点击事件操作

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:

                finish();

                break;
        }

    }

    /**
     * Sets the ispermiss flag on each bean in place and returns the same list.
     */
    private LinkedList<PlcInfoResult.DataBean> ispermiss(LinkedList<PlcInfoResult.DataBean> listDataBean) {

        for (int i = 0; i < listDataBean.size(); i++) {
            String AUTHORIZED = listDataBean.get(i).getAUTHORIZED();
            // Values of three characters or fewer are marked as not permitted without being split.
            if (AUTHORIZED.length() > 3) {

                String[] split = AUTHORIZED.substring(1, AUTHORIZED.length() - 1).split("\\|");
                // The flag is rewritten on each ID checked and the loop stops at the first match,
                // so it ends true only when user_id is present.
                for (int j = 0; j < split.length; j++) {
                    if (split[j].equals(user_id)) {
                        listDataBean.get(i).setIspermiss(true);
                        break;
                    } else {
                        listDataBean.get(i).setIspermiss(false);
                    }
                }

            } else {
                listDataBean.get(i).setIspermiss(false);
            }
        }

        return listDataBean;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a request to the runtime; collection is not guaranteed to happen at this point.
        System.gc();

    }
}
