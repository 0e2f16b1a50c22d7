/*
 * Shows one air-conditioning maintenance record, chosen by the uid passed in the launching intent.
 * onCreate binds the views, then initData sets up the photo grid and starts findACC. When that
 * reply arrives, setContent fills about thirty status rows through intToString, plus the remark,
 * the signature block and the photo list. Two more requests then fetch the hospital name and run
 * the HMC lookup. The fields uid and hospitalId carry state between these steps; hospitalId is
 * only set once setContent has run, so findHMC must be called after it.
 */
package com.brirolio.wxb.app.maintain.acc.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.maintain.MainTainPhotoAdapter;
import com.brirolio.wxb.app.maintain.signature.SignatureActivity;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ACCModel;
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
import retrofit2.Response;

/**
 * Listens for its own clicks: the back text and the edit icon are routed to onClick by view id.
 */
public class ACCDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivEdit;
    private TextView tvHospital;
    private TextView tvMaintain;
    private TextView tvMaintainTime;

    private TextView tvTransformer;
    private TextView tvElectronicBoard;
    private TextView tvPoliceRun;
    private TextView tvMonitorAutoStartStop;
    private TextView tvMonitorHandStartStop;
    private TextView tvShutdown;
    private TextView tvAirSwitchTemp;
    private TextView tvContactor;
    private TextView tvRemoteControlError;
    private TextView tvRemoteControlRun;
    private TextView tvExternalTerminal;
    private TextView tvTempHumidityVoltage;
    private TextView tvNoWind;
    private TextView tvMiddleEffect;
    private TextView tvHighEffect;
    private TextView tvFanRun;
    private TextView tvFanError;
    private TextView tvHandControl;
    private TextView tvRemoteControl;
    private TextView tvMonitorAutoSignal;
    private TextView tvReturnAirTemp;
    private TextView tvReturnAirHimidity;
    private TextView tvRemoteTempSet;
    private TextView tvHumidifier;
    private TextView tvFanControlStartStop;
    private TextView tvStartStopRemoteControl;
    private TextView tvRunTips;
    private TextView tvErrorTips;
    private TextView tvStreamValueStartControl;
    private TextView tvStreamValueStopControl;
    private TextView tvRemark;
    private RecyclerView recyclerView;
    /**
     * Photo grid adapter; created in initData, filled in setContent and read again when a photo is
     * tapped.
     */
    private MainTainPhotoAdapter mAdapter;
    private TextView tvSignatrue;
    private CardView cvSign;
    private TextView tvSignTime;
    private TextView tvSignatureRemark;
    /**
     * Copied from the loaded record in setContent and read by findHMC; stays 0 until the record
     * arrives.
     */
    private int hospitalId;
    /**
     * Record key taken from the intent; used by the findACC filter and passed on to
     * SignatureActivity.
     */
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_details);
        // initView must run before initData, because initData attaches the adapter to the
        // recyclerView bound here.
        initView();
        initData();
    }

    private void initView() {
        // Most row layouts found below are kept only as locals; only the TextViews are stored,
        // since setContent writes to them.
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        CardView cvHospital = (CardView) findViewById(R.id.cv_hospital);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);

        LinearLayout llTransformer = (LinearLayout) findViewById(R.id.ll_transformer);
        tvTransformer = (TextView) findViewById(R.id.tv_transformer);

        LinearLayout llElectronicBoard = (LinearLayout) findViewById(R.id.ll_electronic_board);
        tvElectronicBoard = (TextView) findViewById(R.id.tv_electronic_board);

        LinearLayout llPoliceRun = (LinearLayout) findViewById(R.id.ll_police_run);
        tvPoliceRun = (TextView) findViewById(R.id.tv_police_run);

        LinearLayout llMonitorAutoStartStop = (LinearLayout) findViewById(R.id.ll_monitor_auto_start_stop);
        tvMonitorAutoStartStop = (TextView) findViewById(R.id.tv_monitor_auto_start_stop);

        LinearLayout llMonitorHandStartStop = (LinearLayout) findViewById(R.id.ll_monitor_hand_start_stop);
        tvMonitorHandStartStop = (TextView) findViewById(R.id.tv_monitor_hand_start_stop);

        LinearLayout llShutdown = (LinearLayout) findViewById(R.id.ll_shutdown);
        llShutdown.setOnClickListener(this);
        tvShutdown = (TextView) findViewById(R.id.tv_shutdown);

        LinearLayout llAirSwitchTemp = (LinearLayout) findViewById(R.id.ll_air_switch_temp);
        tvAirSwitchTemp = (TextView) findViewById(R.id.tv_air_switch_temp);

        LinearLayout llContactor = (LinearLayout) findViewById(R.id.ll_contactor);
        tvContactor = (TextView) findViewById(R.id.tv_contactor);

        LinearLayout llRemoteControlError = (LinearLayout) findViewById(R.id.ll_remote_control_error);
        tvRemoteControlError = (TextView) findViewById(R.id.tv_remote_control_error);

        LinearLayout llRemoteControlRun = (LinearLayout) findViewById(R.id.ll_remote_control_run);
        tvRemoteControlRun = (TextView) findViewById(R.id.tv_remote_control_run);

        LinearLayout llExternalTerminal = (LinearLayout) findViewById(R.id.ll_external_terminal);
        tvExternalTerminal = (TextView) findViewById(R.id.tv_external_terminal);

        LinearLayout llTempHumidityVoltage = (LinearLayout) findViewById(R.id.ll_temp_humidity_voltage);
        tvTempHumidityVoltage = (TextView) findViewById(R.id.tv_temp_humidity_voltage);

        LinearLayout llNoWind = (LinearLayout) findViewById(R.id.ll_no_wind);
        tvNoWind = (TextView) findViewById(R.id.tv_no_wind);

        LinearLayout llMiddleEffect = (LinearLayout) findViewById(R.id.ll_middle_effect);
        tvMiddleEffect = (TextView) findViewById(R.id.tv_middle_effect);

        LinearLayout llHighEffect = (LinearLayout) findViewById(R.id.ll_high_effect);
        tvHighEffect = (TextView) findViewById(R.id.tv_high_effect);

        LinearLayout llFanRun = (LinearLayout) findViewById(R.id.ll_fan_run);
        tvFanRun = (TextView) findViewById(R.id.tv_fan_run);

        LinearLayout llFanError = (LinearLayout) findViewById(R.id.ll_fan_error);
        tvFanError = (TextView) findViewById(R.id.tv_fan_error);

        LinearLayout llHandControl = (LinearLayout) findViewById(R.id.ll_hand_control);
        tvHandControl = (TextView) findViewById(R.id.tv_hand_control);

        LinearLayout llRemoteControl = (LinearLayout) findViewById(R.id.ll_remote_control);
        tvRemoteControl = (TextView) findViewById(R.id.tv_remote_control);

        LinearLayout llMonitorAutoSignal = (LinearLayout) findViewById(R.id.ll_monitor_auto_signal);
        tvMonitorAutoSignal = (TextView) findViewById(R.id.tv_monitor_auto_signal);

        LinearLayout llReturnAirTemp = (LinearLayout) findViewById(R.id.ll_return_air_temp);
        tvReturnAirTemp = (TextView) findViewById(R.id.tv_return_air_temp);

        LinearLayout llReturnAirHumidity = (LinearLayout) findViewById(R.id.ll_return_air_humidity);
        tvReturnAirHimidity = (TextView) findViewById(R.id.tv_return_air_humidity);

        LinearLayout llRemoteTempSet = (LinearLayout) findViewById(R.id.ll_remote_temp_set);
        tvRemoteTempSet = (TextView) findViewById(R.id.tv_remote_temp_set);

        LinearLayout llHumidifier = (LinearLayout) findViewById(R.id.ll_humidifier);
        tvHumidifier = (TextView) findViewById(R.id.tv_humidifier);

        LinearLayout llFanControlStartStop = (LinearLayout) findViewById(R.id.ll_fan_control_start_stop);
        tvFanControlStartStop = (TextView) findViewById(R.id.tv_fan_control_start_stop);

        LinearLayout llStartStopRemoteControl = (LinearLayout) findViewById(R.id.ll_start_stop_remote_control);
        tvStartStopRemoteControl = (TextView) findViewById(R.id.tv_start_stop_remote_control);

        LinearLayout llRunTips = (LinearLayout) findViewById(R.id.ll_run_tips);
        tvRunTips = (TextView) findViewById(R.id.tv_run_tips);

        LinearLayout llErrorTips = (LinearLayout) findViewById(R.id.ll_error_tips);
        tvErrorTips = (TextView) findViewById(R.id.tv_error_tips);

        LinearLayout llStreamValueStartControl = (LinearLayout) findViewById(R.id.ll_stream_value_start_control);
        tvStreamValueStartControl = (TextView) findViewById(R.id.tv_stream_value_start_control);

        LinearLayout llStreamValueStopControl = (LinearLayout) findViewById(R.id.ll_stream_value_stop_control);
        tvStreamValueStopControl = (TextView) findViewById(R.id.tv_stream_value_stop_control);

        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Lays the photo thumbnails out three per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData() {
        // Falls back to 0 when the extra is missing, so the query would then filter on UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA", 0);
        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // Empties the static tempSelectBitmap list of Bimp first, so the gallery does not
                // start with entries left from an earlier screen.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(ACCDetailsActivity.this, GalleryActivity.class);
                // The tapped index is sent twice: as a string under "position" and as an int under
                // "ID".
                intent.putExtra("position", "" + position);
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                // The calling screen is identified by its fully qualified class name as a plain
                // string.
                intent.putExtra("class", "com.brirolio.wxb.app.maintain.acc.details.ACCDetailsActivity");
                startActivity(intent);
            }
        });
        // Called last so that mAdapter already exists when setContent hands it the photo list.
        findACC();
    }

    private void findACC() {
        // The dialog is closed in both callbacks below, so it cannot be left open after a reply or
        // a failure.
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // Asks for a two-table query that joins hosp_air_condition to user where MAINTAINER equals
        // USER_ID. It fetches every record column plus the maintainer's USER_NAME, filtered to the
        // one record with this uid.
        map.put("T", "two_table");
        map.put("table", "hosp_air_condition|user");
        map.put("ON", "hosp_air_condition.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_air_condition.*|user.USER_NAME");
        map.put("W", "hosp_air_condition.UID=" + uid);
        NetClient.getInstance().getApi(IMainTainApi.class).findACC(map).enqueue(new retrofit2.Callback<ACCModel>() {
            @Override
            public void onResponse(Call<ACCModel> call, Response<ACCModel> response) {
                if (response.isSuccessful()) {
                    ACCModel body = response.body();
                    boolean status = body.isStatus();
                    // Only the first row is used. An empty data list, or a false status, leaves
                    // all views as the layout defined them.
                    if (status && !body.getData().isEmpty()) {
                        setContent(body.getData().get(0));
                        // Both follow-up calls depend on setContent having run: findHospital gets
                        // the id directly, while findHMC reads the hospitalId field that
                        // setContent just assigned.
                        findHospital(body.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                // Runs whether or not the body was usable, so a non-successful HTTP reply still
                // closes the dialog.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<ACCModel> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * Maps one record onto the screen. Each status field goes through intToString; text fields are
     * set directly, and empty text fields hide their views.
     */
    private void setContent(ACCModel.ACC data) {
        hospitalId = data.getHOSPITALID();
        // The order of these calls does not matter; each pairs one record field with its own row.
        intToString(data.getTRANSFORMER(), tvTransformer);
        intToString(data.getELECTRONICBOARD(), tvElectronicBoard);
        intToString(data.getPOLICERUNTIP(), tvPoliceRun);
        intToString(data.getAUTOSTARTSTOP(), tvMonitorAutoStartStop);
        intToString(data.getMANUALSTARTSTOP(), tvMonitorHandStartStop);
        intToString(data.getEMERGENCYSHUTDOWN(), tvShutdown);
        intToString(data.getAIRSWITCHTEMP(), tvAirSwitchTemp);
        intToString(data.getCONTACTOR(), tvContactor);
        intToString(data.getREMOTEMONITORFAULT(), tvRemoteControlError);
        intToString(data.getRENOTEMONITORRUN(), tvRemoteControlRun);
        intToString(data.getOUTERENDCONTROL(), tvExternalTerminal);
        intToString(data.getOUTPUTVOLTAGE(), tvTempHumidityVoltage);
        intToString(data.getWINDALARM(), tvNoWind);
        intToString(data.getMEDIUMEFFECT(), tvMiddleEffect);
        intToString(data.getHIGHEFFECT(), tvHighEffect);
        intToString(data.getFENRUN(), tvFanRun);
        intToString(data.getFENFAULT(), tvFanError);
        intToString(data.getTHISCONTROL(), tvHandControl);
        intToString(data.getREMOTECONTROL(), tvRemoteControl);
        intToString(data.getMONITORAUTOSIGNAL(), tvMonitorAutoSignal);
        intToString(data.getRETURNAIRTEMP(), tvReturnAirTemp);
        intToString(data.getRETURNAIRHUMIDITY(), tvReturnAirHimidity);
        intToString(data.getREMOTETEMPSET(), tvRemoteTempSet);
        intToString(data.getHUMIDITYCONTROL(), tvHumidifier);
        intToString(data.getFENSTARTSTOP(), tvFanControlStartStop);
        intToString(data.getREMOTESTARTSTOPCONTROL(), tvStartStopRemoteControl);
        intToString(data.getRUNTIP(), tvRunTips);
        intToString(data.getFAULTTIP(), tvErrorTips);
        intToString(data.getSTREAMVALVESTARTCONTROL(), tvStreamValueStartControl);
        intToString(data.getSTREAMVALVESTOPCONTROL(), tvStreamValueStopControl);
        // USER_NAME is the column brought in by the join in findACC.
        tvMaintain.setText(data.getUSER_NAME());
        tvMaintainTime.setText(data.getMAINTAINTIME());
        // With an empty or null remark the view is hidden. Otherwise the text is prefixed with the
        // same label used for the signature remark.
        if (TextUtils.isEmpty(data.getMAINTAINREMARK())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注：" + data.getMAINTAINREMARK());
        }
        // An unsigned record shows the edit icon and hides the signature card. A signed record
        // hides the icon, and findUser turns the stored signer id into a name.
        if (TextUtils.isEmpty(data.getSIGNATURE())) {
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            // Asynchronous: tvSignatrue is filled later, when the user lookup answers, while the
            // time and remark below are set at once.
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
        // PHOTOS holds comma-separated entries. For example, "a.jpg,b.jpg" becomes a two-item
        // list. Trailing empty pieces are dropped by split, and an empty field hides the grid.
        if (TextUtils.isEmpty(data.getPHOTOS())) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            for (String s : data.getPHOTOS().split(",")) {
                list.add(s);
            }
            mAdapter.setList(list);
        }
    }

    // Status codes: 2 = not present, 0 = normal, anything else = fault
    private void intToString(int number, TextView tv) {
        // The "not present" case sets only the text, so the row keeps whatever text color it
        // already had.
        if (number == 2) {
            tv.setText("无");
        } else if (number == 0) {
            // Resources.getColor without a theme argument resolves the color resource for the
            // normal status.
            tv.setTextColor(getResources().getColor(R.color.green_press));
            tv.setText("正常");
        } else {
            // Any value other than 0 or 2 takes this branch. For example, 1 shows the fault label
            // in red.
            tv.setTextColor(Color.RED);
            tv.setText("故障");
        }
    }

    /**
     * Looks up one hospital by numeric id and writes its name into tvHospital. A failure is
     * ignored, so the row keeps its layout text.
     */
    private void findHospital(int id) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The id is an int, so the filter text is built directly with no quoting.
        map.put("W", "ID=" + id);
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map)
                .enqueue(new retrofit2.Callback<HospitalResultcx>() {
                            @Override
                            public void onResponse(Call<HospitalResultcx> call,
                                                   Response<HospitalResultcx> response) {
                                if (response.isSuccessful()) {
                                    HospitalResultcx hospitalModels = response.body();
                                    if (hospitalModels.isStatus()) {
                                        // Uses the first hospital returned for the id.
                                        tvHospital.setText(hospitalModels.getData().get(0)
                                                .getHospitalName());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<HospitalResultcx> call, Throwable t) {
                            }
                        }
                );
    }

    /**
     * Resolves a signer's user id to a display name for the signature card.
     */
    private void findUser(String id) {
        Map<String, String> map = new HashMap<>();
        // USER_ID is compared as a quoted string, so each single quote in the id is doubled. For
        // example, O'B is sent as 'O''B' and stays inside one literal.
        map.put("W", "USER_ID='" + id.replace("'", "''") + "'");
        // Only the name column is requested, since that is all the card shows.
        map.put("F", "USER_NAME");
        NetClient.getInstance().getApi(UserApi.class).getAllUser(map).enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult body = response.body();
                    if (body.isStatus()) {
                        // The first returned user's name is taken as the signer's name.
                        tvSignatrue.setText(body.getData().get(0).getUSER_NAME());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }

    /**
     * Queries HMC entries that are not deleted, that belong to this record's hospital, and that
     * belong to the user stored under USER_ID in LMSaveInfo.
     */
    private void findHMC() {
        Map<String, String> map = new HashMap<>();
        // hospitalId must already hold the record's hospital. If this ran before setContent, the
        // filter would use 0.
        map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID=" + hospitalId + " AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new retrofit2.Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel body = response.body();
                    if (body.isStatus()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                // A failed request hides the edit icon even on an unsigned record, so signing
                // cannot start from here after a network error.
                ivEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back text and the edit icon have cases here; any other view that routes its
        // click to this listener falls through without doing anything.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_edit:
                Intent intent = new Intent(this, SignatureActivity.class);
                // Passes the same uid this screen loaded, plus the table name under INTENT_DATA,
                // telling the signature screen which record and table to update.
                intent.putExtra("uid", uid);
                intent.putExtra("INTENT_DATA", "hosp_air_condition");
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the
                // signature screen does not return to this copy of the details.
                finish();
                break;
        }
    }

}
