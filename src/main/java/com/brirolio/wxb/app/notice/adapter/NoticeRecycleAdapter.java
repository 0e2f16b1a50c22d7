/*
 * Feeds notices into a RecyclerView, where a null entry in the list is drawn as a spinning
 * progress footer instead of a notice row. When the view has a linear layout manager, the
 * constructor attaches a scroll listener that calls the load-more listener once the user scrolls
 * down onto the last item, then sets isLoading so it does not fire again. setLoading clears that
 * flag so the next page can be requested. Callers supply the list through setNoticeInfos and add
 * or remove the null footer entry themselves. Clicks on notice rows are passed to the item click
 * listener with the row position.
 */
package com.brirolio.wxb.app.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.NoticeInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class NoticeRecycleAdapter extends RecyclerView.Adapter {
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    private List<NoticeInfo> noticeInfos;
    LayoutInflater inflater;
    private int lastVisibleItemPosition, itemCount;
    /**
     * The trigger fires when the last visible index plus this value equals the item count; with 10
     * items, last visible index 9 gives 9 + 1 == 10, so it fires only when the final item shows.
     */
    private int visibleThreshold = 1;
    /**
     * Blocks repeated load-more calls while a page is loading; only setLoading resets it.
     */
    private boolean isLoading;
    private RecyclerOnItemClickListener mOnitemClickListener;
    private LoadMoreDataListener mMoreDataListener;

    public NoticeRecycleAdapter(Context context,RecyclerView recyclerView){
        inflater = LayoutInflater.from(context);
        // Other layout managers get no scroll listener, so they never trigger loading more data.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {//实时监听recyclerView，及时加载下一页的数据。
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // setOnScrollListener replaces any scroll listener already set on this RecyclerView.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // dy > 0 limits the trigger to downward scrolls, so scrolling up while the
                    // last item is visible does nothing.
                    if (!isLoading && itemCount == (lastVisibleItemPosition + visibleThreshold)&&dy>0) {
                        if (mMoreDataListener!=null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // The flag is set even when no listener is registered, so nothing fires
                        // again until setLoading is called.
                        isLoading = true;
                    }
                }
            });
        }

    }

    public void setNoticeInfos(List<NoticeInfo> noticeInfos) {
        this.noticeInfos = noticeInfos;
        notifyDataSetChanged();
    }
    /**
     * Re-arms the load-more trigger and refreshes every row, so call it once a page has been
     * appended.
     */
    public void setLoading(){
        isLoading=false;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new Holder(inflater.inflate(R.layout.item_notice, viewGroup, false));
        }else if (viewType == VIEW_PROG) {
            return new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, viewGroup, false));
        }
            // Only reached for a view type other than the two returned by getItemViewType.
            return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).title.setText(noticeInfos.get(i).getSUBJECT());
            ((Holder) viewHolder).content.setText(noticeInfos.get(i).getCONTENT());
            // The attachment icon appears only when the notice has a non-empty attachment id.
            if (TextUtils.isEmpty(noticeInfos.get(i).getATTACHMENT_ID())) {
                ((Holder) viewHolder).enclosure.setVisibility(View.GONE);
            }else {
                ((Holder) viewHolder).enclosure.setVisibility(View.VISIBLE);
            }
            ((Holder) viewHolder).time.setText(noticeInfos.get(i).getSEND_TIME());
            // Falls back to FROM_ID as the sender label when USER_NAME is empty.
            if (!TextUtils.isEmpty(noticeInfos.get(i).getUSER_NAME())) {
                ((Holder) viewHolder).name.setText(noticeInfos.get(i).getUSER_NAME());
            }else {
                ((Holder) viewHolder).name.setText(noticeInfos.get(i).getFROM_ID());
            }
        }else  if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder loadingViewHolder = (MoreViewHolder) viewHolder;
            // Restarts the wheel on each bind so the footer animates whenever it scrolls back into
            // view.
            loadingViewHolder.rcvLoadMore.spin();
        }
    }

    @Override
    public int getItemCount() {
        return noticeInfos==null?0:noticeInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list entry marks the footer position; all other entries are notices.
        return noticeInfos.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private ImageView enclosure;
        private TextView time;
        private TextView name;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            enclosure = (ImageView) itemView.findViewById(R.id.iv_enclosure);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            // The listener field is read at click time, so a listener set after the rows exist
            // still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener!=null){
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener){
        this.mOnitemClickListener=onItemClickListener;
    }
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener){
        this.mMoreDataListener=onMoreDataLoadListener;
    }
    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface RecyclerOnItemClickListener {
        void onClick(View v,int position);
    }
    /**
     * Called once each time the scroll reaches the end while not already loading.
     */
    public interface LoadMoreDataListener {
    void loadMoreData();
}

    class MoreViewHolder extends RecyclerView.ViewHolder {
       ProgressWheel rcvLoadMore;
        public MoreViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore= (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

}
