/*
 * Shows one stored record as a read-only detail screen, loading it by the integer id passed in the
 * "INTENT_DATA" extra. The findPRC request fills most fields through setContent. Its success then
 * starts lookups for the hospital name and a maintenance check, and setContent itself looks up the
 * signer's name when the record is signed. These follow-up callbacks each write into their own
 * views. The edit icon opens SignatureActivity for unsigned records, and tapping a photo opens
 * GalleryActivity with the full photo list.
 */
package com.brirolio.wxb.app.maintain.prc.details;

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
import com.brirolio.wxb.model.PRCModel;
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

public class PRCDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvHospital;
    private TextView tvDept;
    private TextView tvPurifitionLevel;
    private TextView tvSectionSpeedOne;
    private TextView tvSectionSpeedTwo;
    private TextView tvSectionSpeedThree;
    private TextView tvSectionSpeedFour;
    private TextView tvSectionSpeedFive;
    private TextView tvSectionSpeedSix;
    private TextView tvSectionSpeedSeven;
    private TextView tvSectionSpeedEight;
    private TextView tvSectionSpeedAverage;
    private TextView tvVentilationNumber;
    private TextView tvPeripheryNoise1;
    private TextView tvPeripheryNoise2;
    private TextView tvPeripheryNoise3;
    private TextView tvPeripheryNoise4;
    private TextView tvCenterNoise;
    private TextView tvStaticPress;
    private TextView tvTemp;
    private TextView tvHumidity;
    private TextView tvRemark;
    private TextView tvMaintain;
    private TextView tvMaintainTime;
    private RecyclerView recyclerView;
    private CardView cvSign;
    private TextView tvSignatrue;
    private TextView tvSignTime;
    private TextView tvSignatureRemark;
    private ImageView ivEdit;

    /**
     * Holds the photo URLs taken from the record's comma-separated PHOTOS value; the gallery click
     * handler reads its list back out.
     */
    private MainTainPhotoAdapter mAdapter;
    /**
     * Set only in setContent, and read later by findHMC, so it is still 0 until the main record
     * has loaded.
     */
    private int hospitalId;
    /**
     * Record id taken from the launching intent; it is used in the findPRC where clause and is
     * handed on to SignatureActivity.
     */
    private int uid;

    /**
     * initView must run before initData, because initData attaches the adapter to recyclerView,
     * which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prc_details);

        initView();

        initData();
    }

    /**
     * Looks up every view once and keeps it in a field, so that the asynchronous callbacks can
     * write into the views without further lookups.
     */
    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvDept = (TextView) findViewById(R.id.tv_dept);
        tvPurifitionLevel = (TextView) findViewById(R.id.tv_purifition_level);
        tvSectionSpeedOne = (TextView) findViewById(R.id.tv_section_speed_one);
        tvSectionSpeedTwo = (TextView) findViewById(R.id.tv_section_speed_two);
        tvSectionSpeedThree = (TextView) findViewById(R.id.tv_section_speed_three);
        tvSectionSpeedFour = (TextView) findViewById(R.id.tv_section_speed_four);
        tvSectionSpeedFive = (TextView) findViewById(R.id.tv_section_speed_five);
        tvSectionSpeedSix = (TextView) findViewById(R.id.tv_section_speed_six);
        tvSectionSpeedSeven = (TextView) findViewById(R.id.tv_section_speed_seven);
        tvSectionSpeedEight = (TextView) findViewById(R.id.tv_section_speed_eight);
        tvSectionSpeedAverage = (TextView) findViewById(R.id.tv_section_speed_average);
        tvVentilationNumber = (TextView) findViewById(R.id.tv_ventilation_number);
        tvPeripheryNoise1 = (TextView) findViewById(R.id.tv_periphery_noise1);
        tvPeripheryNoise2 = (TextView) findViewById(R.id.tv_periphery_noise2);
        tvPeripheryNoise3 = (TextView) findViewById(R.id.tv_periphery_noise3);
        tvPeripheryNoise4 = (TextView) findViewById(R.id.tv_periphery_noise4);
        tvCenterNoise = (TextView) findViewById(R.id.tv_center_noise);
        tvStaticPress = (TextView) findViewById(R.id.tv_static_press);
        tvTemp = (TextView) findViewById(R.id.tv_temp);
        tvHumidity = (TextView) findViewById(R.id.tv_humidity);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Lays out the photos as a grid of three columns.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this,3));

        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData() {
        // A missing extra gives 0, and the query then asks for UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA", 0);
        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // Empties the shared Bimp selection before opening the gallery, so images from an
                // earlier session are not shown with these photos.
                Bimp.tempSelectBitmap.clear();//清空选择的图片
                Intent intent = new Intent(PRCDetailsActivity.this,
                        GalleryActivity.class);
                // The position is sent twice, once as a string under "position" and once as an int
                // under "ID"; the gallery may read either key.
                intent.putExtra("position", "" + position);
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                // Passes this class's fully qualified name as a plain string, so renaming or
                // moving the class requires changing this literal too.
                intent.putExtra("class", "com.brirolio.wxb.app.maintain.prc.details.PRCDetailsActivity");
                startActivity(intent);
            }
        });

        findPRC();
    }

    /**
     * Shows the loading dialog and dismisses it in both callbacks, but only this request waits on
     * the dialog. The hospital, user and maintenance lookups finish after it has closed.
     */
    private void findPRC(){
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Describes a two-table query: a record row is joined to the user whose USER_ID equals its
        // MAINTAINER, and all record columns are returned plus that user's USER_NAME.
        map.put("T","two_table");
        map.put("table","hosp_purifition_room|user");
        map.put("ON","hosp_purifition_room.MAINTAINER=user.USER_ID");
        map.put("F","hosp_purifition_room.*|user.USER_NAME");
        map.put("W","hosp_purifition_room.UID="+uid);
        NetClient.getInstance().getApi(IMainTainApi.class).findPRC(map).enqueue(new Callback<PRCModel>() {
            @Override
            public void onResponse(Call<PRCModel> call, Response<PRCModel> response) {
                if (response.isSuccessful()){
                    PRCModel prcModel = response.body();
                    // Only the first row is used. With a false status or an empty data list, the
                    // screen keeps its blank layout values.
                    if (prcModel.isStatus() && !prcModel.getData().isEmpty()){
                        setContent(prcModel.getData().get(0));
                        // setContent runs first because findHMC reads the hospitalId field that
                        // setContent assigns; findHospital gets the id as an argument instead.
                        findHospital(prcModel.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                // Runs after every HTTP response, whether successful or not, so the dialog never
                // stays open once a reply arrives.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<PRCModel> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * Copies the record's text fields straight into the views, then picks which optional blocks to
     * show. The remark appears only when it is non-empty, the signature card only when SIGNATURE
     * is set, and the photo grid only when PHOTOS is set.
     */
    private void setContent(PRCModel.PRC prc){
        tvDept.setText(prc.getDEPT());
        tvPurifitionLevel.setText(prc.getPURIFITIONLEVEL());
        tvSectionSpeedOne.setText(prc.getSECTIONSPEEDONE());
        tvSectionSpeedTwo.setText(prc.getSECTIONSPEEDTWO());
        tvSectionSpeedThree.setText(prc.getSECTIONSPEEDTHREE());
        tvSectionSpeedFour.setText(prc.getSECTIONSPEEDFOUR());
        tvSectionSpeedFive.setText(prc.getSECTIONSPEEDFIVE());
        tvSectionSpeedSix.setText(prc.getSECTIONSPEEDSIX());
        tvSectionSpeedSeven.setText(prc.getSECTIONSPEEDSEVEN());
        tvSectionSpeedEight.setText(prc.getSECTIONSPEEDEIGHT());
        tvSectionSpeedAverage.setText(prc.getSECTIONSPEEDAVERAGE());
        tvVentilationNumber.setText(prc.getVENTILATIONNUMBER());
        tvPeripheryNoise1.setText(prc.getPERIPHERYNOISE1());
        tvPeripheryNoise2.setText(prc.getPERIPHERYNOISE2());
        tvPeripheryNoise3.setText(prc.getPERIPHERYNOISE3());
        tvPeripheryNoise4.setText(prc.getPERIPHERYNOISE4());
        tvCenterNoise.setText(prc.getCENTERNOISE());
        tvStaticPress.setText(prc.getSTATICPRESSDIFF());
        tvTemp.setText(prc.getTEMP());
        tvHumidity.setText(prc.getHUMIDITY());
        hospitalId = prc.getHOSPITALID();
        tvMaintain.setText(prc.getUSER_NAME());
        tvMaintainTime.setText(prc.getMAINTAINTIME());
        // An empty or null remark hides the line completely, so no label appears with nothing
        // after it.
        if (TextUtils.isEmpty(prc.getMAINTAINREMARK())){
            tvRemark.setVisibility(View.GONE);
        }else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注："+prc.getMAINTAINREMARK());
        }
        // An unsigned record hides the signature card and shows the edit icon. A signed record
        // hides the edit icon and fills the card, fetching the signer's name through findUser.
        if (TextUtils.isEmpty(prc.getSIGNATURE())){
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }else {
            findUser(prc.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if (TextUtils.isEmpty(prc.getSIGNATUREREMARK())){
                tvSignatureRemark.setVisibility(View.GONE);
            }else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注："+prc.getSIGNATUREREMARK());
            }
            tvSignTime.setText(prc.getSIGNATURETIME());
        }

        // For example, "a.jpg,b.jpg" gives two grid items. String.split drops trailing empty
        // parts, so "a.jpg," gives just one.
        if (TextUtils.isEmpty(prc.getPHOTOS())){
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            for (String s:prc.getPHOTOS().split(",")){
                list.add(s);
            }
            mAdapter.setList(list);
        }
    }

    /**
     * Looks up the hospital by id and writes the first returned name into tvHospital. Failures are
     * ignored, so the field stays blank.
     */
    private void findHospital(int hospitalId){
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "ID=" + hospitalId);
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map).enqueue(new Callback<HospitalResultcx>() {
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

    /**
     * Turns the stored signer id into a display name for the signature card, using only the
     * USER_NAME column of the first matching user.
     */
    private void findUser(String userId){
        Map<String, String> map = new HashMap<>();
        // Doubles every single quote, so an id such as O'Neil stays inside the quoted literal as
        // 'O''Neil'.
        map.put("W", "USER_ID='"+userId.replace("'", "''")+"'");
        map.put("F", "USER_NAME");
        NetClient.getInstance().getApi(UserApi.class)
                .getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()){
                    if (response.body().isStatus()){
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
     * Queries by hospital, by the logged-in USER_ID kept in LMSaveInfo, and by IS_DELETE=0. A
     * successful reply leaves the edit icon as setContent set it.
     */
    private void findHMC(){
        Map<String, String> map = new HashMap<>();
        map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID="+hospitalId+" AND USER_ID='"+LMSaveInfo.getInstance().getString("USER_ID")+"')");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()){
                    HMCModel hmcModel = response.body();
                    if (hmcModel.isStatus()){
                        //存在维护商
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                // Only a network or parsing failure hides the edit icon, so the user cannot begin
                // a signature after a failed check.
                ivEdit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dispatches on view id; only the back label and the edit icon register this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_edit:
                // Passes the record id together with the table name, so the signature screen knows
                // which row to update.
                Intent intent = new Intent(this,SignatureActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("INTENT_DATA", "hosp_purifition_room");
                startActivity(intent);
                // Closes this screen, so returning from the signature screen does not bring back
                // the details as they were loaded before signing.
                finish();
                break;
        }
    }
}
