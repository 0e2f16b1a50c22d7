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

    private OnDianJiZhuBiao mOnDianJiZhuBiao;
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
    private Handler handler;
    private String bb;
    private String ss1;
    private String ss2;
    private String ss3;
    private String ss4;
    private String ss5;
    private String ss6;
    private String ss7;
    private String ss8;
    private String ss9;
    private String ss10;
    private String ss11;
    private String ss12;
    private String ss13;
    private String ss14;
    private String ss15;
    private String ss16;
    private String ss17;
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
            bb = arguments.getString("bb");
            Log.d("DianJiZhuBiao", bb);
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 110) {
                    setDate();
                }
            }
        };
        getDate();
    }

    private void getDate() {
        // Single quotes are doubled so the project name cannot break out of the SQL literal
        Call<ZhuBiaoResultcx> zhuBiaoResultcxCall = NetClient.getInstance().getXiangMuGuanLi().zhuBiacx("PROJ_NAME='" + String.valueOf(bb).replace("'", "''") + "'");
        zhuBiaoResultcxCall.enqueue(new Callback<ZhuBiaoResultcx>() {
            @Override
            public void onResponse(Call<ZhuBiaoResultcx> call, Response<ZhuBiaoResultcx> response) {
                if (response.isSuccessful()) {
                    ZhuBiaoResultcx zhuBiaoResultcx = response.body();
                    Log.d("DianJiZhuBiao", zhuBiaoResultcx.toString());

                    if (zhuBiaoResultcx.getData() == null || zhuBiaoResultcx.getData().isEmpty()) {
                        Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ss1 = zhuBiaoResultcx.getData().get(0).getPROJ_NAME();
                    Log.d("DianJiZhuBiao", zhuBiaoResultcx.getData().size() + "");
                    ss2 = zhuBiaoResultcx.getData().get(0).getPROJ_NUM();
                    ss3 = zhuBiaoResultcx.getData().get(0).getPROJ_DESCRIPTION();
                    ss4 = zhuBiaoResultcx.getData().get(0).getPROJ_TYPE();
                    ss5 = zhuBiaoResultcx.getData().get(0).getPROJ_DEPT();
                    ss6 = zhuBiaoResultcx.getData().get(0).getPROJ_START_TIME();
                    ss7 = zhuBiaoResultcx.getData().get(0).getPROJ_END_TIME();
                    ss8 = zhuBiaoResultcx.getData().get(0).getPROJ_ACT_END_TIME();
                    ss9 = zhuBiaoResultcx.getData().get(0).getPROJ_OWNER();
                    ss10 = zhuBiaoResultcx.getData().get(0).getPROJ_LEADER();
                    ss11 = zhuBiaoResultcx.getData().get(0).getPROJ_USER();
                    ss12 = zhuBiaoResultcx.getData().get(0).getPROJ_MANAGER();
                    ss13 = zhuBiaoResultcx.getData().get(0).getPROJ_COMMENT();
                    ss14 = zhuBiaoResultcx.getData().get(0).getCOST_MONEY();
                    ss15 = zhuBiaoResultcx.getData().get(0).getPROJ_STATUS();
                    ss16 = zhuBiaoResultcx.getData().get(0).getPROJ_PERCENT_COMPLETE();
                    ss17 = zhuBiaoResultcx.getData().get(0).getPROJ_UPDATE_TIME();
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
                Log.d("DianJiXunCha", String.valueOf(t.getMessage()));
            }
        });

    }

    private void setDate() {
        mdjzhubiao_mingcheng.setText(ss1);
        mdjzhubiao_bianhao.setText(ss2);
        mdjzhubiao_miaoshu.setText(ss3);
        mdjzhubiao_leixing.setText(ss4);
        mdjzhubiao_bumen.setText(ss5);
        mdjzhubiao_ksshijian.setText(ss6);
        mdjzhubiao_jsshijian.setText(ss7);
        mdjzhubiao_sjjsshijian.setText(ss8);
        mdjzhubiao_suoyouz.setText(ss9);
        mdjzhubiao_fuzeren.setText(ss10);
        mdjzhubiao_chengyuan.setText(ss11);
        mdjzhubiao_shenpiz.setText(ss12);
        mdjzhubiao_pizhu.setText(ss13);
        mdjzhubiao_jingfei.setText(ss14);
        mdjzhubiao_zhuangtai.setText(ss15);
        mdjzhubiao_wcbili.setText(ss16);
        mdjzhubiao_zhxgshijian.setText(ss17);
    }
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

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnDianJiZhuBiao != null) {
            initDate();
            mOnDianJiZhuBiao.setZhuBiaoDate(djzhubiao1, djzhubiao2, djzhubiao3, djzhubiao4, djzhubiao5,
                    djzhubiao6, djzhubiao7, djzhubiao8, djzhubiao9, djzhubiao10, djzhubiao11, djzhubiao12,
                    djzhubiao13, djzhubiao14, djzhubiao15, djzhubiao16, djzhubiao17);
        }
    }

    public interface OnDianJiZhuBiao{
        void setZhuBiaoDate(String djzhubiao1, String djzhubiao2, String djzhubiao3, String djzhubiao4,
                            String djzhubiao5, String djzhubiao6, String djzhubiao7, String djzhubiao8,
                            String djzhubiao9, String djzhubiao10, String djzhubiao11, String djzhubiao12,
                            String djzhubiao13, String djzhubiao14, String djzhubiao15, String djzhubiao16,
                            String djzhubiao17);
    }

    public void onDianJianZhuBiao(OnDianJiZhuBiao onDianJiZhuBiao) {
        mOnDianJiZhuBiao = onDianJiZhuBiao;
    }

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
