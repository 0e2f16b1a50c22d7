/*
 * Shows one sanitary-ware check record, chosen by the integer UID in the intent extra
 * "INTENT_DATA", and lets an unsigned record be opened for signing. onCreate binds the views, then
 * initData installs the photo adapter and calls findSWC, whose joined query returns the record
 * together with the maintainer's USER_NAME. Its callback fills the screen through setContent,
 * which also stores hospitalId. Only after that does it start findHospital for the hospital name
 * and findHMC, which reads the stored hospitalId. When the record carries a signature, setContent
 * also starts findUser to show the signer's name; every request runs asynchronously and touches
 * views only from its own callback.
 */
package com.brirolio.wxb.app.maintain.swc.details;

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
import com.brirolio.wxb.model.SWCModel;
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
 * 卫生洁具详情
 */
public class SWCDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Primary key of the record shown here; it is read from the intent and is also passed on when
     * the record is opened for signing.
     */
    private int uid;//卫生洁具记录ID
    private TextView tvHospital;//医院名称
    private TextView tvRegion;//院区
    private TextView tvSanitary;//卫生洁具
    private TextView tvRemark;//备注
    private TextView tvMaintain;//维护人
    private TextView tvMaintainTime;//维护时间
    private RecyclerView recyclerView;
    private MainTainPhotoAdapter mAdapter;
    private CardView cvSign;
    private TextView tvSignatrue;//维护签名
    private TextView tvSignTime;//签名时间
    private TextView tvSignatureRemark;//签名备注
    /**
     * Edit icon that opens the signing screen; setContent shows it only while the record has no
     * signature.
     */
    private ImageView ivEdit;//编辑
    /**
     * Set by setContent from the loaded record, so it is only valid once findSWC has returned;
     * findHMC reads it.
     */
    private int hospitalId;//院区ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swc_details);
        initView();
        initData();
    }

    private void initView() {

        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvSanitary = (TextView) findViewById(R.id.tv_sanitary);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Photos are laid out in a grid three columns wide.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));

        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData() {

        // Falls back to 0 when the extra is missing, so the query below would then filter on
        // UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA", 0);
        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);

                // Empties the shared static selection list before the gallery opens, so it starts
                // without bitmaps picked elsewhere.
                Bimp.tempSelectBitmap.clear();

                // activity之间的跳转
                Intent intent = new Intent(SWCDetailsActivity.this, GalleryActivity.class);
                // The tapped index is sent twice, once as a String under "position" and once as an
                // int under "ID", together with the full photo URL list.
                intent.putExtra("position", position + "");
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position); // id为要删除的位置position
                intent.putExtra("select", 1);
                // The fully qualified name of this screen is passed as a String extra rather than
                // as a Class object.
                intent.putExtra("class", "com.brirolio.wxb.app.maintain.swc.details.SWCDetailsActivity");
                startActivity(intent);
            }
        });
        findSWC();
    }

    /*
    查询卫生洁具签名表
     */
    private void findSWC() {
        // The dialog opened here is closed in both callbacks below, whether the request succeeds
        // or fails.
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        map.put("T", "two_table");
        map.put("table", "hosp_sanitary_ware_check|user");
        map.put("ON", "hosp_sanitary_ware_check.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_sanitary_ware_check.*|user.USER_NAME");
        // The join between the check table and user adds USER_NAME to each row, and filtering on
        // UID should leave at most one row, so only index 0 is read.
        map.put("W", "hosp_sanitary_ware_check.UID=" + uid);
        NetClient.getInstance().getApi(IMainTainApi.class)
                .findSWC(map)
                .enqueue(new Callback<SWCModel>() {
                    @Override
                    public void onResponse(Call<SWCModel> call, Response<SWCModel> response) {
                        if (response.isSuccessful()) {
                            SWCModel body = response.body();
                            // An empty data list leaves every view at its layout default, and the
                            // follow-up lookups are skipped.
                            if (body.isStatus() && !body.getData().isEmpty()) {
                                setContent(body.getData().get(0));
                                // The order matters: setContent must run first because findHMC
                                // builds its filter from the hospitalId field that setContent
                                // assigns.
                                findHospital(body.getData().get(0).getHOSPITALID());
                                findHMC();
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<SWCModel> call, Throwable t) {
                        dismissDialog();
                    }
                });
    }

    /*
    赋值卫生洁具签名表内容
     */
    private void setContent(SWCModel.SWC data) {

        tvRegion.setText(data.getREGION());
        tvSanitary.setText(data.getSANITARY_WARE_CHECK());
        // This stored copy is the only path by which findHMC learns the hospital, since findHMC
        // takes no argument.
        hospitalId = data.getHOSPITALID();
        tvMaintain.setText(data.getUSER_NAME());
        tvMaintainTime.setText(data.getMAINTAINTIME());

        // The remark line is hidden entirely when there is no maintenance remark, rather than
        // showing an empty "备注：" label.
        if (TextUtils.isEmpty(data.getMAINTAINREMARK())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注：" + data.getMAINTAINREMARK());
        }


        // An empty SIGNATURE marks the record as not yet signed: the signature card is hidden and
        // the edit icon is offered. Otherwise the card stays visible and the edit icon is removed.
        if (TextUtils.isEmpty(data.getSIGNATURE())) {
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            // SIGNATURE holds a user ID, not a name; the readable name arrives later, when
            // findUser's callback fills tvSignatrue.
            findUser(data.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.getSIGNATUREREMARK())) {
                tvSignatureRemark.setVisibility(View.GONE);
            } else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注：" + data.getSIGNATUREREMARK());
            }
            tvSignTime.setText(data.getSIGNATURETIME());
        }

        // PHOTOS is one comma-separated string of image addresses; when it is empty the whole grid
        // is hidden.
        if (TextUtils.isEmpty(data.getPHOTOS())) {
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            // For example, "a.jpg,b.jpg" splits into two entries and fills the grid with two
            // cells.
            String[] strings = data.getPHOTOS().split(",");
            for (String photo : strings) {
                list.add(photo);
            }
            mAdapter.setList(list);
        }
    }

    /*
    查询院区名称
     */
    private void findHospital(int hospitalId) {
        HashMap<String, String> map = new HashMap<>();
        // The ID passed in is the record's HOSPITALID, and only the first matching hospital row is
        // shown.
        map.put("W", "ID=" + hospitalId);
        NetClient.getInstance()
                .getApi(DoctorApi.class)
                .hospital(map)
                .enqueue(new Callback<HospitalResultcx>() {
                    @Override
                    public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                        if (response.isSuccessful()) {
                            HospitalResultcx hospitalModels = response.body();
                            if (hospitalModels.isStatus()) {
                                // Nothing is shown, and the label keeps its layout text, when the
                                // status is false or the request fails.
                                tvHospital.setText(hospitalModels.getData().get(0).getHospitalName());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HospitalResultcx> call, Throwable t) {

                    }
                });
    }

    /*
      查询用户
     */
    private void findUser(String uerid) {
        Map<String, String> map = new HashMap<>();
        // Each single quote in the ID is doubled, so "o'k" becomes 'o''k' inside the quoted SQL
        // literal.
        map.put("W", "USER_ID=" + "'" + uerid.replace("'", "''") + "'");
        map.put("F", "USER_NAME");
        NetClient.getInstance()
                .getApi(UserApi.class)
                .getAllUser(map)
                .enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // Only the first matching user's name is written into the
                                // signature card.
                                tvSignatrue.setText(response.body().getData().get(0).getUSER_NAME());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResult> call, Throwable t) {

                    }
                });
    }

    /*
       查询用户的院区列表
     */
    private void findHMC() {
        Map<String, String> map = new HashMap<>();
        // The filter matches non-deleted links between the logged-in user (USER_ID from
        // LMSaveInfo) and this record's hospital.
        map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID=" + hospitalId + " AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        NetClient.getInstance()
                .getApi(IMainTainApi.class)
                .findHMC(map)
                .enqueue(new Callback<HMCModel>() {
                    @Override
                    public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                        if (response.isSuccessful()) {
                            HMCModel hmcModel = response.body();
                            if (hmcModel.isStatus()) {

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HMCModel> call, Throwable t) {
                        // A failed lookup hides the edit icon even if setContent had shown it for
                        // an unsigned record.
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
            case R.id.iv_edit: {
                Intent intent = new Intent(this, SignatureActivity.class);
                // The signing screen gets the record UID plus the table name as "INTENT_DATA", so
                // it knows which table the UID belongs to.
                intent.putExtra("uid", uid);
                intent.putExtra("INTENT_DATA", "hosp_sanitary_ware_check");
                startActivity(intent);
                // This screen closes right after the signing screen is started, so returning from
                // it does not land back on a stale copy of the record.
                finish();
                break;
            }
        }
    }
}
