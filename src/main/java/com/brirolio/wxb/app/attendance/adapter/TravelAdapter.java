/*
 * Lists AttendEvection records and requests more of them as the user scrolls to the end. The
 * constructor attaches a scroll listener to the given RecyclerView that calls loadMoreData once
 * the last item is visible during a downward scroll. It then sets the loading flag, which blocks
 * further requests until setLoading clears it. A null element in the list is drawn as a spinning
 * footer instead of a record, so the caller can append null while a page loads and later hand over
 * a new list through setEvections.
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
import com.brirolio.wxb.model.AttendEvection;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

/**
 * 出差记录适配器
 */
public class TravelAdapter extends RecyclerView.Adapter {

    /**
     * Used only to attach the scroll listener in the constructor.
     */
    private RecyclerView recyclerView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * True from the moment a page is requested until setLoading is called, so repeated scroll
     * callbacks near the end don't fire loadMoreData again.
     */
    private boolean loading;
    private final int visibleitem = 1;

    private List<AttendEvection> evections;
    private LoadMoreDataListener mMoreDataListener;
    private RecyclerOnItemClickListener mOnitemClickListener;

    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    public TravelAdapter(RecyclerView mRecyclerView, Context context) {
        this.recyclerView = mRecyclerView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Paging works only if a LinearLayoutManager is already set when the adapter is built;
        // otherwise no listener is added. setOnScrollListener replaces any listener set earlier
        // the same way.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int totalItem = manager.getItemCount();
                    int position = manager.findLastVisibleItemPosition();
                    // Fires only on the very last item, for example with 11 items and last visible
                    // position 10, and only when dy > 0. Layout-only callbacks with dy 0 never
                    // trigger it.
                    if (!loading && (totalItem == position + 1) && dy > 0) {
                        // This always sets the flag to true, because the condition required it to
                        // be false. The flag is set before the listener runs.
                        loading = !loading;
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                    }
                }
            });
        }
    }

    public void setEvections(List<AttendEvection> evections) {
        this.evections = evections;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag so that the next scroll to the end can request another page. It does not
     * rebind, so rows change only through setEvections.
     */
    public void setLoading() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM) {
            viewHolder = new TravelViewHolder(inflater.inflate(R.layout.evection_item, parent, false));
        } else if ((VIEW_PROG == viewType)) {
            viewHolder = new LoadViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, parent, false));
        }
        // getItemViewType yields only VIEW_ITEM or VIEW_PROG, so one of the two branches always
        // runs.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TravelViewHolder) {
            TravelViewHolder viewHolder = (TravelViewHolder) holder;
            AttendEvection evection = evections.get(position);
            viewHolder.address.setText(evection.getEVECTIONDEST());
            viewHolder.reason.setText(evection.getREASON());
            if (!TextUtils.isEmpty(evection.getUSER_NAME())) {
                // An empty or null user name falls back to showing LEADERID.
                viewHolder.tv_approvaler.setText(evection.getUSER_NAME());
            } else {
                viewHolder.tv_approvaler.setText(evection.getLEADERID());
            }
            viewHolder.time.setText(evection.getEVECTIONDATE1());
            judgeAllow(evection.getALLOW(), viewHolder.allow);
        } else if (holder instanceof LoadViewHolder) {
            LoadViewHolder viewHolder = (LoadViewHolder) holder;
            // The footer starts spinning each time it is bound.
            viewHolder.rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the footer type; for example, [a, b, null] makes position 2 the
        // footer. The list is non-null here because getItemCount returns 0 for null.
        return evections.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return evections == null ? 0 : evections.size();
    }

    class TravelViewHolder extends RecyclerView.ViewHolder {

        TextView tv_approvaler;
        TextView time;
        TextView reason;
        TextView address;
        TextView allow;

        public TravelViewHolder(View itemView) {
            super(itemView);
            tv_approvaler = (TextView) itemView.findViewById(R.id.tv_approvaler);
            time = (TextView) itemView.findViewById(R.id.tv_start_time);
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            allow = (TextView) itemView.findViewById(R.id.tv_allow);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // Reports the position the holder occupies at click time, which can be a
                        // footer index only if a footer were ever given this holder type.
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    class LoadViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel rcvLoadMore;

        public LoadViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        // Replaces any previous listener; with none set, paging still sets the loading flag but
        // requests nothing.
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    /**
     * Maps the ALLOW codes "0", "1" and "2" to one fixed label and colour each. Any other value,
     * null included, leaves the view's text and colour as they were.
     */
    public void judgeAllow(String allow, TextView textView) {
        if ("0".equals(allow)) {
            textView.setText("待审批");
            textView.setTextColor(context.getResources().getColor(R.color.btn_logout_normal));
        } else if ("1".equals(allow)) {
            textView.setText("审批通过");
            textView.setTextColor(context.getResources().getColor(R.color.green_press));
        } else if ("2".equals(allow)) {
            textView.setText("审批不通过");
            textView.setTextColor(context.getResources().getColor(R.color.hint_text));
        }
    }
}
