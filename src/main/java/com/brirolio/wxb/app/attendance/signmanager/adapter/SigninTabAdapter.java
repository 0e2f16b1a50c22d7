/*
 * Renders the tab labels for the sign-in screen and marks one of them as selected. The selected
 * position is held in index and changed only through setIndex, which redraws every row. Row clicks
 * go to an optional RecyclerListener, which decides what to select.
 */
package com.brirolio.wxb.app.attendance.signmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;

import java.util.List;

public class SigninTabAdapter extends RecyclerView.Adapter<SigninTabAdapter.Holder> {
    private Context context;
    private List<String> list;
    private RecyclerListener listener;
    /**
     * The selected position starts at 0 and is not checked against the list size, so a value
     * outside the list highlights no row.
     */
    private int index;
    public SigninTabAdapter(Context context){
        this.context=context;
    }

    public void setIndex(int index) {
        this.index = index;
        // A whole-list refresh repaints the old and the new selection in one pass.
        notifyDataSetChanged();
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.signin_tab,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int postion) {
        holder.tv_tab_name.setText(list.get(postion));
        // Both branches set the color and the underline, because a holder recycled from the
        // selected row would otherwise keep its white text and visible line.
        if(index==postion){
            holder.tv_tab_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_line.setVisibility(View.VISIBLE);
        }else{
            holder.tv_tab_name.setTextColor(context.getResources().getColor(R.color.bg_4));
            holder.tv_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so setIndex may run before setList.
        return list==null?0:list.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private TextView tv_tab_name;
        private TextView tv_line;
        public Holder(View view) {
            super(view);
            tv_tab_name= (TextView) view.findViewById(R.id.tv_tab_name);
            tv_line= (TextView) view.findViewById(R.id.tv_line);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating; the position is passed on as it is.
                    if(listener!=null) listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
