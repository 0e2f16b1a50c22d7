/*
 * RecyclerView adapter for factory orders that also drives endless scrolling. It draws the
 * caller's list and treats a null entry as a footer with a spinner. Its scroll listener calls
 * listener.loadMore when the last item comes into view during a downward scroll, then blocks
 * further calls until stopLoading. The caller owns the list and the notify calls, and must call
 * stopLoading after every page response. Tapping a row reports its position to onItemClick.
 */
package com.brirolio.wxb.app.factoryorders.adatper;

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
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.OrderFactoryResult;
import com.brirolio.wxb.utils.FooterViewHolder;

import java.util.List;

/**
 * 工厂订单适配器
 */
public class OrderPartAdatper extends RecyclerView.Adapter {

    private Context context;
    private List<OrderFactoryResult.OrderInfo> orderInfos;

    /**
     * Set when loadMore fires and cleared only by stopLoading, so each page triggers a single
     * request.
     */
    private boolean isLoading;
    /**
     * With 1, loading starts when the last visible index + 1 equals the item count, for example 10
     * items with position 9 visible.
     */
    private int visibleThreshold = 1;
    private RecyclerListener listener;

    private int lastVisibleItemPosition;
    private int itemCount;

    private RecyclerView recyclerView;

    public OrderPartAdatper(Context context, final RecyclerView recyclerView) {
        this.context = context;

        this.recyclerView = recyclerView;

        // The layout manager must already be set on the RecyclerView; otherwise no scroll listener
        // is added and loadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // dy > 0 limits the trigger to downward scrolls, and the isLoading check keeps
                    // repeated scroll events from firing it twice.
                    if (!isLoading && itemCount == (lastVisibleItemPosition + visibleThreshold) && dy > 0) {
                        if (listener != null) {
                            listener.loadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void stopLoading() {
        isLoading = false;
    }

    /**
     * Keeps the caller's list reference, so the caller's later edits show after its notify calls.
     */
    public void setOrderInfos(List<OrderFactoryResult.OrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is an order row and type 1 the loading footer; any other type yields null.
        return viewType == 0 ? new Holder(LayoutInflater.from(context).inflate(R.layout.item_orderpart, viewGroup, false))
                : viewType == 1 ? new FooterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.foot_viewholder_layout, viewGroup, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            Holder holder = (Holder) viewHolder;
            holder.tv_create_time.setText(orderInfos.get(position).getORDER_TIME());
            holder.tv_name.setText(orderInfos.get(position).getPRODUCT_NAME());
            holder.tv_texure.setText(orderInfos.get(position).getSPECIFICATIONS());
            holder.tv_user.setText(orderInfos.get(position).getUSER_ID());
            // The attachment icon shows only when the order has a non-empty ADDITIONAL_ACCESSORIES
            // value.
            if (TextUtils.isEmpty(orderInfos.get(position).getADDITIONAL_ACCESSORIES())) {
                holder.iv_enclosure.setVisibility(View.GONE);
            } else {
                holder.iv_enclosure.setVisibility(View.VISIBLE);
            }

        } else if (getItemViewType(position) == 1) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.loadMoreView.spin();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer placeholder added by the caller's loadMore.
        return orderInfos.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return orderInfos == null ? 0 : orderInfos.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_texure;
        private final TextView tv_create_time;
        private final TextView tv_user;
        private final ImageView iv_enclosure;

        public Holder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_texure = (TextView) view.findViewById(R.id.tv_texure);
            tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            tv_user = (TextView) view.findViewById(R.id.tv_user);
            iv_enclosure = (ImageView) view.findViewById(R.id.iv_enclosure);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getPosition is read at click time, so the position matches the current
                        // list even after inserts above the row.
                        listener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

}
