/*
 * Binds maintenance entries to rows for the maintenance list screen and relies on the shared base
 * adapter to hold and load the data. Each row uses item_maintain and shows only the entry's name,
 * while the owning screen sets the click handling.
 */
package com.brirolio.wxb.app.maintain;

import android.content.Context;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.model.MainTainModel;

import java.util.List;

public class MainTainAdapter extends CommonBaseAdapter<MainTainModel.MainTain> {

    public MainTainAdapter(Context mContext, List<MainTainModel.MainTain> mData, boolean mIsOpenLoadMore) {
        super(mContext, mData, mIsOpenLoadMore);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainTainModel.MainTain data, int position) {
        holder.setText(R.id.tv_name,data.getNAME());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_maintain;
    }
}
