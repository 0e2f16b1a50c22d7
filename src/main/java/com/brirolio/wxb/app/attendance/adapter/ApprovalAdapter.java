/*
 * Shows AttendLeave records in a RecyclerView, where a null entry in the list is drawn as a
 * spinning footer instead of a leave row. The constructor attaches a scroll listener that calls
 * the load-more listener once when the user scrolls down onto the last item, then sets isLoading.
 * The caller must later supply data with setLeaves and call setLoaded to clear the flag, or no
 * further load is requested. Clicks on a row go to the click listener with the row's position.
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
import com.brirolio.wxb.model.AttendLeave;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class ApprovalAdapter extends RecyclerView.Adapter {
    /**
     * Null list means zero rows; a null element at a position selects the footer view type there.
     */
    private List<AttendLeave> leaves;
    private final LayoutInflater inflater;
    private final RecyclerView mRecyclerView;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private LoadMoreDataListener mMoreDataListener;

    /**
     * With 1, loading starts when the last visible position is itemCount - 1, e.g. 20 items and
     * last visible index 19 gives 19 + 1 = 20.
     */
    private int visibleThreshold = 1;
    /**
     * Both values are refreshed on every scroll callback and read only inside it.
     */
    private int itemCount;
    private int lastVisibleItemPosition;
    /**
     * While true, further scrolling requests no more data; only setLoaded resets it.
     */
    private boolean isLoading;

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    /**
     * Keeps the caller's list reference rather than copying it, and redraws everything.
     */
    public void setLeaves(List<AttendLeave> leaves) {
        this.leaves = leaves;
        notifyDataSetChanged();
    }

    public ApprovalAdapter(Context context, RecyclerView mRecyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.mRecyclerView = mRecyclerView;
        // Load-more needs a LinearLayoutManager; with any other layout manager no scroll listener
        // is attached and loadMoreData is never called.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // setOnScrollListener replaces any scroll listener already set on this RecyclerView.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // dy > 0 restricts the trigger to downward scrolling, so upward scrolls or
                    // zero-distance callbacks at the end do not fire it.
                    if (!isLoading && itemCount  == (lastVisibleItemPosition + visibleThreshold) && dy > 0) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // The flag is set even with no listener registered, so loading stays
                        // blocked until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Call when a load finishes, whether it succeeded or failed, to re-arm the scroll trigger; it
     * also redraws the list.
     */
    public void setLoaded() {
        isLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two constants come from getItemViewType; any other type leaves the holder null.
        if (viewType == VIEW_ITEM) {
            View view = inflater.inflate(R.layout.leave_check_item, viewGroup, false);
            holder = new ApprovalViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            View view = inflater.inflate(R.layout.foot_viewholder_layout, viewGroup, false);
            holder = new MoreViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Picks the footer purely from a null entry, so the caller appends null to show the
        // spinner.
        return leaves.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ApprovalViewHolder) {
            ApprovalViewHolder approalViewHolder = (ApprovalViewHolder) viewHolder;
            AttendLeave leave = leaves.get(position);
            approalViewHolder.startTime.setText(leave.getLEAVE_DATE1());
            approalViewHolder.type.setText(KaoQinUtil.getLeaveType(leave.getLEAVE_TYPE2()));
            approalViewHolder.approval.setText(KaoQinUtil.getAllow(leave.getALLOW()));
            // Falls back to the user id when the name is null or empty.
            if(TextUtils.isEmpty(leave.getUSER_NAME())){
                approalViewHolder.name.setText(leave.getUSER_ID());
            }else {
                approalViewHolder.name.setText(leave.getUSER_NAME());
            }
        } else if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
            // Restarts the progress animation each time the footer is bound.
            moreViewHolder.rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemCount() {
        return leaves == null ? 0 : leaves.size();
    }

    class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView name,
                startTime,
                type,
                approval;

        public ApprovalViewHolder(View itemView) {
            super(itemView);
            startTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            type = (TextView) itemView.findViewById(R.id.tv_reason);
            approval = (TextView) itemView.findViewById(R.id.tv_allow);
            name = (TextView) itemView.findViewById(R.id.tv_approvaler);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // getPosition gives the holder's position at click time, not at bind time.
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
