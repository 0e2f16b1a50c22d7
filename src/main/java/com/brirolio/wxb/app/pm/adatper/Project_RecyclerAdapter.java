/*
 * Binds a list of project records into RecyclerView rows, each row showing seven text values from
 * a DataBean, and renders null entries as a spinning progress footer. getItemViewType picks the
 * row kind by checking whether the entry at a position is null. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The adapter keeps the caller's LinkedList by
 * reference, so the caller adds or removes the null footer entry and notifies the adapter itself.
 * An optional listener set through setOnItemClickLitener receives the clicked row's layout
 * position.
 */
package com.brirolio.wxb.app.pm.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.ZhuBiaoResultcx;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class Project_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's own list, not a copy; a null element stands for the footer row and is counted
     * by getItemCount like any other element.
     */
    private LinkedList<ZhuBiaoResultcx.DataBean> listInfo;

    public Project_RecyclerAdapter(Context context, LinkedList<ZhuBiaoResultcx.DataBean> listInfo) {
        this.mContext = context;
        this.listInfo = listInfo;
    }

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder matches only TYPE_FOOTER
     * explicitly.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Every view type other than TYPE_FOOTER falls into default, so TYPE_NORMAL gets the
        // project row layout.
        switch (viewType) {
            default:
                // With attachToRoot false the RecyclerView attaches the row itself, while parent
                // still supplies the layout params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_layout, parent, false);
                vh = new BaseViewHolder(view);
                break;
            case TYPE_FOOTER:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, parent, false);
                vh = new FooterViewHolder(view2);
                break;
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the list entry, picks the branch, so it follows the type chosen
        // earlier by getItemViewType.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            // LinkedList.get walks from the nearer end, so binding a row costs time proportional
            // to its distance from either end of the list.
            ZhuBiaoResultcx.DataBean item = listInfo.get(position);
            // Entries reaching this branch are non-null as long as the list has not changed since
            // getItemViewType ran for this position.
            if (item != null) {

                String date = item.getPROJ_START_TIME();
                String name = item.getPROJ_NAME();
                String type = item.getPROJ_TYPE();
                String cerate = item.getPROJ_OWNER();
                String head = item.getPROJ_LEADER();
                String state = item.getPROJ_STATUS();
                String complete = item.getPROJ_PERCENT_COMPLETE();

                // Null or empty values are set to "" explicitly because holders are recycled and
                // would otherwise keep the text of the row they showed before.
                if (!TextUtils.isEmpty(date)) {
                    newHolder.date.setText(date);
                } else {
                    newHolder.date.setText("");
                }
                if (!TextUtils.isEmpty(name)) {
                    newHolder.name.setText(name);
                } else {
                    newHolder.name.setText("");
                }
                if (!TextUtils.isEmpty(type)) {
                    newHolder.type.setText(type);
                } else {
                    newHolder.type.setText("");
                }
                if (!TextUtils.isEmpty(cerate)) {
                    newHolder.cerate.setText(cerate);
                } else {
                    newHolder.cerate.setText("");
                }
                if (!TextUtils.isEmpty(head)) {
                    newHolder.head.setText(head);
                } else {
                    newHolder.head.setText("");
                }
                if (!TextUtils.isEmpty(state)) {
                    newHolder.state.setText(state);
                } else {
                    newHolder.state.setText("");
                }
                if (!TextUtils.isEmpty(complete)) {
                    newHolder.complete.setText(complete);
                } else {
                    newHolder.complete.setText("");
                }

                // The click handler is attached only during binding, so rows bound before
                // setOnItemClickLitener is called get no handler until they are bound again.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time rather than taken from the bind
                            // argument, so it reflects items inserted or removed since this row
                            // was bound.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });

                }
            }
        }
    }

    /**
     * While null, onBindViewHolder attaches no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }



    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; when a footer is present, the null entry counts as one row.
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry in the list marks the load-more footer
        ZhuBiaoResultcx.DataBean item = listInfo.get(position);
        // For a list [a, b, null] this returns 1, 1, 2, so only the third row shows the progress
        // wheel.
        if (item == null) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Looks up the seven TextViews once per inflated row so binding does not repeat findViewById.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView name;
        public TextView type;
        public TextView cerate;
        public TextView head;
        public TextView state;
        public TextView complete;

        public BaseViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.DATE);
            name = (TextView) v.findViewById(R.id.name_txt);
            type = (TextView) v.findViewById(R.id.type_txt);
            cerate = (TextView) v.findViewById(R.id.cerate_txt);
            head = (TextView) v.findViewById(R.id.head_txt);
            state = (TextView) v.findViewById(R.id.state_txt);
            complete = (TextView) v.findViewById(R.id.complete_txt);
        }
    }

    /**
     * Holds the footer's progress wheel; onBindViewHolder calls spin on it each time the footer is
     * bound.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }
}
