/*
 * Shows OutResult.OutInfo records in a RecyclerView with a spinning footer for null entries, and
 * an avatar loaded per row through the ImageLoader singleton. A scroll listener set in the
 * constructor asks the load-more listener for data once the user scrolls down onto the last item,
 * and isLoading blocks repeat requests until setLoaded clears it. Because setLoaded does not
 * redraw, the caller refreshes the list through setOutInfos or another notify. Row clicks report
 * the holder's position to the click listener.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.OutResult;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class OutAdapter extends RecyclerView.Adapter {
    /**
     * Null list means zero rows; a null element marks the footer position.
     */
    private List<OutResult.OutInfo> outInfos;

    /**
     * Loading triggers when lastVisible + 1 equals the item count, e.g. 15 items with index 14
     * visible.
     */
    private int visibleThreshold = 1;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private LoadMoreDataListener mMoreDataListener;
    private final LayoutInflater inflater;
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    /**
     * True from a trigger until setLoaded; it suppresses further loadMoreData calls.
     */
    private boolean isLoading;

    public OutAdapter(RecyclerView mRecyclerView, Context context) {
        this.inflater = LayoutInflater.from(context);
        // Without a LinearLayoutManager no scroll listener is set and loading never triggers.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Replaces any scroll listener previously set on the RecyclerView.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int itemCount = manager.getItemCount();
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    // The end-of-list test runs on every scroll; the nested dy check below limits
                    // triggering to downward movement.
                    if (isLoading==false&&itemCount == (lastVisibleItemPosition + visibleThreshold)) {
                        if (dy > 0) {
                            // Since isLoading is false here, toggling sets it to true, and it is
                            // set before the listener runs.
                            isLoading = !isLoading;
                            if (mMoreDataListener != null)
                                mMoreDataListener.loadMoreData();
                        }
                    }
                }
            });
        }
    }

    public void setOutInfos(List<OutResult.OutInfo> outInfos) {
        this.outInfos = outInfos;
        notifyDataSetChanged();
    }

    /**
     * Only re-arms the scroll trigger; the displayed rows change when new data is set.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_ITEM) {
            View view = inflater.inflate(R.layout.item_out, viewGroup, false);
            holder = new Holder(view);
        } else if (viewType == VIEW_PROG) {
            // The footer shares the same layout and ProgressWheel id with the other adapters.
            View view = inflater.inflate(R.layout.foot_viewholder_layout, viewGroup, false);
            holder = new MoreViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            // Each field is read by position, so the row must be non-null, which getItemViewType
            // guarantees for this holder.
            holder.name.setText(outInfos.get(position).getUSER_NAME());
            holder.reason.setText(outInfos.get(position).getOUTTYPE());
            holder.startTime.setText(outInfos.get(position).getOUTTIME1());
            // ALLOW is turned into display text by KaoQinUtil.getAllow.
            holder.approval.setText(KaoQinUtil.getAllow(outInfos.get(position).getALLOW()));
            // Loads the avatar asynchronously into the recycled ImageView.
            ImageLoader.getInstance().displayImage(outInfos.get(position).getAVATAR(),holder.icon);
        } else if (viewHolder instanceof MoreViewHolder) {
            ((MoreViewHolder) viewHolder).rcvLoadMore.spin();
        }
    }


    @Override
    public int getItemCount() {
        return outInfos == null ? 0 : outInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields the footer type; called only for positions below getItemCount.
        return outInfos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name,
                reason,
                approval,
                startTime;

        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
            approval = (TextView) itemView.findViewById(R.id.tv_approval);
            startTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // Reports the holder's position at the time of the click.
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
