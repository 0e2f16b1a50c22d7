/*
 * Shows vote records from a caller-owned LinkedList in a RecyclerView, where a null entry stands
 * for a load-more footer drawn as a spinning ProgressWheel. getItemViewType picks the footer or
 * normal layout from whether the entry is null, and onBindViewHolder fills the normal rows. Each
 * record shows its subject, creator, send time and date range, a status label worked out from the
 * date range and the device clock, and a marker when TOP is "1". A row click passes the position
 * and the status text shown to the listener.
 */
package com.brirolio.wxb.app.vote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.VoteInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class VoteRecord_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_FOOTER = 2;
    private Context mContext;
    /**
     * The list is held by reference, so the caller's additions or removals, including the null
     * footer entry, show up after it notifies the adapter.
     */
    private LinkedList<VoteInfo.DataBean> listInfo;


    public VoteRecord_RecyclerAdapter(Context context, LinkedList<VoteInfo.DataBean> listInfo) {
        super();
        this.mContext = context;
        this.listInfo = listInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        // getItemViewType only returns TYPE_NORMAL or TYPE_FOOTER, so the default branch just
        // mirrors the normal case.
        switch (viewType) {
            case TYPE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_vote_layout, viewGroup, false);
                vh = new BaseViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                vh = new FooterViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_vote_layout, viewGroup, false);
                vh = new BaseViewHolder(view);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // spin() is called on every bind, so a recycled footer restarts its animation.
            viewHolder.rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            final VoteInfo.DataBean item = listInfo.get(pos);
            if (item == null) return;
            String titleStr = item.getSUBJECT();
            String username = item.getUSER_NAME();
            String dateStr = item.getSEND_TIME();
            String topStr = item.getTOP();
            final String startStr = item.getBEGIN_DATE();
            String endStr = item.getEND_DATE();


            if (!TextUtils.isEmpty(dateStr))
                newHolder.date.setText(dateStr);
            else
                newHolder.date.setText("");

            if (!TextUtils.isEmpty(titleStr))
                newHolder.title.setText(titleStr);
            else
                newHolder.title.setText("");

            if (!TextUtils.isEmpty(username))
                newHolder.user.setText(username);
            else
                newHolder.user.setText("");

            if (!TextUtils.isEmpty(startStr))
                newHolder.start.setText(startStr);
            else
                newHolder.start.setText("");

            if (!TextUtils.isEmpty(endStr))
                newHolder.end.setText(endStr);
            else
                newHolder.end.setText("");


            // The start is padded to the first second of its day and the end to the last second,
            // so both dates count in full; a vote whose begin and end date are the same day reads
            // as in progress for that whole day.
            String sttime = startStr + " 00:00:00";
            String entime = endStr + " 23:59:59";
            // The pattern parses in the device's default time zone, so the status follows local
            // time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date1 = format.parse(sttime);
                Date date2 = format.parse(entime);
                long startl = date1.getTime();
                long endl = date2.getTime();
                long now = new Date(System.currentTimeMillis()).getTime(); // 当前时间

                // The three branches cover every value of now once both dates parse.
                if (now < startl) {
                    newHolder.status.setText("未开始");
                } else if (startl <= now && now <= endl) {
                    newHolder.status.setText("进行中");
                } else if (now > endl) {
                    newHolder.status.setText("已结束");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only the exact string "1" shows the top marker; null or any other value hides it.
            if ("1".equals(topStr)) {
                newHolder.top.setVisibility(View.VISIBLE);
            } else {
                newHolder.top.setVisibility(View.GONE);
            }



            if (mOnItemClickLitener != null) {
                newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = newHolder.getLayoutPosition();
                        // The status sent is read from the view at click time, so the caller gets
                        // the label shown, not a value recomputed from the dates.
                        String str = newHolder.status.getText().toString();
                        mOnItemClickLitener.onItemClick(pos, str);
                    }
                });
            }
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(int pos, String status);
    }

    @Override
    public int getItemCount() {
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the footer position, and any non-null record is a normal row.
        VoteInfo.DataBean item =  listInfo.get(position);
        return item == null ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView title;
        public TextView status;
        public TextView user; //创建人
        public TextView start; //开始时间
        public TextView end; //结束时间
        public TextView top;

        public BaseViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.DATE);
            title = (TextView) v.findViewById(R.id.title_txt);
            status = (TextView) v.findViewById(R.id.status_txt);
            user = (TextView) v.findViewById(R.id.user_txt);
            start = (TextView) v.findViewById(R.id.START_txt);
            end = (TextView) v.findViewById(R.id.END_txt);
            top = (TextView) v.findViewById(R.id.TOP);
        }
    }

    /**
     * Holds the load-more spinner used for the null footer entry.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }
}
