/*
 * Shows the doctors of one hospital, received as a serialized extra, in a paged list with
 * pull-to-refresh. onCreate checks the extra and builds the image options, then initView wires the
 * views and starts the first page load through swip.post. Scrolling to the bottom appends a null
 * placeholder row and, after one second, asks getMoredata for the next batch. The loading flag
 * keeps the scroll listener from starting a page request while another load is running. infoList
 * is the same list the adapter renders, so every change to it is followed by a notify call.
 * Tapping a doctor reads and then increments that doctor's click count, and opens the detail
 * screen.
 */
package com.brirolio.wxb.app.domestic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.domestic.adapter.Hospital_Doc_RecyclerAdapter;
import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.model.HospResultcx;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorActivity extends BaseActivity {

    private ActivityUtils activityUtils;
    private TextView backTextView;
    private TextView title;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter; while a page request is pending it ends
     * with a null entry that marks the loading row.
     */
    private LinkedList<DoctorResultcx.DataBean> infoList;
    /**
     * True while a page request is in flight. Only the scroll listener checks it, but both load
     * methods set it and every one of their callbacks clears it.
     */
    private boolean loading = false;
    private Hospital_Doc_RecyclerAdapter recyclerAdapter;
    /**
     * Page size, sent as the value of the paging parameter. It is also the minimum item count
     * before scroll paging starts, so a hospital with fewer than 10 doctors never reaches
     * getMoredata.
     */
    private final int end = 10;
    private HospResultcx.DataBean info;
    private RelativeLayout relat_hos;
    private ImageView XCRImage;
    private TextView no_data_tv;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_layout);
        activityUtils = new ActivityUtils(this);
        // Hospital record supplied by the caller under "info"; every request below filters on its
        // id, so without it the screen closes immediately.
        info = (HospResultcx.DataBean) getIntent().getSerializableExtra("info");
        infoList = new LinkedList<DoctorResultcx.DataBean>();
        if (info == null) {
            activityUtils.showToast("数据出错");
            DoctorActivity.this.finish();
            return;
        }
        imageLoader = ImageLoader.getInstance();
        // One placeholder serves for loading, an empty URI and a failure; RGB_565 stores two bytes
        // per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_hospt_logo)
                .showImageForEmptyUri(R.drawable.no_hospt_logo)
                .showImageOnFail(R.drawable.no_hospt_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView();

    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        relat_hos = (RelativeLayout) findViewById(R.id.relat_hos);
        XCRImage = (ImageView) findViewById(R.id.XCRImage);
        title = (TextView) findViewById(R.id.title);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundResource(R.color.grey_clear);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Hospital_Doc_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(recyclerAdapter);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header row opens IntroductionActivity with the same hospital record.
        relat_hos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorActivity.this, IntroductionActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
        title.setText(info.getHospitalName());
        String url = info.getPhoto();
        Log.d("PS", "url=" + url);
        // A relative photo path gets a fixed host prefix, and only text starting with "http" is
        // left as is; an empty path shows the default logo without any request.
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://www.media-host.example/" + url;
            }
            imageLoader.displayImage(url, XCRImage, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        } else {
            XCRImage.setImageResource(R.drawable.no_hospt_logo);
        }
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        // Pull-to-refresh reloads the first page, passing true so a success toast is shown.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true);
            }
        });
        // Posted so it runs once the view is attached, which lets setRefreshing show the spinner
        // on the first load; false suppresses the success toast.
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
                // Fires only when no load is running, the list cannot scroll further down (1 means
                // downward), and at least one full page is shown. For example, 10 items at the
                // bottom pass the check, and 9 items never do.
                if (!loading && !recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >= end) {
                    loading = true;
                    if (infoList != null && infoList.size() > 0) {
                        // 添加null作为加载中的标识,添加完成后通知adapter
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() - 1);

                        // Scrolls to the new placeholder so the loading row is visible.
                        recyclerView.scrollToPosition(infoList.size() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The offset is read when the delayed runnable runs. The item
                                // count includes the placeholder, so subtracting one gives the
                                // number of real rows: 10 doctors plus the placeholder make 11
                                // items, which calls getMoredata(10).
                                getMoredata(recyclerAdapter.getItemCount() - 1);
                            }
                        }, 1000);
                    }
                }
            }

        });
        recyclerAdapter.setOnItemClickLitener(new Hospital_Doc_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The local info shadows the hospital field of the same name; position indexes
                // infoList directly.
                DoctorResultcx.DataBean info = infoList.get(position);
                // The click-count update runs asynchronously and is not awaited; the detail screen
                // opens at once.
                getOnclick(info.getId());
                Intent intent_doc = new Intent(DoctorActivity.this, DoctorDetailActivity.class);
                intent_doc.putExtra("info", info);
                startActivity(intent_doc);
            }
        });

    }


    /**
     * Fetches the doctor's current onclick value and, when the status is true, passes the first
     * data item's value to updataOnclick; a transport failure is ignored.
     */
    private void getOnclick(String id) {
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("F", RequestBody.create(null, "onclick"));
        Call<DoctorResultcx> call = NetClient.getInstance().getDoctorApi().getOnclick("ID=" + id, map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    Log.d("PS", "result=" + result);
                    if (result.isStatus()) {
                        updataOnclick(id, result.getData().get(0).getOnclick());
                    }
                }
            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {

            }
        });
    }

    private void updataOnclick(String id, String num) {
        // The fetched text plus one is written back, so "41" is sent as "42". Integer.valueOf
        // throws NumberFormatException on non-numeric text. The read and the write are two
        // separate requests.
        int click = Integer.valueOf(num) + 1;
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("D[onclick]", RequestBody.create(null, String.valueOf(click)));
        Call<Result> call = NetClient.getInstance().getDoctorApi().updataOnclick("ID=" + id, map);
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
     * Replaces the whole list with the first page, sorted by onclick descending and filtered by
     * hospital id; the first argument to getDoctor is the pipe-separated list of fields to return.
     * falg is true only for a pull-to-refresh, where it adds the success toast.
     */
    private void getStartdata(final boolean falg) {
        loading = true;
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("O[onclick]", RequestBody.create(null, "desc"));
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        map.put("W", RequestBody.create(null, "hospitalID = " + info.getId()));
        Log.d("PS", "hospitalID = " + info.getId());

        Call<DoctorResultcx> call = NetClient.getInstance().getDomesticApi().getDoctor("id|celebrityName|speciality|hospitalName|hospitalID|picurl|description", map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    if (result.isStatus()) {
                        // Clears the list in place, including any leftover placeholder, so the
                        // adapter's reference stays valid.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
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

                // Both callbacks stop the spinner and clear loading, so a failed load does not
                // block later paging.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                activityUtils.showToast("没有数据");
                no_data_tv.setVisibility(View.VISIBLE);
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * num is the count of real rows already shown, embedded in the parameter key, with the page
     * size as its value. The filter and sort match getStartdata, so each new page continues the
     * same ordering.
     */
    private void getMoredata(int num) {
        loading = true;
        String key = "L[" + num + "]";
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put(key, RequestBody.create(null, String.valueOf(end)));
        map.put("O[onclick]", RequestBody.create(null, "desc"));
        map.put("W", RequestBody.create(null, "hospitalID = " + info.getId()));

        Call<DoctorResultcx> call = NetClient.getInstance().getDomesticApi().getDoctor("id|celebrityName|speciality|hospitalName|hospitalID|picurl|description", map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                // The placeholder is removed before the outcome is checked (remove(null) drops the
                // first null). The later notifyDataSetChanged redraws the list even when nothing
                // was appended.
                infoList.remove(null);
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    if (result.isStatus()) {
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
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
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
                // On failure the placeholder is also removed, and the user is told there is no
                // more content.
                if (swip != null) {
                    swip.setRefreshing(false);
                }
                loading = false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }


}
