/*
 * Shows a list of rows, each with a name and a checkbox, inside a RecyclerView. The flag passed at
 * construction chooses how items are bound, and only DEPTFLAG binds anything, casting each item to
 * NameCheck. Checkbox clicks are forwarded to the registered listener with the row's current
 * position. The adapter never changes an item's checked state itself, so the caller must update
 * the list and notify the adapter.
 */
package com.brirolio.wxb.app.vote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.NameCheck;

import java.util.List;

public class AllDialog_RecyclerAdapter extends RecyclerView.Adapter<AllDialog_RecyclerAdapter.BaseViewHolder> {
    private Context mContext;
    private List<? extends Object> listInfo;

    /**
     * These flag values are public static but not final, so any code can reassign them, and the
     * comparison in onBindViewHolder follows the current value.
     */
    public static int DEPTFLAG = 1;
    public static int PRIVFLAG = 2;
    public static int USERFLAG = 3;

    /**
     * Fixed at construction. A flag other than DEPTFLAG leaves the name and checkbox unbound, so
     * recycled rows keep whatever they last showed.
     */
    private int flag = 0;

    public AllDialog_RecyclerAdapter(Context context, List<? extends Object> listInfo, int flag) {
        this.mContext = context;
        this.listInfo = listInfo;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_mudialog_layout, viewGroup, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int pos) {
        if (flag == DEPTFLAG) {
            NameCheck item = (NameCheck) listInfo.get(pos);
            // A null item returns before the click listener is attached, so that row's checkbox
            // reports no clicks.
            if (item == null) return;
            if (!TextUtils.isEmpty(item.getNAME())) {
                holder.name.setText(item.getNAME());
            } else {
                holder.name.setText("");
            }
            if (item.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // The listener is checked at bind time, so one registered later reaches only rows bound
        // after that.
        if (mOnItemClickLitener != null) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than using the bound pos,
                    // so it stays correct after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(pos);
                }
            });
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int pos);
    }

    @Override
    public int getItemCount() {
        return listInfo == null ? 0 : listInfo.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public CheckBox checkBox;

        public BaseViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        }
    }

}
