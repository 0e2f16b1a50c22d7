/*
 * Shows one hospital internal-facilities maintenance record, chosen by the UID passed in
 * "INTENT_DATA". onCreate binds the views, then initData sets up the photo grid and calls findIFC.
 * When findIFC succeeds it fills the screen through setContent and then starts findHospital for
 * the hospital name and findHMC. setContent itself starts findUser when the record has a signer.
 * These follow-up requests run independently, and each writes only its own views. hospitalId is
 * the shared state: setContent stores it before findHMC reads it. The edit icon is shown only for
 * unsigned records and opens SignatureActivity.
 */
package com.brirolio.wxb.app.maintain.ifc.details;

import android.content.Intent;
import android.graphics.Color;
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
import com.brirolio.wxb.model.IFCModel;
import com.brirolio.wxb.model.LoginResult;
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
 * @Description: 医院内部环境
 */
public class IFCDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHospital, tvReturnAir, tvCleanSmallpox, tvFanMotor, tvFanNoise, tvWriteDesk, tvGasTerminal;
    private TextView tvRemark, tvMaintain, tvMaintainTime, tvSignatrue, tvSignTime, tvSignatureRemark;
    private RecyclerView recyclerView;
    private CardView cvSign;
    /**
     * Set from the loaded record in setContent; findHMC reads it to build its filter, so it stays
     * 0 until setContent runs.
     */
    private int hospitalId;
    private ImageView ivEdit;
    private MainTainPhotoAdapter mAdapter;
    /**
     * Record UID taken from the starting intent; it is reused both for the query and for the
     * extras sent to SignatureActivity.
     */
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifc_details);
        initView();
        initData();
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvReturnAir = (TextView) findViewById(R.id.tv_return_air);
        tvCleanSmallpox = (TextView) findViewById(R.id.tv_clean_smallpox);
        tvFanMotor = (TextView) findViewById(R.id.tv_fan_motor);
        tvFanNoise = (TextView) findViewById(R.id.tv_fan_noise);
        tvWriteDesk = (TextView) findViewById(R.id.tv_write_desk);
        tvGasTerminal = (TextView) findViewById(R.id.tv_gas_terminal);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData() {
        // If the extra is missing, uid falls back to 0, and the query below then filters on UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA", 0);

        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // Bimp.tempSelectBitmap is a static list that other screens can fill, so it is
                // emptied before the gallery opens with this record's photo list.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(IFCDetailsActivity.this, GalleryActivity.class);
                // The tapped index is sent twice: as a string under "position" and as an int under
                // "ID".
                intent.putExtra("position", "" + position);
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                // The gallery receives this activity's fully qualified class name as a plain
                // string, so renaming or moving the class means updating this literal by hand.
                intent.putExtra("class", "com.brirolio.wxb.app.maintain.ifc.details.IFCDetailsActivity");
                startActivity(intent);
            }
        });

        findIFC();
    }

    /**
     * Joins hosp_internal_facilities with user on MAINTAINER = USER_ID, so the returned row also
     * carries the maintainer's USER_NAME. The W entry restricts the result to this record's UID.
     */
    private void findIFC() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "hosp_internal_facilities|user");
        map.put("ON", "hosp_internal_facilities.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_internal_facilities.*|user.USER_NAME");
        map.put("W", "hosp_internal_facilities.UID=" + uid);

        NetClient.getInstance().getApi(IMainTainApi.class).findIFC(map).enqueue(new Callback<IFCModel>() {
            @Override
            public void onResponse(Call<IFCModel> call, Response<IFCModel> response) {
                if (response.isSuccessful()) {
                    IFCModel ifcModel = response.body();
                    // Only the first row is used. A false status or an empty list leaves every
                    // view as the layout defines it.
                    if (ifcModel.isStatus() && !ifcModel.getData().isEmpty()) {
                        setContent(ifcModel.getData().get(0));
                        // findHMC must come after setContent, because it builds its filter from
                        // the hospitalId that setContent stores.
                        findHospital(ifcModel.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                // The dialog closes as soon as this response is handled; the hospital, user and
                // HMC lookups it started show no progress of their own.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<IFCModel> call, Throwable throwable) {
                dismissDialog();
            }
        });
    }

    /**
     * Copies one record into the views. The visibility of the remark, signature card, edit icon
     * and photo grid each depends on whether its text field is empty.
     */
    private void setContent(IFCModel.IFC ifc) {
        intToString(ifc.getRETURNAIRLOUVERS(), tvReturnAir);
        intToString(ifc.getCLEANSMALLPOX(), tvCleanSmallpox);
        intToString(ifc.getEXHAUSTFANMOTOR(), tvFanMotor);
        intToString(ifc.getEXHAUSTFANNOISE(), tvFanNoise);
        intToString(ifc.getWRITEDESK(), tvWriteDesk);
        intToString(ifc.getMEDICALGASTERMINAL(), tvGasTerminal);

        hospitalId = ifc.getHOSPITALID();

        tvMaintain.setText(ifc.getUSER_NAME());
        tvMaintainTime.setText(ifc.getMAINTAINTIME());
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the remark row.
        if (TextUtils.isEmpty(ifc.getMAINTAINREMARK())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注：" + ifc.getMAINTAINREMARK());
        }

        // With no signer, the signature card is hidden and editing is offered. With a signer, the
        // edit icon is hidden, and the signer's name arrives later from findUser.
        if (TextUtils.isEmpty(ifc.getSIGNATURE())) {
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            findUser(ifc.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if (TextUtils.isEmpty(ifc.getSIGNATUREREMARK())) {
                tvSignatureRemark.setVisibility(View.GONE);
            } else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注：" + ifc.getSIGNATUREREMARK());
            }
            tvSignTime.setText(ifc.getSIGNATURETIME());
        }

        // PHOTOS holds comma-separated entries; for example, "a.jpg,b.jpg" produces a two-item
        // list for the grid. An empty string hides the grid entirely.
        if (TextUtils.isEmpty(ifc.getPHOTOS())) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> photos = new ArrayList<>();
            String[] s = ifc.getPHOTOS().split(",");
            for (String img : s) {
                photos.add(img);
            }
            mAdapter.setList(photos);
        }
    }

    /**
     * Turns a status code into a label. 2 gives "无" with the text colour unchanged, 0 gives a
     * green "正常", and any other value, such as 1 or -1, gives a red "故障".
     */
    private void intToString(int i, TextView textView) {
        if (i == 2) {
            textView.setText("无");
        } else if (i == 0) {
            textView.setTextColor(getResources().getColor(R.color.green_press));
            textView.setText("正常");
        } else {
            textView.setTextColor(Color.RED);
            textView.setText("故障");
        }

    }

    /**
     * Fetches the hospital by ID and shows the name from the first returned row. A failure is
     * ignored, so the hospital label keeps its layout text.
     */
    private void findHospital(int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "ID=" + id);
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map).enqueue(new Callback<HospitalResultcx>() {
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
            public void onFailure(Call<HospitalResultcx> call, Throwable throwable) {

            }
        });
    }

    /**
     * Looks up the signer's USER_NAME by USER_ID. Quotes are doubled inside the quoted literal, so
     * an id such as O'Neil is sent as USER_ID='O''Neil'.
     */
    private void findUser(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("W", "USER_ID='" + userId.replace("'", "''") + "'");
        map.put("F", "USER_NAME");
        NetClient.getInstance().getApi(UserApi.class).getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult userResult = response.body();
                    if (userResult.isStatus()) {
                        tvSignatrue.setText(userResult.getData().get(0).getUSER_NAME());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable throwable) {

            }
        });
    }

    /**
     * 查询用户的管理医院
     * 当前用户是否是维护员
     */
    private void findHMC() {
        // For example, with hospitalId 12 the filter becomes (IS_DELETE=0 AND HOSPITAL_ID=12 AND
        // USER_ID='<stored id>'), using the USER_ID saved in LMSaveInfo.
        Map<String, String> map = new HashMap<>();
        map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID=" + hospitalId + " AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");

        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable throwable) {
                // Only a network failure changes the edit icon here, hiding it. A completed
                // response leaves the visibility that setContent chose.
                ivEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_edit:
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("INTENT_DATA", "hosp_internal_facilities");
                startActivity(intent);
                // This screen is finished after SignatureActivity starts, so it is not on the back
                // stack. Viewing the record again means reopening it, which reloads the record
                // from the server.
                finish();
                break;
        }
    }
}
