/*
 * Binds a list of diary records into a RecyclerView, where a null entry in the list stands for a
 * loading footer with a spinning progress wheel. getItemViewType picks the footer or normal type
 * by checking the entry for null, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the six text fields. While binding, type codes "1" and "2" are turned
 * into fixed labels. An optional click listener, set through setOnItemClickLitener, receives the
 * row position when a row is tapped.
 */
package com.brirolio.wxb.app.workbrowse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DiaryInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class Builderdiary_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;

    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Kept by reference from the constructor, so whatever the caller adds or removes, including
     * the null footer marker, is what getItemCount and the bind calls see once the adapter is
     * notified.
     */
    private LinkedList<DiaryInfo> listInfo;

    public Builderdiary_RecyclerAdapter(Context context, LinkedList<DiaryInfo> list) {
        mContext = context;
        listInfo = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // TYPE_FOOTER gets the footer layout; TYPE_NORMAL and any other value fall to the default
        // diary row layout.
        switch (type) {
            case TYPE_FOOTER:
                View footViewHolder = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(footViewHolder);
                break;
            default:
                View viewHolder = LayoutInflater.from(mContext).inflate(R.layout.item_builder_layout, viewGroup, false);
                holder = new BaseViewHolder(viewHolder);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Starts the wheel animation on every bind of a footer, including when a recycled
            // footer holder is reused.
            footerViewHolder.rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            DiaryInfo item = listInfo.get(pos);
            // A null entry only reaches this branch's list lookup as a footer, because
            // getItemViewType gives null entries TYPE_FOOTER, so a normal holder is bound to a
            // non-null record.
            if (item != null) {
                String dept_id = item.getDEPT_ID();
                String username = item.getUSER_NAME();
                String dateStr = item.getDIA_DATE();
                String titleStr = item.getSUBJECT();
                String typeStr = item.getDIA_TYPE();
                String weatherStr = item.getWEATHER();
                // Codes other than "1" and "2" are displayed as they arrive, e.g. "3" shows as
                // "3"; a null or empty code becomes empty text below.
                if ("1".equals(typeStr)) {
                    typeStr = "工作日志";
                } else if ("2".equals(typeStr)) {
                    typeStr = "个人日志";
                }
                // Every field is set on each bind, even to empty text, because a recycled holder
                // would otherwise keep the previous row's text.
                if (!TextUtils.isEmpty(username)) {
                    newHolder.user.setText(username);
                } else {
                    newHolder.user.setText("");
                }
                if (!TextUtils.isEmpty(dateStr)) {
                    newHolder.date.setText(dateStr);
                } else {
                    newHolder.date.setText("");
                }
                if (!TextUtils.isEmpty(titleStr)) {
                    newHolder.title.setText(titleStr);
                } else {
                    newHolder.title.setText("");
                }
                if (!TextUtils.isEmpty(typeStr)) {
                    newHolder.type.setText(typeStr);
                } else {
                    newHolder.type.setText("");
                }
                if (!TextUtils.isEmpty(weatherStr)) {
                    newHolder.weather.setText(weatherStr);
                } else {
                    newHolder.weather.setText("");
                }
                if (!TextUtils.isEmpty(dept_id)) {
                    // The department view shows the raw DEPT_ID value as it comes from the record;
                    // no lookup is done here.
                    newHolder.dept.setText(dept_id);
                } else {
                    newHolder.dept.setText("");
                }
                // The handler is attached only if a listener is already set when the row is bound;
                // rows bound before setOnItemClickLitener get it on their next bind.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads the position at click time instead of using the bound pos, so
                            // the reported index follows the row if it has moved since binding.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });
                }
            }
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and null footer entries are counted too, so the footer
        // takes a real adapter position.
        return (listInfo == null) ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the footer and any non-null record a normal row; this is only asked
        // for positions below getItemCount.
        DiaryInfo item = listInfo.get(position);
        return (item == null) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {


        public TextView date;
        public TextView title;
        public TextView type;
        public TextView weather;
        public TextView user;
        public TextView dept;

        public BaseViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.DATE);
            title = (TextView) v.findViewById(R.id.title_txt);
            type = (TextView) v.findViewById(R.id.type_txt);
            weather = (TextView) v.findViewById(R.id.WEATHER_txt);
            user = (TextView) v.findViewById(R.id.user_name_txt);
            dept = (TextView) v.findViewById(R.id.dept_txt);
        }
    }
}
