/*
 * Lists ReceiptsInfo records in a RecyclerView and turns each null list element into a footer row
 * with a spinning ProgressWheel. getItemViewType classifies each position by whether its element
 * is null, and onCreateViewHolder inflates item_rece_layout or the footer layout to match.
 * onBindViewHolder writes department, user, date, total amount, CONTNET, project and a status
 * label into the record row's seven TextViews. The list passed to the constructor is used
 * directly, so callers change it and then notify the adapter. setOnItemClickLitener registers the
 * callback that receives a tapped row's current layout position.
 */
package com.brirolio.wxb.app.pettycash.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.ReceiptsInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class Rece_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The same object the caller passed in. Null elements stand for the footer, and a null list
     * makes the adapter empty.
     */
    private LinkedList<ReceiptsInfo> listInfo;
    /**
     * Consulted only at bind time, so rows bound before it is set ignore taps.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    public Rece_RecyclerAdapter(Context context, LinkedList<ReceiptsInfo> list) {
        this.mContext = context;
        this.listInfo = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is whichever position holds null, not a fixed last index.
        ReceiptsInfo item = listInfo.get(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FOOTER: {
                // Inflated with attachToRoot false, so the parent's layout params apply but
                // RecyclerView does the attaching.
                View view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            }
            default: {
                // Every non-footer type falls through to the record row.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_rece_layout, viewGroup, false);
                holder = new BaseViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Footer holders only get their spinner started, while record holders are filled from the
        // element at pos.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            final ReceiptsInfo item = listInfo.get(pos);
            if (item != null) {
                String deptname = item.getDEPT_NAME();
                String username = item.getUSER_NAME();
                String dateStr = item.getDATE();
                // The amount TextView is filled from ALLAMOUNT and shown as received, with no
                // unit.
                String amountStr = item.getALLAMOUNT();
                String connetStr = item.getCONTNET();
                String projectStr=item.getPROJECT();
                int statuInt = item.getSTATUS();
                // Each field falls back to "" for null or empty values, so a recycled holder drops
                // text from the record it showed before.
                if (!TextUtils.isEmpty(deptname)) {
                    newHolder.dept_name.setText(deptname);
                } else {
                    newHolder.dept_name.setText("");
                }
                if (!TextUtils.isEmpty(username)) {
                    newHolder.user_name.setText(username);
                } else {
                    newHolder.user_name.setText("");
                }
                if (!TextUtils.isEmpty(dateStr)) {
                    newHolder.date.setText(dateStr);
                } else {
                    newHolder.date.setText("");
                }
                if (!TextUtils.isEmpty(amountStr)) {
                    newHolder.amount.setText(amountStr);
                } else {
                    newHolder.amount.setText("");
                }
                if (!TextUtils.isEmpty(connetStr)) {
                    newHolder.connet.setText(connetStr);
                } else {
                    newHolder.connet.setText("");
                }
                if (!TextUtils.isEmpty(projectStr)) {
                    newHolder.project.setText(projectStr);
                } else {
                    newHolder.project.setText("");
                }
                String  statuStr = "";
                // Integer STATUS maps 1 to passed and 2 to not passed. Any other value, 0 for
                // instance, reads unprocessed.
                if (statuInt == 1) {
                    statuStr = "通过";
                } else if (statuInt == 2) {
                    statuStr = "未通过";

                } else {
                    statuStr = "未处理";
                }
                if (!TextUtils.isEmpty(statuStr)) {
                    newHolder.status.setText(statuStr);
                } else {
                    newHolder.status.setText("");
                }

                // A row bound while no listener is set gets no click handler.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition at click time reflects rows inserted or removed
                            // since binding, which the captured pos would not.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }

                    });
                }
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listInfo == null ? 0 : listInfo.size();
    }

    /**
     * Finds the seven TextViews once per holder. The date view uses the petty_date_txt id and the
     * project view uses projec_txt.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public TextView dept_name, user_name, date, amount, connet, status,project;

        public BaseViewHolder(View v) {
            super(v);
            dept_name = (TextView) v.findViewById(R.id.dept_name_txt);
            user_name = (TextView) v.findViewById(R.id.user_name_txt);
            date = (TextView) v.findViewById(R.id.petty_date_txt);
            amount = (TextView) v.findViewById(R.id.amount_txt);
            connet = (TextView) v.findViewById(R.id.connet_txt);
            status = (TextView) v.findViewById(R.id.status_txt);
            project = (TextView) v.findViewById(R.id.projec_txt);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);

        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }
}
