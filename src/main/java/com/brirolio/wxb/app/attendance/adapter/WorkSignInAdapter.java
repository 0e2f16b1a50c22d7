/*
 * Lists AttSheet attendance rows with name, date, weekday and six clock times, and asks for more
 * rows as the user scrolls to the end. The constructor's scroll listener calls loadMoreData when
 * the last item is visible during a downward scroll and then sets isLoading. That flag blocks
 * further requests until setLoading clears it and rebinds. Null entries in the list become a
 * spinning footer row, so the caller can append null while a page loads and replace the list with
 * setAttendanceDates when the page arrives.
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
import com.brirolio.wxb.model.AttSheetResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * 签到记录适配器
 */
public class WorkSignInAdapter extends RecyclerView.Adapter {
    /**
     * Sets the trigger to the last item exactly: itemCount must equal lastVisibleItemPosition + 1.
     */
    private int visibleThreshold = 1;
    /**
     * Both this and itemCount are overwritten on every scroll callback and read only inside it.
     */
    private int lastVisibleItemPosition;
    private int itemCount;
    /**
     * True from the moment a request is made until setLoading, so only one loadMoreData call goes
     * out per page.
     */
    private boolean isLoading;

    private final LayoutInflater inflater;
    private List<AttSheetResult.AttSheet> attendanceDates;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    public WorkSignInAdapter(RecyclerView mRecyclerView, Context context) {
        this.inflater = LayoutInflater.from(context);
        // No paging without a LinearLayoutManager already attached. setOnScrollListener replaces
        // any listener set earlier the same way.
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
                    // Example: with 20 items, last visible 19 and dy > 0, it fires; with last
                    // visible 18, or with dy 0 from a layout pass, it does not.
                    if (!isLoading && itemCount == (lastVisibleItemPosition + visibleThreshold) && dy > 0) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // Set even when no listener is registered, so without one paging stays
                        // blocked until setLoading.
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setAttendanceDates(List<AttSheetResult.AttSheet> attendanceDates) {
        this.attendanceDates = attendanceDates;
        notifyDataSetChanged();
    }

    /**
     * Besides clearing the flag, it rebinds every row so any change to the list becomes visible.
     */
    public void setLoading() {
        isLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM) {
            viewHolder = new Holder(inflater.inflate(R.layout.item_sign_in, parent, false));
        } else if (viewType == VIEW_PROG) {
            viewHolder = new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives the footer type. The list is non-null here, since getItemCount
        // returns 0 for null.
        return attendanceDates.get(position) != null? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            AttSheetResult.AttSheet attSheet = attendanceDates.get(position);
            Holder viewHolder = (Holder) holder;
            // Falls back to USERID when the user name is null or empty.
            if (TextUtils.isEmpty(attSheet.getUSER_NAME())) {
                viewHolder.name.setText(attSheet.getUSERID());
            } else {
                viewHolder.name.setText(attSheet.getUSER_NAME());
            }
            viewHolder.date.setText(attSheet.getREGISTERDATE());
            viewHolder.week.setText(attSheet.getWEEK());
            // "00:00:00" 表示该时段没有打卡
            if ("00:00:00".equals(attSheet.getDUTYTIME1())) {
                viewHolder.mornIn.setText("未签到");
            } else {
                viewHolder.mornIn.setText(attSheet.getDUTYTIME1());
            }
            if ("00:00:00".equals(attSheet.getDUTYTIME2())) {
                viewHolder.mornOut.setText("未签退");
            } else {
                viewHolder.mornOut.setText(attSheet.getDUTYTIME2());
            }
            if ("00:00:00".equals(attSheet.getDUTYTIME3())) {
                viewHolder.afterIn.setText("未签到");
            } else {
                viewHolder.afterIn.setText(attSheet.getDUTYTIME3());
            }
            if ("00:00:00".equals(attSheet.getDUTYTIME4())) {
                viewHolder.afterOut.setText("未签退");
            } else {
                viewHolder.afterOut.setText(attSheet.getDUTYTIME4());
            }
            // Only when both overtime times are "00:00:00" do both views show "没有加班". Otherwise
            // each is handled alone, so DUTYTIME5 "18:30:00" with DUTYTIME6 "00:00:00" shows
            // 18:30:00 and 未签退.
            if ("00:00:00".equals(attSheet.getDUTYTIME5()) && "00:00:00".equals(attSheet.getDUTYTIME6())) {
                viewHolder.overtimeIn.setText("没有加班");
                viewHolder.overtimeOut.setText("没有加班");
            } else {
                if ("00:00:00".equals(attSheet.getDUTYTIME5())) {
                    viewHolder.overtimeIn.setText("未签到");
                } else {
                    viewHolder.overtimeIn.setText(attSheet.getDUTYTIME5());
                }
                if ("00:00:00".equals(attSheet.getDUTYTIME6())) {
                    viewHolder.overtimeOut.setText("未签退");
                } else {
                    viewHolder.overtimeOut.setText(attSheet.getDUTYTIME6());
                }
            }
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            // The footer spins each time it is bound.
            viewHolder.rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceDates == null ? 0 : attendanceDates.size();
    }

    /**
     * Caches the row's nine text views and reports clicks to mOnitemClickListener when one is set.
     */
    class Holder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView date;
        private TextView week;
        private TextView mornIn;
        private TextView mornOut;
        private TextView afterIn;
        private TextView afterOut;
        private TextView overtimeIn;
        private TextView overtimeOut;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            week = (TextView) itemView.findViewById(R.id.tv_week);
            mornIn = (TextView) itemView.findViewById(R.id.tv_morn_sign_in);
            mornOut = (TextView) itemView.findViewById(R.id.tv_morn_sign_out);
            afterIn = (TextView) itemView.findViewById(R.id.tv_after_sign_in);
            afterOut = (TextView) itemView.findViewById(R.id.tv_after_sign_out);
            overtimeIn = (TextView) itemView.findViewById(R.id.tv_overtime_sign_in);
            overtimeOut = (TextView) itemView.findViewById(R.id.tv_overtime_sign_out);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // Passes the position the holder occupies at click time, not the one it
                        // was bound at.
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
        // Replaces any previous listener; with none set, a scroll to the end still sets isLoading.
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int position);
    }
}
