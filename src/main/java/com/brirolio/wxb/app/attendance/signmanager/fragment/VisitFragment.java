/*
 * Shows the current user's visit records for today in a paged, pull-to-refresh list, and lets the
 * user add a visit through a form with photos shown as a list header. onCreateView inflates once,
 * initView sets up the list, and initData builds the adapter, its status views, the header form
 * and the listeners. onStart, pull-to-refresh and load-more all call findVisits, whose callback
 * reads the shared currentPage to decide whether the list is replaced or appended. Camera captures
 * go to a fixed temp file; onActivityResult renames each capture and adds it to photos.
 * submitVisit uploads the form and photos, then hides the form and reloads the first page.
 */
package com.brirolio.wxb.app.attendance.signmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.signmanager.adapter.PhotoAdapter;
import com.brirolio.wxb.app.attendance.signmanager.adapter.VisitAdapter;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.network.SignApi;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rows per request; findVisits sends the offset currentPage*PAGE_SIZE, so page 2 sends "L[20]"
     * with value "10".
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;

    /**
     * Matched in onActivityResult to recognise the camera result.
     */
    private static final int REQUESTCODE_CARMER = 0X16;

    /**
     * Kept across onCreateView calls so the same inflated tree and its adapters are reused when
     * the fragment's view is recreated.
     */
    private View view;

    private VisitAdapter adapter;
    private PhotoAdapter photoAdapter;
    private SwipeRefreshLayout swip;

    /**
     * 当前已经加载了多少页
     */
    private int currentPage = 0;
    private ImageButton ib_add;
    /**
     * Fixed path the camera writes each capture to; onActivityResult moves it to a unique name
     * afterwards.
     */
    private File filePhoto;
    /**
     * Backs the header's photo grid; it starts with two null placeholders, and real paths are
     * inserted at index 0 so the placeholders stay at the end.
     */
    private List<String> photos;
    private View emptyView;
    private ProgressWheel emptyWheel;
    private TextView tv_prepare_load;
    /**
     * Lives inside the header built by addVisit, so it is set only after initData has run.
     */
    private EditText et_object;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On first creation the layout is inflated and wired; on later calls the cached view is
        // detached from its old parent first, because a View with a parent cannot be added to
        // another container.
        if (view == null) {
            view = inflater.inflate(R.layout.signin_fragment, container, false);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ib_add = (ImageButton) view.findViewById(R.id.ib_add);
        ib_add.setOnClickListener(this);
        recyclerView.setBackgroundResource(R.color.background);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * adapter must exist before addVisit, which adds the header to it, and everything is
     * configured before setAdapter attaches it to the list.
     */
    private void initData() {
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 and resetting the adapter makes the response go through
                // setNewData and replace the list.
                currentPage = 0;
                adapter.reset();
                findVisits();
            }
        });
        filePhoto = new File(Environment.getExternalStorageDirectory() + File.separator +
                getContext().getPackageName() + File.separator + "Image" + File.separator + "temp.png");
        adapter = new VisitAdapter(getContext(), null, true);
        // Inflated against the list's parent only for layout params (not attached); the adapter
        // shows it while there is no data.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        emptyWheel = (ProgressWheel) emptyView.findViewById(R.id.rcv_load_more);
        tv_prepare_load = (TextView) emptyView.findViewById(R.id.tv_prepare_load);
        // The spinner keeps running until a first-page failure hides it and changes the text.
        emptyWheel.spin();
        adapter.setEmptyView(emptyView);
        View loadView = LayoutInflater.from(getContext()).inflate(R.layout.load_loading_layout, (ViewGroup) recyclerView.getParent(), false);
        ProgressWheel loadWheel = (ProgressWheel) loadView.findViewById(R.id.rcv_load_more);
        loadWheel.spin();
        adapter.setLoadingView(loadView);
        adapter.setLoadFailedView(R.layout.load_failed_layout);
        adapter.setLoadEndView(R.layout.load_end_layout);
        adapter.openAutoLoadMore();
        adapter.setListener(new RecyclerListener<AttendanceDate>() {
            @Override
            public void onLoadMore(boolean isLoadMoreEnable) {
                // The page is advanced before the request, so findVisits computes the offset from
                // the new page.
                currentPage++;
                findVisits();
            }

            @Override
            public void onItemClick(BaseViewHolder holder, AttendanceDate data, int position) {
                super.onItemClick(holder, data, position);

            }
        });

        // The header form is added here and shown or hidden later through isShowHeaderView in
        // onClick.
        addVisit();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including the return from the camera activity, refetches the first page
        // from scratch.
        currentPage = 0;
        adapter.reset();
        findVisits();
    }

    private void findVisits() {
        // Query keys: table name, "L[offset]" with the page size, newest REGISTER_TIME first, a W
        // filter on kind 'B', the saved USER_ID and today's date from getDate3, and a
        // pipe-separated field list in F.
        Map<String, String> map = new HashMap<>();
        map.put("table","attend_sign");
        map.put("L["+currentPage*PAGE_SIZE+"]",String.valueOf(PAGE_SIZE));
        map.put("O[attend_sign.REGISTER_TIME]","DESC");
        map.put("W","(KIND = 'B' AND USER_ID='"+
                LMSaveInfo.getInstance().getString("USER_ID")+
                "' AND REGISTER_DATE = '"
                +DateUtils.getInstance().getDate3()+"')");
        map.put("F","SIGN_ID|REGISTER_TYPE|REGISTER_TIME|OBJECTIVE|REMARK|PHOTOGRAPH");
        NetClient.getInstance().getApi(SignApi.class).findVisit(map).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                swip.setRefreshing(false);
                // Only a successful HTTP response whose body reports status true updates the list;
                // otherwise only the refresh spinner is stopped.
                if (response.isSuccessful()&&response.body().isStatus()) {
                    List<AttendanceDate> visitList = response.body().getData();
                    // Page 0 replaces the data (refresh, start, after submit); later pages append
                    // to it.
                    if (currentPage==0) {
                        adapter.setNewData(visitList);
                    }else {
                        adapter.setLoadMoreData(visitList);
                    }
                }
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                Log.d("VisitFragment","onFailure");
                // A failed first page stops the spinner, shows the message in the empty view and
                // hides its wheel; a failed later page ends load-more instead.
                if (currentPage==0) {
                    swip.setRefreshing(false);
                    tv_prepare_load.setText("今天拜访记录记录空！");
                    emptyWheel.setVisibility(View.GONE);
                }else {
                    adapter.loadEnd();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btn_ok and btn_cancel come here too, because addVisit registers this fragment as their
        // listener.
        switch (v.getId()){
            case R.id.ib_add:
                // The empty view is removed so the header form shows in its place, and the add
                // button is hidden until the form is cancelled or submitted.
                adapter.removeEmptyView();
                adapter.isShowHeaderView(true);
                adapter.notifyDataSetChanged();
                ib_add.setVisibility(View.GONE);
                break;
            case R.id.btn_ok:
                submitVisit();
                break;
            case R.id.btn_cancel:
                adapter.setEmptyView(emptyView);
                adapter.isShowHeaderView(false);
                adapter.notifyDataSetChanged();
                ib_add.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 提交今天的拜访记录，拍的照片一起上传
     */
    private void submitVisit() {
        // The trimmed objective is required; a blank one stops here before any request is built.
        String objective = et_object.getText().toString().trim();
        if (TextUtils.isEmpty(objective)) {
            toastShow("请填写拜访事由");
            return;
        }
        // One date string feeds both REGISTER_DATE and the weekday, so the two always agree.
        String date = DateUtils.getInstance().getDate3();
        MediaType plain = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("D[USER_ID]", RequestBody.create(plain, LMSaveInfo.getInstance().getString("USER_ID")));
        // Kind "B" matches the filter in findVisits, so the submitted record appears in the
        // reloaded list.
        parts.put("D[KIND]", RequestBody.create(plain, "B"));
        parts.put("D[REGISTER_TYPE]", RequestBody.create(plain, "1"));
        parts.put("D[REGISTER_DATE]", RequestBody.create(plain, date));
        parts.put("D[WEEK]", RequestBody.create(plain, "星期" + DateUtils.getInstance().getWeekOfDate(date)));
        parts.put("D[REGISTER_TIME]", RequestBody.create(plain, DateUtils.getInstance().getTime1()));
        parts.put("D[OBJECTIVE]", RequestBody.create(plain, objective));
        // Null placeholders are skipped. Keys keep the list index, so photos [a, b, null, null]
        // give uploadfile[0] and uploadfile[1].
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) != null) {
                File file = new File(photos.get(i));
                // The key closes the part name's quote and appends a filename attribute, so the
                // part header carries the file's name.
                parts.put("uploadfile[" + i + "]\";filename=\"" + file.getName(), RequestBody.create(null, file));
            }
        }
        NetClient.getInstance().getSignInApi().signIn(parts).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // On success the form is cleared and closed, the add button returns, and page 0 is
                // reloaded.
                if (response.isSuccessful() && response.body().isStatus()) {
                    toastShow("拜访记录提交成功");
                    et_object.setText(null);
                    adapter.isShowHeaderView(false);
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    ib_add.setVisibility(View.VISIBLE);
                    // Reset before findVisits so the response replaces the list rather than
                    // appending to it.
                    currentPage = 0;
                    findVisits();
                } else {
                    toastShow("拜访记录提交失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                toastShow("拜访记录提交失败");
            }
        });
    }

    private void addVisit() {
        // Inflated without a parent, so layout params and the 10dp margin converted by dip2px are
        // set by hand.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.add_visit_item, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int dp10 = ActivityUtils.dip2px(10, getContext());
        params.setMargins(dp10,dp10,dp10,dp10);
        v.setLayoutParams(params);
        et_object = (EditText) v.findViewById(R.id.et_object);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        RecyclerView photoRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Photos are shown in four columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setAutoMeasureEnabled(true);
        photoRecyclerView.setLayoutManager(manager);
        photos = new ArrayList<>();
        photos.add(null);
        photos.add(null);
        photoAdapter = new PhotoAdapter(getContext(), null, false);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setNewData(photos);
        photoAdapter.setOnItemChildClickListener(R.id.iv_img, new RecyclerListener<String>() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, String data, int position) {
                // Only the last item, when it is a placeholder, opens the camera. With [a, null,
                // null] the count is 3, so only position 2 triggers it; taps on photos or on other
                // placeholders do nothing.
                if (photoAdapter.getItem(position) == null&&position==photoAdapter.getItemCount()-1) {
                    Uri uri = Uri.fromFile(filePhoto);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to filePhoto, so
                    // onActivityResult reads the file and ignores the returned intent.
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent,REQUESTCODE_CARMER);
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(R.id.iv_delete, new RecyclerListener<String>() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, String data, int position) {
                // Removes the entry at the tapped position and notifies the grid of that single
                // removal.
                photos.remove(position);
                photoAdapter.notifyItemRemoved(position);
            }
        });

        adapter.addHeaderView(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUESTCODE_CARMER:
                if (resultCode==Activity.RESULT_OK) {
                    // The capture is moved to a timestamp name so the next capture does not
                    // overwrite it; if the rename fails, the temp path itself is stored.
                    File photoFile = new File(filePhoto.getParent(), System.currentTimeMillis() + ".png");
                    // Inserting at index 0 keeps the null placeholders last, which the
                    // camera-trigger check in addVisit relies on.
                    photos.add(0,filePhoto.renameTo(photoFile) ? photoFile.getAbsolutePath() : filePhoto.getAbsolutePath());
                    photoAdapter.notifyItemInserted(0);
                }
                break;
        }
    }
}
