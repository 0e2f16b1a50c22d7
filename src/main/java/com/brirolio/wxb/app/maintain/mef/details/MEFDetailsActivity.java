/*
 * Shows one maintenance record from hosp_middle_effect_filter, chosen by the uid that the
 * launching Intent passes under INTENT_DATA. onCreate binds the views. initData then sets up the
 * photo grid and starts findMEF. When the record arrives, setContent fills the fields and stores
 * hospitalId, and only then are findHospital and findHMC sent; findUser runs only for a signed
 * record, to show the signer's name. Every request is an asynchronous Retrofit call whose callback
 * writes straight into the views. The edit icon is shown only for an unsigned record and hands
 * this uid to SignatureActivity.
 */
package com.brirolio.wxb.app.maintain.mef.details;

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
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.MEFModel;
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

public class MEFDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvHospital, tvRegion, tvMiddleFilter, tvRemark, tvMaintain, tvMaintainTime, tvSignatrue, tvSignTime, tvSignatureRemark;
    private RecyclerView recyclerView;
    private ImageView ivEdit;
    private MainTainPhotoAdapter mAdapter;
    private CardView cvSign;

    /**
     * uid selects the record to load. hospitalId is copied from the loaded record in setContent,
     * and findHMC reads it, so it stays 0 until the first response has been applied.
     */
    private int uid,hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mef_details);
        initView();
        initData();
    }

    private void initView(){
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvMiddleFilter = (TextView) findViewById(R.id.tv_middle_filter);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Photos are laid out three per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(MEFDetailsActivity.this, 3));

        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData(){

        // If the extra is missing, uid falls back to 0 and the query filters on UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA", 0);

        mAdapter = new MainTainPhotoAdapter(MEFDetailsActivity.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // Bimp.tempSelectBitmap is a static shared list, so it is emptied before the
                // gallery opens to stop an earlier selection from carrying over.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(MEFDetailsActivity.this,GalleryActivity.class);
                // The tapped index goes to the gallery twice, as a String under position and as an
                // int under ID, together with the adapter's current photo list.
                intent.putExtra("position", "" + position);
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select",1);
                intent.putExtra("class","com.brirolio.wxb.app.maintain.mef.details.MEFDetailsActivity");
                startActivity(intent);
            }
        });

        findMEF();
    }

    /**
     * 查询
     */
    private void findMEF() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "hosp_middle_effect_filter|user");
        map.put("ON", "hosp_middle_effect_filter.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_middle_effect_filter.*|user.USER_NAME");
        // The join keys ask for every filter column plus the maintainer's USER_NAME, limited to
        // the single record whose UID is the one passed in.
        map.put("W","hosp_middle_effect_filter.UID=" + uid );
        NetClient.getInstance().getApi(IMainTainApi.class).findMEF(map).enqueue(new Callback<MEFModel>() {
            @Override
            public void onResponse(Call<MEFModel> call, Response<MEFModel> response) {
                if (response.isSuccessful()){
                    MEFModel body = response.body();
                    // Only the first row is used. An empty data list leaves every field blank and
                    // sends no follow-up requests.
                    if (body.isStatus() && !body.getData().isEmpty()){
                        setContent(body.getData().get(0));
                        findHospital(body.getData().get(0).getHOSPITALID());
                        // findHMC has to run after setContent because its filter reads the
                        // hospitalId that setContent has just stored.
                        findHMC();
                    }
                }
                // The loading dialog closes on every HTTP response, whether or not a record came
                // back.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<MEFModel> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    private void setContent(MEFModel.MEF mef) {
        tvRegion.setText(mef.getREGION());
        tvMiddleFilter.setText(mef.getMIDDLE_FILTER());
        hospitalId = mef.getHOSPITALID();
        tvMaintain.setText(mef.getUSER_NAME());
        tvMaintainTime.setText(mef.getMAINTAINTIME());

        // An empty remark hides the line rather than showing the bare prefix.
        if (TextUtils.isEmpty(mef.getMAINTAINREMARK())) {
            tvRemark.setVisibility(View.GONE);
        }else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注：" + mef.getMAINTAINREMARK());
        }

        // A record with no SIGNATURE hides the signature card and offers the edit icon. A signed
        // record instead looks up the signer's name and shows the signing time and remark.
        if (TextUtils.isEmpty(mef.getSIGNATURE())){
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }else {
            findUser(mef.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mef.getSIGNATUREREMARK())) {
                tvSignatureRemark.setVisibility(View.GONE);
            }else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注：" + mef.getSIGNATUREREMARK());
            }

            tvSignTime.setText(mef.getSIGNATURETIME());
        }

        if (TextUtils.isEmpty(mef.getPHOTOS())) {
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            // PHOTOS is a comma-separated string, so a value of "a.jpg,b.jpg" becomes two grid
            // cells.
            String[] photos = mef.getPHOTOS().split(",");
            for (String photo : photos){
                list.add(photo);
            }
            mAdapter.setList(list);
        }
    }

    private void findHospital(int id){
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "ID=" + id);
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map).enqueue(new Callback<HospitalResultcx>() {
            @Override
            public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                if (response.isSuccessful()){
                    HospitalResultcx hospitalModels = response.body();
                    if (hospitalModels.isStatus()){
                        // The request filters on one ID, so the name is taken from the first row.
                        tvHospital.setText(hospitalModels.getData().get(0).getHospitalName());
                    }
                }
            }

            @Override
            public void onFailure(Call<HospitalResultcx> call, Throwable t) {
            }
        });
    }

    private void findUser(String userId) {
        Map<String, String> map = new HashMap<>();
        // Each single quote is doubled so the id stays inside the quoted literal; for example a'b
        // is sent as USER_ID='a''b'.
        map.put("W", "USER_ID='" + userId.replace("'", "''") + "'");
        map.put("F","USER_NAME");
        NetClient.getInstance().getApi(UserApi.class).getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    tvSignatrue.setText(response.body().getData().get(0).getUSER_NAME());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
            }
        });
    }

    /**
     * 查询当前用户是否是当前诊室的负责人
     */
    private void findHMC() {
        Map<String, String> map = new HashMap<>();
        // The filter matches links that are not deleted, belong to this record's hospital and
        // belong to the logged-in user, whose USER_ID is read from LMSaveInfo.
        map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID=" + hospitalId + " AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()){
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus()){
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                // When the request fails, the edit icon is hidden.
                ivEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_edit:
                Intent intent = new Intent(MEFDetailsActivity.this, SignatureActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("INTENT_DATA","hosp_middle_effect_filter");
                startActivity(intent);
                // This screen closes once SignatureActivity starts, so it is no longer on the back
                // stack.
                finish();
                break;
            default: break;
        }
    }
}
