/*
 * Shows one patrol record for a project in five editable text fields and reports every edit to a
 * listener. onActivityCreated takes the project number from the "cc" argument and sends an
 * asynchronous query filtered on PROJ_NUM. It keeps the first returned record's values and signals
 * the Handler with code 111 to write them into the EditTexts. This fragment is the TextWatcher of
 * all five fields, so any change, including the Handler's setText calls, makes afterTextChanged
 * trim every field and pass the five values to OnDianJiChaXun. setDianJiShuXing and
 * setDianJShuXing toggle editing and need the views from onCreateView.
 */
package com.brirolio.wxb.app.pm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.ChaXunResultcx;
import com.brirolio.wxb.network.NetClient;

import retrofit2.Call;
import retrofit2.Response;

public class DianJiXunCha extends Fragment implements TextWatcher {
    /**
     * Listener for edited values; with none set, afterTextChanged does nothing.
     */
    private OnDianJiChaXun mOnDianJiChaXun;
    private EditText mdianji_xuncha;
    private EditText mdianji_bianhao;
    private EditText mdianji_luruzhe;
    private EditText mdianji_lrshijian;
    private EditText mdianji_miaoshu;
    /**
     * Trimmed snapshots of the five fields in declaration order, rewritten by initDate right
     * before each listener call.
     */
    private String djxuncha1;
    private String djxuncha2;
    private String djxuncha3;
    private String djxuncha4;
    private String djxuncha5;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.dianjixuncha, null);
        mdianji_xuncha = (EditText) view.findViewById(R.id.dianji_xuncha);
        mdianji_bianhao = (EditText) view.findViewById(R.id.dianji_bianhao);
        mdianji_luruzhe = (EditText) view.findViewById(R.id.dianji_luruzhe);
        mdianji_lrshijian = (EditText) view.findViewById(R.id.dianji_lrshijian);
        mdianji_miaoshu = (EditText) view.findViewById(R.id.dianji_miaoshu);
        // The same watcher is registered on every field, so editing one field reports all five.
        mdianji_xuncha.addTextChangedListener(this);
        mdianji_bianhao.addTextChangedListener(this);
        mdianji_luruzhe.addTextChangedListener(this);
        mdianji_lrshijian.addTextChangedListener(this);
        mdianji_miaoshu.addTextChangedListener(this);
        return view;
    }

    /**
     * Record values written by the network callback and later read by the Handler on message 111.
     */
    private String patrolName;
    private String patrolProjNum;
    private String patrolInputer;
    private String patrolTime;
    private String patrolDescription;

    private Handler handler;
    private String projectNum;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments projectNum stays null, and String.valueOf below puts the text
            // "null" into the filter.
            projectNum = bundle.getString("cc");
            Log.d("DianJiXunCha", projectNum);
        }

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only code 111, sent by onResponse after storing a record, refreshes the fields;
                // other messages are ignored.
                if (msg.what == 111) {

                    mdianji_xuncha.setText(patrolName);
                    mdianji_bianhao.setText(patrolProjNum);
                    mdianji_luruzhe.setText(patrolInputer);
                    mdianji_lrshijian.setText(patrolTime);
                    mdianji_miaoshu.setText(patrolDescription);
                }
            }
        };

        // single quotes are doubled so the value stays inside the SQL literal
        Call<ChaXunResultcx> chaXunResultcxCall = NetClient.getInstance().getXiangMuGuanLi().chaXuncx("PROJ_NUM='" + String.valueOf(projectNum).replace("'", "''") + "'");
        // The call is queued, so the fields stay empty until the response is handled.
        chaXunResultcxCall.enqueue(new retrofit2.Callback<ChaXunResultcx>() {
            @Override
            public void onResponse(Call<ChaXunResultcx> call, Response<ChaXunResultcx> response) {
                if (response.isSuccessful()) {

                    ChaXunResultcx resultcx = response.body();
                    Log.d("DianJiXunCha", "resultcx:" + resultcx.toString());
                    // Only the first element of the data list is shown; a null or empty list sends
                    // no message and leaves the fields as they are.
                    if (resultcx.getData() != null && !resultcx.getData().isEmpty()) {
                        patrolName = resultcx.getData().get(0).getPATROL_NAME();
                        Log.d("DianJiXunCha", "DianJiXunCha" + patrolName);
                        patrolProjNum = resultcx.getData().get(0).getPROJ_NUM();
                        patrolInputer = resultcx.getData().get(0).getPATROL_INPUTER();
                        patrolTime = resultcx.getData().get(0).getPATROL_TIME();
                        patrolDescription = resultcx.getData().get(0).getPATROL_DESCRIPTION();
                        // Filling the fields triggers afterTextChanged once per setText, so the
                        // listener is called five times in a row.
                        handler.sendEmptyMessage(111);
                    }
                    // Status is independent of the data check above, so fields can be filled while
                    // the failure toast is still shown.
                    if (resultcx.isStatus()) {
                        Log.d("DianJiXunCha", "获取数据成功");
                    } else {
                        Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChaXunResultcx> call, Throwable t) {
                // Request failures are only logged; nothing is shown to the user.
                Log.d("DianJiXunCha", String.valueOf(t.getMessage()));
            }
        });
    }

    private void initDate() {
        djxuncha1 = mdianji_xuncha.getText().toString().trim();
        // Logs the trimmed first field on every edit of any field.
        Log.d("DianJiXunCha",djxuncha1.toString());
        djxuncha2 = mdianji_bianhao.getText().toString().trim();
        djxuncha3 = mdianji_luruzhe.getText().toString().trim();
        djxuncha4 = mdianji_lrshijian.getText().toString().trim();
        djxuncha5 = mdianji_miaoshu.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Values are read from the fields only when a listener exists to receive them.
        if (mOnDianJiChaXun != null) {
            initDate();
            mOnDianJiChaXun.setDJChaXun(djxuncha1, djxuncha2, djxuncha3, djxuncha4, djxuncha5);
        }
    }

    public interface OnDianJiChaXun {
        void setDJChaXun(String xuncha, String bianhao, String luruzhe, String lrshijian, String miaoshu);
    }

    public void setDianJiChaXun(OnDianJiChaXun onDianJiChaXun) {
        this.mOnDianJiChaXun = onDianJiChaXun;
    }

    /**
     * Makes all five fields editable; setDianJShuXing disables them again.
     */
    public void setDianJiShuXing() {
        mdianji_xuncha.setEnabled(true);
        mdianji_bianhao.setEnabled(true);
        mdianji_luruzhe.setEnabled(true);
        mdianji_lrshijian.setEnabled(true);
        mdianji_miaoshu.setEnabled(true);
    }

    public void setDianJShuXing() {
        mdianji_xuncha.setEnabled(false);
        mdianji_bianhao.setEnabled(false);
        mdianji_luruzhe.setEnabled(false);
        mdianji_lrshijian.setEnabled(false);
        mdianji_miaoshu.setEnabled(false);
    }


}
