/*
 * Binds each going-out record (OutResult.OutInfo) to an out_item row that shows the out time, the
 * out type in the reason slot, the approver and the approval status. The status and approver rules
 * are the same as in the leave and trip adapters shown here.
 */
package com.brirolio.wxb.app.attendance.signmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.model.OutResult;

import java.util.List;

/**
 *外出申请记录的适配器
 */
public class OutAdapter extends CommonBaseAdapter<OutResult.OutInfo> {
    /**
     * Used only by judgeAllow for color lookups.
     */
    private Context context;
    public OutAdapter(Context context, List<OutResult.OutInfo> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        this.context=context;
    }

    /**
     * "0", "1" and "2" become pending, approved and rejected; unmatched or null codes skip every
     * branch.
     */
    public void judgeAllow(String allow, TextView textView){
        if("0".equals(allow)){
            textView.setText("待审批");
            textView.setTextColor(context.getResources().getColor(R.color.btn_logout_normal));
        }else if("1".equals(allow)){
            textView.setText("审批通过");
            textView.setTextColor(context.getResources().getColor(R.color.green_press));
        }else if("2".equals(allow)){
            textView.setText("审批不通过");
            textView.setTextColor(context.getResources().getColor(R.color.hint_text));
        }
    }
    @Override
    protected void convert(BaseViewHolder holder, OutResult.OutInfo data, int position) {
        holder.setText(R.id.tv_start_time,data.getOUTTIME1());
        judgeAllow(data.getALLOW(), (TextView)holder.getView(R.id.tv_allow));
        holder.setText(R.id.tv_reason,data.getOUTTYPE());
        // A null or empty user name falls back to LEADERID.
        if(TextUtils.isEmpty(data.getUSER_NAME())){
            holder.setText(R.id.tv_approvaler,data.getLEADERID());

        }else{
            holder.setText(R.id.tv_approvaler,data.getUSER_NAME());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.out_item;
    }
}
