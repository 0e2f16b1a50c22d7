/*
 * Binds attendance time periods to RecyclerView rows for DeptTimeActivity. The activity passes its
 * own list through setDeptTimes, so later changes to that list reach the adapter, and setDeptTimes
 * is the only method here that triggers a redraw. A null entry is drawn as a spinning progress
 * footer; any other entry becomes a row with name, rest days, morning and afternoon times and
 * sign-in address. Row taps are forwarded with their position to the listener set by
 * setOnItemClickListener.
 */
package com.brirolio.wxb.app.attendance.depttime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DeptTimeResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/*
 * 考勤时间段列表适配器
 * */
public class SpermAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DeptTimeResult.DeptTime> deptTimes;
    /**
     * View types returned by getItemViewType; VIEW_PROG is chosen for null entries in the list.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    private RecyclerOnItemClickListener mOnitemClickListener;

    public SpermAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, not a copy, and then redraws every row.
     */
    public void setDeptTimes(List<DeptTimeResult.DeptTime> deptTimes) {
        this.deptTimes = deptTimes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return i == VIEW_ITEM ?
                new Holder(LayoutInflater.from(context).inflate(R.layout.item_sperm, viewGroup, false)) :
                i == VIEW_PROG ?
                        new MoreViewHolder(LayoutInflater.from(context).inflate(R.layout.foot_viewholder_layout, viewGroup, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            holder.tv_name.setText(deptTimes.get(i).getDUTYNAME());
            holder.tv_week.setText("公休日:" + deptTimes.get(i).getGENERAL());
            // REFERENCETIME1 to 2 is shown as the morning range and REFERENCETIME3 to 4 as the
            // afternoon range.
            holder.tv_morning.setText("上午时间：" + deptTimes.get(i).getREFERENCETIME1() + " - " + deptTimes.get(i).getREFERENCETIME2());
            holder.tv_afternoon.setText("下午时间：" + deptTimes.get(i).getREFERENCETIME3() + " - " + deptTimes.get(i).getREFERENCETIME4());
            holder.tv_address.setText("签到详细地址:\n        " + deptTimes.get(i).getADDRESS());
        } else if (viewHolder instanceof MoreViewHolder) {
            ((MoreViewHolder) viewHolder).rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return deptTimes.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null before the first setDeptTimes, so no rows are bound before data arrives.
        return deptTimes == null ? 0 : deptTimes.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_week, tv_morning, tv_afternoon, tv_address;

        public Holder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_week = (TextView) itemView.findViewById(R.id.tv_week);
            tv_morning = (TextView) itemView.findViewById(R.id.tv_morning);
            tv_afternoon = (TextView) itemView.findViewById(R.id.tv_afternoon);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; taps are ignored until one is set.
                    if (mOnitemClickListener != null) {
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public MoreViewHolder(View view) {
            super(view);
            rcvLoadMore = (ProgressWheel) view.findViewById(R.id.rcv_load_more);
        }
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onitemClickListener) {
        mOnitemClickListener = onitemClickListener;
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int position);
    }
}
