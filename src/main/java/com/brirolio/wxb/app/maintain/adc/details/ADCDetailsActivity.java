/*
 * Displays one automatic-door maintenance record, loaded by its UID, along with its component
 * states, remarks, photos and signature. Startup runs in a fixed order: onCreate binds the views,
 * initData reads the UID and attaches the photo adapter, then findADC fetches the record. When the
 * first row arrives, setContent fills the screen and stores the hospital id, and only after that
 * do findHospital and findHMC run, since findHMC reads that stored id. If the record has no
 * signature, the edit icon stays visible and opens SignatureActivity for the same UID.
 */
package com.brirolio.wxb.app.maintain.adc.details;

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
import com.brirolio.wxb.model.ADCModel;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.HospitalResultcx;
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

public class ADCDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One label per door component, each filled by intToString, plus the text fields for the
     * hospital, maintainer and signature sections.
     */
    private TextView tvHospital,tvElectronicBoard,tvMagenticSwitch,tvLimitWheel,tvRollingWheel,
            tvInductionSwitch,tvPowerSwitch,tvFen,tvReductionGearbox,tvInverter,tvDoorLamp,
            tvSyncWheel,tvPulley,tvEarthCaster,tvBeltRack,tvRun,tvDoor,tvRemark,tvMaintain,
            tvMaintainTime,tvSignatrue,tvSignTime,tvSignatureRemark;

    private ImageView ivEdit;
    private CardView cvSign;

    private RecyclerView recyclerView;
    /**
     * uid comes from the launching intent and keys every query; hospitalId stays 0 until
     * setContent copies it from the loaded record.
     */
    private int hospitalId,uid;
    private MainTainPhotoAdapter mAdapter;

    /**
     * initView must run before initData, because initData attaches the adapter to recyclerView,
     * which is only found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adc_details);
        initView();
        initData();
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvElectronicBoard = (TextView) findViewById(R.id.tv_electronic_board);
        tvMagenticSwitch = (TextView) findViewById(R.id.tv_magentic_switch);
        tvLimitWheel = (TextView) findViewById(R.id.tv_limit_wheel);
        tvRollingWheel = (TextView) findViewById(R.id.tv_rolling_wheel);
        tvInductionSwitch = (TextView) findViewById(R.id.tv_induction_switch);
        tvPowerSwitch = (TextView) findViewById(R.id.tv_power_switch);
        tvFen = (TextView) findViewById(R.id.tv_fen);
        tvReductionGearbox = (TextView) findViewById(R.id.tv_reduction_gearbox);
        tvInverter = (TextView) findViewById(R.id.tv_inverter);
        tvDoorLamp = (TextView) findViewById(R.id.tv_door_lamp);
        tvSyncWheel = (TextView) findViewById(R.id.tv_sync_wheel);
        tvPulley = (TextView) findViewById(R.id.tv_pulley);
        tvEarthCaster = (TextView) findViewById(R.id.tv_earth_caster);
        tvBeltRack = (TextView) findViewById(R.id.tv_belt_rack);
        tvRun = (TextView) findViewById(R.id.tv_run);
        tvDoor = (TextView) findViewById(R.id.tv_door);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three photo thumbnails per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));

        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData() {
        // The record UID defaults to 0 when the extra is absent, so the query then asks for UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA",0);

        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setListener(new RecyclerListener(){
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // The shared static selection in Bimp is cleared first, so GalleryActivity starts
                // without photos left over from a previous screen.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(ADCDetailsActivity.this,
                        GalleryActivity.class);
                // The tapped index is passed twice, once as a string under "position" and once as
                // an int under "ID", along with the full URL list and this class name as a string.
                intent.putExtra("position", position+"");
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                intent.putExtra("class", "com.brirolio.wxb.app.maintain.adc.details.ADCDetailsActivity");
                startActivity(intent);
            }
        });

        findADC();
    }

    /**
     * The map describes a two-table join that the API turns into a query: auto-door rows joined to
     * users on MAINTAINER=USER_ID, returning every door column plus the maintainer's USER_NAME,
     * filtered by this UID.
     */
    private void findADC(){
        showProgressDialogMessage(R.string.loading);
        Map<String,String> map = new HashMap<>();
        map.put("T","two_table");
        map.put("table","hosp_auto_door|user");
        map.put("ON","hosp_auto_door.MAINTAINER=user.USER_ID");
        map.put("F","hosp_auto_door.*|user.USER_NAME");
        // uid is an int, so it is concatenated without quotes or escaping.
        map.put("W","hosp_auto_door.UID="+uid);

        NetClient.getInstance().getApi(IMainTainApi.class)
                .findADC(map).enqueue(new Callback<ADCModel>() {
            @Override
            public void onResponse(Call<ADCModel> call, Response<ADCModel> response) {
                if (response.isSuccessful()) {
                    ADCModel ADCs = response.body();
                    // Only the first row is used, and it is used only when status is true and the
                    // list is non-empty; otherwise the screen stays blank apart from the dialog
                    // being dismissed.
                    if (ADCs.isStatus() && !ADCs.getData().isEmpty()){
                        setContent(ADCs.getData().get(0));
                        // findHMC is called after setContent on purpose, because its filter uses
                        // the hospitalId that setContent has just assigned.
                        findHospital(ADCs.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                // The progress dialog is dismissed on every success-path outcome, including a
                // failed status or an empty list, so it never stays up.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<ADCModel> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * Each component state goes through intToString; the remark, signature block and photo grid
     * are each shown or hidden depending on whether their field is empty.
     */
    private void setContent(ADCModel.ADC adc){
        intToString(adc.getELECTRONICBOARD(),tvElectronicBoard);
        intToString(adc.getMAGNETICSWITCH(),tvMagenticSwitch);
        intToString(adc.getLIMITWHEEL(),tvLimitWheel);
        intToString(adc.getROLLWHELL(),tvRollingWheel);
        intToString(adc.getINDUCTIONSWITCH(),tvInductionSwitch);
        intToString(adc.getPOWERSWITCH(),tvPowerSwitch);
        intToString(adc.getELECTRICMACHINA(),tvFen);
        intToString(adc.getREDUCTIOINGEARBOX(),tvReductionGearbox);
        intToString(adc.getFREQUENCYCONVERTER(),tvInverter);
        intToString(adc.getDOORLAMP(),tvDoorLamp);
        intToString(adc.getSYNCWHEEL(),tvSyncWheel);
        intToString(adc.getPULLEY(),tvPulley);
        intToString(adc.getEARTHCASTER(),tvEarthCaster);
        intToString(adc.getBELTRACK(),tvBeltRack);
        intToString(adc.getRUNNING(),tvRun);
        intToString(adc.getDOORBODY(),tvDoor);

        hospitalId = adc.getHOSPITALID();
        tvMaintain.setText(adc.getUSER_NAME());
        tvMaintainTime.setText(adc.getMAINTAINTIME());
        if(TextUtils.isEmpty(adc.getMAINTAINREMARK())) {
            tvRemark.setVisibility(View.GONE);
        }else{
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注："+adc.getMAINTAINREMARK());
        }

        // No signature hides the signature card and shows the edit icon; a signature id triggers
        // an asynchronous name lookup and hides the edit icon.
        if(TextUtils.isEmpty(adc.getSIGNATURE())){
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }else{
            findUser(adc.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if(TextUtils.isEmpty(adc.getSIGNATUREREMARK())) {
                tvSignatureRemark.setVisibility(View.GONE);
            }else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注："+adc.getSIGNATUREREMARK());
            }
            tvSignTime.setText(adc.getSIGNATURETIME());
        }

        if(TextUtils.isEmpty(adc.getPHOTOS())) {
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            // PHOTOS is a comma-separated list, so "a.jpg,b.jpg" becomes two grid items; an empty
            // value hides the grid instead.
            for (String s : adc.getPHOTOS().split(",")){
                list.add(s);
            }
            mAdapter.setList(list);
        }
    }

    // 2 = not present, 0 = normal, anything else = fault
    private void intToString(int state,TextView tv){
        // State 2 sets only the text and leaves the label's existing colour unchanged.
        if(state==2){
            tv.setText("无");
        }else if(state == 0){
            tv.setTextColor(getResources().getColor(R.color.green_press));
            tv.setText("正常");

        }else{
            tv.setTextColor(Color.RED);
            tv.setText("故障");
        }
    }

    /**
     * The hospital is looked up by numeric ID, and the first returned row's name is written to
     * tvHospital; a network failure leaves the label empty.
     */
    private void findHospital(int id){
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "ID=" + id);
        NetClient.getInstance().getApi(DoctorApi.class)
                .hospital(map).enqueue(new Callback<HospitalResultcx>() {
            @Override
            public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                if (response.isSuccessful()) {
                    HospitalResultcx hospitalModels = response.body();
                    if (hospitalModels.isStatus()) {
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
     * The signature field holds a user id, and this query asks only for USER_NAME, which replaces
     * the signer label with the first match.
     */
    private void findUser(String userId){
        Map<String,String> map =new HashMap<>();
        // The id is quoted as an SQL string literal, so it is escaped first.
        map.put("W","USER_ID='"+escapeSqlLiteral(userId)+"'");
        map.put("F","USER_NAME");
        NetClient.getInstance().getApi(UserApi.class)
                .getAllUser(map)
                .enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        if (response.isSuccessful()) {
                            if(response.body().isStatus()){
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
     * A backslash becomes two backslashes and a single quote is doubled, so O'Neil becomes
     * O''Neil. String.valueOf turns a null input into the text "null".
     */
    private static String escapeSqlLiteral(String value){
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The filter uses the record's hospital and the logged-in USER_ID from LMSaveInfo. For
     * hospitalId 5 and user id abc it reads (IS_DELETE=0 AND HOSPITAL_ID=5 AND USER_ID='abc').
     */
    private void findHMC(){
        Map<String,String> map = new HashMap<>();
        map.put("W","(IS_DELETE=0 AND HOSPITAL_ID="+hospitalId+" AND USER_ID='"
                + escapeSqlLiteral(LMSaveInfo.getInstance().getString("USER_ID"))+"')");

        NetClient.getInstance().getApi(IMainTainApi.class)
                .findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel hmcModel = response.body();
                    if(hmcModel.isStatus()){

                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                // A network failure here hides the edit icon, even when setContent has already
                // shown it for an unsigned record.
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
            // The signature screen gets the record UID and the table name "hosp_auto_door". This
            // activity then finishes, so returning does not show stale data.
            case R.id.iv_edit:
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("INTENT_DATA","hosp_auto_door");
                startActivity(intent);
                finish();
                break;

        }
    }


}
