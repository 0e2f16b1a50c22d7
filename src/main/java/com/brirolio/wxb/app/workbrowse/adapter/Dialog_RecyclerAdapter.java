/*
 * Shows a checkable list of users, each row with a name, a department name and a checkbox whose
 * state is taken from the record's checked flag. There is one row layout and no footer. A click on
 * the checkbox, not on the whole row, reports the row's current position to the listener set
 * through setOnItemClickLitener.
 */
package com.brirolio.wxb.app.workbrowse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserNameResult;

import java.util.List;

public class Dialog_RecyclerAdapter extends RecyclerView.Adapter<Dialog_RecyclerAdapter.BaseViewHolder> {

    private Context mContext;

    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private List<UserNameResult.DataBase> listInfo;

    public Dialog_RecyclerAdapter(Context context,List<UserNameResult.DataBase> list ) {
        mContext = context;
        listInfo = list;
    }

    @Override
    public Dialog_RecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // The type argument is not used, since every row is inflated from the same layout.
        View viewHolder = LayoutInflater.from(mContext).inflate(R.layout.item_mudialog_layout,viewGroup, false);
        holder = new BaseViewHolder(viewHolder);
        return (BaseViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int pos) {
        UserNameResult.DataBase item = listInfo.get(pos);
        // For a null record nothing is set, so the holder keeps whatever a previous bind put into
        // it.
        if (item != null) {

            if (!TextUtils.isEmpty(item.getUSER_NAME())) {
                holder.name.setText(item.getUSER_NAME());
            } else {
                holder.name.setText("");
            }

            if (!TextUtils.isEmpty(item.getDEPT_NAME())) {
                holder.dept.setText(item.getDEPT_NAME());
            } else {
                holder.dept.setText("");
            }

            // The checkbox is reset from the model on every bind; this adapter never writes
            // isChecked, so a tap not recorded in the model by the listener's owner is undone when
            // the row is rebound.
            if(item.isChecked()){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            if (mOnItemClickLitener != null) {
                // Only the checkbox gets this handler, so taps elsewhere on the row report
                // nothing; the position is read at click time, not taken from the bound pos.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(pos);
                    }
                });
            }
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        return (listInfo == null) ? 0 : listInfo.size();
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {


        public TextView name;
        public TextView dept;
        public CheckBox checkBox;

        public BaseViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            dept = (TextView) v.findViewById(R.id.dept);
            checkBox = (CheckBox)v.findViewById(R.id.checkBox);
        }
    }
}
