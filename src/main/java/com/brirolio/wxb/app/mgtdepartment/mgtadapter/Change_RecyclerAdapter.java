package com.brirolio.wxb.app.mgtdepartment.mgtadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DepartmentInfo;

import java.util.LinkedList;

/**
 * 部门列表；列表中的 null 项显示为加载更多，点击部门回调位置
 */
public class Change_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    private LinkedList<DepartmentInfo> list;
    private OnItemClickLitener mOnItemClickLitener;

    public Change_RecyclerAdapter(Context context, LinkedList<DepartmentInfo> data) {
        mContext = context;
        list = data;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new Check_RecyclerAdapter.FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false));
        }
        return new Check_RecyclerAdapter.RowHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mgt_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof Check_RecyclerAdapter.FooterHolder) {
            ((Check_RecyclerAdapter.FooterHolder) holder).rcvLoadMore.spin();
            return;
        }
        DepartmentInfo dept = list.get(i);
        ((Check_RecyclerAdapter.RowHolder) holder).title.setText(dept.getDEPT_NAME());
        ((Check_RecyclerAdapter.RowHolder) holder).detail.setText(dept.getDEPT_NO() + " | " + dept.getTEL_NO());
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
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) == null ? TYPE_FOOTER : TYPE_NORMAL;
    }
}
