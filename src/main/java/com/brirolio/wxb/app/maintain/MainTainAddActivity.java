package com.brirolio.wxb.app.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolio.wxb.Constant;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.HMCModel;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.DoctorApi;
import com.brirolio.wxb.network.IMainTainApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.photoalbum.AlbumActivity;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新增维护记录（各类共用）：医院（本人 TYPE=1 的医院）、各检查项、备注、照片，提交成功后 RESULT_OK 返回列表。
 * 状态项三选一，取值与详情页一致：0 正常，1 故障，2 无；数值项为文本，必填。
 */
public abstract class MainTainAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String[] STATES = {"正常", "故障", "无"};
    private final boolean stateItems;
    private final String[] columns;
    private final List<View> inputs = new ArrayList<>();
    private final List<String> hospitalIds = new ArrayList<>();
    private Spinner spHospital;
    private EditText etRemark;
    private TextView tvPhoto;
    private ActivityUtils activityUtils;

    /**
     * @param stateItems true：各项为状态（正常/故障/无），false：各项为填写的数值
     * @param columns 表的列名，标签取字符串 maintain_列名小写
     */
    protected MainTainAddActivity(boolean stateItems, String... columns) {
        this.stateItems = stateItems;
        this.columns = columns;
    }

    protected abstract Call<Result> insert(IMainTainApi api, Map<String, RequestBody> map);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_add);
        activityUtils = new ActivityUtils(this);
        Bimp.tempSelectBitmap.clear();
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        spHospital = (Spinner) findViewById(R.id.sp_hospital);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvPhoto = (TextView) findViewById(R.id.tv_photo);
        tvPhoto.setOnClickListener(this);
        LinearLayout llFields = (LinearLayout) findViewById(R.id.ll_fields);
        for (String column : columns) {
            TextView label = new TextView(this);
            label.setText(label(column));
            llFields.addView(label);
            View input;
            if (stateItems) {
                RadioGroup group = new RadioGroup(this);
                group.setOrientation(RadioGroup.HORIZONTAL);
                for (String state : STATES) {
                    RadioButton button = new RadioButton(this);
                    button.setId(View.generateViewId());
                    button.setText(state);
                    group.addView(button);
                }
                group.check(group.getChildAt(0).getId());
                input = group;
            } else {
                input = new EditText(this);
            }
            input.setTag(column);
            llFields.addView(input);
            inputs.add(input);
        }
        findHospital();
    }

    /**
     * 列的标签：字符串 maintain_列名小写
     */
    private int label(String column) {
        return getResources().getIdentifier("maintain_" + column.toLowerCase(), "string", getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = Bimp.tempSelectBitmap.size();
        tvPhoto.setText(count == 0 ? "添加照片" : "已选照片 " + count + " 张");
    }

    /**
     * 本人有维护权限（TYPE=1）的医院
     */
    private void findHospital() {
        showProgressDialogMessage(R.string.loading);
        Map<String, String> map = new HashMap<>();
        map.put("W", "(IS_DELETE=0 AND TYPE=1 AND USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "')");
        NetClient.getInstance().getApi(IMainTainApi.class).findHMC(map).enqueue(new Callback<HMCModel>() {
            @Override
            public void onResponse(Call<HMCModel> call, Response<HMCModel> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    StringBuilder ids = new StringBuilder();
                    for (HMCModel.HMC hmc : response.body().getData()) {
                        ids.append(ids.length() > 0 ? "," : "").append(hmc.getHOSPITAL_ID());
                    }
                    findHospitalName(ids.toString());
                } else {
                    dismissDialog();
                    activityUtils.showToast("没有可维护的医院");
                }
            }

            @Override
            public void onFailure(Call<HMCModel> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("没有可维护的医院");
            }
        });
    }

    private void findHospitalName(String ids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "ID IN (" + ids + ")");
        NetClient.getInstance().getApi(DoctorApi.class).hospital(map).enqueue(new Callback<HospitalResultcx>() {
            @Override
            public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    List<String> names = new ArrayList<>();
                    for (HospitalResultcx.Hospital hospital : response.body().getData()) {
                        hospitalIds.add(hospital.getID());
                        names.add(hospital.getHospitalName());
                    }
                    spHospital.setAdapter(new ArrayAdapter<>(MainTainAddActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, names));
                }
            }

            @Override
            public void onFailure(Call<HospitalResultcx> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    private void commit() {
        if (hospitalIds.isEmpty()) {
            activityUtils.showToast("请选择医院");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        for (View input : inputs) {
            String value;
            if (input instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) input;
                value = String.valueOf(group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
            } else {
                value = ((EditText) input).getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    activityUtils.showToast("请填写" + getString(label(input.getTag().toString())).replace("：", ""));
                    return;
                }
            }
            map.put("D[" + input.getTag() + "]", RequestBody.create(null, value));
        }
        map.put("D[HOSPITAL_ID]", RequestBody.create(null, hospitalIds.get(spHospital.getSelectedItemPosition())));
        map.put("D[MAINTAINER]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        map.put("D[MAINTAIN_TIME]", RequestBody.create(null, DateUtils.getInstance().getDate()));
        if (!TextUtils.isEmpty(etRemark.getText().toString().trim())) {
            map.put("D[MAINTAIN_REMARK]", RequestBody.create(null, etRemark.getText().toString().trim()));
        }
        if (Bimp.tempSelectBitmap.size() > 0) {
            map.put("U", RequestBody.create(null, "PHOTOS"));
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
                map.put("uploadfile[" + i + "]\";filename=\"" + file.getName(), RequestBody.create(Constant.MEDIA_TYPE_PNG, file));
            }
        }
        showProgressDialogMessage("正在提交...");
        insert(NetClient.getInstance().getApi(IMainTainApi.class), map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body().isStatus()) {
                    activityUtils.showToast("提交成功");
                    Bimp.tempSelectBitmap.clear();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    activityUtils.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                activityUtils.showToast("提交失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_commit:
                commit();
                break;
            case R.id.tv_photo:
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("num", 9);
                intent.putExtra("class", getClass().getName());
                startActivity(intent);
                break;
        }
    }
}
