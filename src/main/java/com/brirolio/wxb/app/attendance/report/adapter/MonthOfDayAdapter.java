/*
 * Fills a list with MonthOfDayInfo sign records. Each row shows the sign times, a location, a
 * status label, a remark and a grid of photos. getView builds every row fresh and picks the status
 * text from the record's sign status. A nested GridviewAdapter shows that record's photo URLs, and
 * tapping a photo opens GalleryActivity with the record's photo list and the tapped index.
 */
package com.brirolio.wxb.app.attendance.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.MonthOfDayInfo;
import com.brirolio.wxb.photoalbum.GalleryActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.GridViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MonthOfDayAdapter extends BaseAdapter {
    private Context context;
    private List<MonthOfDayInfo> list;

    /**
     * Replaces the records and redraws. null shows no rows, because getCount treats it as zero.
     */
    public void setList(List<MonthOfDayInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public MonthOfDayAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no text,
        // visibility or enabled state from an earlier row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_sign, null);
        TextView tv_month = (TextView) view.findViewById(R.id.textview1);
        TextView tv_moor_signin_time = (TextView) view.findViewById(R.id.tv_moor_signin_time);
        TextView tv_moor_signin_time1 = (TextView) view.findViewById(R.id.tv_moor_signin_time1);
        TextView tv_sign_location = (TextView) view.findViewById(R.id.tv_sign_location);
        TextView tv_sign_status = (TextView) view.findViewById(R.id.tv_sign_status);
        TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
        TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        LinearLayout ll_sign_location = (LinearLayout) view.findViewById(R.id.ll_sign_location);
        GridViewForScrollView gridview = (GridViewForScrollView) view.findViewById(R.id.gridview);
        tv_month.setText(list.get(position).getM());
        tv_moor_signin_time1.setText(list.get(position).getSignTime());//上班时间
        tv_moor_signin_time.setText(list.get(position).getSignInTime());

        // NO_SIGN hides the location block. OVER is normal, EARLY leaves early, OVERTIME is
        // overtime, and any other value is shown as late.
        if (list.get(position).getSignStatus() == MonthOfDayInfo.NO_SIGN) {
            //缺签
            tv_sign_status.setText("缺签");
            ll_sign_location.setVisibility(View.GONE);
            tv_sign_status.setEnabled(true);
        } else {

            tv_sign_location.setVisibility(View.VISIBLE);
            // Address and remark are filled only for records that are not NO_SIGN.
            tv_sign_location.setText(list.get(position).getAddress());
            tv_mark.setText(list.get(position).getMark());

            if (list.get(position).getSignStatus() == MonthOfDayInfo.OVER) {
                //正常打卡
                tv_sign_status.setText("已打卡");
                tv_sign_status.setSelected(false);
                tv_sign_status.setEnabled(false);

            } else if (list.get(position).getSignStatus() == MonthOfDayInfo.EARLY) {
                //早退
                tv_sign_status.setText("早退" + list.get(position).getLater());
                tv_sign_status.setSelected(true);
                tv_sign_status.setEnabled(false);

            } else if (list.get(position).getSignStatus() == MonthOfDayInfo.OVERTIME) {
                //加班
                if (position == 4) {
                    tv_sign_status.setText("开始加班");
                } else if (position == 5) {
                    tv_sign_status.setText("结束加班" + "(时长:" + list.get(position).getLater() + ")");
                }
                // For overtime rows the label depends on the row index. Index 4 gets the start
                // text, index 5 gets the end text with getLater as the duration, and any other
                // index keeps the layout's text. The scheduled time is cleared in every case.
                tv_moor_signin_time1.setText(null);
                tv_sign_status.setEnabled(true);
            } else {
                //迟到
                tv_sign_status.setText("迟到" + list.get(position).getLater());
                tv_sign_status.setSelected(true);
                tv_sign_status.setEnabled(false);
            }
        }

        // Rows 1 and 3 hide the getM label and show the separator line; all other rows do the
        // reverse. INVISIBLE keeps the label's space, so the row columns stay aligned.
        if (position == 1 || position == 3) {
            tv_month.setVisibility(View.INVISIBLE);
            tv_line.setVisibility(View.VISIBLE);

        } else {
            tv_month.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.INVISIBLE);

        }
        // Each row gets its own grid adapter. Setting the photos after setAdapter calls
        // notifyDataSetChanged, which makes the grid draw them.
        GridviewAdapter adapter = new GridviewAdapter();
        gridview.setAdapter(adapter);
        adapter.setPhotos(list.get(position).getPhotos());
        // The outer final position picks the record. position1 is the index of the tapped photo
        // within that record's grid.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, GalleryActivity.class);
                // GalleryActivity receives the tapped index twice, as a string under "position"
                // and as an int under "ID". It also receives fixed "select" and "class" extras.
                intent.putExtra("position", "" + position1);
                intent.putExtra("list", list.get(position).getPhotos());
                intent.putExtra("ID", position1);
                intent.putExtra("select", 1);
                intent.putExtra("class", "com.brirolio.wxb.app.attendance.report.activity.MonthSignActivity");
                context.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Grid of photo URLs for one record. A null list yields no cells.
     */
    class GridviewAdapter extends BaseAdapter {
        private List<String> photos;

        public void setPhotos(List<String> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, null);

            ImageView photo = (ImageView) view.findViewById(R.id.photo);

            // Each photo fills the cell width at a fixed height that ActivityUtils.dip2px computes
            // from 120.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, ActivityUtils.dip2px(120f, context));
            photo.setLayoutParams(param);
            // ImageLoader loads the URL into the view in the background, so the row is returned
            // before the image appears.
            ImageLoader.getInstance().displayImage(photos.get(position), photo);
            return view;

        }
    }
}
