/*
 * Runs a keyword search screen: it loads recent keywords into a three-column grid, suggests
 * matching keywords while the user types, and handles submission. On submit it records a hit for
 * the keyword, broadcasts the keyword locally under two actions, hides the keyboard and closes.
 * Every server call is an asynchronous Retrofit request built from a string map passed to the
 * guide API. The suggestion requests share the autoCompleteCall and searching fields, so a newer
 * keystroke can cancel a request that is still in flight.
 */
package com.brirolio.wxb.app.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.guide.adapter.KeyWord_RecyclerAdapter;
import com.brirolio.wxb.model.KeyWordInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText serrchEd;
    private KeyWord_RecyclerAdapter adapter;
    /**
     * Stays null until the keyword request succeeds; it is the same list handed to the grid
     * adapter, so grid positions index straight into it.
     */
    private List<KeyWordInfo.DataBean> listkeyword;
    private RecyclerView recyclerView;
    private TextView back_btn;
    private ImageView iv_delete;
    /**
     * Holds the latest suggestion request so the next keystroke can cancel it while searching is
     * still true.
     */
    private Call<KeyWordInfo> autoCompleteCall;

    private ListView AutoList;  //提示列表
    private ArrayAdapter<String> autoCompleteAdapter; // 提示适配器
    /**
     * Backing list of autoCompleteAdapter; it is cleared and refilled in place, so replacing the
     * reference would detach it from the adapter.
     */
    private List<String> autoCompleteData; // 提示数据
    /**
     * True from the moment a suggestion request is enqueued until its success or failure callback
     * runs.
     */
    private boolean searching = false;
    private Button search_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        initView();
    }

    private void initView() {
        serrchEd = (EditText) findViewById(R.id.search_et_input);
        back_btn = (TextView) findViewById(R.id.search_btn_back);
        iv_delete = (ImageView) findViewById(R.id.search_iv_delete);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        AutoList = (ListView) findViewById(R.id.main_lv_search_results);
        search_btn = (Button) findViewById(R.id.search_btn);

        // Three columns per row, so nine keywords would fill three rows.
        GridLayoutManager mgr = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(mgr);
        adapter = new KeyWord_RecyclerAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Asynchronous: the grid stays empty until the response arrives.
        getKeywordData();

        autoCompleteData = new ArrayList<>();
        autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        AutoList.setAdapter(autoCompleteAdapter);
        serrchEd.addTextChangedListener(new EditChangedListener());

        back_btn.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        // Tapping a keyword only copies it into the input; the TextWatcher then fetches
        // suggestions, but nothing is submitted until the search button is pressed.
        adapter.setOnItemClickListener(new KeyWord_RecyclerAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                KeyWordInfo.DataBean ben = listkeyword.get(position);
                if (ben != null && !TextUtils.isEmpty(ben.getKEYWORD()))
                    serrchEd.setText(ben.getKEYWORD());
            }
        });

        AutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = autoCompleteData.get(position);
                if (!TextUtils.isEmpty(keyword))
                    serrchEd.setText(keyword);
            }
        });
    }

    /**
     * Builds the query map: KEYWORD_ID in descending order, L[0] set to 9 as it stands, and the
     * fields KEYWORD_ID and KEYWORD joined with a bar.
     */
    private void getKeywordData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("O[KEYWORD_ID]", "DESC");
        map.put("L[0]", "9");
        map.put("F", "KEYWORD_ID|KEYWORD");
        Call<KeyWordInfo> call = NetClient.getInstance().getGuideApi().getKeyWord(map);
        call.enqueue(new Callback<KeyWordInfo>() {
            @Override
            public void onResponse(Call<KeyWordInfo> call, Response<KeyWordInfo> response) {
                if (response.isSuccessful()) {
                    KeyWordInfo wordInfo = response.body();
                    Log.d("KeyWordInfo","wordInfo="+wordInfo.toString());
                    // When the status flag is false, the grid and listkeyword are left unchanged.
                    if(wordInfo.isStatus()){
                        adapter.setLoaded();
                        listkeyword = wordInfo.getData();
                        adapter.setLeaves(listkeyword);
                    }
                }
            }
            @Override
            public void onFailure(Call<KeyWordInfo> call, Throwable t) {
                Log.d("KeyWordInfo", "失败了，" + t.getMessage());
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_back:
                finish();
                break;
            case R.id.search_iv_delete:
                serrchEd.setText("");
                iv_delete.setVisibility(View.GONE);
                break;
            case R.id.search_btn:
                final String keyword = serrchEd.getText().toString();
                // Empty input does nothing and keeps the screen open; whitespace-only text is not
                // empty to TextUtils.isEmpty, so it is submitted.
                if (!TextUtils.isEmpty(keyword)) {
                    // Enqueued without waiting, so the hit count is recorded after finish() may
                    // already have run.
                    updataNum(keyword);
                    Intent intent = new Intent();
                    //第一个参数是携带的数据标记，第二个参数是数据内容
                    intent.putExtra("data",1);
                    intent.putExtra("text",keyword);
                    // The same Intent is sent twice with only the action changed, so both
                    // receivers get identical data and text extras; LocalBroadcastManager delivers
                    // only within this app's process.
                    intent.setAction("com.action.guide.refresh");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    intent.setAction("com.action.order.refresh");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the focused view's window token to dismiss the soft keyboard before
                    // closing.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                }
                break;
        }
    }

    /** 转义单引号，避免破坏查询条件 */
    private static String escapeQuote(String value) {
        // Doubles each single quote so the value stays inside the quoted condition, e.g. it's
        // becomes it''s; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Looks up an exact KEYWORD match. A true status increments that row's hits; a false status,
     * an unsuccessful response or a network failure all fall back to inserting the keyword as a
     * new row.
     */
    private void updataNum(final String keyword){
        HashMap<String, String> map = new HashMap<>();
        map.put("F", "KEYWORD_ID|HITS");
        map.put("W", "KEYWORD = '"+escapeQuote(keyword)+"'");

        Call<KeyWordInfo> call = NetClient.getInstance().getGuideApi().getKeyWord(map);
        call.enqueue(new Callback<KeyWordInfo>() {
            @Override
            public void onResponse(Call<KeyWordInfo> call, Response<KeyWordInfo> response) {
                if (response.isSuccessful()) {
                    KeyWordInfo wordInfo = response.body();
                    if(wordInfo.isStatus()){
                        // Only the first returned row is counted, even if several rows match the
                        // keyword.
                        upNum(wordInfo.getData().get(0).getHITS(), wordInfo.getData().get(0).getKEYWORD_ID());
                    }else{
                        inserKeyWord(keyword);
                    }
                }else{
                    inserKeyWord(keyword);
                }
            }
            @Override
            public void onFailure(Call<KeyWordInfo> call, Throwable t) {
                Log.d("KeyWordInfo", "失败了，" + t.getMessage());
                inserKeyWord(keyword);
            }
        });

    }
    /** 添加关键字 */
    private void inserKeyWord(String keyword){
        // D[...] keys carry the column values of the new row: the keyword, the current time and
        // the stored user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("D[KEYWORDS]", keyword);
        // Local time in 24-hour form with seconds, such as the pattern yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        map.put("D[ADD_TIME]", str);

        // Read from LMSaveInfo storage under the USER_ID key.
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        map.put("D[USER_ID]", user_id);
        Call<Result> call = NetClient.getInstance().getGuideApi().inserKeyWord(map);
        // The result is not inspected; success and failure are both ignored.
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
    }

    /**
     * Parses hits, adds one and writes the new value back to the row whose KEYWORD_ID matches,
     * e.g. "41" is sent as D[HITS]="42"; hits must be a decimal integer string for
     * Integer.valueOf.
     */
    private void upNum(String hits, String id)
    {
        int count = Integer.valueOf(hits);
        count += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("D[HITS]", String.valueOf(count));
        map.put("W", "KEYWORD_ID = '"+escapeQuote(id)+"'");
        Call<Result> call = NetClient.getInstance().getGuideApi().updataKeyWord(map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
    }

    /*
    *  关键字提示
    * */
    private void getAutoCompleteData(final String text) {
        // Only a request still in flight is cancelled; Retrofit then reports the cancelled call
        // through onFailure, which also resets searching.
        if (autoCompleteCall != null && searching) {
            autoCompleteCall.cancel();
        }
        HashMap<String, String> map = new HashMap<>();
        // Percent signs on both sides ask for a contains match, e.g. text ab becomes KEYWORD LIKE
        // '%ab%'.
        map.put("W", "KEYWORD LIKE '%"+escapeQuote(text)+"%'");
        autoCompleteCall = NetClient.getInstance().getGuideApi().getAutoKeyWord(map);
        searching = true;
        autoCompleteCall.enqueue(new Callback<KeyWordInfo>() {
            @Override
            public void onResponse(Call<KeyWordInfo> call, Response<KeyWordInfo> response) {
                // Cleared first so that the next keystroke does not try to cancel a call that has
                // already finished.
                searching = false;
                if (response.isSuccessful()) {
                    KeyWordInfo wordInfo = response.body();
                    if (wordInfo.isStatus()) {
                        List<KeyWordInfo.DataBean> list = wordInfo.getData();
                        // Removing the list from itself empties it while keeping the same instance
                        // that the adapter holds.
                        autoCompleteData.removeAll(autoCompleteData);
                        for (int i = 0; i < list.size(); i++) {
                            // Filters again on the client against the trimmed text, e.g. input "
                            // ab" is sent untrimmed to the server but matched locally as "ab".
                            if (list.get(i).getKEYWORD().contains(text.trim()))
                                autoCompleteData.add(list.get(i).getKEYWORD());
                        }
                        // The list is only ever made visible here; an empty result leaves its
                        // visibility as it was, and only clearing the input hides it.
                        if (autoCompleteData != null && autoCompleteData.size() > 0) {
                            AutoList.setVisibility(View.VISIBLE);
                        }
                        // Retrofit on Android runs callbacks on the main thread, so the adapter
                        // can be notified directly after the list has been changed.
                        autoCompleteAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<KeyWordInfo> call, Throwable t) {
                // Runs for network errors and for cancelled calls alike, so the flag never stays
                // stuck at true.
                searching = false;
            }
        });
    }

    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text shows the delete icon, even a single character.
            if (!TextUtils.isEmpty(s.toString())) {
                iv_delete.setVisibility(View.VISIBLE);
                //根据输入的内容模糊查询关键字，并把结果显示在ListView中
                if (s.toString().length() > 1) {
                    // Requires at least two characters: typing "a" sends nothing, "ab" queries the
                    // server.
                    getAutoCompleteData(s.toString());
                }
            } else {
                // Clearing the input hides both the delete icon and the suggestion list, but
                // autoCompleteData keeps its last entries.
                iv_delete.setVisibility(View.GONE);
                AutoList.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
