/*
 * Shows keyword entries in a RecyclerView and asks a listener for more data when the user scrolls
 * down onto the last row. A null element in the list stands for a progress footer. The constructor
 * attaches a scroll listener that sets isLoading when it fires loadMoreData. No further request is
 * made until the caller calls setLoaded, so the expected order is loadMoreData, then appending
 * data and calling setLoaded. setFirst hides the next footer that gets bound.
 */
package com.brirolio.wxb.app.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.KeyWordInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class KeyWord_RecyclerAdapter extends RecyclerView.Adapter {
    /**
     * The number of rows, counted from the end, at which loading triggers. With 1, the trigger is
     * the last row itself.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItemPosition, itemCount;
    /**
     * True from a load request until setLoaded is called. It blocks repeated requests while
     * scrolling continues.
     */
    private boolean isLoading;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;
    /**
     * 正常显示条目
     */
    private static final int VIEW_ITEM = 0;
    /**
     * 显示“加载更多”
     */
    private static final int VIEW_PROG = 1;
    /**
     * 真实数据集合
     */
    private List<KeyWordInfo.DataBean> leaves;

    private final LayoutInflater inflater;
    private final RecyclerView mRecyclerView;
    /**
     * Set by setFirst and cleared again by the next footer bind.
     */
    private boolean isFirst;

    /**
     * 数据实例化
     *
     * @param leaves
     */
    public void setLeaves(List<KeyWordInfo.DataBean> leaves) {
        // The list is stored by reference. Later changes made to the same list need their own
        // notify call.
        this.leaves = leaves;
        notifyDataSetChanged();
    }

    public KeyWord_RecyclerAdapter(Context context, RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
        // The load-more trigger is only installed when a LinearLayoutManager is already attached
        // at construction time. setOnScrollListener also replaces any listener previously set that
        // way.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, with 20 items and a last visible index of 19, 20 == 19 + 1
                    // triggers a load. dy > 0 limits this to downward scrolls, and isLoading
                    // blocks repeats.
                    if (!isLoading && itemCount == lastVisibleItemPosition + visibleThreshold && dy > 0) {
                        // End has been reached
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setFirst() {
        isFirst = true;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        if (i == VIEW_ITEM) {
            holder = new ApprovalViewHolder(inflater.inflate(R.layout.item_keyword, viewGroup, false));
        } else if (i == VIEW_PROG) {
            holder = new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, viewGroup, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the progress footer row.
        return leaves.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ApprovalViewHolder) {
            ApprovalViewHolder approvalViewHolder = (ApprovalViewHolder) viewHolder;
            KeyWordInfo.DataBean keyword = leaves.get(i);
            approvalViewHolder.keyword.setText(keyword.getKEYWORD());
        } else if (viewHolder instanceof MoreViewHolder) {
            // Only the first footer bound after setFirst is hidden, because the flag flips back
            // right away. spin is still called either way.
            if (isFirst) {
                ((MoreViewHolder) viewHolder).rcvLoadMore.setVisibility(View.INVISIBLE);
                isFirst = !isFirst;
            }
            ((MoreViewHolder) viewHolder).rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemCount() {
        return leaves == null ? 0 : leaves.size();
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public MoreViewHolder(View view) {
            super(view);
            rcvLoadMore = (ProgressWheel) view.findViewById(R.id.rcv_load_more);

        }
    }

    class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView keyword;

        public ApprovalViewHolder(View view) {
            super(view);
            keyword = (TextView) view.findViewById(R.id.keyword);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // Passes the position that getPosition reports at click time, so it
                        // reflects the row's current place rather than its index when bound.
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int pos);
    }

    public interface LoadMoreDataListener {

        /**
         * call this method when #link RecyclerView has scrolled to end position.
         */
        void loadMoreData();
    }
}
