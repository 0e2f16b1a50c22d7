package com.brirolio.wxb.app.mgtdepartment.mgtadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.MGTCheck;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

/**
 * 人员与所属部门列表；列表中的 null 项显示为加载更多
 */
public class Check_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    private LinkedList<MGTCheck> list;

    public Check_RecyclerAdapter(Context context, LinkedList<MGTCheck> data) {
        mContext = context;
        list = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false));
        }
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mgt_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).rcvLoadMore.spin();
        } else {
            MGTCheck check = list.get(i);
            ((RowHolder) holder).title.setText(check.getUSER_NAME() + "（" + check.getUSER_ID() + "）");
            ((RowHolder) holder).detail.setText(check.getDEPT_NAME() + " | " + check.getUSER_PRIV_NAME());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) == null ? TYPE_FOOTER : TYPE_NORMAL;
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        FooterHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView detail;

        RowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_mgt_title);
            detail = (TextView) itemView.findViewById(R.id.tv_mgt_detail);
        }
    }
}
