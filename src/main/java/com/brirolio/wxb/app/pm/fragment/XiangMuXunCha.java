/*
 * Presents a five-field form whose trimmed contents go to an OnXiangMuXunCha listener after every
 * edit. Each field shares this fragment as its TextWatcher, so any change reruns initDate and
 * passes all five values to getData. Clicking the lrshijian field opens a date-time picker aimed
 * at that field. onStart writes CHAXUN into the static TianJiaActivity.style when this fragment is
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
public class XiangMuXunCha extends Fragment implements TextWatcher , View.OnClickListener {
    public EditText mxuncha_xiangmu;
    public EditText mxuncha_bianhao;
    public EditText mxuncha_luruzhe;
    public EditText mxuncha_lrshijian;
    public EditText mxuncha_miaoshu;
    private DateTimePickDialogUtil dateTimePickDialogUtil;
    /**
     * Starting value for the picker built in onCreateView.
     */
    private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间
    /**
     * Null until setOnXiangMuXunCha is called; until then, edits are not forwarded.
     */
    private OnXiangMuXunCha onXiangMuXunCha = null;
    private String chaxun1;
    private String chaxun2;
    private String chaxun3;
    private String chaxun4;
    private String chaxun5;


    public XiangMuXunCha() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiangmuxucha, null);
        mxuncha_xiangmu = (EditText) view.findViewById(R.id.xuncha_xiangmu);
        mxuncha_bianhao = (EditText) view.findViewById(R.id.xuncha_bianhao);
        mxuncha_luruzhe = (EditText) view.findViewById(R.id.xuncha_luruzhe);
        mxuncha_lrshijian = (EditText) view.findViewById(R.id.xuncha_lrshijian);
        mxuncha_miaoshu = (EditText) view.findViewById(R.id.xuncha_miaoshu);
        // Runs before the watchers are attached, so the chaxun fields hold the inflated defaults
        // from the start.
        initDate();
        mxuncha_xiangmu.addTextChangedListener(this);
        mxuncha_bianhao.addTextChangedListener(this);
        mxuncha_luruzhe.addTextChangedListener(this);
        mxuncha_lrshijian.addTextChangedListener(this);
        mxuncha_miaoshu.addTextChangedListener(this);
        mxuncha_lrshijian.setOnClickListener(this);
        // Created after inflation. onClick relies on it, and clicks can only arrive once the view
        // is shown.
        dateTimePickDialogUtil = new DateTimePickDialogUtil(getActivity(), initEndDateTime);
        return view;
    }

    private void initDate() {
        chaxun1 = mxuncha_xiangmu.getText().toString().trim();
        chaxun2 = mxuncha_bianhao.getText().toString().trim();
        chaxun3 = mxuncha_luruzhe.getText().toString().trim();
        chaxun4 = mxuncha_lrshijian.getText().toString().trim();
        chaxun5 = mxuncha_miaoshu.getText().toString().trim();
    }

    public void setOnXiangMuXunCha(OnXiangMuXunCha onXiangMuXunCha) {
        this.onXiangMuXunCha = onXiangMuXunCha;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every change in any field, but only while a listener is set.
        if (onXiangMuXunCha != null) {
            initDate();
            // All five values are sent in field order. The parameter names reason1 to reason5 map
            // to chaxun1 to chaxun5.
            onXiangMuXunCha.getData(chaxun1, chaxun2, chaxun3, chaxun4, chaxun5);
        }
    }

    public interface OnXiangMuXunCha{
        void getData(String reason1, String reason2, String reason3, String reason4, String reason5);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the user-visible hint cleared, the shared style keeps whatever value another page
        // last set.
        if (getUserVisibleHint())
            TianJiaActivity.style = TianJiaActivity.CHAXUN;
    }

    @Override
    public void onClick(View v) {
        // The only view with this click listener is mxuncha_lrshijian, so the picker always
        // targets that field.
        dateTimePickDialogUtil.dateTimePicKDialog(mxuncha_lrshijian);
    }
}
