/*
 * Shows one humidity-system maintenance record, picked by the id passed in the INTENT_DATA extra,
 * and lets the user move on to signing it when it is still unsigned. findHSM runs a joined query
 * of the record and its maintainer, and setContent fills the views from the first row. Three
 * follow-up requests then run without waiting for each other: findHospital fills the hospital
 * name, findUser fills the signer's name, and findHMC checks the current user's management link to
 * the record's hospital. Tapping a photo opens the gallery, and the edit icon hands the record id
 * and table name to SignatureActivity.
 */
package com.brirolio.wxb.app.maintain.hsm.details;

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
import com.brirolio.wxb.model.HSMModel;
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
 * HSMDetailsActivity 湿度系统
 */
public class HSMDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvBack;
    private ImageView ivEdit;
    private TextView tvHospital,tvRegion,tvHumiditySystem,tvRemark,tvMaintain,tvMaintainTime,tvSignatrue,tvSignTime,tvSignatureRemark;
    private RecyclerView recyclerView;
    private CardView cvSign;

    private MainTainPhotoAdapter mAdapter;


    /**
     * Record key read from the INTENT_DATA extra, which is 0 when the extra is absent; used in the
     * query's W clause and passed on to the signature screen.
     */
    private int uid;
    /**
     * Filled by setContent from the loaded record; findHMC reads this field, so it must run only
     * after setContent has stored it.
     */
    private int hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsm_details);
        initView();
        initData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvHumiditySystem = (TextView) findViewById(R.id.tv_humidity_system);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Photos are laid out in a three-column grid.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this,3));

        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);

        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);

    }

    private void initData() {
        uid = getIntent().getIntExtra("INTENT_DATA",0);

        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // A tap passes the tapped index twice, once as a String extra and once as an int extra,
        // along with the adapter's full URL list and this class's name, to GalleryActivity.
        mAdapter.setListener(new RecyclerListener(){
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                Bimp.tempSelectBitmap.clear();

                Intent intent = new Intent(HSMDetailsActivity.this,
                        GalleryActivity.class);
                intent.putExtra("position", "" + position);
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID",position);
                intent.putExtra("select",1);
                intent.putExtra("class","com.brirolio.wxb.app.maintain.hsm.details.HSMDetailsActivity");
                startActivity(intent);
            }
        });

        findHSM();
    }

    private void findHSM() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // The map describes a two-table query: it joins the record's MAINTAINER to user.USER_ID
        // and returns every record column plus the maintainer's USER_NAME, filtered to this uid.
        map.put("T", "two_table");
        map.put("table", "hosp_humidity_system|user");
        map.put("ON", "hosp_humidity_system.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_humidity_system.*|user.USER_NAME");
        map.put("W", "hosp_humidity_system.UID="+uid);

        IMainTainApi mainTainApi = NetClient.getInstance().getApi(IMainTainApi.class);
        mainTainApi.findHSM(map).enqueue(new Callback<HSMModel>() {
            @Override
            public void onResponse(Call<HSMModel> call, Response<HSMModel> response) {
                if (response.isSuccessful()){
                    HSMModel hsmModel = response.body();
                    // Views are filled only when status is true and at least one row came back; an
                    // empty result leaves the layout's defaults and starts no follow-up requests.
                    if (hsmModel.isStatus() && !hsmModel.getData().isEmpty()){
                        // setContent must come before findHMC because it stores hospitalId, which
                        // findHMC builds its filter from.
                        setContent(hsmModel.getData().get(0));
                        findHospital(hsmModel.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                // Reached on every successful HTTP response, including empty or false-status ones,
                // so the loading dialog never stays open.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<HSMModel> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * Copies one record into the views and decides, from which fields are empty, whether to show
     * the remark, the signature card, the edit icon and the photo grid.
     */
    private void setContent(HSMModel.HSM hsm) {
        tvRegion.setText(hsm.getREGION());
        tvHumiditySystem.setText(hsm.getHUMIDITY_SYSTEM());
        hospitalId = hsm.getHOSPITALID();

        tvMaintain.setText(hsm.getUSER_NAME());

        tvMaintainTime.setText(hsm.getMAINTAINTIME());

        // TextUtils.isEmpty treats both null and an empty string as no remark, so the row is
        // hidden instead of showing a bare label.
        if (TextUtils.isEmpty(hsm.getMAINTAINREMARK())){
            tvRemark.setVisibility(View.GONE);
        }else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注："+hsm.getMAINTAINREMARK());
        }
        // An empty SIGNATURE means nobody has signed yet, so the signature card is hidden and the
        // edit icon is offered instead.
        if (TextUtils.isEmpty(hsm.getSIGNATURE())){
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }else {
            // SIGNATURE holds a user id; findUser turns it into a name asynchronously, so
            // tvSignatrue is filled after this method returns.
            findUser(hsm.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);


            if (TextUtils.isEmpty(hsm.getSIGNATUREREMARK())){
                tvSignatureRemark.setVisibility(View.GONE);
            }else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注："+hsm.getSIGNATUREREMARK());
            }

            tvSignTime.setText(hsm.getSIGNATURETIME());
        }
        if (TextUtils.isEmpty(hsm.getPHOTOS())){
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> urls = new ArrayList<>();
            // PHOTOS is a comma-separated URL string; for example, "a.jpg,b.jpg" yields a two-item
            // list for the grid.
            for (String url:hsm.getPHOTOS().split(",")){
                urls.add(url);
            }
            mAdapter.setList(urls);
        }
    }

    /**
     * Looks up the hospital by ID and shows the first returned row's name; on a failed request the
     * hospital name stays blank.
     */
    private void findHospital(int hospitalId) {
        HashMap<String, String> hospitalMap = new HashMap<>();
        hospitalMap.put("W", "ID="+hospitalId);

        DoctorApi doctorApi = NetClient.getInstance().getApi(DoctorApi.class);
        doctorApi.hospital(hospitalMap).enqueue(new Callback<HospitalResultcx>() {
            @Override
            public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                if (response.isSuccessful()){
                    HospitalResultcx hospitalModels = response.body();
                    if (hospitalModels.isStatus()){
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
        // Single quotes are doubled so the id stays inside the quoted SQL literal; for example,
        // a'b becomes USER_ID='a''b'.
        map.put("W", "USER_ID='"+userId.replace("'", "''")+"'");
        map.put("F", "USER_NAME");
        UserApi userApi = NetClient.getInstance().getApi(UserApi.class);
        userApi.getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()){
                    if (response.body().isStatus()){
                        // Shows the USER_NAME of the first returned row, the only field requested
                        // through F.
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
     * 根据医院ID获取管理关系
     */
    private void findHMC() {
        Map<String, String> map = new HashMap<>();
        // Matches non-deleted management rows that link the logged-in user, read from LMSaveInfo's
        // USER_ID, to this record's hospital.
        map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID="+hospitalId+" AND USER_ID='"+ LMSaveInfo.getInstance().getString("USER_ID")+"')");

        IMainTainApi mainTainApi = NetClient.getInstance().getApi(IMainTainApi.class);
        mainTainApi.findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()){
                    HMCModel hmcModel = response.body();
                    // A successful reply changes nothing, so the edit icon keeps the visibility
                    // setContent gave it.
                    if (hmcModel.isStatus()){
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                // When the check request fails, the edit icon is hidden even if the record is
                // unsigned.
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
                Intent intent = new Intent(this,SignatureActivity.class);
                // SignatureActivity receives the record id under "uid" and the table name under
                // INTENT_DATA.
                intent.putExtra("uid",uid);
                intent.putExtra("INTENT_DATA","hosp_humidity_system");
                startActivity(intent);
                // This screen closes after launching the signature screen, so going back from
                // signing does not return to this screen.
                finish();
                break;
        }
    }
}
