/*
 * Binds work summary records into a RecyclerView, where a null entry in the list is shown as a
 * loading footer with a spinning progress wheel. getItemViewType picks footer or normal by
 * checking the entry for null, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills date, title, type, department and user text, mapping type codes D, W, M
 * and Y to fixed labels. Taps on a row are passed, with the row's current position, to the
 * listener set through setOnItemClickLitener.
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
import com.brirolio.wxb.model.WorkSummarizeInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class WorkSummarize_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;

    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Kept by reference from the constructor, so the caller's later changes, including adding or
     * removing the null footer marker, show up once the adapter is notified.
     */
    private LinkedList<WorkSummarizeInfo> listInfo;

    public WorkSummarize_RecyclerAdapter(Context context, LinkedList<WorkSummarizeInfo> list) {
        mContext = context;
        listInfo = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // TYPE_FOOTER gets the footer layout; TYPE_NORMAL and any other value get the summary row
        // layout.
        switch (type) {
            case TYPE_FOOTER:
                View footViewHolder = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(footViewHolder);
                break;
            default:
                View viewHolder = LayoutInflater.from(mContext).inflate(R.layout.item_worksummarize_layout, viewGroup, false);
                holder = new BaseViewHolder(viewHolder);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Starts the wheel animation on every bind of a footer holder, recycled ones included.
            footerViewHolder.rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            WorkSummarizeInfo item = listInfo.get(pos);
            // Null entries are given TYPE_FOOTER by getItemViewType, so a normal holder is only
            // bound to a non-null record.
            if (item != null) {
                String deptName = item.getDEPT_NAME();
                String userName = item.getUSER_NAME();
                String dateStr = item.getTIME();
                String titleStr = item.getTITLE();
                String typeStr = item.getTYPE();
                // Every field is set on each bind, even to empty text, so a recycled holder does
                // not keep the previous row's text.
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
                // Summary types D, W, M and Y map to fixed labels; any other code is displayed as
                // it arrives, e.g. "X" shows as "X", and a null or empty code becomes empty text.
                if ("D".equals(typeStr)) {
                    typeStr = "日总结";
                } else if ("W".equals(typeStr)) {
                    typeStr = "周总结";
                } else if ("M".equals(typeStr)) {
                    typeStr = "月总结";
                } else if ("Y".equals(typeStr)) {
                    typeStr = "年总结";
                }
                if (!TextUtils.isEmpty(typeStr)) {
                    newHolder.type.setText(typeStr);
                } else {
                    newHolder.type.setText("");
                }
                if (!TextUtils.isEmpty(deptName)) {
                    newHolder.dept.setText(deptName);
                } else {
                    newHolder.dept.setText("");
                }
                if (!TextUtils.isEmpty(userName)) {
                    newHolder.user.setText(userName);
                } else {
                    newHolder.user.setText("");
                }
                // The handler is attached only when a listener is set at bind time; rows bound
                // before setOnItemClickLitener get it when they are next bound.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads the position at click time instead of the bound pos, so the
                            // index passed on follows the row if it has moved since binding.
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
        // A null list counts as empty; null footer entries are counted, so the footer has a
        // position of its own.
        return (listInfo == null) ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer and any non-null record a normal row; this is only asked for
        // positions below getItemCount.
        WorkSummarizeInfo item = listInfo.get(position);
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
        public TextView user;
        public TextView dept;

        public BaseViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.DATE);
            title = (TextView) v.findViewById(R.id.title_txt);
            type = (TextView) v.findViewById(R.id.type_txt);
            user = (TextView) v.findViewById(R.id.user_txt);
            dept = (TextView) v.findViewById(R.id.dept_txt);
        }
    }
}
