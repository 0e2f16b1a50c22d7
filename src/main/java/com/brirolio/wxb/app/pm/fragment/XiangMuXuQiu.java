/*
 * Presents a five-field form and pushes its contents to a registered listener after every edit.
 * All fields share this fragment as their TextWatcher, so any change reruns initDate and passes
 * the five trimmed values to getdate. Clicking the lrshijian field opens a date-time picker aimed
 * at that field. onStart records XUQIU in the static TianJiaActivity.style when this fragment is
 * flagged visible.
 */
package com.brirolio.wxb.app.pm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.app.pm.activity.TianJiaActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class XiangMuXuQiu extends Fragment implements TextWatcher, View.OnClickListener {
    /**
     * Set through setXiangMuXuQiu. While it is null, edits are not reported.
     */
    private OnXiangmuMuXuQiu mOnXiangMuXiuQiu;
    public EditText mxuqiu_xiangmu;
    public EditText mxuqiu_bianhao;
    public EditText mxuqiu_luruzhe;
    public EditText mxuqiu_lrshijian;
    public EditText mxuqiu_miaoshu;
    private DateTimePickDialogUtil dateTimePickDialogUtil;
    /**
     * Starting value handed to the picker dialog created in onCreateView.
     */
    private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间
    private String xunqiu1;
    private String xunqiu2;
    private String xunqiu3;
    private String xunqiu4;
    private String xunqiu5;

    public XiangMuXuQiu() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiangmuxuqiu, null);
        mxuqiu_xiangmu = (EditText) view.findViewById(R.id.xuqiu_xiangmu);
        mxuqiu_bianhao = (EditText) view.findViewById(R.id.xuqiu_bianhao);
        mxuqiu_luruzhe = (EditText) view.findViewById(R.id.xuqiu_luruzhe);
        mxuqiu_lrshijian = (EditText) view.findViewById(R.id.xuqiu_lrshijian);
        mxuqiu_miaoshu = (EditText) view.findViewById(R.id.xuqiu_miaoshu);
        // Captures the inflated text before the listeners are attached, so the xunqiu fields hold
        // the defaults even if no edit happens.
        initDate();
        mxuqiu_xiangmu.addTextChangedListener(this);
        mxuqiu_bianhao.addTextChangedListener(this);
        mxuqiu_luruzhe.addTextChangedListener(this);
        mxuqiu_lrshijian.addTextChangedListener(this);
        mxuqiu_miaoshu.addTextChangedListener(this);
        mxuqiu_lrshijian.setOnClickListener(this);
        // Created once per view. onClick depends on it, and the click listener can only fire after
        // this method returns.
        dateTimePickDialogUtil = new DateTimePickDialogUtil(getActivity(), initEndDateTime);
        return view;
    }

    private void initDate() {
        xunqiu1 = mxuqiu_xiangmu.getText().toString().trim();
        xunqiu2 = mxuqiu_bianhao.getText().toString().trim();
        xunqiu3 = mxuqiu_luruzhe.getText().toString().trim();
        xunqiu4 = mxuqiu_lrshijian.getText().toString().trim();
        xunqiu5 = mxuqiu_miaoshu.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnXiangMuXiuQiu != null) {
            initDate();
            // Sends all five values in field order, not just the field that changed.
            mOnXiangMuXiuQiu.getdate(xunqiu1, xunqiu2, xunqiu3, xunqiu4, xunqiu5);
        }
    }

    public interface OnXiangmuMuXuQiu{
        void getdate(String xunqiu1, String xunqiu2, String xunqiu3, String xunqiu4,
                     String xunqiu5);
    }

    public void setXiangMuXuQiu(OnXiangmuMuXuQiu onXiangmuMuXuQiu) {
        mOnXiangMuXiuQiu = onXiangmuMuXuQiu;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getUserVisibleHint is true unless a host clears it, so only the visible page sets the
        // shared style.
        if (getUserVisibleHint())
            TianJiaActivity.style = TianJiaActivity.XUQIU;
    }

    @Override
    public void onClick(View v) {
        // Only mxuqiu_lrshijian registers this click listener, so every click opens the picker for
        // that field.
        dateTimePickDialogUtil.dateTimePicKDialog(mxuqiu_lrshijian);
    }
}
