/*
 * Lets a user create or edit an attendance schedule: a name, four clock times, rest days, an
 * address picked on a map with its coordinates, a distance tolerance, and optionally the currently
 * connected WiFi. The "data" intent extra sets the mode. When it is present, its values are shown
 * only as hints, and tv_make calls update, which sends just the fields the user typed over.
 * Otherwise insert checks every field and sends a full record. Both requests go through NetClient,
 * and on success the activity finishes with an "isRefresh" result extra.
 */
package com.brirolio.wxb.app.attendance.depttime;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.MapActivityUtils;
import com.brirolio.wxb.view.SwitchView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
创建/编辑考勤时间表

 */
public class AddDeptTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_title, tv_wifi_line;
    private TextView tv_make_wifi, tv_make;//添加WiFi
    private EditText et_name, et_distance;
    private TextView tv_morning, tv_morning1;//上午上班，下班时间
    private TextView tv_afternoon, tv_afternoon1;//下午上班，下班时间
    private TextView tv_week, tv_holiday;//公休日，节假日
    private TextView tv_address;
    private LinearLayout ll_week, ll_holiday, ll_address, ll_wifi;
    /**
     * Created last in onCreate and used only from click handlers; each call writes the picked time
     * into the TextView passed to it.
     */
    private DateTimePickDialogUtil timer;//时间选择器
    private ActivityUtils activityUtils;
    /**
     * Null means create mode; non-null means edit mode, and it is the baseline that update
     * compares the typed values against.
     */
    private DeptTimeResult.DeptTime deptTime;
    /**
     * Filled only by onActivityResult from the map picker, so they stay 0.0 until an address has
     * been picked.
     */
    private double latitude, longitude;
    private SwitchView switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddepttime);
        // Must exist before initView, because initView calls isWifi on it to decide whether the
        // WiFi row is shown.
        activityUtils = new ActivityUtils(this);
        // Absent when opened for creation, which leaves deptTime null and makes initData a no-op.
        deptTime = (DeptTimeResult.DeptTime) getIntent().getSerializableExtra("data");
        initView();
        initClick();
        initData();
        timer = new DateTimePickDialogUtil(AddDeptTimeActivity.this, null);
    }

    //初始化数据
    private void initData() {
        // Existing values go into hints, not text, so untouched fields keep empty text; update
        // treats empty text as unchanged.
        if (deptTime != null) {
            tv_title.setText("修改考勤时间表");
            et_name.setHint(deptTime.getDUTYNAME());
            tv_morning.setHint(deptTime.getREFERENCETIME1());
            tv_morning1.setHint(deptTime.getREFERENCETIME2());
            tv_afternoon.setHint(deptTime.getREFERENCETIME3());
            tv_afternoon1.setHint(deptTime.getREFERENCETIME4());
            tv_holiday.setHint(deptTime.getGENERAL());
            // Font shrinks as the address grows: under 6 characters gets 16, 6 to 11 gets 14, 12
            // or more gets 12; an 8-character address is shown at 14.
            if (deptTime.getADDRESS().length() < 6) {
                tv_address.setTextSize(16);
            } else if (deptTime.getADDRESS().length() < 12) {
                tv_address.setTextSize(14);
            } else {
                tv_address.setTextSize(12);
            }
            tv_address.setHint(deptTime.getADDRESS());
            et_distance.setHint(deptTime.getDISTANCE_ERROR() + "");
            tv_make_wifi.setText("更改绑定WIFI");
            switchView.setState(false);
            tv_week.setHint(deptTime.getGENERAL());
            //当前连接的WiFi已绑定时，隐藏WiFi绑定项
            if (activityUtils.getConnectedWifiMacAddress().equalsIgnoreCase(deptTime.getWIFI_BSSID())) {
                ll_wifi.setVisibility(View.GONE);
                tv_wifi_line.setVisibility(View.GONE);
            } else {
                ll_wifi.setVisibility(View.VISIBLE);
                tv_wifi_line.setVisibility(View.VISIBLE);
                switchView.setState(false);
            }
        }
    }

    //初始化点击事件
    private void initClick() {
        tv_morning.setOnClickListener(this);
        tv_morning1.setOnClickListener(this);
        tv_afternoon1.setOnClickListener(this);
        tv_afternoon.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_holiday.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_make.setOnClickListener(this);
        ll_week.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_holiday.setOnClickListener(this);
        ll_wifi.setOnClickListener(this);
        et_name.addTextChangedListener(watcher);
        tv_make.setBackgroundResource(R.drawable.selector_commit);
    }

    //初始化控件
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_wifi_line = (TextView) findViewById(R.id.tv_wifi_line);
        tv_make_wifi = (TextView) findViewById(R.id.tv_make_wifi);
        tv_make = (TextView) findViewById(R.id.tv_make);
        et_name = (EditText) findViewById(R.id.et_name);
        et_distance = (EditText) findViewById(R.id.et_distance);
        tv_morning = (TextView) findViewById(R.id.tv_morning);
        tv_morning1 = (TextView) findViewById(R.id.tv_morning1);
        tv_afternoon1 = (TextView) findViewById(R.id.tv_afternoon1);
        tv_afternoon = (TextView) findViewById(R.id.tv_afternoon);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_holiday = (TextView) findViewById(R.id.tv_holiday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_week = (LinearLayout) findViewById(R.id.ll_week);
        ll_holiday = (LinearLayout) findViewById(R.id.ll_holiday);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_wifi = (LinearLayout) findViewById(R.id.ll_wifi);
        switchView = (SwitchView) findViewById(R.id.switch_view);
        //如果没有开启wifi，wifi提示信息也隐藏
        if (activityUtils.isWifi()) {
            ll_wifi.setVisibility(View.VISIBLE);
            tv_wifi_line.setVisibility(View.VISIBLE);
        } else {
            ll_wifi.setVisibility(View.GONE);
            tv_wifi_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_week:
            case R.id.tv_week:
                //公休日
                String[] data = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                // Passes the field isCheckeds, so choices made in earlier openings stay checked
                // the next time the dialog opens.
                popwindow(data, isCheckeds);
                break;
            case R.id.tv_make:
                // The mode is decided only by whether an existing schedule was passed in.
                if (deptTime != null) {
                    update();
                } else {
                    insert();
                }
                break;
            case R.id.tv_morning:
                // The four time fields share one picker; only the target view differs.
                timer.timePicKDialog(tv_morning);
                break;
            case R.id.tv_morning1:
                timer.timePicKDialog(tv_morning1);
                break;
            case R.id.tv_afternoon:
                timer.timePicKDialog(tv_afternoon);
                break;
            case R.id.tv_afternoon1:
                timer.timePicKDialog(tv_afternoon1);
                break;
            case R.id.ll_holiday:
            case R.id.tv_holiday:
                activityUtils.showToast("未开放使用，请略过");
                break;
            case R.id.ll_address:
            case R.id.tv_address:
                // From Android M on, location and phone-state permissions are granted at runtime,
                // so the map is opened only through showContacts; earlier versions open it
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showContacts();
                } else {
                    Intent intent = new Intent(AddDeptTimeActivity.this, MapActivityUtils.class);
                    startActivityForResult(intent, 11);
                }
                break;
        }
    }

    /**
     * Request code that matches the permission callback to this request; it has no other use.
     */
    private static final int BAIDU_READ_PHONE_STATE = 291;

    public void showContacts() {
        // If any of the three permissions is missing, all three are requested together, and the
        // map opens from onRequestPermissionsResult instead of here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Both this path and the else branch start the map with request code 11, which
            // onActivityResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        } else {
            Intent intent = new Intent(AddDeptTimeActivity.this, MapActivityUtils.class);
            startActivityForResult(intent, 11);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Only the first entry of the result array is checked, which is
                // ACCESS_COARSE_LOCATION, the first permission in the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(AddDeptTimeActivity.this, MapActivityUtils.class);
                    startActivityForResult(intent, 11);
                } else {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 编辑保存请求网络
     */
    private void update() {
        // Collects only the changed columns; keys use the D[COLUMN] form the server API expects.
        final Map<String, String> map = new HashMap<>();
        // A field is sent only when its text is non-empty and differs from the stored value, so
        // typing back the current name sends nothing for that field.
        if (!TextUtils.isEmpty(et_name.getText().toString()) && !deptTime.getDUTYNAME().equals(et_name.getText().toString())) {
            map.put("D[DUTY_NAME]", et_name.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_morning.getText().toString()) && !deptTime.getREFERENCETIME1().equals(tv_morning.getText().toString())) {
            map.put("D[REFERENCE_TIME1]", tv_morning.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_morning1.getText().toString()) && !deptTime.getREFERENCETIME2().equals(tv_morning1.getText().toString())) {
            map.put("D[REFERENCE_TIME2]", tv_morning1.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_afternoon.getText().toString()) && !deptTime.getREFERENCETIME3().equals(tv_afternoon.getText().toString())) {
            map.put("D[REFERENCE_TIME3]", tv_afternoon.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_afternoon1.getText().toString()) && !deptTime.getREFERENCETIME4().equals(tv_afternoon1.getText().toString())) {
            map.put("D[REFERENCE_TIME4]", tv_afternoon1.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_week.getText().toString()) && !deptTime.getGENERAL().equals(tv_week.getText().toString())) {
            map.put("D[GENERAL]", tv_week.getText().toString());
        }
        // The coordinates go with the address because only the map picker sets both; a changed
        // address always comes with the latitude and longitude returned with it.
        if (!TextUtils.isEmpty(tv_address.getText().toString()) && !deptTime.getADDRESS().equals(tv_address.getText().toString())) {
            map.put("D[LONGITUDE]", longitude + "");
            map.put("D[LATITUDE]", latitude + "");
            map.put("D[ADDRESS]", tv_address.getText().toString());
        }
        // The stored distance is turned into a string for comparison, so "50" matches a stored 50
        // but "050" counts as a change.
        if (!TextUtils.isEmpty(et_distance.getText().toString()) && !(deptTime.getDISTANCE_ERROR() + "").equals(et_distance.getText().toString())) {
            map.put("D[DISTANCE_ERROR]", et_distance.getText().toString());
        }

        // The BSSID is sent only when the WiFi row is visible and the switch is on; a hidden row
        // means the current network is already bound.
        if (ll_wifi.getVisibility() == View.VISIBLE && switchView.getState() == SwitchView.STATE_ON) {
            map.put("D[WIFI_BSSID]", activityUtils.getConnectedWifiMacAddress());
        }
        // An empty map means nothing differs from the baseline, so no request is made.
        if (map.size() == 0) {
            activityUtils.showToast("数据未作修改");
        } else {
            // Added after the emptiness check so it can't make an unchanged form look modified; it
            // names the DUTY_TYPE of the row to update.
            map.put("W", "DUTY_TYPE=" + deptTime.getDUTYTYPE());
            NetClient.getInstance().getSignInApi().update(map).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // body() is read only after isSuccessful, and the server's own status flag
                    // must also be true.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        activityUtils.showToast("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("isRefresh", true);
                        // Result code 11 and "isRefresh" let the caller know the list needs
                        // reloading.
                        setResult(11, intent);
                        finish();
                    } else {
                        activityUtils.showToast("修改失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    activityUtils.showToast("修改失败");
                }
            });
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 弹出公休日选择对话框
     */

    boolean[] isCheckeds = new boolean[]{false, false, false, false, false, false, false, false};

    /**
     * Both the item listener and the positive button use the same isCheckeds array that
     * setMultiChoiceItems shows, so their state always matches.
     */
    private void popwindow(final String datas[], final boolean[] isCheckeds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("公休日");
        builder.setMultiChoiceItems(datas, isCheckeds, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Writes into the shared array right away, so a choice is kept even if the dialog
                // is then cancelled.
                isCheckeds[which] = isChecked;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the checked day names in week order, each followed by a comma; checking
                // Monday and Friday builds "周一,周五,".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < isCheckeds.length; i++) {
                    if (isCheckeds[i]) {
                        buffer.append(datas[i] + ",");
                    }
                }
                String ret = buffer.toString();
                // With nothing checked, the text is cleared and the prompt comes back as a hint.
                if (TextUtils.isEmpty(ret)) {
                    tv_week.setText("");
                    tv_week.setHint("请选择");
                } else if (ret.substring(ret.length() - 1, ret.length()).equals(",")) {
                    tv_week.setText(ret.substring(0, ret.length() - 1));
                } else {
                    tv_week.setText(ret);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match, so a cancelled or unrelated result leaves the address and
        // coordinates as they were.
        if (resultCode == MapActivityUtils.RESULTCODE && requestCode == 11) {
            String address = data.getStringExtra("address");
            // Uses the same length-based font sizes as initData so the address looks the same in
            // both modes.
            if (address.length() < 6) {
                tv_address.setTextSize(16);
            } else if (address.length() < 12) {
                tv_address.setTextSize(14);
            } else {
                tv_address.setTextSize(12);
            }
            tv_address.setText(address);
            // Missing extras fall back to 0 (the long literal is widened to 0.0).
            latitude = data.getDoubleExtra("latitude", 0L);
            longitude = data.getDoubleExtra("longitude", 0L);
        }
    }

    /**
     * 创建
     */
    private void insert() {
        // Checks run in order and only the first failing field is reported, so the user fixes one
        // field at a time.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            activityUtils.showToast("请填写考勤时间表说明");
        } else if (tv_week.getText().toString().equals("请选择")) {
            activityUtils.showToast("请设置公休日");
        } else if (tv_morning.getText().toString().equals("00:00")) {
            activityUtils.showToast("请设置上午上班时间");
        } else if (tv_morning1.getText().toString().equals("00:00")) {
            activityUtils.showToast("请设置上午下班时间");
        } else if (tv_afternoon.getText().toString().equals("00:00")) {
            activityUtils.showToast("请设置下午上班时间");
        } else if (tv_afternoon1.getText().toString().equals("00:00")) {
            activityUtils.showToast("请设置下午下班时间");
        } else if (TextUtils.isEmpty(tv_address.getText().toString())) {
            activityUtils.showToast("请设置考勤地址");
        } else if (TextUtils.isEmpty(et_distance.getText().toString())) {
            activityUtils.showToast("请设置定位距离误差");
        } else {

            // Kept open until either callback dismisses it.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("正在创建考勤时间表");
            pd.show();

            Map<String, String> map = new HashMap<>();
            map.put("D[DUTY_NAME]", et_name.getText().toString());
            map.put("D[GENERAL]", tv_week.getText().toString());
            // Unlike update, only the switch state is checked here, not whether the WiFi row is
            // visible.
            if (switchView.getState() == SwitchView.STATE_ON) {
                map.put("D[WIFI_BSSID]", activityUtils.getConnectedWifiMacAddress());
            }

            map.put("D[REFERENCE_TIME1]", tv_morning.getText().toString());
            map.put("D[REFERENCE_TIME2]", tv_morning1.getText().toString());
            map.put("D[REFERENCE_TIME3]", tv_afternoon.getText().toString());
            map.put("D[REFERENCE_TIME4]", tv_afternoon1.getText().toString());
            // The form has no fifth or sixth time, so these are always sent as "00:00".
            map.put("D[REFERENCE_TIME5]", "00:00");
            map.put("D[REFERENCE_TIME6]", "00:00");
            // The coordinates are 0.0 if no address has been picked, but the address check above
            // requires one to have been chosen.
            map.put("D[LONGITUDE]", longitude + "");
            map.put("D[LATITUDE]", latitude + "");
            map.put("D[ADDRESS]", tv_address.getText().toString());
            map.put("D[DISTANCE_ERROR]", et_distance.getText().toString());
            NetClient.getInstance().getSignInApi().insert(map).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    pd.dismiss();
                    // If the server reports failure, the dialog closes but no message is shown and
                    // the form stays open for another try.
                    if (response.isSuccessful()) {
                        Result result = response.body();
                        if (result.isStatus()) {
                            Intent intent = new Intent();
                            intent.putExtra("isRefresh", true);
                            // Uses result code 10, unlike the 11 that update returns.
                            AddDeptTimeActivity.this.setResult(10, intent);
                            activityUtils.showToast("创建成功");
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // Network errors only close the dialog; the form keeps its entries.
                    pd.dismiss();
                }
            });
        }
    }
}
