package com.brirolio.wxb.app.vote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.model.Vote_Item;

import java.util.List;

/**
 * 投票选项列表
 */
public class VoteDialog_RecyclerAdapter extends RecyclerView.Adapter<VoteDialog_RecyclerAdapter.BaseViewHolder> {
    private Context mContext;
    private List<Vote_Item.DataBean> listInfo;

    public VoteDialog_RecyclerAdapter(Context context, List<Vote_Item.DataBean> listInfo) {
        this.mContext = context;
        this.listInfo = listInfo;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int pos) {
        Vote_Item.DataBean item = listInfo.get(pos);
        holder.name.setText(item.getITEM_NAME() + "（" + item.getVOTE_COUNT() + "票）");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return listInfo == null ? 0 : listInfo.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public BaseViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(android.R.id.text1);
        }
    }
}
