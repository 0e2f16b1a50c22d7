/*
 * Binds visit and check-in records to visit_item rows, showing a text line chosen by record type
 * and an optional thumbnail of the first photo.
 */
package com.brirolio.wxb.app.attendance.signmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.base.BaseViewHolder;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.model.AttendanceDate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VisitAdapter extends CommonBaseAdapter<AttendanceDate> {
    public VisitAdapter(Context context, List<AttendanceDate> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttendanceDate data, int position) {
        // A REGISTER_TYPE of 1 shows the visit objective; any other value shows the remark.
        if(data.getREGISTER_TYPE()==1){//拜访类型
            holder.setText(R.id.tv_object,data.getOBJECTIVE());
        }else{//签到类型
            holder.setText(R.id.tv_object,data.getREMARK());
        }
        // PHOTOGRAPH holds comma-separated addresses and only the first is shown; for example,
        // "a.jpg,b.jpg" loads "a.jpg". A null or empty value hides the image view.
        if(TextUtils.isEmpty(data.getPHOTOGRAPH())){
            holder.setVisibility(R.id.iv_img,View.GONE);
        }else{
            holder.setVisibility(R.id.iv_img,View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.getPHOTOGRAPH().split(",")[0], (ImageView) holder.getView(R.id.iv_img));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.visit_item;
    }
}
