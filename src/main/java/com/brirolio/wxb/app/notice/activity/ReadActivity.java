/*
 * Lists who has and has not read a notice. From the notice's pipe-delimited TO_ID (departments),
 * PRIV_ID (privileges) and USER_ID (users) it builds one OR-joined where clause. It then asks the
 * user endpoint for the USER_ID and USER_NAME of every matching user. Each returned user is put in
 * the unread list, and also in the read list if the user's id appears in the notice's READERS. The
 * read names are then removed from the unread list. Both lists and their counts are shown in two
 * ListViews.
 */
package com.brirolio.wxb.app.notice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.adapter.ReadAdapter;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.NoticeInfo;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ReadActivity extends BaseActivity implements View.OnClickListener {

    private TextView back;
    private ListView lv_readed;
    private ListView lv_unread;
    private TextView tv_readed;
    private TextView tv_unread;
    /**
     * Display names (USER_NAME, or USER_ID when the name is empty) filled only in the user-query
     * callback.
     */
    private ArrayList<String> readeds;
    private ArrayList<String> unreads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        back = (TextView) findViewById(R.id.tv_back);
        lv_readed = (ListView) findViewById(R.id.lv_readed);
        lv_unread = (ListView) findViewById(R.id.lv_unread);
        tv_readed = (TextView) findViewById(R.id.tv_readed);
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        back.setOnClickListener(this);
        initData();
    }

    private void initData() {
        readeds = new ArrayList<>();
        unreads = new ArrayList<>();
        // Declared final so the anonymous callback can hand them the name lists once the response
        // arrives.
        final ReadAdapter readAdapter = new ReadAdapter(this);
        final ReadAdapter unreadAdapter = new ReadAdapter(this);
        lv_unread.setAdapter(unreadAdapter);
        lv_readed.setAdapter(readAdapter);
        final NoticeInfo noticeInfo = (NoticeInfo) getIntent().getSerializableExtra("notify");
        Map<String, String> map = new HashMap<>();
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(noticeInfo.getTO_ID())) {
            // A value such as "|3|5|" splits into ["", "3", "5"] because the leading pipe yields
            // an empty first token, and String.split drops the trailing one.
            String[] split = noticeInfo.getTO_ID().split("\\|");
            StringBuffer buffer1 = new StringBuffer();
            // Starting at 1 skips that empty token and puts commas only between ids, giving
            // "DEPT_ID in (3,5)".
            for (int i = 1; i < split.length; i++) {
                if (i > 1) buffer1.append(",");
                buffer1.append(split[i]);
            }
            buffer.append("DEPT_ID in (" + buffer1.toString() + ")");
        }
        if (!TextUtils.isEmpty(noticeInfo.getPRIV_ID())) {
            String[] split = noticeInfo.getPRIV_ID().split("\\|");
            StringBuffer buffer1 = new StringBuffer();
            for (int i = 1; i < split.length; i++) {
                if (i > 1) buffer1.append(",");
                buffer1.append(split[i]);
            }
            // Clauses are joined with " or ", so a user matching any one audience is included.
            if (TextUtils.isEmpty(buffer.toString())) {
                buffer.append("USER_PRIV in (" + buffer1.toString() + ")");
            } else {
                buffer.append(" or USER_PRIV in (" + buffer1.toString() + ")");
            }
        }
        if (!TextUtils.isEmpty(noticeInfo.getUSER_ID())) {
            String[] split = noticeInfo.getUSER_ID().split("\\|");
            StringBuffer buffer1 = new StringBuffer();
            for (int i = 1; i < split.length; i++) {
                if (i > 1) buffer1.append(",");
                // User ids are quoted, so "|a|b|" becomes "USER_ID in ('a','b')", while department
                // and privilege ids stay unquoted.
                buffer1.append("'" + split[i] + "'");
            }
            if (TextUtils.isEmpty(buffer.toString())) {
                buffer.append("USER_ID in (" + buffer1.toString() + ")");
            } else {
                buffer.append(" or USER_ID in (" + buffer1.toString() + ")");
            }
        }
        // The whole condition is wrapped in parentheses; when all three fields are empty the
        // clause is just "()".
        map.put("W", "(" +buffer.toString()+")");
         map.put("F", "USER_ID|USER_NAME");
        NetClient.getInstance().getNoticeApi().user(map).enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult loginResult = response.body();
                    if (loginResult.isStatus()) {
                        {
                            // An empty READERS gives no tokens, so every returned user counts as
                            // unread.
                            String[] split = TextUtils.isEmpty(noticeInfo.getREADERS()) ? new String[0]
                                    : noticeInfo.getREADERS().split("\\|");
                            for (int i = 0; i < split.length; i++) {
                                Log.d("ReadActivity", split[i]);
                            }
                            // For each audience user, a name goes into readeds once per matching
                            // READERS token.
                            for (int j = 0; j < loginResult.getData().size(); j++) {
                                for (int i = 0; i < split.length; i++) {
                                    if (split[i].equals(loginResult.getData().get(j).getUSER_ID())) {
                                        Log.d("ReadActivity", "====");
                                        if (TextUtils.isEmpty(loginResult.getData().get(j).getUSER_NAME())) {
                                            readeds.add(loginResult.getData().get(j).getUSER_ID());
                                        } else {
                                            readeds.add(loginResult.getData().get(j).getUSER_NAME());
                                        }
                                    }
                                }
                                // Every user is added here whether or not they have read the
                                // notice; the read ones are taken out below.
                                if (TextUtils.isEmpty(loginResult.getData().get(j).getUSER_NAME())) {
                                    unreads.add(loginResult.getData().get(j).getUSER_ID());
                                } else {
                                    unreads.add(loginResult.getData().get(j).getUSER_NAME());
                                }
                            }
                        }

                        Log.d("ReadActivity", "readeds:" + readeds);
                        Log.d("ReadActivity", "unreads:" + unreads);
                        // The read list is handed over before the removal below, which changes
                        // only unreads.
                        readAdapter.setNames(readeds);
                        // Removes by display name, leaving only the users who have not read the
                        // notice.
                        unreads.removeAll(readeds);
                        unreadAdapter.setNames(unreads);
                        // The headers show the counts of read users and unread users.
                        tv_readed.setText("已阅用户：" + readeds.size());
                        tv_unread.setText("未阅用户：" + unreads.size());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
