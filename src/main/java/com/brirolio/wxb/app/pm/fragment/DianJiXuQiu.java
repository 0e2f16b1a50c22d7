/*
 * Shows one requirement record for a project in five editable text fields and reports every edit
 * to a listener. onActivityCreated reads the project number from the "dd" argument and queries the
 * server asynchronously with a PROJ_NUM filter. It stores the fields of the first returned record
 * and sends a message so the Handler writes them into the EditTexts. The fragment is the
 * TextWatcher of all five fields, so each change, including the Handler's own setText calls, makes
 * afterTextChanged trim all five values and pass them to OnDianJiXuQiu. The enable and disable
 * methods use the views, so they must be called only after onCreateView.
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
import com.brirolio.wxb.model.XuQiuResultcx;
import com.brirolio.wxb.network.NetClient;

import retrofit2.Call;
import retrofit2.Response;

public class DianJiXuQiu extends Fragment implements TextWatcher {

    /**
     * Receiver of the edited values; while it is null, edits are not read back at all.
     */
    private OnDianJiXuQiu mOnDianJiXuQiu;
    private EditText mdjxuqiu_xiangmu;
    private EditText mdjxuqiu_bianhao;
    private EditText mdjxuqiu_luruzhe;
    private EditText mdjxuqiu_lrshijian;
    private EditText mdjxuqiu_miaoshu;
    /**
     * Trimmed copies of the five fields, in declaration order, refreshed by initDate just before
     * each listener call.
     */
    private String djxuqiu1;
    private String djxuqiu2;
    private String djxuqiu3;
    private String djxuqiu4;
    private String djxuqiu5;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and returned unattached; the fragment adds it to
        // its container.
        View view = inflater.inflate(R.layout.dianjiaxuqiu, null);
        mdjxuqiu_xiangmu = (EditText) view.findViewById(R.id.djxuqiu_xiangmu);
        mdjxuqiu_bianhao = (EditText) view.findViewById(R.id.djxuqiu_bianhao);
        mdjxuqiu_luruzhe = (EditText) view.findViewById(R.id.djxuqiu_luruzhe);
        mdjxuqiu_lrshijian = (EditText) view.findViewById(R.id.djxuqiu_lrshijian);
        mdjxuqiu_miaoshu = (EditText) view.findViewById(R.id.djxuqiu_miaoshu);
        // One watcher serves all five fields, so a change in any one of them reports all five
        // values together.
        mdjxuqiu_xiangmu.addTextChangedListener(this);
        mdjxuqiu_bianhao.addTextChangedListener(this);
        mdjxuqiu_luruzhe.addTextChangedListener(this);
        mdjxuqiu_lrshijian.addTextChangedListener(this);
        mdjxuqiu_miaoshu.addTextChangedListener(this);
        return view;
    }

    /**
     * Filled by the network callback from the first returned record and read by the Handler when
     * it updates the fields.
     */
    private String equiName;
    private String equiProjNum;
    private String equiInputer;
    private String equiTime;
    private String equiDescription;

    private Handler handler;
    private String projectNum;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, projectNum stays null and String.valueOf below turns it into the
            // text "null" inside the filter.
            projectNum = bundle.getString("dd");
            Log.d("DianJiXuQiu", projectNum);
        }

        // This Handler reacts to every message, not only code 111, and copies the stored record
        // fields into the EditTexts.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                {

                    mdjxuqiu_xiangmu.setText(equiName);
                    mdjxuqiu_bianhao.setText(equiProjNum);
                    mdjxuqiu_luruzhe.setText(equiInputer);
                    mdjxuqiu_lrshijian.setText(equiTime);
                    mdjxuqiu_miaoshu.setText(equiDescription);
                }
            }
        };

        // single quotes are doubled so the value stays inside the SQL literal
        Call<XuQiuResultcx> xuQiuResultcxCall = NetClient.getInstance().getXiangMuGuanLi().xuQiucx("PROJ_NUM='" + String.valueOf(projectNum).replace("'", "''") + "'");
        // The request runs asynchronously, so onActivityCreated returns before any data arrives.
        xuQiuResultcxCall.enqueue(new retrofit2.Callback<XuQiuResultcx>() {
            @Override
            public void onResponse(Call<XuQiuResultcx> call, Response<XuQiuResultcx> response) {
                if (response.isSuccessful()) {
                    XuQiuResultcx resultcx = response.body();
                    // Only the first record is used; a null or empty data list leaves the fields
                    // unchanged and sends no message.
                    if (resultcx.getData() != null && !resultcx.getData().isEmpty()) {
                        equiName = resultcx.getData().get(0).getEQUI_NAME();
                        equiProjNum = resultcx.getData().get(0).getPROJ_NUM();
                        equiInputer = resultcx.getData().get(0).getEQUI_INPUTER();
                        equiTime = resultcx.getData().get(0).getEQUI_TIME();
                        equiDescription = resultcx.getData().get(0).getEQUI_DESCRIPTION();
                        // Each setText in the Handler fires afterTextChanged, so the listener
                        // receives the values five times while the fields are filled.
                        handler.sendEmptyMessage(111);
                    }
                    // Status is checked separately from the data, so a response can fill the
                    // fields and still show the failure toast when status is false.
                    if (resultcx.isStatus()) {
                        Log.d("DianJiXuQiu", "获取数据成功");
                    } else {
                        Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<XuQiuResultcx> call, Throwable t) {
                // Network errors are only logged, and the fields keep whatever text they had.
                Log.d("DianJiXunCha", String.valueOf(t.getMessage()));
            }
        });
    }

    private void initDate() {
        djxuqiu1 = mdjxuqiu_xiangmu.getText().toString().trim();
        djxuqiu2 = mdjxuqiu_bianhao.getText().toString().trim();
        djxuqiu3 = mdjxuqiu_luruzhe.getText().toString().trim();
        djxuqiu4 = mdjxuqiu_lrshijian.getText().toString().trim();
        djxuqiu5 = mdjxuqiu_miaoshu.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // initDate runs only when someone is listening, so the stored strings may be stale while
        // no listener is set.
        if (mOnDianJiXuQiu != null) {
            initDate();
            mOnDianJiXuQiu.setDJXuQiu(djxuqiu1, djxuqiu2, djxuqiu3, djxuqiu4, djxuqiu5);
        }
    }

    public interface OnDianJiXuQiu {
        void setDJXuQiu(String xiangmu, String bianhao, String luruzhe, String lrshijian, String miaoshu);
    }

    public void setDianJiXuQiu(OnDianJiXuQiu onDianJiXuQiu) {
        this.mOnDianJiXuQiu = onDianJiXuQiu;
    }

    /**
     * Enables all five fields for editing; setDianJiXuQiuShu below disables them again.
     */
    public void setDianJiXuQiuShuXing() {
        mdjxuqiu_xiangmu.setEnabled(true);
        mdjxuqiu_bianhao.setEnabled(true);
        mdjxuqiu_luruzhe.setEnabled(true);
        mdjxuqiu_lrshijian.setEnabled(true);
        mdjxuqiu_miaoshu.setEnabled(true);
    }

    public void setDianJiXuQiuShu() {
        mdjxuqiu_xiangmu.setEnabled(false);
        mdjxuqiu_bianhao.setEnabled(false);
        mdjxuqiu_luruzhe.setEnabled(false);
        mdjxuqiu_lrshijian.setEnabled(false);
        mdjxuqiu_miaoshu.setEnabled(false);
    }

}
