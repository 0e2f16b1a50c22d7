/*
 * Shows one calendar entry, received as the Serializable extra "RiLiDate", and closes with a toast
 * if that extra is absent. The edit and delete buttons each open a confirmation dialog first. Edit
 * hands the same entry to HuoDongActivity and closes this screen. Delete asks the schedule API to
 * remove the row with a matching CAL_ID. Once the server reports success, it removes the entry's
 * local calendar event, broadcasts a refresh and closes.
 */
package com.brirolio.wxb.app.schedule.activity;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.RiLiDate;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiLiNeiRongActivity extends BaseActivity implements View.OnClickListener {

    private ActivityUtils activityUtils;

    private TextView backTextView;

    private TextView title_txt;

    private TextView time_txt;
    private TextView con_txt;
    private TextView startTime;
    private TextView endTime;
    private TextView rlnr_sc;
    private TextView rlnr_bj;
    private TextView tx_time;
    private RelativeLayout ll_tixing;

    private RiLiDate.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rilineirong);

        activityUtils = new ActivityUtils(this);

        // The same "RiLiDate" key is reused in edit() when the entry is passed on to
        // HuoDongActivity.
        dataBean = (RiLiDate.DataBean) getIntent().getSerializableExtra("RiLiDate");
        if (dataBean == null) {
            activityUtils.showToast("数据错误！");
            finish();
            // Returning here keeps initView from running, since it dereferences dataBean.
            return;
        }
        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.backTextView);
        title_txt = (TextView) findViewById(R.id.title_txt);
        time_txt = (TextView) findViewById(R.id.time_txt);
        con_txt = (TextView) findViewById(R.id.con_txt);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        rlnr_sc = (TextView) findViewById(R.id.rlnr_sc);
        rlnr_bj = (TextView) findViewById(R.id.rlnr_bj);
        tx_time = (TextView) findViewById(R.id.tx_time);
        ll_tixing = (RelativeLayout) findViewById(R.id.ll_tixing);
        //标题 时间 内容 开始 结束 提醒时间
        String title = dataBean.getTITLE();
        String time = dataBean.getCAL_TIME();
        String con = dataBean.getCONTENT();
        // stime reads the same CAL_TIME value as time, so the time line and the start field come
        // from one source.
        String stime = dataBean.getCAL_TIME();
        String etime = dataBean.getEND_TIME();
        String beforetime = dataBean.getBEFORE_REMAIND();

        // Both null and empty values leave the field blank, because TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(title)){
            title_txt.setText(title);
        }else {
            title_txt.setText("");
        }

        if (!TextUtils.isEmpty(time)){
            time_txt.setText(time);
        }else {
            time_txt.setText("");
        }

        if (!TextUtils.isEmpty(con)){
            con_txt.setText(con);
        }else {
            con_txt.setText("");
        }

        if (!TextUtils.isEmpty(stime)){
            // Drops everything from the last ':' on, so "09:30:00" shows as "09:30"; a non-empty
            // value is expected to contain at least one ':'.
            startTime.setText(stime.substring(0,stime.lastIndexOf(":")));
        }else {
            startTime.setText("");
        }

        if (!TextUtils.isEmpty(etime)){
            endTime.setText(etime.substring(0,etime.lastIndexOf(":")));
        }else {
            endTime.setText("");
        }

        // The reminder row takes up no space at all unless BEFORE_REMAIND has text.
        if (!TextUtils.isEmpty(beforetime)){
            ll_tixing.setVisibility(View.VISIBLE);
            tx_time.setText(beforetime);
        }else {
            ll_tixing.setVisibility(View.GONE);
        }

        backTextView.setOnClickListener(this);
        rlnr_bj.setOnClickListener(this);
        rlnr_sc.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTextView:
                finish();
                break;
            case R.id.rlnr_bj:
                showMyDialog("确认编辑活动",true);
                break;
            case R.id.rlnr_sc:
                showMyDialog("确认删除活动",false);
                break;
        }
    }

    /**
     * isEdit picks the confirmed action: true opens the editor, false deletes. Cancel does
     * nothing.
     */
    private void showMyDialog(String msg,boolean isEdit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认提示");
        // The dialog body is inflated with no parent, and its text view holds the confirmation
        // message.
        View view = LayoutInflater.from(this).inflate(R.layout.eq_ad_view,null);
        TextView textView = (TextView) view.findViewById(R.id.eq_ad_et);
        textView.setText(msg);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isEdit){
                    edit();
                }else {
                    delete();
                }
            }
        });

        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void edit(){
        Intent intent = new Intent(this,HuoDongActivity.class);
        intent.putExtra("RiLiDate",dataBean);
        startActivity(intent);
        // Closing here means the user comes back to the list rather than to this unedited detail
        // view.
        finish();
    }

    private void delete(){
        // The server filter is built as text: an id of 42 gives CAL_ID='42', with any quote inside
        // the value doubled by quoteLiteral.
        Call<Result> rilisc = NetClient.getInstance().getScheduleApi().rilisc("CAL_ID='" + quoteLiteral(String.valueOf(dataBean.getCAL_ID())) + "'");
        rilisc.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A non-2xx response shows no toast and leaves the screen open.
                if (response.isSuccessful()){
                    Result rilidatesc = response.body();
                    Log.d("RiLiNeiRongActivity","rilidatesc:" + rilidatesc );
                    if (rilidatesc.isStatus()){
                        activityUtils.showToast("删除成功");
                        // The local event is removed before the refresh broadcast and before
                        // finish, so receivers handle the broadcast after that removal.
                        deleteEvent();
                        Intent intent = new Intent();
                        intent.putExtra("data", 1);
                        // Receivers must register a filter for exactly this action string to
                        // reload the calendar.
                        intent.setAction("com.action.calendar.refresh");
                        sendBroadcast(intent);
                        finish();
                    }else {
                        activityUtils.showToast("删除失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                activityUtils.showToast("删除失败,请检查网络！");
            }
        });

    }

    /**
     * Doubles every backslash and then every single quote, so O'Neil becomes O''Neil and a\b
     * becomes a\\b.
     */
    private static String quoteLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void deleteEvent(){
        String calanderEventURL = "";
        // FROYO is API level 8; older releases used the "calendar" provider authority instead of
        // "com.android.calendar".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calanderEventURL = "content://com.android.calendar/events";
        } else {
            calanderEventURL = "content://calendar/events";
        }
        ContentValues values = new ContentValues();
        // 没有设置提醒的活动没有本地日历事件
        if (TextUtils.isEmpty(dataBean.getLOCAL_ID())) return;
        // LOCAL_ID must parse as a long; an id of 17 targets the URI ending in /events/17.
        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), Long.parseLong(dataBean.getLOCAL_ID()));
        // A null selection deletes only the single event the URI names, and the call needs the
        // calendar write permission.
        int rows = getContentResolver().delete(deleteUri, null, null);
    }
}
