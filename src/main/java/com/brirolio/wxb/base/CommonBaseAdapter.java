package com.brirolio.wxb.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirolio.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：头部、空布局、加载更多底部（加载中、失败、到底）
 */
public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 100001;
    private static final int TYPE_EMPTY = 100002;
    private static final int TYPE_FOOTER = 100003;

    protected Context mContext;
    private List<T> mDatas;
    private boolean isOpenLoadMore;
    private boolean isLoading;
    private boolean isEnd;
    private RecyclerListener<T> listener;
    private final SparseArray<RecyclerListener<T>> childListeners = new SparseArray<>();
    private View headerView;
    private boolean showHeader;
    private View emptyView;
    private View loadingView;
    private View loadFailedView;
    private View loadEndView;
    private FrameLayout footerLayout;
    private RecyclerView.OnScrollListener scrollListener;

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        this.isOpenLoadMore = isOpenLoadMore;
    }

    protected abstract void convert(BaseViewHolder holder, T data, int position);

    protected abstract int getItemLayoutId();

    public void setListener(RecyclerListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemChildClickListener(int viewId, RecyclerListener<T> listener) {
        childListeners.put(viewId, listener);
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void setNewData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        isLoading = false;
        isEnd = false;
        showFooter(loadingView);
        notifyDataSetChanged();
    }

    public void setLoadMoreData(List<T> datas) {
        isLoading = false;
        if (datas == null || datas.isEmpty()) {
            loadEnd();
            return;
        }
        int start = getHeaderCount() + mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void removeEmptyView() {
        emptyView = null;
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void isShowHeaderView(boolean show) {
        showHeader = show;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        showFooter(loadingView);
    }

    public void setLoadFailedView(int layoutId) {
        loadFailedView = inflate(layoutId);
    }

    public void setLoadEndView(int layoutId) {
        loadEndView = inflate(layoutId);
    }

    public void openAutoLoadMore() {
        isOpenLoadMore = true;
    }

    /**
     * 没有更多数据
     */
    public void loadEnd() {
        isLoading = false;
        isEnd = true;
        showFooter(loadEndView);
    }

    /**
     * 下拉刷新前恢复加载状态
     */
    public void reset() {
        isLoading = false;
        isEnd = false;
        showFooter(loadingView);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, getFooterLayout(), false);
    }

    private FrameLayout getFooterLayout() {
        if (footerLayout == null) {
            footerLayout = new FrameLayout(mContext);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (loadingView == null) {
                loadingView = LayoutInflater.from(mContext).inflate(R.layout.load_loading_layout, footerLayout, false);
            }
            showFooter(loadingView);
        }
        return footerLayout;
    }

    private void showFooter(View view) {
        if (footerLayout == null) {
            return;
        }
        footerLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            footerLayout.addView(view);
        }
    }

    private void loadMore() {
        if (isLoading || isEnd || listener == null) {
            return;
        }
        isLoading = true;
        listener.onLoadMore(true);
    }

    private int getHeaderCount() {
        return headerView != null && showHeader ? 1 : 0;
    }

    private boolean isEmpty() {
        return mDatas.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return getHeaderCount() + 1;
        }
        int footer = isOpenLoadMore && !mDatas.isEmpty() ? 1 : 0;
        return getHeaderCount() + mDatas.size() + footer;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (isEmpty()) {
            return TYPE_EMPTY;
        }
        if (position - getHeaderCount() >= mDatas.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_EMPTY:
            case TYPE_FOOTER:
                // 每行一个自己的容器，头部、空布局、底部在绑定时放入
                FrameLayout row = new FrameLayout(mContext);
                row.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(row);
        }
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (listener != null && position >= 0 && position < mDatas.size()) {
                    listener.onItemClick(holder, mDatas.get(position), position);
                }
            }
        });
        for (int i = 0; i < childListeners.size(); i++) {
            final RecyclerListener<T> childListener = childListeners.valueAt(i);
            View child = holder.getView(childListeners.keyAt(i));
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - getHeaderCount();
                    if (position >= 0 && position < mDatas.size()) {
                        childListener.onItemChildClick(holder, mDatas.get(position), position);
                    }
                }
            });
        }
        return holder;
    }

    private View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type != TYPE_ITEM) {
            View view = type == TYPE_HEADER ? headerView : type == TYPE_EMPTY ? emptyView : getFooterLayout();
            ViewGroup row = (ViewGroup) holder.itemView;
            if (view.getParent() != row) {
                row.removeAllViews();
                row.addView(detach(view));
            }
        }
        if (type == TYPE_FOOTER) {
            if (footerLayout.getChildCount() > 0 && footerLayout.getChildAt(0) == loadingView) {
                loadMore();
            }
        } else if (type == TYPE_ITEM) {
            int index = position - getHeaderCount();
            convert(holder, mDatas.get(index), index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == getItemCount() - 1
                        && getItemViewType(getItemCount() - 1) == TYPE_FOOTER
                        && footerLayout.getChildAt(0) == loadingView) {
                    loadMore();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
}
