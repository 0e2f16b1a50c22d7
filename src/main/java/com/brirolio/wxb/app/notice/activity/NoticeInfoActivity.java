/*
 * Shows one notice and records that the current user has read it. The notice arrives from
 * NoticeActivity under the extra "notify"; only its attachment id, NOTIFY_ID and USER_NAME are
 * used. The full row is fetched again by NOTIFY_ID, and once it arrives the subject, content,
 * sender and time are filled in. updateReaders then adds the current user to the row's
 * pipe-delimited READERS list when the user is not already in it. The read-status button opens
 * ReadActivity with the fetched row, not the passed one.
 */
package com.brirolio.wxb.app.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.NoticeInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.ResultNotices;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView back;
    private TextView title;
    private TextView sender;
    private TextView time;
    private TextView content;
    private TextView examine;
    private TextView read;
    /**
     * Null until the fetch succeeds; updateReaders and the read-status button both read its first
     * row.
     */
    private ResultNotices resultNotices;
    private ImageView iv_enclosure;
    private TextView startTime, endTime;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeinfo);
        activityUtils = new ActivityUtils(this);
        initView();
        initData();
    }

    private void initView() {
        iv_enclosure = (ImageView) findViewById(R.id.iv_enclosure);
        title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.tv_reason);
        sender = (TextView) findViewById(R.id.tv_sender);
        examine = (TextView) findViewById(R.id.tv_examine);
        read = (TextView) findViewById(R.id.tv_read);
        time = (TextView) findViewById(R.id.tv_time);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        back = (TextView) findViewById(R.id.tv_back);
        // The read-status button is shown only when USER_PRIV equals "1".
        if ("1".equals(LMSaveInfo.getInstance().getString("USER_PRIV"))) {
            read.setVisibility(View.VISIBLE);
        } else read.setVisibility(View.GONE);
        back.setOnClickListener(this);
        read.setOnClickListener(this);
    }

    private void initData() {
        // The notice passed by NoticeActivity; it is dereferenced straight away, so the extra must
        // be present.
        final NoticeInfo noticeInfo = (NoticeInfo) getIntent().getSerializableExtra("notify");
        Log.d("NoticeInfoActivity", "noticeInfo:" + noticeInfo);
        // An empty or null ATTACHMENT_ID hides the attachment icon.
        if (TextUtils.isEmpty(noticeInfo.getATTACHMENT_ID())) {
            iv_enclosure.setVisibility(View.GONE);
        } else {
            iv_enclosure.setVisibility(View.VISIBLE);
        }
        // Fetches the whole notify row for this NOTIFY_ID; no field list ("F") is sent, unlike the
        // list query.
        Map<String, String> map = new HashMap<>();
        map.put("W", "NOTIFY_ID=" + noticeInfo.getNOTIFY_ID());
        map.put("table", "notify");
        NetClient.getInstance().getNoticeApi().noticeInfo(map).enqueue(new retrofit2.Callback<ResultNotices>() {
            @Override
            public void onResponse(Call<ResultNotices> call, Response<ResultNotices> response) {
                if (response.isSuccessful()) {
                    resultNotices = response.body();
                    if (resultNotices.isStatus()) {
                        title.setText(resultNotices.getData().get(0).getSUBJECT());
                        content.setText(resultNotices.getData().get(0).getCONTENT());
                        // Prefers the user name joined in by the list query and falls back to the
                        // raw FROM_ID of the fetched row.
                        if (!TextUtils.isEmpty(noticeInfo.getUSER_NAME())) {
                            sender.setText(noticeInfo.getUSER_NAME());
                        } else sender.setText(resultNotices.getData().get(0).getFROM_ID());
                        time.setText(resultNotices.getData().get(0).getSEND_TIME());
                        // Called only after resultNotices has been assigned, which updateReaders
                        // depends on.
                        updateReaders();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultNotices> call, Throwable t) {
                activityUtils.showToast("网络异常，请检查");
            }
        });
    }

    private void updateReaders() {
        // READERS is a pipe-delimited list of user ids such as "|7|12|", with a pipe at both ends.
        String readers = resultNotices.getData().get(0).getREADERS();
        if (TextUtils.isEmpty(readers)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("W", "NOTIFY_ID=" + resultNotices.getData().get(0).getNOTIFY_ID());
            // With no readers yet, the list is started as "|id|", for example "|12|".
            map.put("D[READERS]", "|" + LMSaveInfo.getInstance().getString("USER_ID") + "|");
            NetClient.getInstance().getNoticeApi().updateReaders(map).enqueue(updateReaders);
        } else {
            // Searching for "|id|" with both pipes stops id 1 from matching inside "|12|". When
            // the user is already listed no update is sent, so repeat visits add no duplicates.
            if (!readers.contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("W", "NOTIFY_ID=" + resultNotices.getData().get(0).getNOTIFY_ID());
                // Appends only "id|" because the existing value already ends with a pipe: "|7|"
                // becomes "|7|12|".
                map.put("D[READERS]", readers + LMSaveInfo.getInstance().getString("USER_ID") + "|");
                NetClient.getInstance().getNoticeApi().updateReaders(map).enqueue(updateReaders);
            }
        }
    }

    private retrofit2.Callback<Result> updateReaders = new retrofit2.Callback<Result>() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            if (response.isSuccessful()) {
                Result result = response.body();
                if (result.isStatus()) {
                }
            }
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_read:
                // The button may be tapped before the fetch completes or after it fails, so it
                // does nothing until a row is loaded.
                if (resultNotices == null || resultNotices.getData() == null || resultNotices.getData().isEmpty()) {
                    break;
                }
                Intent intent = new Intent(NoticeInfoActivity.this, ReadActivity.class);
                // Passes the freshly fetched row, whose TO_ID, PRIV_ID, USER_ID and READERS
                // ReadActivity needs.
                intent.putExtra("notify", (Serializable) resultNotices.getData().get(0));
                startActivity(intent);
                break;
        }
    }
}
