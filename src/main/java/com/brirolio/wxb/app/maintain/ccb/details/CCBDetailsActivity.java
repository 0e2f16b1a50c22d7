/*
 * Shows one central control box maintenance record, chosen by the UID passed in INTENT_DATA, and
 * lets the current user open the signature screen when the record is unsigned. onCreate binds the
 * views and then starts findCCB. Its callback fills the screen through setContent and only then
 * fires findHospital and findHMC, so hospitalId is already set when findHMC reads it. setContent
 * starts findUser to turn the stored signature user id into a display name. Each lookup is an
 * asynchronous Retrofit call that writes straight into its own view, so the hospital and signer
 * names may appear after the rest of the content.
 */
package com.brirolio.wxb.app.maintain.ccb.details;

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
import com.brirolio.wxb.model.CCBModel;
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

public class CCBDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MainTainPhotoAdapter mAdapter;
    private CardView cvSign;
    private TextView tvSignatrue;
    private TextView tvSignatureRemark;
    private TextView tvSignTime;
    private TextView tvRemark;
    private ImageView ivEdit;

    /**
     * Record UID from the launching intent; it selects the row in findCCB and is forwarded to the
     * signature screen.
     */
    private int uid;
    private TextView tvHospital;
    private TextView tvClock;
    private TextView tvAirSwitch;
    private TextView tvElectronicBoard;
    private TextView tvLineHead;
    private TextView tvTransformer;
    private TextView tvMaintain;
    private TextView tvMaintainTime;
    /**
     * Set by setContent from the loaded row and read later by findHMC to build its query
     * condition.
     */
    private int hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccb_details);
        initView();
        initData();
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvClock = (TextView) findViewById(R.id.tv_clock);
        tvAirSwitch = (TextView) findViewById(R.id.tv_air_switch);
        tvElectronicBoard = (TextView) findViewById(R.id.tv_electronic_board);
        tvLineHead = (TextView) findViewById(R.id.tv_line_head);
        tvTransformer = (TextView) findViewById(R.id.tv_transformer);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Photos are laid out three per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData() {
        // A missing extra yields 0, so findCCB then asks for UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA", 0);
        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // The shared static Bimp selection is emptied first, so bitmaps selected on an
                // earlier screen are not carried into the gallery.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(CCBDetailsActivity.this, GalleryActivity.class);
                // The gallery receives the tapped index twice, as a string under position and as
                // an int under ID, along with the full photo list and this class name.
                intent.putExtra("position", position + "");
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                intent.putExtra("class", CCBDetailsActivity.class.getName());
                startActivity(intent);
            }
        });
        findCCB();
    }

    private void findCCB() {
        // The dialog opened here is closed in both callbacks, whatever the outcome.
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        // The query joins the box table with the user table on MAINTAINER = USER_ID and returns
        // every box column plus the maintainer's USER_NAME; with uid 12 the condition is
        // hosp_central_control_box.UID=12.
        map.put("T", "two_table");
        map.put("table", "hosp_central_control_box|user");
        map.put("ON", "hosp_central_control_box.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_central_control_box.*|user.USER_NAME");
        map.put("W", "hosp_central_control_box.UID=" + uid);
        NetClient.getInstance().getApi(IMainTainApi.class).findCCB(map).enqueue(new Callback<CCBModel>() {
            @Override
            public void onResponse(Call<CCBModel> call, Response<CCBModel> response) {
                if (response.isSuccessful()) {
                    CCBModel resultModels = response.body();
                    // Only the first row is used; on a false status or an empty list the screen
                    // stays blank and no follow-up lookups run.
                    if (resultModels.isStatus() && !resultModels.getData().isEmpty()) {
                        setContent(resultModels.getData().get(0));
                        // setContent must run before findHMC because it stores hospitalId, which
                        // findHMC puts into its condition.
                        findHospital(resultModels.getData().get(0).getHOSPITALID());
                        findHMC();
                    }
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<CCBModel> call, Throwable throwable) {
                dismissDialog();
            }
        });
    }

    private void setContent(CCBModel.CCB ccb) {
        intToString(ccb.getCLOCKDISPLAY(), tvClock);
        intToString(ccb.getCONTROLBOXAIR(), tvAirSwitch);
        intToString(ccb.getELECTRONICBOARD(), tvElectronicBoard);
        intToString(ccb.getTHREADHEAD(), tvLineHead);
        intToString(ccb.getTRANSFORMER(), tvTransformer);
        hospitalId = ccb.getHOSPITALID();

        tvMaintain.setText(ccb.getUSER_NAME());
        tvMaintainTime.setText(ccb.getMAINTAINTIME());
        // The maintenance remark is hidden when null or empty, otherwise shown after a label
        // prefix.
        if (TextUtils.isEmpty(ccb.getMAINTAINREMARK())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注：" + ccb.getMAINTAINREMARK());
        }
        // With no signature the signature card is hidden and the edit icon offered; with one,
        // findUser fetches the signer name and the edit icon is hidden, so a signed record cannot
        // be sent to the signature screen from here.
        if (TextUtils.isEmpty(ccb.getSIGNATURE())) {
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            findUser(ccb.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if (TextUtils.isEmpty(ccb.getSIGNATUREREMARK())) {
                tvSignatureRemark.setVisibility(View.GONE);
            } else {
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注：" + ccb.getSIGNATUREREMARK());
            }
            tvSignTime.setText(ccb.getSIGNATURETIME());
        }
        // PHOTOS is a comma-separated list: a.jpg,b.jpg gives two grid items, and String.split
        // drops trailing empty pieces, so a trailing comma adds no item.
        if (TextUtils.isEmpty(ccb.getPHOTOS())) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            String[] photos = ccb.getPHOTOS().split(",");
            for (String s : photos) {
                list.add(s);
            }
            mAdapter.setList(list);
        }
    }

    // 2 = not present, 0 = normal, anything else = fault
    private void intToString(int value, TextView textView) {
        // For example 0 gives green text, 1 or -1 gives red text, and 2 sets only the text,
        // leaving the view's current color.
        if (value == 2) {
            textView.setText("无");
        } else if (value == 0) {
            textView.setTextColor(getResources().getColor(R.color.green_press));
            textView.setText("正常");
        } else {
            textView.setTextColor(Color.RED);
            textView.setText("故障");
        }
    }

    private void findHospital(int id) {
        HashMap<String, String> map = new HashMap<>();
        // The condition is ID=<id>; on a true status the first row's hospital name is shown, and a
        // failure leaves the hospital field as it was.
        map.put("W", "ID=" + id);
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map).enqueue(new Callback<HospitalResultcx>() {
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
            public void onFailure(Call<HospitalResultcx> call, Throwable throwable) {
            }
        });
    }

    private void findUser(String userId) {
        Map<String, String> map = new HashMap<>();
        // Single quotes in the id are doubled before it is wrapped in quotes, so an id a'b becomes
        // USER_ID='a''b'; only USER_NAME is requested.
        map.put("W", "USER_ID='" + userId.replace("'", "''") + "'");
        map.put("F", "USER_NAME");
        NetClient.getInstance().getApi(UserApi.class).getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, final Response<LoginResult> response) {
                // The signer name comes from the first returned row; a failure leaves the field
                // unchanged.
                if (response.isSuccessful() && response.body().isStatus()) {
                    tvSignatrue.setText(response.body().getData().get(0).getUSER_NAME());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
            }
        });
    }

    private void findHMC() {
        Map<String, String> map = new HashMap<>();
        StringBuffer buffer = new StringBuffer();
        // With hospitalId 5 and stored USER_ID u7 this builds (IS_DELETE=0 AND HOSPITAL_ID=5 AND
        // USER_ID='u7'), matching rows for the current user and this record's hospital.
        buffer.append("(").append("IS_DELETE").append("=0 AND ")
                .append("HOSPITAL_ID").append("=").append(hospitalId)
                .append(" AND ").append("USER_ID").append("='")
                .append(LMSaveInfo.getInstance().getString("USER_ID")).append("'").append(")");
        map.put("W", buffer.toString());
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful()) {
                    HMCModel resultModels = response.body();
                    if (resultModels.isStatus()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable throwable) {
                // On failure the edit icon is hidden; a successful reply leaves the visibility
                // chosen by setContent.
                ivEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.iv_edit:
                // Passes the record uid and the table name, then finishes, so this screen is no
                // longer on the back stack when the signature screen closes.
                Intent intent = new Intent(CCBDetailsActivity.this, SignatureActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("INTENT_DATA", "hosp_central_control_box");
                startActivity(intent);
                this.finish();
                break;
        }
    }
}
