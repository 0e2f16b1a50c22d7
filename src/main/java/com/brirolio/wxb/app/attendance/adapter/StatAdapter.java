package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * Shows one attendance-statistics row per name from parallel lists (late, early, visit, out,
 * evection, leave counts), with the same date text on every row. setData swaps all lists at once
 * and redraws; getItemCount is taken from names alone, so each count list must have at least as
 * many entries. Rows always use the Holder layout, and clicks report the holder's position to the
 * click listener.
 */
public class StatAdapter extends RecyclerView.Adapter {

    private RecyclerOnItemClickListener mOnitemClickListener;
    private LoadMoreDataListener mMoreDataListener;

    /**
     * Parallel lists: index i in each belongs to names.get(i).
     */
    private List<Integer> lates,earlys,visits,outs,evections,leaves;
    private List<String> names;
    private Context context;
    private String date;

    /**
     * All seven lists are stored by reference together so their indexes stay aligned.
     */
    public void setData(List<String> names,List<Integer> lates, List<Integer> earlys, List<Integer> visits, List<Integer> outs, List<Integer> evections, List<Integer> leaves) {
        this.lates = lates;
        this.earlys = earlys;
        this.visits = visits;
        this.outs = outs;
        this.evections = evections;
        this.leaves = leaves;
        this.names = names;
        notifyDataSetChanged();
    }

    public StatAdapter(Context context) {
        this.context=context;
    }


    /**
     * Does not redraw; rows pick up the new date on their next bind, e.g. after setData.
     */
    public void setDate(String date) {
        this.date=date;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type gets the same statistics row layout.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_statist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder=(Holder)viewHolder;
        holder.tv_date.setText(date);
        holder.tv_name.setText(names.get(position));
        // Each Integer goes through String.valueOf(Object), so a null count shows as the text
        // "null" rather than throwing.
        holder.tv_late.setText(""+String.valueOf(lates.get(position)));
        holder.tv_early.setText(""+String.valueOf(earlys.get(position)));
        holder.tv_visit.setText(""+String.valueOf(visits.get(position)));
        holder.tv_out.setText(""+String.valueOf(outs.get(position)));
        holder.tv_evection.setText(""+String.valueOf(evections.get(position)));
        holder.tv_leave.setText(""+String.valueOf(leaves.get(position)));

    }

    @Override
    public int getItemCount() {
        // Row count comes from names; a null names list shows nothing.
        return names==null?0:names.size();
    }
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_date;
        private TextView tv_late;
        private TextView tv_early;
        private TextView tv_visit;
        private TextView tv_out;
        private TextView tv_evection;
        private TextView tv_leave;
        public Holder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_late = (TextView) itemView.findViewById(R.id.tv_late);
            tv_early = (TextView) itemView.findViewById(R.id.tv_early);
            tv_visit = (TextView) itemView.findViewById(R.id.tv_visit);
            tv_out = (TextView) itemView.findViewById(R.id.tv_out);
            tv_evection = (TextView) itemView.findViewById(R.id.tv_evection);
            tv_leave = (TextView) itemView.findViewById(R.id.tv_leave);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // Passes the holder's position at click time.
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * Footer holder with the shared ProgressWheel layout id.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public MoreViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnitemClickListener = onItemClickListener;
    }

    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        mMoreDataListener = onMoreDataLoadListener;
    }
}
