/*
 * Lists the doctors of one hospital, passed in the intent as a HospResultcx.DataBean, under a
 * header with the hospital's name and photo. The list is fetched from the server in pages.
 * getStartdata replaces infoList with the first page on launch and on pull-to-refresh, and
 * getMoredata appends the next page when the user scrolls to the bottom. infoList is shared with
 * Hospital_Doc_RecyclerAdapter, and the loading flag allows only one page request at a time.
 * Tapping a doctor sends a view-count update and opens OneKeyDocDetailActivity with that doctor's
 * DataBean.
 */
package com.brirolio.wxb.app.ivflog.onekeyreg;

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
import com.brirolio.wxb.app.domestic.activity.IntroductionActivity;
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
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneKeyDoctorActivity extends BaseActivity {

    private TextView backTextView;
    private ImageView XCRImage;
    private TextView title;
    private ActivityUtils activityUtils;
    /**
     * Set before each page request and cleared on every response and failure path; while it is
     * true, reaching the bottom starts no further load.
     */
    private boolean loading = false;
    /**
     * The list the adapter displays, so it is only changed in place, followed by a notify call. A
     * null entry is appended as the row for a pending next-page load and is removed when that load
     * ends.
     */
    private LinkedList<DoctorResultcx.DataBean> infoList;
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private Hospital_Doc_RecyclerAdapter recyclerAdapter;
    /**
     * Page size: each request asks for this many rows, and paging at the bottom of the list starts
     * only once at least this many items are shown.
     */
    private final int end = 10;
    private TextView no_data_tv;
    private HospResultcx.DataBean info;
    private RelativeLayout relat_hos;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_layout);
        activityUtils = new ActivityUtils(this);
        info = (HospResultcx.DataBean) getIntent().getSerializableExtra("info");
        infoList = new LinkedList<>();
        if (info == null) {
            activityUtils.showToast("数据出错");
            finish();
            return;
        }
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_hospt_logo) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.no_hospt_logo)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.no_hospt_logo) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码器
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.grey_clear);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is handed infoList; later code edits that list and then notifies the
        // adapter.
        recyclerAdapter = new Hospital_Doc_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(recyclerAdapter);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relat_hos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OneKeyDoctorActivity.this, IntroductionActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
        title.setText(info.getHospitalName());
        String url = info.getPhoto();
        Log.d("PS","url=" + url);
        if (!TextUtils.isEmpty(url)) {
            // Same rule as the doctor photo: a value not starting with http gets the base address
            // in front, and an empty one shows the placeholder drawable directly.
            if (!url.startsWith("http")) {
                url = "http://www.clinicportal.example/" + url;
            }
            // Both listeners have empty bodies, so the result matches a plain displayImage call
            // with these options.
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
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes a successful reload show a refresh toast.
                getStartdata(true);
            }
        });

        // Posted to the view's queue, so the spinner is switched on and the first page is
        // requested after onCreate returns; the first load passes false and shows no success
        // toast.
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
                // A page load starts only when three things hold: no request is running, the list
                // cannot scroll further down, and at least a full first page of 10 items is
                // present. A hospital with fewer doctors never pages.
                if (!loading) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if (recyclerAdapter.getItemCount() >= end) {
                            // Set here so that further scroll events during the one-second delay
                            // below do not add more placeholders.
                            loading = true;
                            if (infoList != null && infoList.size() > 0) {
                                // The null placeholder is appended and scrolled into view; every
                                // outcome of getMoredata removes it again.
                                infoList.add(null);
                                recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                                recyclerView.scrollToPosition(infoList.size() - 1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The placeholder is left out of the offset. Example: 10
                                        // doctors plus the null row make 11 items, so
                                        // getMoredata(10) sends the key L[10] with the value 10.
                                        getMoredata(recyclerAdapter.getItemCount() - 1);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            }
        });
        recyclerAdapter.setOnItemClickLitener(new Hospital_Doc_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                DoctorResultcx.DataBean info = infoList.get(position);
                // The view-count update runs in the background and does not hold up opening the
                // detail screen.
                getOnclick(info.getId());
                Intent intent = new Intent(OneKeyDoctorActivity.this, OneKeyDocDetailActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });

    }

    //获取详情浏览量
    private void getOnclick(final String id) {
        // Reads the doctor's current onclick value for this ID. When the status is true, the first
        // returned row's value goes to updataOnclick; failures are ignored.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("F", RequestBody.create(null, "onclick"));
        final Call<DoctorResultcx> call = NetClient.getInstance().getDoctorApi().getOnclick("ID=" + id, map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    Log.d("PS", "result=" + result);
                    if (result.isStatus()) {
                        List<DoctorResultcx.DataBean> datas = result.getData();
                        String num = datas.get(0).getOnclick();
                        updataOnclick(id, num);
                    }
                }
            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
            }
        });
    }

    //更新详情浏览量
    private void updataOnclick(String id, String num) {
        // The count is increased on the client and written back, so "7" is sent back as "8"; a
        // null or non-numeric value throws NumberFormatException here.
        int huan = Integer.valueOf(num);
        huan++;
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("D[onclick]", RequestBody.create(null, String.valueOf(huan)));
        final Call<Result> call = NetClient.getInstance().getDoctorApi().updataOnclick("ID=" + id, map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });

    }


    //加载开始数据
    private void getStartdata(final boolean falg) {
        // The request sends the page size under L[0], a hospitalID condition under W and desc
        // under O[onclick], with the pipe-separated field names as the first argument.
        loading = true;
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("O[onclick]", RequestBody.create(null, "desc"));
        map.put("L[0]", RequestBody.create(null, String.valueOf(end)));
        map.put("W", RequestBody.create(null, "hospitalID = " + info.getId()));
        Log.d("PS", "hospitalID = " + info.getId());
        final Call<DoctorResultcx> call = NetClient.getInstance().getDomesticApi().getDoctor("id|celebrityName|speciality|hospitalName|hospitalID|picurl|description", map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    if (result.isStatus()) {
                        // On success the whole list is replaced, which also drops any leftover
                        // null placeholder, and the empty-state text is hidden.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.GONE);
                        if (falg)
                            activityUtils.showToast("刷新成功");
                    } else {
                        // A false status or an unsuccessful HTTP response keeps the rows already
                        // shown but also shows the empty-state text.
                        activityUtils.showToast("加载失败");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("加载失败");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                // Every path stops the spinner and clears loading so the next refresh or page load
                // can start.
                if (swip != null)
                    swip.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了" + t.getMessage());
                activityUtils.showToast("没有数据");
                no_data_tv.setVisibility(View.VISIBLE);
                if (swip != null)
                    swip.setRefreshing(false);
                loading = false;
            }
        });
    }

    //加载更多数据
    private void getMoredata(int count) {
        loading = true;
        // The offset goes into the key name, so the number in brackets is how many rows are
        // already shown, and the value is the page size.
        String lstr = "L[" + String.valueOf(count) + "]";
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(lstr, RequestBody.create(null, String.valueOf(end)));
        map.put("O[onclick]", RequestBody.create(null, "desc"));
        map.put("W", RequestBody.create(null, "hospitalID = " + info.getId()));
        final Call<DoctorResultcx> call = NetClient.getInstance().getDomesticApi().getDoctor("id|celebrityName|speciality|hospitalName|hospitalID|picurl|description", map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    if (result.isStatus()) {
                        // remove(null) drops the first null entry, the placeholder the scroll
                        // listener added, before the new rows are appended at the end.
                        infoList.remove(null);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // An error status still removes the placeholder, so no pending-load row is
                        // left in the list.
                        infoList.remove(null);
                        recyclerAdapter.notifyDataSetChanged();
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    infoList.remove(null);
                    recyclerAdapter.notifyDataSetChanged();
                    activityUtils.showToast("加载失败");
                }
                if (swip != null)
                    swip.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
                // A network failure is reported as no more content; loading is cleared so a later
                // scroll can try again.
                if (swip != null)
                    swip.setRefreshing(false);
                loading = false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });
    }
}
