/*
 * Shows a growing list of JLKUser.User records in a RecyclerView, each row an image loaded with
 * Universal Image Loader plus the real name, and draws a progress row for any null entry. The
 * constructor attaches a scroll listener that asks the LoadMoreDataListener for more data once the
 * last item shows during a downward scroll. It then sets isLoading, which blocks further requests
 * until setLoaded is called. addData appends a page and notifies only the inserted range, and row
 * clicks go to the same listener.
 */
package com.brirolio.wxb.app.spermbank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.JLKUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class SpermAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * A non-null list entry gets ITEM_VIEW; a null entry gets ITEM_PRO and is drawn as the spinner
     * row.
     */
    private final static int ITEM_VIEW = 0;
    private final static int ITEM_PRO = 1;
    private List<JLKUser.User> jlkUsers;
    // 用来判断加载更多的
    private boolean isLoading;
    // 最后可见项距离末尾多少项时触发加载更多
    private int visibleThreshold = 1;
    private LoadMoreDataListener mMoreDataListener;

    private final LayoutInflater inflater;


    /**
     * Rows show one drawable while loading and another on an empty URI or failure; images are
     * cached in memory only, with corners rounded at radius 10.
     */
    DisplayImageOptions options
            = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.em_empty_photo)
            .showImageForEmptyUri(R.drawable.jlk_empty_photo)
            .showImageOnFail(R.drawable.jlk_empty_photo)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .displayer(new RoundedBitmapDisplayer(10))//圆角
            .build();


    public SpermAdapter(final Context context, RecyclerView recyclerView){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // 这里上边是用的LinearLayoutManager ，你要根据实际需求变更就行了，
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // dy > 0 limits the trigger to downward scrolls, and the equality test means
                    // it fires only when the last item is reached, e.g. 20 items with last visible
                    // 19.
                    if (!isLoading && totalItemCount == (lastVisibleItem + visibleThreshold) && dy > 0){
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // Set whether or not a listener is registered; it stays true until
                        // setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }

     //加载完成后重置加载状态
     public void setLoaded() {
         // Without this call after each page, isLoading stays true and the scroll listener never
         // requests another page.
         this.isLoading = false;
     }


    /**
     * Replaces the list without any change notice, so the view reflects it only after a later
     * notify or layout.
     */
    public void setJlkUsers(List<JLKUser.User> jlkUsers){
        this.jlkUsers = jlkUsers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The type comes from getItemViewType; any other value returns null.
        if (i == ITEM_VIEW) {
            return new Holder(inflater.inflate(R.layout.item_sperm_simple, viewGroup, false));
        } else if (i == ITEM_PRO) {
            return new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof Holder){
            Holder holder = (Holder) viewHolder;
            // The image address is a fixed base path followed by the user's PHOTOS value.
            ImageLoader.getInstance().displayImage("http://photos.example/hack/genequery/image/"+jlkUsers.get(i).getPHOTOS(),holder.iv_icon,options);
            holder.tv_name.setText(jlkUsers.get(i).getREALNAME());
        }else if (viewHolder instanceof MoreViewHolder){
            ((MoreViewHolder) viewHolder).rcvLoadMore.spin();
        }
    }

    public void addData(List<JLKUser.User> jlkUsers){
        if(this.jlkUsers == null){
            this.jlkUsers = new ArrayList<>();
        }
        this.jlkUsers.addAll(jlkUsers);
        // The start index is the new size minus the added count, e.g. 10 existing plus 5 new gives
        // start 10, count 5.
        notifyItemRangeInserted(this.jlkUsers.size()-jlkUsers.size(), jlkUsers.size());
    }

    @Override
    public int getItemCount() {
        return jlkUsers == null ? 0 : jlkUsers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (jlkUsers.get(position) != null) {
            return ITEM_VIEW;
        } else {
            return ITEM_PRO;
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel rcvLoadMore;

        public MoreViewHolder(View itemView) {
            super(itemView);

            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    class Holder extends RecyclerView.ViewHolder{
        private ImageView iv_icon;
        private TextView tv_name;

        public Holder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mMoreDataListener != null){
                        // Clicks are reported through the load listener with the holder's current
                        // position.
                        mMoreDataListener.onItemClick(getPosition());
                    }
                }
            });
        }
    }


    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    /**
     * loadMoreData is called from the scroll listener, and onItemClick from row clicks.
     */
    public  interface LoadMoreDataListener {
        void loadMoreData();
        void onItemClick(int position);
    }
}
