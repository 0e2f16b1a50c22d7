/*
 * Binds each maintenance record to an item_ccb row showing the time, the maintainer, an optional
 * remark and the first photo as a Glide-loaded thumbnail.
 */
package com.brirolio.wxb.app.maintain.ief.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.model.IEFModel;

import java.util.List;

public class IEFAdapter extends CommonBaseAdapter<IEFModel.IEF> {


    public IEFAdapter(Context context, List<IEFModel.IEF> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected void convert(BaseViewHolder holder, IEFModel.IEF data, int position) {
        holder.setText(R.id.tv_time,data.getMAINTAINTIME());
        // Falls back to the raw SIGNATURE value when the joined USER_NAME is empty.
        if (TextUtils.isEmpty(data.getUSER_NAME())){
            holder.setText(R.id.tv_signature,"维护员："+data.getSIGNATURE());
        }else {
            holder.setText(R.id.tv_signature,"维护员："+data.getUSER_NAME());
        }
        if (!TextUtils.isEmpty(data.getMAINTAINREMARK())){
            holder.setText(R.id.tv_remark,data.getMAINTAINREMARK());
            holder.setVisibility(R.id.tv_remark,View.VISIBLE);
        }else {
            // INVISIBLE keeps the remark's space so rows keep their height, whereas the photo
            // below uses GONE and collapses.
            holder.setVisibility(R.id.tv_remark, View.INVISIBLE);
        }
        if (TextUtils.isEmpty(data.getPHOTOS())){
            holder.setVisibility(R.id.iv_photo, View.GONE);
        }else {
            holder.setVisibility(R.id.iv_photo, View.VISIBLE);
            // Only the first entry of the comma-separated PHOTOS is loaded, so "a.jpg,b.jpg" shows
            // a.jpg; the placeholder covers both loading and errors.
            Glide.with(mContext).load(data.getPHOTOS().split(",")[0])
                    .placeholder(R.drawable.em_empty_photo)
                    .error(R.drawable.em_empty_photo)
                    .into((ImageView) holder.getView(R.id.iv_photo));
        }

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_ccb;
    }
}
