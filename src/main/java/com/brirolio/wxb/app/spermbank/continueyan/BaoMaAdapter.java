package com.brirolio.wxb.app.spermbank.continueyan;

import android.content.Context;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.BaoMaEmployResult;

import java.util.List;

/**
 * 机构、雇主列表
 */
public class BaoMaAdapter extends CommonBaseAdapter<BaoMaEmployResult.DataBean> {

    public BaoMaAdapter(Context context, List<BaoMaEmployResult.DataBean> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    /* 列表的加载更多回调 loadMore() */
    @Override
    public void setListener(final RecyclerListener<BaoMaEmployResult.DataBean> listener) {
        super.setListener(new RecyclerListener<BaoMaEmployResult.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, BaoMaEmployResult.DataBean data, int position) {
                listener.onItemClick(viewHolder, data, position);
            }

            @Override
            public void onLoadMore(boolean isReload) {
                listener.loadMore();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BaoMaEmployResult.DataBean data, int position) {
        holder.setText(R.id.tv_name, data.getNAME());
        holder.setText(R.id.tv_city, data.getCITY());
        holder.setText(R.id.tv_budget, data.getBUDGET());
        holder.setText(R.id.tv_time, data.getSEND_TIME());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_baoma;
    }
}
