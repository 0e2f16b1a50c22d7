/*
 * Loads one air-conditioner daily maintenance record and fills a detail screen with it. The row
 * UID comes from the launching intent. findACD fetches the record joined with the maintainer's
 * user name, then setContent fills the views and findHospital and findHMC run. setContent sets
 * hospitalId, and findHMC reads it, so the two must run in that order. A signature id found in the
 * record is resolved to a name by findUser. The edit icon opens SignatureActivity only while the
 * record has no signature. Tapping a photo opens GalleryActivity with the whole photo list.
 */
package com.brirolio.wxb.app.maintain.acd.details;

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
import com.brirolio.wxb.model.ACDModel;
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

public class ACDDetailsActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvBack;
  private ImageView ivEdit;
  private TextView tvHospital;
  private TextView tvUnitNumber;
  private TextView tvSetTemp;
  private TextView tvTemp;
  private TextView tvHumidity;
  private TextView tvFrequency;
  private TextView tvElectricCurrent;
  private TextView tvRemark;
  private TextView tvMaintain;
  private TextView tvMaintainTime;
  private RecyclerView recyclerView;
  private MainTainPhotoAdapter mAdapter;
  private CardView cvSign;
  private TextView tvSignatrue;
  private TextView tvSignTime;
  /**
   * Row UID of the record on screen. It is read from the intent in initData and passed on to
   * SignatureActivity when the edit icon is tapped.
   */
  private int uid;
  /**
   * Set only by setContent from the loaded record and read by findHMC, so it holds 0 until the
   * first successful load.
   */
  private int hospitalId;
  private TextView tvSignatureRemark;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_acd_details);
    initView();
    initData();
  }

  private void initView() {
    tvBack = (TextView) findViewById(R.id.tv_back);
    tvBack.setOnClickListener(this);
    ivEdit = (ImageView) findViewById(R.id.iv_edit);
    ivEdit.setOnClickListener(this);
    tvHospital = (TextView) findViewById(R.id.tv_hospital);
    tvUnitNumber = (TextView) findViewById(R.id.tv_unit_number);
    tvSetTemp = (TextView) findViewById(R.id.tv_set_temp);
    tvTemp = (TextView) findViewById(R.id.tv_temp);
    tvHumidity = (TextView) findViewById(R.id.tv_humidity);
    tvFrequency = (TextView) findViewById(R.id.tv_frequency);
    tvElectricCurrent = (TextView) findViewById(R.id.tv_electric_current);
    tvRemark = (TextView) findViewById(R.id.tv_remark);
    tvMaintain = (TextView) findViewById(R.id.tv_maintain);
    tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    // Photos are laid out in a grid of three columns.
    recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
    cvSign = (CardView) findViewById(R.id.cv_signature);
    tvSignatrue = (TextView) findViewById(R.id.tv_signatrue);
    tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
    tvSignatureRemark = (TextView) findViewById(R.id.tv_signatrue_remark);
  }

  private void initData() {
    // If the extra is missing this is 0, and the query's W clause becomes UID=0.
    uid = getIntent().getIntExtra("INTENT_DATA", 0);
    mAdapter = new MainTainPhotoAdapter(this);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setListener(new RecyclerListener() {
      @Override public void onItemClick(int position) {
        super.onItemClick(position);
        // Bimp.tempSelectBitmap is a static list that other screens share, so it is emptied before
        // the gallery opens.
        Bimp.tempSelectBitmap.clear();
        Intent intent =
            new Intent(ACDDetailsActivity.this, GalleryActivity.class);
        // The tapped index is passed twice, as a string under "position" and as an int under "ID",
        // alongside the full URL list from the adapter.
        intent.putExtra("position", "" + position);
        intent.putExtra("list", mAdapter.getList());
        intent.putExtra("ID", position);
        intent.putExtra("select", 1);
        intent.putExtra("class",
            "com.brirolio.wxb.app.maintain.acd.details.ACDDetailsActivity");
        startActivity(intent);
      }
    });
    findACD();
  }

  private void findACD() {
    showProgressDialogMessage(R.string.loading);
    Map<String, String> map = new HashMap<>();
    // The query joins the daily table with user on MAINTAINER=USER_ID and returns every daily
    // column plus USER_NAME. It is restricted to the single row whose UID matches.
    map.put("T", "two_table");
    map.put("table", "hosp_air_condition_daily|user");
    map.put("ON", "hosp_air_condition_daily.MAINTAINER=user.USER_ID");
    map.put("F", "hosp_air_condition_daily.*|user.USER_NAME");
    map.put("W", "hosp_air_condition_daily.UID=" + uid);
    NetClient.getInstance()
        .getApi(IMainTainApi.class)
        .findACD(map)
        .enqueue(new Callback<ACDModel>() {
          @Override public void onResponse(Call<ACDModel> call,
              Response<ACDModel> response) {
            if (response.isSuccessful()) {
              ACDModel body = response.body();
              // Only the first row is used. A false status or an empty list leaves the screen
              // blank, though the dialog is still dismissed.
              if (body.isStatus() && !body.getData().isEmpty()) {
                setContent(body.getData().get(0));
                // These calls run after setContent because findHMC builds its filter from the
                // hospitalId that setContent just stored.
                findHospital(body.getData().get(0).getHOSPITALID());
                findHMC();
              }
            }
            dismissDialog();
          }

          @Override public void onFailure(Call<ACDModel> call, Throwable t) {
            dismissDialog();
          }
        });
  }

  /**
   * Copies the record into the views. Each optional part (remark, signature block, photos) is
   * hidden when its field is null or empty; TextUtils.isEmpty treats both the same way.
   */
  private void setContent(ACDModel.ACD model) {
    tvUnitNumber.setText(model.getUNITNUMBER());
    tvSetTemp.setText(model.getSETTEMP());
    tvTemp.setText(model.getTEMP());
    tvHumidity.setText(model.getHUMIDITY());
    tvFrequency.setText(model.getFREQUENCY());
    tvElectricCurrent.setText(model.getELECTRICCURRENT());
    this.hospitalId = model.getHOSPITALID();
    tvMaintain.setText(model.getUSER_NAME());
    tvMaintainTime.setText(model.getMAINTAINTIME());
    if (TextUtils.isEmpty(model.getMAINTAINREMARK())) {
      tvRemark.setVisibility(View.GONE);
    } else {
      tvRemark.setVisibility(View.VISIBLE);
      tvRemark.setText("备注：" + model.getMAINTAINREMARK());
    }
    // SIGNATURE holds a user id, and its presence marks the record as signed. Unsigned records
    // hide the signature card and show the edit icon. Signed records fetch the signer's name and
    // hide the edit icon.
    if (TextUtils.isEmpty(model.getSIGNATURE())) {
      cvSign.setVisibility(View.GONE);
      ivEdit.setVisibility(View.VISIBLE);
    } else {
      findUser(model.getSIGNATURE());
      ivEdit.setVisibility(View.GONE);
      if (TextUtils.isEmpty(model.getSIGNATUREREMARK())) {
        tvSignatureRemark.setVisibility(View.GONE);
      } else {
        tvSignatureRemark.setVisibility(View.VISIBLE);
        tvSignatureRemark.setText("备注：" + model.getSIGNATUREREMARK());
      }
      tvSignTime.setText(model.getSIGNATURETIME());
    }
    if (TextUtils.isEmpty(model.getPHOTOS())) {
      recyclerView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      ArrayList<String> strings = new ArrayList<>();
      // PHOTOS is a comma-separated list of URLs. For example, "a.jpg,b.jpg" becomes a two-item
      // list for the adapter.
      String[] split = model.getPHOTOS().split(",");
      for (String string : split) {
        strings.add(string);
      }
      mAdapter.setList(strings);
    }
  }

  /**
   * Looks up the hospital by ID and shows the name from the first returned row. A failed call is
   * ignored and leaves the hospital field blank.
   */
  private void findHospital(int id) {
    HashMap<String, String> map = new HashMap<>();
    map.put("W", "ID=" + id);
    NetClient.getInstance()
        .getApi(DoctorApi.class)
        .hospital(map)
        .enqueue(new Callback<HospitalResultcx>() {
          @Override public void onResponse(Call<HospitalResultcx> call,
              Response<HospitalResultcx> response) {
            if (response.isSuccessful()) {
              HospitalResultcx hospitalModels = response.body();
              if (hospitalModels.isStatus()) {
                tvHospital.setText(
                    hospitalModels.getData().get(0).getHospitalName());
              }
            }
          }

          @Override
          public void onFailure(Call<HospitalResultcx> call, Throwable t) {

          }
        });
  }

  private void findUser(String signature) {
    Map<String, String> map = new HashMap<>();
    // Each single quote in the id is doubled so the value stays inside one quoted literal. For
    // example, ab'c is sent as USER_ID='ab''c'.
    map.put("W", "USER_ID='" + signature.replace("'", "''") + "'");
    map.put("F", "USER_NAME");
    NetClient.getInstance()
        .getApi(UserApi.class)
        .getAllUser(map)
        .enqueue(new Callback<LoginResult>() {
          @Override public void onResponse(Call<LoginResult> call,
              Response<LoginResult> response) {
            if (response.isSuccessful()) {
              if (response.body().isStatus()) {
                tvSignatrue.setText(
                    response.body().getData().get(0).getUSER_NAME());
              }
            }
          }

          @Override public void onFailure(Call<LoginResult> call, Throwable t) {

          }
        });
  }

  private void findHMC() {
    Map<String, String> map = new HashMap<>();
    // The filter matches non-deleted rows for this hospital and for the logged-in user, whose
    // USER_ID is read from LMSaveInfo.
    map.put("W", "(IS_DELETE=0 AND HOSPITAL_ID=" + hospitalId + " AND USER_ID='"+ LMSaveInfo.getInstance().getString("USER_ID")+"')");
    NetClient.getInstance()
        .getApi(IMainTainApi.class)
        .findHMC(map)
        .enqueue(new Callback<HMCModel>() {
          @Override
          public void onResponse(Call<HMCModel> call,
              Response<HMCModel> response) {
            if (response.isSuccessful()) {
              HMCModel model = response.body();
              if (model.isStatus()) {

              }
            }
          }

          // A network failure hides the edit icon even for an unsigned record.
          @Override public void onFailure(Call<HMCModel> call, Throwable t) {
            ivEdit.setVisibility(View.GONE);
          }
        });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_back:
        finish();
        break;
      case R.id.iv_edit:
        Intent intent = new Intent(ACDDetailsActivity.this,
            SignatureActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("INTENT_DATA", "hosp_air_condition_daily");
        startActivity(intent);
        // This screen closes after SignatureActivity starts, so going back from signing does not
        // return to this copy of the record.
        finish();
        break;
    }
  }
}
