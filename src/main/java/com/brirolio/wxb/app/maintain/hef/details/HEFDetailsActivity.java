/*
 * Shows one maintenance record from the hosp_high_effect_filter table, selected by the uid passed
 * in the INTENT_DATA extra. onCreate binds the views, then initData sets up the photo grid and
 * calls findHEF. The findHEF callback fills the screen through setContent, which may start
 * findUser for the signer's name, and then starts findHospital and findHMC. setContent must run
 * before findHMC because it stores the hospitalId that findHMC puts into its filter. The edit icon
 * opens SignatureActivity for this record and closes this screen.
 */
package com.brirolio.wxb.app.maintain.hef.details;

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
import com.brirolio.wxb.model.HEFModel;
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

public class HEFDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivEdit;
    private TextView tvHospital;
    private TextView tvRegion;
    private TextView tvHighFilter;
    private TextView tvRemark;
    private TextView tvMaintain;
    private TextView tvMaintainTime;
    private RecyclerView recyclerView;
    private CardView cvSign;
    private TextView tvSignatrue;
    private TextView tvSignTime;
    private TextView tvSignatureRemark;
    /**
     * Record id read from the intent, 0 when the extra is absent; it is sent on to
     * SignatureActivity under "uid".
     */
    private int uid;
    private MainTainPhotoAdapter mAdapter;
    /**
     * Set in setContent from the loaded record and read by findHMC; it stays 0 until the first
     * successful response.
     */
    private int hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hef_details);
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
        tvHighFilter = (TextView) findViewById(R.id.tv_high_filter);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMaintain = (TextView) findViewById(R.id.tv_maintain);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Photo thumbnails are laid out three per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this,3));
        cvSign = (CardView) findViewById(R.id.cv_signature);
        tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
    }

    private void initData(){
        // Without the extra this is 0, so the query filter becomes UID=0.
        uid = getIntent().getIntExtra("INTENT_DATA",0);


        mAdapter = new MainTainPhotoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerListener(){
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);
                // Empties the shared static Bimp.tempSelectBitmap list before the gallery opens,
                // so bitmaps picked elsewhere are not carried into this preview.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent(HEFDetailsActivity.this, GalleryActivity.class);
                // The gallery gets the tapped index twice, as a string under "position" and as an
                // int under "ID", plus the adapter's full URL list and this class's name.
                intent.putExtra("position", position+"");
                intent.putExtra("list", mAdapter.getList());
                intent.putExtra("ID", position);
                intent.putExtra("select", 1);
                intent.putExtra("class","com.brirolio.wxb.app.maintain.hef.details.HEFDetailsActivity");
                startActivity(intent);
            }
        });

        // The record loads only once from onCreate; coming back to this screen does not reload it.
        findHEF();
    }

    private void findHEF(){
        // Both callbacks of this request dismiss the dialog, whatever the result.
        showProgressDialogMessage(R.string.loading);
        Map<String,String> map=new HashMap<>();
        // The map describes a server-side join of filter rows with user on MAINTAINER = USER_ID,
        // returning every filter column plus USER_NAME for the one record; for example, uid 42
        // gives W "hosp_high_effect_filter.UID=42".
        map.put("T", "two_table");
        map.put("table", "hosp_high_effect_filter|user");
        map.put("ON", "hosp_high_effect_filter.MAINTAINER=user.USER_ID");
        map.put("F", "hosp_high_effect_filter.*|user.USER_NAME");
        map.put("W", "hosp_high_effect_filter.UID="+uid);

        NetClient.getInstance().getApi(IMainTainApi.class)
                .findHEF(map)
                .enqueue(new Callback<HEFModel>() {
                    @Override
                    public void onResponse(Call<HEFModel> call, Response<HEFModel> response) {
                        if(response.isSuccessful()){
                            HEFModel body = response.body();
                            // Only the first row is used; an empty data list leaves the views as
                            // laid out and just closes the dialog.
                            if(body.isStatus() && !body.getData().isEmpty()){
                                // setContent runs first because it stores hospitalId, which
                                // findHMC reads; findHospital is given the id directly.
                                setContent(body.getData().get(0));
                                findHospital(body.getData().get(0).getHOSPITALID());
                                //判断是否能修改。
                                findHMC();
                            }
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<HEFModel> call, Throwable throwable) {
                        dismissDialog();
                    }
                });
    }

    /**
     * The signature field decides editability. An unsigned record hides the signature card and
     * shows the edit icon. A signed record hides the icon, looks up the signer's name and shows
     * the signing time. Remarks are hidden when empty and otherwise prefixed with a label.
     */
    private void setContent(HEFModel.HEF hef){
        tvRegion.setText(hef.getREGION());
        tvHighFilter.setText(hef.getHIGH_FILTER());

        hospitalId = hef.getHOSPITALID();
        tvMaintain.setText(hef.getUSER_NAME());
        tvMaintainTime.setText(hef.getMAINTAINTIME());
        if(TextUtils.isEmpty(hef.getMAINTAINREMARK())){
            tvRemark.setVisibility(View.GONE);
        }else{
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注："+hef.getMAINTAINREMARK());
        }
        if(TextUtils.isEmpty(hef.getSIGNATURE())){
            cvSign.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }else{
            findUser(hef.getSIGNATURE());
            ivEdit.setVisibility(View.GONE);
            if(TextUtils.isEmpty(hef.getSIGNATUREREMARK())){
                tvSignatureRemark.setVisibility(View.GONE);
            }else{
                tvSignatureRemark.setVisibility(View.VISIBLE);
                tvSignatureRemark.setText("备注："+hef.getSIGNATUREREMARK());
            }
            tvSignTime.setText(hef.getSIGNATURETIME());
        }
        // Photos are kept as one comma-separated string, so "a.jpg,b.jpg" becomes two grid items;
        // an empty value hides the grid.
        if(TextUtils.isEmpty(hef.getPHOTOS())){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);

            ArrayList<String> list = new ArrayList<>();
            // String.split drops trailing empty parts, so "a,b," yields two entries, but an empty
            // part between two commas stays in the list as an empty string.
            String[] split = hef.getPHOTOS().split(",");
            for (String string : split){
                list.add(string);
            }
            mAdapter.setList(list);
        }


    }
    /**
     * 查询医院名字。
     */
    private void findHospital(int id) {

        // Looks up the hospital row by ID and shows the first row's name; a failure is ignored,
        // and the hospital field keeps whatever text it already had.
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "ID=" + id);
        NetClient.getInstance().getApi(DoctorApi.class)
                .hospital(map)
                .enqueue(new Callback<HospitalResultcx>() {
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
    private void findUser(String userId){
        Map<String, String> map = new HashMap<>();
        // Doubles any single quote so the id stays inside the quoted literal; for example, ab'c
        // becomes USER_ID='ab''c'. Only USER_NAME is requested.
        map.put("W","USER_ID='"+userId.replace("'", "''")+"'");
        map.put("F","USER_NAME");

        NetClient.getInstance().getApi(UserApi.class)
                .getAllUser(map)
                .enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // The first matching user's name is shown as the signer; a failure
                                // leaves the field unchanged.
                                tvSignatrue.setText(response.body().getData().get(0).getUSER_NAME());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResult> call, Throwable throwable) {

                    }
                });
    }

    /**
     * 判断是否编辑此医院
     */
    private void findHMC() {
        Map<String, String> map = new HashMap<>();
        // Filters on non-deleted rows that link the current user, read from LMSaveInfo, to this
        // hospital; hospitalId 7 and user u1 give (IS_DELETE=0 AND HOSPITAL_ID=7 AND
        // USER_ID='u1').
        map.put("W", "(IS_DELETE=0" + " AND HOSPITAL_ID="+ hospitalId + " AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID")+"')");
        NetClient.getInstance().getApi(IMainTainApi.class)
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
                    public void onFailure(Call<HMCModel> call, Throwable throwable) {
                        // A network failure hides the edit icon even if setContent showed it; a
                        // successful response leaves the icon as setContent set it.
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
                // The record uid and the table name go to SignatureActivity; this screen is
                // finished at once, so it is no longer in the back stack when the signature screen
                // closes.
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("INTENT_DATA","hosp_high_effect_filter");
                startActivity(intent);
                finish();
                break;
        }
    }
}
