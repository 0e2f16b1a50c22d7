package com.brirolio.wxb.app.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.RiLiDate;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

/**
 * 选中日期的日程；null 条目为加载中的页脚
 */
public class Calendar_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private Context mContext;
    private LinkedList<RiLiDate.DataBean> listInfo;

    public Calendar_RecyclerAdapter(Context context, LinkedList<RiLiDate.DataBean> listInfo) {
        this.mContext = context;
        this.listInfo = listInfo;
    }

    @Override
    public int getItemViewType(int position) {
        return listInfo.get(position) == null ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        RiLiDate.DataBean bean = listInfo.get(position);
        if (bean == null) {
            ((ProgressWheel) holder.itemView.findViewById(R.id.rcv_load_more)).spin();
            return;
        }
        BaseViewHolder h = (BaseViewHolder) holder;
        h.title.setText(bean.getTITLE());
        h.time.setText("1".equals(bean.getTIME_TYPE()) ? "全天" : bean.getCAL_TIME() + " - " + bean.getEND_TIME());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listInfo == null ? 0 : listInfo.size();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView title, time;

        BaseViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(android.R.id.text1);
            time = (TextView) v.findViewById(android.R.id.text2);
        }
    }
}
