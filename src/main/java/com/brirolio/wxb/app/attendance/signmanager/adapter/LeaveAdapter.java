/*
 * Binds each leave request to a leave_check_item row that shows the start date, the leave type in
 * the reason slot, the approver, and an approval status whose text and color come from judgeAllow.
 * No destination is shown, unlike the trip list.
 */
package com.brirolio.wxb.app.attendance.signmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.model.AttendLeave;

import java.util.List;

/**
 * 请假申请记录的适配器
 */
public class LeaveAdapter extends CommonBaseAdapter<AttendLeave> {
    /**
     * Needed by judgeAllow to read the status colors.
     */
    private Context context;
    public LeaveAdapter(Context context, List<AttendLeave> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        this.context=context;
    }

    /**
     * The codes "0", "1" and "2" set pending, approved and rejected, each with its own color.
     * Because equals is called on the literal, a null code matches nothing and the view is left as
     * it was.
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
    protected void convert(BaseViewHolder holder, AttendLeave data, int position) {
        holder.setText(R.id.tv_start_time,data.getLEAVE_DATE1());
        judgeAllow(data.getALLOW(), (TextView)holder.getView(R.id.tv_allow));
        holder.setText(R.id.tv_reason,data.getLEAVE_TYPE());
        // The approver's name is used when present; when it is null or empty, the LEADER_ID value
        // is shown instead.
        if(TextUtils.isEmpty(data.getUSER_NAME())){
            holder.setText(R.id.tv_approvaler,data.getLEADER_ID());
        }else{
            holder.setText(R.id.tv_approvaler,data.getUSER_NAME());
        }

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.leave_check_item;
    }
}
