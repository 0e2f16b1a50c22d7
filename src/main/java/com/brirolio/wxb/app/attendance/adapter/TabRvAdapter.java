/*
 * Shows a list of time strings as tabs and marks one of them as selected by an index that the
 * caller supplies. setTimes, setData and setPosition each change the strings or the mark and then
 * rebind every row. A tap is passed to the listener with the tapped index, but it does not move
 * the mark; the caller has to call setPosition for that.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;

import java.util.List;

/**
 * 时间标签适配器
 */
public class TabRvAdapter extends RecyclerView.Adapter<TabRvAdapter.Holder> {
    private Context context;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private List<String> times;
    /**
     * Index of the selected tab. It starts at 0, so the first tab is marked until told otherwise,
     * and an index outside the list marks no tab.
     */
    private int position;

    public TabRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the current selected index, which can end up past the end of a shorter list and leave
     * every tab unmarked.
     */
    public void setTimes(List<String> times) {
        this.times = times;
        this.notifyDataSetChanged();
    }

    public void setData(List<String> times, int position) {
        this.times = times;
        this.position = position;
        this.notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.position = position;
        this.notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_visit_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.time.setText(times.get(position));
        // this.position is the selected index, while the parameter of the same name is the row
        // being bound.
        if (this.position == position) {
            holder.line.setVisibility(View.VISIBLE);
            holder.time.setTextColor(context.getResources().getColor(R.color.btn_logout_normal));
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // tabs are laid out alike.
            holder.line.setVisibility(View.INVISIBLE);
            holder.time.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tabs, so binding never runs before setTimes or setData.
        return times == null ? 0 : times.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView time;
        private TextView line;

        public Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            line = (TextView) itemView.findViewById(R.id.tv_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int position);
    }
}
