/*
 * Lists VisitResult.DataVisitInfo rows with user, date, weekday and a count, and asks for more
 * rows as the user scrolls to the end. A scroll listener set up in the constructor calls
 * loadMoreData when the last item is visible during a downward scroll, and isLoading blocks repeat
 * requests until setLoading clears it. The counts come from a second list that is passed together
 * with the records and matched to them by index. Null records become spinning footer rows.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.VisitResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * 拜访记录适配器
 */
public class WorkVisitAdapter extends RecyclerView.Adapter {
    /**
     * Sets the trigger to the last item exactly: itemCount must equal lastVisibleItemPosition + 1.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItemPosition;
    private int itemCount;
    /**
     * True from the moment a request is made until setLoading, so each page is requested once.
     */
    private boolean isLoading;

    private List<VisitResult.DataVisitInfo> visitInfos;
    private final LayoutInflater inflater;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private LoadMoreDataListener mMoreDataListener;
    /**
     * Holds one count per record, read at the same index as visitInfos when a record row is bound.
     */
    private List<Integer> numbers;

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    public WorkVisitAdapter(RecyclerView mRecyclerView, Context context) {
        this.inflater = LayoutInflater.from(context);
        // Paging needs a LinearLayoutManager set before construction, and setOnScrollListener
        // replaces any listener set earlier the same way.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                /**
                 * Callback method to be invoked when the RecyclerView has been scrolled. This will be
                 * called after the scroll has completed.
                 * <p>
                 * This callback will also be called if visible item range changes after a layout
                 * calculation. In that case, dx and dy will be 0.
                 *
                 * @param recyclerView The RecyclerView which scrolled.
                 * @param dx           The amount of horizontal scroll.
                 * @param dy           The amount of vertical scroll.
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 15 items, last visible 14 and dy > 0, it fires. A layout pass
                    // with dy 0 or a stop one item short does not.
                    if (!isLoading && itemCount == (lastVisibleItemPosition + visibleThreshold) && dy > 0) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // Set even when no listener is registered, which keeps paging blocked
                        // until setLoading.
                        isLoading = true;
                    }
                }
            });
        }

    }

    /**
     * Both lists are replaced together, since binding reads numbers at each record's index.
     */
    public void setVisitInfos(List<VisitResult.DataVisitInfo> visitInfos, List<Integer> numbers) {
        this.visitInfos = visitInfos;
        this.numbers = numbers;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag and rebinds every row so list changes show.
     */
    public void setLoading() {
        isLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM) {
            viewHolder = new Holder(inflater.inflate(R.layout.item_visit, parent, false));
        } else if (viewType == VIEW_PROG) {
            viewHolder = new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives the footer type. getItemCount returning 0 for a null list keeps this
        // from running before data arrives.
        return visitInfos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            VisitResult.DataVisitInfo visitInfo = visitInfos.get(position);
            Holder viewHolder = (Holder) holder;
            // Reads the count at the same index as the record, for example 3 becomes "3次", so
            // numbers needs an entry at every record index.
            viewHolder.number.setText(String.valueOf((numbers.get(position))) + "次");
            // Falls back to USER_ID when USERNAME is null or empty.
            if (TextUtils.isEmpty(visitInfo.getUSERNAME())) {
                viewHolder.name.setText(visitInfo.getUSER_ID());
            } else {
                viewHolder.name.setText(visitInfo.getUSERNAME());
            }
            viewHolder.date.setText(visitInfo.getSIGNDATE());
            viewHolder.week.setText(visitInfo.getWEEK());
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            // The footer spins each time it is bound.
            viewHolder.rcvLoadMore.spin();
        }
    }


    @Override
    public int getItemCount() {
        return visitInfos == null ? 0 : visitInfos.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView date;
        private TextView week;
        private TextView number;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            week = (TextView) itemView.findViewById(R.id.tv_week);
            number = (TextView) itemView.findViewById(R.id.tv_number);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // Passes the position the holder occupies at click time.
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel rcvLoadMore;

        public MoreViewHolder(View itemView) {
            super(itemView);

            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        // Replaces any previous listener; with none set, reaching the end still sets isLoading.
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int position);
    }
}
