/*
 * Binds a LinkedList of CashadInfoResult.DataBean records to RecyclerView rows, and shows every
 * null element as a footer row with a spinning ProgressWheel. getItemViewType picks the row kind
 * from each element, onCreateViewHolder inflates the matching layout, and onBindViewHolder either
 * restarts the spinner or fills the six text fields of a record row. The adapter keeps a reference
 * to the caller's list, so later edits to that list appear once the adapter is notified. A
 * listener set through setOnItemClickLitener receives the current layout position of the tapped
 * row.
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
import com.brirolio.wxb.model.CashadInfoResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class CashadRecord_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller. A null element is a footer placeholder, and a null list makes
     * getItemCount report zero rows.
     */
    private LinkedList<CashadInfoResult.DataBean> listInfo;
    /**
     * Read only while binding, so a listener set after rows are bound reaches only the rows bound
     * afterwards.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    public CashadRecord_RecyclerAdapter(Context context, LinkedList<CashadInfoResult.DataBean> list) {
        this.mContext = context;
        this.listInfo = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The element itself decides the row kind: null means footer and anything else means a
        // record row. The footer can therefore sit at any index where the caller puts a null.
        CashadInfoResult.DataBean item = listInfo.get(position);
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
                // Inflating with attachToRoot false keeps the parent's layout params and leaves it
                // to RecyclerView to add the view.
                View view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            }
            default: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_cashad_layout, viewGroup, false);
                holder = new BaseViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            CashadInfoResult.DataBean item = listInfo.get(pos);
            if (item != null) {
                String titleStr = item.getTITLE();
                String username = item.getNAME();
                String dateStr = item.getDATE();
                String auditStr = item.getAUDIT_NAME();
                String statusStr = item.getSTATUS();
                String moneyStr = item.getMONEY();
                // Every field is set even when its value is empty, which clears text a recycled
                // holder kept from its previous record. MONEY "250" shows as "250 元", and null or
                // "" shows as nothing.
                if (!TextUtils.isEmpty(moneyStr)) {
                    newHolder.money.setText(moneyStr+" 元");
                } else {
                    newHolder.money.setText("");
                }


                // STATUS is a string code: "0" shows pending review, "1" approved and "2"
                // rejected. Any other value, null included, leaves the status blank.
                String stat = "";
                if ("0".equals(statusStr)) {
                    stat = "待审核";
                } else if ("1".equals(statusStr)) {
                    stat = "审核通过";
                } else if ("2".equals(statusStr)) {
                    stat = "审核未通过";
                }
                newHolder.status.setText(stat);
                if (!TextUtils.isEmpty(auditStr)) {
                    newHolder.audit.setText(auditStr);
                } else {
                    newHolder.audit.setText("");
                }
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

                // If no listener is set at bind time, this row gets no click handler.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reading the position on click instead of capturing pos keeps it
                            // right when rows above were inserted or removed without this row
                            // being rebound.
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
        return listInfo == null ? 0 : listInfo.size();
    }

    /**
     * Looks up the six TextViews of item_cashad_layout once per holder, so binding only sets text.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public TextView date, title, user, status, audit, money;

        public BaseViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.DATE);
            title = (TextView) v.findViewById(R.id.title_txt);
            status = (TextView) v.findViewById(R.id.status_txt);
            user = (TextView) v.findViewById(R.id.user_txt);
            audit = (TextView) v.findViewById(R.id.AUDIT_txt);
            money = (TextView) v.findViewById(R.id.money_txt);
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
