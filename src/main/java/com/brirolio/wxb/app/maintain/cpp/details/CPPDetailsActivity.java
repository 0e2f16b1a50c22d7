/*
 * Shows one panel proofreading record. The record UID comes from the launching intent, and a
 * joined proofreading/user query fills the screen. After that, separate requests resolve the
 * hospital name, the signer's name and the HMC check. setContent must run before findHMC, because
 * findHMC reads the hospitalId that setContent stores. Photos open in GalleryActivity. The edit
 * icon, shown only for unsigned records, hands the record over to SignatureActivity.
 */
package com.brirolio.wxb.app.maintain.cpp.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.MainTainPhotoAdapter;
import com.brirolio.wxb.app.maintain.signature.SignatureActivity;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.CPPModel;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.DoctorApi;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.network.UserApi;
import com.brirolio.wxb.photoalbum.GalleryActivity;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.FullyGridLayoutManager;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 面板校对记录详情
 */

public class CPPDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private TextView tvRegion;  //地区
    private TextView tvHospital;//医院
    private TextView tvPanelProof;//面板校对
    private RecyclerView recyclerView;
    private TextView tvRemark;
    private TextView tvMaintain;//维护人
    private TextView tvMaintainTime;
    private TextView tvSignatrue; //签名人
    private TextView tvSignTime;//签名时间
    private TextView tvSignatureRemark;//签名备注
    private ImageView ivEdit;   //编辑按钮
    private MainTainPhotoAdapter mAdapter;
    /**
     * Record UID read from the INTENT_DATA extra, 0 when the extra is missing; it is also
     * forwarded to SignatureActivity.
     */
    private int uid;
    /**
     * Filled by setContent from the loaded record and read by findHMC, so it stays 0 until a
     * record has loaded.
     */
    private int hospitalId;
    private CardView cvSign;//签名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_details);
        initView();
        initData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivEdit =(ImageView)findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        tvHospital =(TextView) findViewById(R.id.tv_hospital);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvPanelProof = (TextView) findViewById(R.id.tv_panel_proof);
        tvRemark =(TextView) findViewById(R.id.tv_remark);
        tvMaintain =(TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime=(TextView) findViewById(R.id.tv_maintain_time);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // Photo thumbnails are laid out three per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(CPPDetailsActivity.this, 3));
        cvSign=(CardView)findViewById(R.id.cv_signature);
        tvSignatrue=(TextView)findViewById(R.id.tv_signatrue);
        tvSignTime=(TextView)findViewById(R.id.tv_sign_time);
        tvSignatureRemark=(TextView)findViewById(R.id.tv_signatrue_remark);
    }
    private void initData() {
        // CPPListActivity puts the record's UID under this key.
        uid=getIntent().getIntExtra("INTENT_DATA",0);
        mAdapter = new MainTainPhotoAdapter(CPPDetailsActivity.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // The static Bimp selection list is emptied before the gallery opens, so no
                // selection from an earlier screen carries into the viewer.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(CPPDetailsActivity.this, GalleryActivity.class);
                // The tapped index is sent twice, as a string under "position" and as an int under
                // "ID", together with every photo path and this class name.
                intent.putExtra("position", "" + position);
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                intent.putExtra("class", "com.brirolio.wxb.app.maintain.cpp.details.CPPDetailsActivity");
                startActivity(intent);
            }
        });
        findCPP();
    }

    /**
     * 获取面板校对记录
     */
    private void findCPP(){
        // The dialog stays up until the callback dismisses it, on both success and failure.
        showProgressDialogMessage(R.string.loading);
        Map<String,String> map = new HashMap<>();
        // The query joins hosp_panel_proofreading to user on MAINTAINER = USER_ID, takes every
        // proofreading column plus USER_NAME, and filters by this UID.
        map.put("T","two_table");
        map.put("table","hosp_panel_proofreading|user");
        map.put("ON","hosp_panel_proofreading.MAINTAINER=user.USER_ID");
        map.put("F","hosp_panel_proofreading.*|user.USER_NAME");
        map.put("W","hosp_panel_proofreading.UID="+uid);
        NetClient.getInstance().getApi(IMainTainApi.class).findCPP(map).enqueue(new Callback<CPPModel>() {
            @Override
            public void onResponse(Call<CPPModel> call, Response<CPPModel> response) {
                if (response.isSuccessful()){
                    CPPModel cppModel=response.body();
                    // Only the first row is used; an empty list or a false status leaves the views
                    // blank and skips the follow-up lookups.
                    if (cppModel.isStatus() && !cppModel.getData().isEmpty()){
                        setContent(cppModel.getData().get(0));
                        //查询医院
                        findHospital(cppModel.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<CPPModel> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * 显示数据
     */
    private void setContent(CPPModel.CPP data) {
        // Fields are copied straight to their views; USER_NAME comes from the joined user table,
        // not from the proofreading row.
        tvRegion.setText(data.getREGION());
        tvPanelProof.setText(data.getPANEL_PROOFREADING());
        hospitalId=data.getHOSPITALID();
        tvMaintain.setText(data.getUSER_NAME());
        tvMaintainTime.setText(data.getMAINTAINTIME());
        //备注
        if(TextUtils.isEmpty(data.getMAINTAINREMARK())){
            tvRemark.setVisibility(View.GONE);
        }else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注："+data.getMAINTAINREMARK());
        }
        //签名
        if(TextUtils.isEmpty(data.getSIGNATURE())){
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }else{
            //获取签名姓名
            findUser(data.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            //签名备注
            if(TextUtils.isEmpty(data.getSIGNATUREREMARK())){
                tvSignatureRemark.setVisibility(View.GONE);
            }else{
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注："+data.getSIGNATUREREMARK());
            }
            //签名时间
            tvSignTime.setText(data.getSIGNATURETIME());
        }
        //图片
        if(TextUtils.isEmpty(data.getPHOTOS())){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> picArray = new ArrayList<>();
            // PHOTOS is a comma-separated path list, e.g. "a.jpg,b.jpg" gives two entries;
            // String.split drops trailing empty pieces, so "a.jpg," gives one.
            for (String path : data.getPHOTOS().split(",")) {
                picArray.add(path);
            }
            mAdapter.setList(picArray);
        }
    }

    /**
     * 查询医院名称
     */
    private void findHospital(int hospitalId){
        HashMap<String, String> map1 = new HashMap<>();
        // Filters the hospital table by ID; the first returned row's name is shown, and a failed
        // request leaves the field unchanged.
        map1.put("W", "ID=" + hospitalId);
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map1).enqueue(new Callback<HospitalResultcx>() {
            @Override
            public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                if (response.isSuccessful()) {
                    HospitalResultcx hospitalResult = response.body();
                    if (hospitalResult.isStatus()) {
                        tvHospital.setText(hospitalResult.getData().get(0).getHospitalName());
                    }
                }
            }

            @Override
            public void onFailure(Call<HospitalResultcx> call, Throwable t) {

            }
        });
    }

    /**
     * 通过用户id获取name
     * @param userId
     */
    private void findUser(String userId){
        Map<String,String> map=new HashMap<>();
        // Single quotes in the id are doubled before it is wrapped in quotes, so ab'c becomes
        // 'ab''c'.
        map.put("W","USER_ID='"+userId.replace("'", "''")+"'");
        map.put("F","USER_NAME");
        NetClient.getInstance().getApi(UserApi.class).getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()){
                    if (response.body().isStatus()){
                        // The first matching user's USER_NAME becomes the signer label.
                        tvSignatrue.setText(response.body().getData().get(0).getUSER_NAME());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }
    /**
     * 根据条件查询 是否能修改签名
     */
    private void findHMC(){
        Map<String,String> map=new HashMap<>();
        // The filter combines the not-deleted flag, the record's hospital and the logged-in
        // USER_ID stored in LMSaveInfo.
        map.put("W","(IS_DELETE=0 AND HOSPITAL_ID="+hospitalId+" AND USER_ID='"+ LMSaveInfo.getInstance().getString("USER_ID")+"')");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()){
                    HMCModel hmcModel=response.body();
                    if (hmcModel.isStatus()){
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                // A failed request hides the edit icon even when setContent had shown it.
                ivEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_edit: //编辑签名
                Intent intent = new Intent(CPPDetailsActivity.this, SignatureActivity.class);
                // The uid and the table name together tell SignatureActivity which record to sign.
                intent.putExtra("uid",uid);
                intent.putExtra("INTENT_DATA", "hosp_panel_proofreading");
                startActivity(intent);
                // Closing this screen means returning from signing does not land back on the old
                // unsigned view.
                finish();
                break;
        }
    }
}
