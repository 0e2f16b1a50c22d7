/*
 * A project main-table form with seventeen text fields, which reports every edit to a registered
 * callback. Every field shares this fragment as its TextWatcher. Any change re-reads all fields,
 * trimmed, through initData, saves the trimmed text of zhubiao_bianhao to shared preferences, and
 * passes all seventeen values to OnXiangMuZhuBiao.getDate. Four time fields also open a shared
 * date-time picker when tapped. Nothing is reported or saved until setXinagMuZhuBiao has supplied
 * a callback. When the page is visible, onStart also marks TianJiaActivity.style as ZHUBIAO.
 */
package com.brirolio.wxb.app.pm.fragment;

import android.content.SharedPreferences;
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

public class XiangMuZhuBiao extends Fragment implements TextWatcher, View.OnClickListener {
    // 项目主表 控件
    public EditText mzhubiao_mingcheng, mzhubiao_bianhao, mzhubiao_miaoshu, mzhubiao_leixing, mzhubiao_bumen,
            mzhubiao_ksshijian, mzhubiao_jsshijian, mzhubiao_sjjsshijian, mzhubiao_suoyouz, mzhubiao_fuzeren,
            mzhubiao_chengyuan,
            mzhubiao_shenpiz, mzhubiao_pizhu, mzhubiao_jingfei, mzhubiao_zhuangtai, mzhubiao_wcbili, mzhubiao_zhxgshijian;

    // 主表 存放控件值
    private String zhubiao1, zhubiao2, zhubiao3, zhubiao4, zhubiao5, zhubiao6, zhubiao7, zhubiao8, zhubiao9, zhubiao10, zhubiao11,
            zhubiao12, zhubiao13, zhubiao14, zhubiao15, zhubiao16, zhubiao17;
    /**
     * Built once in onCreateView and shared by the four time fields; each tap hands it the
     * EditText to fill.
     */
    private DateTimePickDialogUtil dateTimePickDialogUtil; // 时间选择器
    /**
     * Only used as the initial value given to the picker's constructor.
     */
    private String initEndDateTime = "2014年8月23日 17:44"; // 初始化结束时间
    /**
     * Stays null until setXinagMuZhuBiao is called, and afterTextChanged does nothing while it is
     * null, so edits made before registration are neither saved nor reported.
     */
    private OnXiangMuZhuBiao mOnXiangMuZhuBiao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_* attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.xiangmuzhubiao, null);
        // Each id must resolve to an EditText in R.layout.xiangmuzhubiao; otherwise the cast
        // fails, or the listener calls below throw on null.
        mzhubiao_mingcheng = (EditText) view.findViewById(R.id.zhubiao_mingcheng);
        mzhubiao_bianhao = (EditText) view.findViewById(R.id.zhubiao_bianhao);
        mzhubiao_miaoshu = (EditText) view.findViewById(R.id.zhubiao_miaoshu);
        mzhubiao_leixing = (EditText) view.findViewById(R.id.zhubiao_leixing);
        mzhubiao_bumen = (EditText) view.findViewById(R.id.zhubiao_bumen);
        mzhubiao_ksshijian = (EditText) view.findViewById(R.id.zhubiao_ksshijian);
        mzhubiao_jsshijian = (EditText) view.findViewById(R.id.zhubiao_jsshijian);
        mzhubiao_sjjsshijian = (EditText) view.findViewById(R.id.zhubiao_sjjsshijian);
        mzhubiao_suoyouz = (EditText) view.findViewById(R.id.zhubiao_suoyouz);
        mzhubiao_fuzeren = (EditText) view.findViewById(R.id.zhubiao_fuzeren);
        mzhubiao_chengyuan = (EditText) view.findViewById(R.id.zhubiao_chengyuan);
        mzhubiao_shenpiz = (EditText) view.findViewById(R.id.zhubiao_shenpiz);
        mzhubiao_pizhu = (EditText) view.findViewById(R.id.zhubiao_pizhu);
        mzhubiao_jingfei = (EditText) view.findViewById(R.id.zhubiao_jingfei);
        mzhubiao_zhuangtai = (EditText) view.findViewById(R.id.zhubiao_zhuangtai);
        mzhubiao_wcbili = (EditText) view.findViewById(R.id.zhubiao_wcbili);
        mzhubiao_zhxgshijian = (EditText) view.findViewById(R.id.zhubiao_zhxgshijian);

        // 添加输入框改变监听
        mzhubiao_mingcheng.addTextChangedListener(this);
        // One watcher serves all seventeen fields, so afterTextChanged cannot tell which field
        // changed and re-reads every one of them.
        mzhubiao_bianhao.addTextChangedListener(this);
        mzhubiao_miaoshu.addTextChangedListener(this);
        mzhubiao_leixing.addTextChangedListener(this);
        mzhubiao_bumen.addTextChangedListener(this);
        mzhubiao_ksshijian.addTextChangedListener(this);
        mzhubiao_jsshijian.addTextChangedListener(this);
        mzhubiao_sjjsshijian.addTextChangedListener(this);
        mzhubiao_suoyouz.addTextChangedListener(this);
        mzhubiao_fuzeren.addTextChangedListener(this);
        mzhubiao_chengyuan.addTextChangedListener(this);
        mzhubiao_shenpiz.addTextChangedListener(this);
        mzhubiao_pizhu.addTextChangedListener(this);
        mzhubiao_jingfei.addTextChangedListener(this);
        mzhubiao_zhuangtai.addTextChangedListener(this);
        mzhubiao_wcbili.addTextChangedListener(this);
        mzhubiao_zhxgshijian.addTextChangedListener(this);
        // 添加点击事件
        mzhubiao_ksshijian.setOnClickListener(this);
        // Only these four time fields are clickable, and they match the four cases in onClick's
        // switch.
        mzhubiao_jsshijian.setOnClickListener(this);
        mzhubiao_sjjsshijian.setOnClickListener(this);
        mzhubiao_zhxgshijian.setOnClickListener(this);

        // 日期选择器
        dateTimePickDialogUtil = new DateTimePickDialogUtil(getActivity(), initEndDateTime);

        // Fills the zhubiao slots from whatever text the layout starts with, before any typing
        // happens.
        initData();
        return view;
    }


    /**
     * Copies field N of the form, trimmed, into zhubiaoN (for example " 项目A " becomes "项目A"). This
     * is the argument order getDate receives, so a new field needs a slot here, a parameter in the
     * interface, and a place in the call.
     */
    private void initData() {
        // 主表
        zhubiao1 = mzhubiao_mingcheng.getText().toString().trim();
        zhubiao2 = mzhubiao_bianhao.getText().toString().trim();
        zhubiao3 = mzhubiao_miaoshu.getText().toString().trim();
        zhubiao4 = mzhubiao_leixing.getText().toString().trim();
        zhubiao5 = mzhubiao_bumen.getText().toString().trim();
        zhubiao6 = mzhubiao_ksshijian.getText().toString().trim();
        zhubiao7 = mzhubiao_jsshijian.getText().toString().trim();
        zhubiao8 = mzhubiao_sjjsshijian.getText().toString().trim();
        zhubiao9 = mzhubiao_suoyouz.getText().toString().trim();
        zhubiao10 = mzhubiao_fuzeren.getText().toString().trim();
        zhubiao11 = mzhubiao_chengyuan.getText().toString().trim();
        zhubiao12 = mzhubiao_shenpiz.getText().toString().trim();
        zhubiao13 = mzhubiao_pizhu.getText().toString().trim();
        zhubiao14 = mzhubiao_jingfei.getText().toString().trim();
        zhubiao15 = mzhubiao_zhuangtai.getText().toString().trim();
        zhubiao16 = mzhubiao_wcbili.getText().toString().trim();
        zhubiao17 = mzhubiao_zhxgshijian.getText().toString().trim();
    }

    /**
     * Required by TextWatcher, and left empty here; the work happens in afterTextChanged once the
     * text has settled.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a callback, edits are neither saved nor reported, and initData is skipped too.
        if (mOnXiangMuZhuBiao != null) {
            initData();
            // Writes the trimmed text of zhubiao_bianhao under key "NAME" in the private
            // preferences file "my_confit", overwriting the previous value on every keystroke in
            // any field. commit writes synchronously on this thread, and its boolean result is
            // ignored.
            SharedPreferences sf = getActivity().getSharedPreferences("my_confit", getActivity().MODE_PRIVATE);
            SharedPreferences.Editor edit = sf.edit();
            edit.putString("NAME", zhubiao2);
            edit.commit();

            // Sends all seventeen trimmed values in form order, including those of fields that did
            // not change.
            mOnXiangMuZhuBiao.getDate(zhubiao1, zhubiao2, zhubiao3, zhubiao4, zhubiao5, zhubiao6, zhubiao7, zhubiao8, zhubiao9, zhubiao10, zhubiao11, zhubiao12, zhubiao13, zhubiao14, zhubiao15, zhubiao16, zhubiao17);
        }
    }

    /**
     * Registers the receiver of form data; passing null stops both saving and reporting.
     */
    public void setXinagMuZhuBiao(OnXiangMuZhuBiao onXiangMuZhuBiao) {
        this.mOnXiangMuZhuBiao = onXiangMuZhuBiao;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the page on show sets the static field on TianJiaActivity; the pager also starts its neighbours.
        if (getUserVisibleHint())
            TianJiaActivity.style = TianJiaActivity.ZHUBIAO;
    }


    /**
     * 回调函数
     */
    public interface OnXiangMuZhuBiao {
        /**
         * Called after every edit of any field, with the current trimmed text of each field in
         * form order, from zhubiao_mingcheng to zhubiao_zhxgshijian.
         */
        void getDate(String zhubiao1, String zhubiao2, String zhubiao3, String zhubiao4, String zhubiao5, String zhubiao6, String zhubiao7, String zhubiao8, String zhubiao9, String zhubiao10,
                     String zhubiao11, String zhubiao12, String zhubiao13, String zhubiao14, String zhubiao15, String zhubiao16, String zhubiao17);
    }

    @Override
    public void onClick(View v) {
        // Each case hands the tapped time field to the shared picker; ids of other views are
        // ignored.
        switch (v.getId()) {
            case R.id.zhubiao_ksshijian: //开始时间
                dateTimePickDialogUtil.dateTimePicKDialog(mzhubiao_ksshijian);
                break;
            case R.id.zhubiao_jsshijian: //结束时间
                dateTimePickDialogUtil.dateTimePicKDialog(mzhubiao_jsshijian);
                break;
            case R.id.zhubiao_sjjsshijian: //实际结束时间
                dateTimePickDialogUtil.dateTimePicKDialog(mzhubiao_sjjsshijian);
                break;
            case R.id.zhubiao_zhxgshijian: //最后修改时间
                dateTimePickDialogUtil.dateTimePicKDialog(mzhubiao_zhxgshijian);
                break;
            default:
                break;
        }
    }
}
