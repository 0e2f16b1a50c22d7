/*
 * Binds each business-trip record to an evection_item row that shows the start date, reason,
 * destination, approver and a colored approval status. The approver falls back to the leader id
 * field when no user name is present.
 */
package com.brirolio.wxb.app.attendance.signmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.model.AttendEvection;

import java.util.List;

/**
 *出差审核列表的适配器
 */
public class EvectionAdapter extends CommonBaseAdapter<AttendEvection> {
    /**
     * Kept for resource lookups in judgeAllow, since the status colors come from the app's color
     * resources.
     */
    private Context context;
    public EvectionAdapter(Context context, List<AttendEvection> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        this.context=context;
    }

    /**
     * Maps the status code to a label and color: "0" is pending, "1" is approved and "2" is
     * rejected. Any other value, including null, leaves the TextView's current text and color as
     * they were.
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
    protected void convert(BaseViewHolder holder, AttendEvection data, int position) {
        holder.setText(R.id.tv_start_time,data.getEVECTIONDATE1());
        judgeAllow(data.getALLOW(), (TextView)holder.getView(R.id.tv_allow));
        holder.setText(R.id.tv_reason,data.getREASON());
        // TextUtils.isEmpty treats null and "" alike, so in either case LEADERID is shown instead.
        if(TextUtils.isEmpty(data.getUSER_NAME())){
            holder.setText(R.id.tv_approvaler,data.getLEADERID());

        }else{
            holder.setText(R.id.tv_approvaler,data.getUSER_NAME());
        }
        holder.setText(R.id.tv_address,data.getEVECTIONDEST());
    }

    @Override
    protected int getItemLayoutId() {
         return R.layout.evection_item;
    }
}
