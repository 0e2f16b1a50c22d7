/*
 * Shows one project record in seventeen EditText fields and reports the user's edits to a
 * registered listener. onActivityCreated reads the project name from argument key "bb" and creates
 * a Handler. It then calls getDate, which queries the server for records with that name. On a
 * non-empty reply, the first record's values are copied into the proj* fields and message 110 is
 * posted; its handler calls setDate, which writes those values into the views. Every field shares
 * this fragment as its TextWatcher, so any change runs initDate and passes all seventeen trimmed
 * values to the listener. setShuXing and setzbBiaoJi enable or disable all fields, and both need
 * the views from onCreateView.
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
import com.brirolio.wxb.model.ZhuBiaoResultcx;
import com.brirolio.wxb.network.NetClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class DianJiZhuBiao extends Fragment implements TextWatcher{

    /**
     * Listener set through onDianJianZhuBiao. While it is null, text changes are not forwarded
     * anywhere.
     */
    private OnDianJiZhuBiao mOnDianJiZhuBiao;
    /**
     * The seventeen fields are bound in onCreateView. Their declaration order matches the order of
     * the proj* values and of djzhubiao1 to djzhubiao17.
     */
    private EditText mdjzhubiao_mingcheng;
    private EditText mdjzhubiao_bianhao;
    private EditText mdjzhubiao_miaoshu;
    private EditText mdjzhubiao_leixing;
    private EditText mdjzhubiao_bumen;
    private EditText mdjzhubiao_ksshijian;
    private EditText mdjzhubiao_jsshijian;
    private EditText mdjzhubiao_sjjsshijian;
    private EditText mdjzhubiao_suoyouz;
    private EditText mdjzhubiao_fuzeren;
    private EditText mdjzhubiao_chengyuan;
    private EditText mdjzhubiao_shenpiz;
    private EditText mdjzhubiao_pizhu;
    private EditText mdjzhubiao_jingfei;
    private EditText mdjzhubiao_zhuangtai;
    private EditText mdjzhubiao_wcbili;
    private EditText mdjzhubiao_zhxgshijian;
    /**
     * Assigned in onActivityCreated just before getDate runs, so it already exists when the
     * reply's callback posts to it.
     */
    private Handler handler;
    /**
     * Read from argument key "bb" and left null when there are no arguments. In that case
     * String.valueOf in getDate puts the text "null" into the query.
     */
    private String projectName;
    /**
     * Values from the first record of the last non-empty reply. They are kept here until setDate
     * copies them into the views.
     */
    private String projName;
    private String projNum;
    private String projDescription;
    private String projType;
    private String projDept;
    private String projStartTime;
    private String projEndTime;
    private String projActEndTime;
    private String projOwner;
    private String projLeader;
    private String projUser;
    private String projManager;
    private String projComment;
    private String costMoney;
    private String projStatus;
    private String projPercentComplete;
    private String projUpdateTime;
    /**
     * Trimmed snapshots of the field texts, refreshed by initDate right before each listener call.
     * djzhubiaoN belongs to the Nth field in declaration order.
     */
    private String djzhubiao1;
    private String djzhubiao2;
    private String djzhubiao3;
    private String djzhubiao4;
    private String djzhubiao5;
    private String djzhubiao6;
    private String djzhubiao7;
    private String djzhubiao8;
    private String djzhubiao9;
    private String djzhubiao10;
    private String djzhubiao11;
    private String djzhubiao12;
    private String djzhubiao13;
    private String djzhubiao14;
    private String djzhubiao15;
    private String djzhubiao16;
    private String djzhubiao17;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no container supplies layout params for
        // its root.
        View view = inflater.inflate(R.layout.dianjiazhubiao, null);
        mdjzhubiao_mingcheng = (EditText) view.findViewById(R.id.djzhubiao_mingcheng);
        mdjzhubiao_bianhao = (EditText) view.findViewById(R.id.djzhubiao_bianhao);
        mdjzhubiao_miaoshu = (EditText) view.findViewById(R.id.djzhubiao_miaoshu);
        mdjzhubiao_leixing = (EditText) view.findViewById(R.id.djzhubiao_leixing);
        mdjzhubiao_bumen = (EditText) view.findViewById(R.id.djzhubiao_bumen);
        mdjzhubiao_ksshijian = (EditText) view.findViewById(R.id.djzhubiao_ksshijian);
        mdjzhubiao_jsshijian = (EditText) view.findViewById(R.id.djzhubiao_jsshijian);
        mdjzhubiao_sjjsshijian = (EditText) view.findViewById(R.id.djzhubiao_sjjsshijian);
        mdjzhubiao_suoyouz = (EditText) view.findViewById(R.id.djzhubiao_suoyouz);
        mdjzhubiao_fuzeren = (EditText) view.findViewById(R.id.djzhubiao_fuzeren);
        mdjzhubiao_chengyuan = (EditText) view.findViewById(R.id.djzhubiao_chengyuan);
        mdjzhubiao_shenpiz = (EditText) view.findViewById(R.id.djzhubiao_shenpiz);
        mdjzhubiao_pizhu = (EditText) view.findViewById(R.id.djzhubiao_pizhu);
        mdjzhubiao_jingfei = (EditText) view.findViewById(R.id.djzhubiao_jingfei);
        mdjzhubiao_zhuangtai = (EditText) view.findViewById(R.id.djzhubiao_zhuangtai);
        mdjzhubiao_wcbili = (EditText) view.findViewById(R.id.djzhubiao_wcbili);
        mdjzhubiao_zhxgshijian = (EditText) view.findViewById(R.id.djzhubiao_zhxgshijian);

        // All seventeen fields share one watcher, so a change in any single field reports the
        // whole set of values.
        mdjzhubiao_mingcheng.addTextChangedListener(this);
        mdjzhubiao_bianhao.addTextChangedListener(this);
        mdjzhubiao_miaoshu.addTextChangedListener(this);
        mdjzhubiao_leixing.addTextChangedListener(this);
        mdjzhubiao_bumen.addTextChangedListener(this);
        mdjzhubiao_ksshijian.addTextChangedListener(this);
        mdjzhubiao_jsshijian.addTextChangedListener(this);
        mdjzhubiao_sjjsshijian.addTextChangedListener(this);
        mdjzhubiao_suoyouz.addTextChangedListener(this);
        mdjzhubiao_fuzeren.addTextChangedListener(this);
        mdjzhubiao_chengyuan.addTextChangedListener(this);
        mdjzhubiao_shenpiz.addTextChangedListener(this);
        mdjzhubiao_pizhu.addTextChangedListener(this);
        mdjzhubiao_jingfei.addTextChangedListener(this);
        mdjzhubiao_zhuangtai.addTextChangedListener(this);
        mdjzhubiao_wcbili.addTextChangedListener(this);
        mdjzhubiao_zhxgshijian.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            projectName = arguments.getString("bb");
            Log.d("DianJiZhuBiao", projectName);
        }
        // Message code 110 is the only one handled. It signals that the proj* fields are filled
        // and hands the view updates to setDate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 110) {
                    setDate();
                }
            }
        };
        // onCreateView has already run by now, so the views exist when setDate later writes into
        // them.
        getDate();
    }

    /**
     * Sends a filter clause of the form PROJ_NAME='...' to zhuBiacx and returns at once; all state
     * changes happen in the callback. For example, the name a'b is sent as PROJ_NAME='a''b'.
     */
    private void getDate() {
        // Single quotes are doubled so the project name cannot break out of the SQL literal
        Call<ZhuBiaoResultcx> zhuBiaoResultcxCall = NetClient.getInstance().getXiangMuGuanLi().zhuBiacx("PROJ_NAME='" + String.valueOf(projectName).replace("'", "''") + "'");
        zhuBiaoResultcxCall.enqueue(new Callback<ZhuBiaoResultcx>() {
            @Override
            public void onResponse(Call<ZhuBiaoResultcx> call, Response<ZhuBiaoResultcx> response) {
                // Non-2xx replies are ignored with no message, and the views keep their current
                // text.
                if (response.isSuccessful()) {
                    ZhuBiaoResultcx zhuBiaoResultcx = response.body();
                    Log.d("DianJiZhuBiao", zhuBiaoResultcx.toString());

                    // Null or empty data shows a short toast and returns, leaving both the proj*
                    // fields and the views unchanged.
                    if (zhuBiaoResultcx.getData() == null || zhuBiaoResultcx.getData().isEmpty()) {
                        Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first record is used. When several match, their count is logged and
                    // the rest are ignored.
                    projName = zhuBiaoResultcx.getData().get(0).getPROJ_NAME();
                    Log.d("DianJiZhuBiao", zhuBiaoResultcx.getData().size() + "");
                    projNum = zhuBiaoResultcx.getData().get(0).getPROJ_NUM();
                    projDescription = zhuBiaoResultcx.getData().get(0).getPROJ_DESCRIPTION();
                    projType = zhuBiaoResultcx.getData().get(0).getPROJ_TYPE();
                    projDept = zhuBiaoResultcx.getData().get(0).getPROJ_DEPT();
                    projStartTime = zhuBiaoResultcx.getData().get(0).getPROJ_START_TIME();
                    projEndTime = zhuBiaoResultcx.getData().get(0).getPROJ_END_TIME();
                    projActEndTime = zhuBiaoResultcx.getData().get(0).getPROJ_ACT_END_TIME();
                    projOwner = zhuBiaoResultcx.getData().get(0).getPROJ_OWNER();
                    projLeader = zhuBiaoResultcx.getData().get(0).getPROJ_LEADER();
                    projUser = zhuBiaoResultcx.getData().get(0).getPROJ_USER();
                    projManager = zhuBiaoResultcx.getData().get(0).getPROJ_MANAGER();
                    projComment = zhuBiaoResultcx.getData().get(0).getPROJ_COMMENT();
                    costMoney = zhuBiaoResultcx.getData().get(0).getCOST_MONEY();
                    projStatus = zhuBiaoResultcx.getData().get(0).getPROJ_STATUS();
                    projPercentComplete = zhuBiaoResultcx.getData().get(0).getPROJ_PERCENT_COMPLETE();
                    projUpdateTime = zhuBiaoResultcx.getData().get(0).getPROJ_UPDATE_TIME();
                    // This is posted before the status flag is checked. So when isStatus() is
                    // false the views are still filled and the failure toast also appears.
                    handler.sendEmptyMessage(110);
                    if (zhuBiaoResultcx.isStatus()) {
                        Log.d("DianJiZhuBiao", "获取数据成功");
                    } else {
                        Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ZhuBiaoResultcx> call, Throwable t) {
                // Call failures are only logged, under the tag "DianJiXunCha". The views and proj*
                // fields stay as they were.
                Log.d("DianJiXunCha", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Each setText fires afterTextChanged. With a listener set, filling the form makes seventeen
     * listener calls, and only the last one carries every new value.
     */
    private void setDate() {
        mdjzhubiao_mingcheng.setText(projName);
        mdjzhubiao_bianhao.setText(projNum);
        mdjzhubiao_miaoshu.setText(projDescription);
        mdjzhubiao_leixing.setText(projType);
        mdjzhubiao_bumen.setText(projDept);
        mdjzhubiao_ksshijian.setText(projStartTime);
        mdjzhubiao_jsshijian.setText(projEndTime);
        mdjzhubiao_sjjsshijian.setText(projActEndTime);
        mdjzhubiao_suoyouz.setText(projOwner);
        mdjzhubiao_fuzeren.setText(projLeader);
        mdjzhubiao_chengyuan.setText(projUser);
        mdjzhubiao_shenpiz.setText(projManager);
        mdjzhubiao_pizhu.setText(projComment);
        mdjzhubiao_jingfei.setText(costMoney);
        mdjzhubiao_zhuangtai.setText(projStatus);
        mdjzhubiao_wcbili.setText(projPercentComplete);
        mdjzhubiao_zhxgshijian.setText(projUpdateTime);
    }
    /**
     * Reads the fields in the order of the interface parameters. Surrounding whitespace is
     * dropped, so "  A1 " is reported as "A1".
     */
    private void initDate() {
        djzhubiao1 = mdjzhubiao_mingcheng.getText().toString().trim();
        Log.d("DianJiZhuBiao", "DianJiZhuBiao" + djzhubiao1);
        djzhubiao2 = mdjzhubiao_bianhao.getText().toString().trim();
        djzhubiao3 = mdjzhubiao_miaoshu.getText().toString().trim();
        djzhubiao4 = mdjzhubiao_leixing.getText().toString().trim();
        djzhubiao5 = mdjzhubiao_bumen.getText().toString().trim();
        djzhubiao6 = mdjzhubiao_ksshijian.getText().toString().trim();
        djzhubiao7 = mdjzhubiao_jsshijian.getText().toString().trim();
        djzhubiao8 = mdjzhubiao_sjjsshijian.getText().toString().trim();
        djzhubiao9 = mdjzhubiao_suoyouz.getText().toString().trim();
        djzhubiao10 = mdjzhubiao_fuzeren.getText().toString().trim();
        djzhubiao11 = mdjzhubiao_chengyuan.getText().toString().trim();
        djzhubiao12 = mdjzhubiao_shenpiz.getText().toString().trim();
        djzhubiao13 = mdjzhubiao_pizhu.getText().toString().trim();
        djzhubiao14 = mdjzhubiao_jingfei.getText().toString().trim();
        djzhubiao15 = mdjzhubiao_zhuangtai.getText().toString().trim();
        djzhubiao16 = mdjzhubiao_wcbili.getText().toString().trim();
        djzhubiao17 = mdjzhubiao_zhxgshijian.getText().toString().trim();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for every edit in any field, but only while a listener is set. It always sends all
     * seventeen values, not just the changed field.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mOnDianJiZhuBiao != null) {
            initDate();
            mOnDianJiZhuBiao.setZhuBiaoDate(djzhubiao1, djzhubiao2, djzhubiao3, djzhubiao4, djzhubiao5,
                    djzhubiao6, djzhubiao7, djzhubiao8, djzhubiao9, djzhubiao10, djzhubiao11, djzhubiao12,
                    djzhubiao13, djzhubiao14, djzhubiao15, djzhubiao16, djzhubiao17);
        }
    }

    /**
     * Receives the whole form content, with parameter djzhubiaoN holding the trimmed text of the
     * Nth field.
     */
    public interface OnDianJiZhuBiao{
        void setZhuBiaoDate(String djzhubiao1, String djzhubiao2, String djzhubiao3, String djzhubiao4,
                            String djzhubiao5, String djzhubiao6, String djzhubiao7, String djzhubiao8,
                            String djzhubiao9, String djzhubiao10, String djzhubiao11, String djzhubiao12,
                            String djzhubiao13, String djzhubiao14, String djzhubiao15, String djzhubiao16,
                            String djzhubiao17);
    }

    /**
     * Only stores the reference, so it can be called before or after the views exist. Passing null
     * stops further reports.
     */
    public void onDianJianZhuBiao(OnDianJiZhuBiao onDianJiZhuBiao) {
        mOnDianJiZhuBiao = onDianJiZhuBiao;
    }

    /**
     * Makes every field editable. It uses the views directly, so it must be called after
     * onCreateView has run.
     */
    public void setShuXing() {
        mdjzhubiao_mingcheng.setEnabled(true);
        mdjzhubiao_bianhao.setEnabled(true);
        mdjzhubiao_miaoshu.setEnabled(true);
        mdjzhubiao_leixing.setEnabled(true);
        mdjzhubiao_bumen.setEnabled(true);
        mdjzhubiao_ksshijian.setEnabled(true);
        mdjzhubiao_jsshijian.setEnabled(true);
        mdjzhubiao_sjjsshijian.setEnabled(true);
        mdjzhubiao_suoyouz.setEnabled(true);
        mdjzhubiao_fuzeren.setEnabled(true);
        mdjzhubiao_chengyuan.setEnabled(true);
        mdjzhubiao_shenpiz.setEnabled(true);
        mdjzhubiao_pizhu.setEnabled(true);
        mdjzhubiao_jingfei.setEnabled(true);
        mdjzhubiao_zhuangtai.setEnabled(true);
        mdjzhubiao_wcbili.setEnabled(true);
        mdjzhubiao_zhxgshijian.setEnabled(true);
    }
    /**
     * Makes every field non-editable. As with setShuXing, calling it before onCreateView throws a
     * NullPointerException because the view fields are still null.
     */
    public void setzbBiaoJi(){
        mdjzhubiao_mingcheng.setEnabled(false);
        mdjzhubiao_bianhao.setEnabled(false);
        mdjzhubiao_miaoshu.setEnabled(false);
        mdjzhubiao_leixing.setEnabled(false);
        mdjzhubiao_bumen.setEnabled(false);
        mdjzhubiao_ksshijian.setEnabled(false);
        mdjzhubiao_jsshijian.setEnabled(false);
        mdjzhubiao_sjjsshijian.setEnabled(false);
        mdjzhubiao_suoyouz.setEnabled(false);
        mdjzhubiao_fuzeren.setEnabled(false);
        mdjzhubiao_chengyuan.setEnabled(false);
        mdjzhubiao_shenpiz.setEnabled(false);
        mdjzhubiao_pizhu.setEnabled(false);
        mdjzhubiao_jingfei.setEnabled(false);
        mdjzhubiao_zhuangtai.setEnabled(false);
        mdjzhubiao_wcbili.setEnabled(false);
        mdjzhubiao_zhxgshijian.setEnabled(false);
    }
}
