/*
 * Lists AttendanceDate records with avatar, name, last sign time and distance from an attendance
 * point. setLatLng sets the point and setDistanceError sets the tolerance in meters. Both are read
 * only when a row is bound and neither triggers a redraw, so they should be set before setList.
 * For each record that has a time, its stored coordinates are compared to the point with Baidu's
 * DistanceUtil.
 */
package com.brirolio.wxb.app.attendance.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.AttendanceDate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

public class UserSignAdapter extends RecyclerView.Adapter<UserSignAdapter.Holder> {

    private Context context;
    private List<AttendanceDate> list;
    /**
     * Built once and shared by every row. CircleBitmapDisplayer crops each avatar to a circle.
     */
    private final DisplayImageOptions options;
    /**
     * Tolerance in meters, inclusive. At the default 0, a distance truncated to 0 (for example 0.7
     * m) still counts as arrived.
     */
    private int distanceError;
    /**
     * Attendance point coordinates. Both stay 0 until setLatLng is called.
     */
    private double latitude;
    private double longitude;

    public UserSignAdapter(Context context) {
        this.context = context;
        options = new DisplayImageOptions.Builder()
                //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.em_empty_photo)
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.image_loading)
                //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.em_empty_photo)
                .displayer(new CircleBitmapDisplayer())
                .build();

    }


    public void setList(List<AttendanceDate> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so only rows bound afterwards use the new value.
     */
    public void setDistanceError(int distanceError) {
        this.distanceError = distanceError;
    }

    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_user_sign, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageLoader.getInstance().displayImage(list.get(position).getAVATAR(), holder.iv_avatar, options);
        holder.tv_name.setText(list.get(position).getUSER_NAME());
        // A record counts as signed only when its register time is non-empty. In that case its
        // latitude and longitude strings are parsed as doubles, so they must hold numeric text.
        if (!TextUtils.isEmpty(list.get(position).getREGISTER_TIME())) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_time.setText(list.get(position).getREGISTER_DATE() + " " + list.get(position).getREGISTER_TIME());
            LatLng startLatlng = new LatLng(Double.parseDouble(list.get(position).getLATITUDE()), Double.parseDouble(list.get(position).getLONGITUDE()));
            LatLng endLatlng = new LatLng(latitude, longitude);
            // The distance is truncated to whole meters and compared inclusively. For example,
            // 150.9 m becomes 150: with distanceError 150 the row shows it has arrived, and with
            // 149 it shows "150米".
            int distance = (int) DistanceUtil.getDistance(startLatlng, endLatlng);
            if (distance <= distanceError) {
                holder.tv_distance.setText("已到达考勤点");
            } else {
                holder.tv_distance.setText("距离考勤点:" + distance + "米");
            }
        } else {
            holder.tv_time.setText("无考勤记录");
            // Recycled holders keep their old state, so both branches set the distance view's
            // visibility explicitly. INVISIBLE keeps the row height the same as signed rows.
            holder.tv_distance.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView iv_avatar;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_distance;

        public Holder(View view) {
            super(view);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        }
    }
}
