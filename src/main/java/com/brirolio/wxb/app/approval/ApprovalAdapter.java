/*
 * Binds approval records to rows and binds null entries to a spinning footer row. A scroll
 * listener on the RecyclerView passed in calls loadMoreData once the last item comes into view
 * while scrolling down. isLoading blocks further calls until the activity calls setLoaded. Row
 * taps are sent to the same LoadMoreDataListener as onItemClick with the row's position.
 */
package com.brirolio.wxb.app.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.LeaveManaResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * @Description: (审批流程适配器)
 */
public class ApprovalAdapter extends RecyclerView.Adapter {

    private List<LeaveManaResult.AttendMana> list;
    private final LayoutInflater inflater;
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    /**
     * Set right after loadMoreData fires and cleared only by setLoaded, so only one page request
     * is triggered per batch.
     */
    private boolean isLoading;
    /**
     * With a threshold of 1, loading fires when the final item is the last visible one, e.g.
     * itemCount 10 and last visible position 9.
     */
    private int visibleThreshold = 1;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private LoadMoreDataListener mMoreDataListener;
    private int itemCount;
    private int lastVisibleItemPosition;
    private final RecyclerView mRecyclerView;

    public ApprovalAdapter(Context context, RecyclerView view) {

        inflater = LayoutInflater.from(context);
        mRecyclerView = view;
        // Without a LinearLayoutManager already attached, no scroll listener is installed and
        // load-more never fires.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // dy > 0 limits this to downward scrolls; the equality test fires only when
                    // the last item is visible, not earlier.
                    if (!isLoading && itemCount == (lastVisibleItemPosition + visibleThreshold)
                            && dy > 0) {
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // Set after the callback returns; the activity's callback has by then
                        // added the null row, which raises itemCount and stops an immediate repeat
                        // trigger.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller show
     * after the next notify.
     */
    public void setList(List<LeaveManaResult.AttendMana> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setLoaded() {
        isLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The type comes from getItemViewType: records get item rows, null entries get the footer,
        // and any other type yields null.
        return viewType == VIEW_ITEM ? new Holder(
                inflater.inflate(R.layout.item_approval, viewGroup, false)) : viewType == VIEW_PROG
                ? new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, viewGroup,
                false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only non-null records reach this branch, since null entries are typed as the footer. An
        // ISDELETE of "0" shows the yes label and any other value shows the no label.
        if (holder instanceof Holder) {
            ((Holder) holder).tv_time.setText(list.get(position).getMANAGER_TIME());

            ((Holder) holder).tv_delete.setText(list.get(position).getISDELETE().equals("0") ?
                    "开启审批：是" : "开启审批：否");

            // Falls back to AGENT_ID when the joined user name is empty.
            if (TextUtils.isEmpty(list.get(position).getUSER_NAME())) {
                ((Holder) holder).tv_agenter.setText("创建人：" + list.get(position).getAGENT_ID());
            } else {
                ((Holder) holder).tv_agenter.setText("创建人：" + list.get(position).getUSER_NAME());
            }

            ((Holder) holder).tv_name.setText("审批流程名称：" + list.get(position).getMANAGER_NAME());
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the load-more placeholder and is drawn as the spinner footer.
        return list.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // Before the first setList the adapter reports zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_agenter, tv_delete, tv_time;

        public Holder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_agenter = (TextView) itemView.findViewById(R.id.tv_agenter);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are reported through LoadMoreDataListener;
                    // RecyclerOnItemClickListener is not used by these rows.
                    if (mMoreDataListener != null) {
                        //通知activity当前position
                        mMoreDataListener.onItemClick(getPosition());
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

    /**
     * 自定义的RecyclerView中的item点击事件的接口，在RecyclerView的外部实现
     */
    public interface RecyclerOnItemClickListener {
        public void onClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    public interface LoadMoreDataListener {
        void loadMoreData();

        void onItemClick(int postion);
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }
}
