/*
 * Binds work plan records into a RecyclerView, using a null entry in the list as a loading footer
 * with a spinning progress wheel. getItemViewType chooses footer or normal by a null check,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills date, title, type,
 * status, department, user and leader text. Type and status codes are turned into fixed labels.
 * The leader's name is found by matching the record's leader id against a second list of users,
 * which setdata can replace. Row taps reach the listener from setOnItemClickLitener with the row's
 * current position.
 */
package com.brirolio.wxb.app.workbrowse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.WorkPlanInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;
import java.util.List;

public class WorkPlan_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;

    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Kept by reference from the constructor; null entries in it are the footer markers that
     * getItemViewType turns into TYPE_FOOTER.
     */
    private LinkedList<WorkPlanInfo> listInfo;
    /**
     * User directory used only for the leader name lookup, read on each bind of a normal row whose
     * record has a leader id.
     */
    private List<UserNameResult.DataBase> listUser;

    public WorkPlan_RecyclerAdapter(Context context, LinkedList<WorkPlanInfo> list, List<UserNameResult.DataBase> listu) {
        mContext = context;
        listInfo = list;
        listUser = listu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // TYPE_FOOTER gets the footer layout; any other type value gets the work plan row layout.
        switch (type) {
            case TYPE_FOOTER:
                View footViewHolder = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(footViewHolder);
                break;
            default:
                View viewHolder = LayoutInflater.from(mContext).inflate(R.layout.item_workplan_layout, viewGroup, false);
                holder = new BaseViewHolder(viewHolder);
                break;
        }
        return holder;
    }

    /**
     * Replaces the user list without notifying the adapter, so rows already on screen keep their
     * old leader text until they are rebound.
     */
    public void setdata(List<UserNameResult.DataBase> listu) {
        listUser = listu;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Starts the wheel animation each time a footer holder is bound.
            footerViewHolder.rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            WorkPlanInfo item = listInfo.get(pos);
            // Null entries are bound as footers by getItemViewType, so a normal holder here always
            // has a record.
            if (item != null) {
                String deptName = item.getDEPT_NAME();
                String userName = item.getUSER_NAME();
                String leaderid = item.getPLAN_LEADER();
                String status = item.getPALN_STATUS();
                String dateStr = item.getCOMMIT_TIME();
                String titleStr = item.getPLAN_TITLE();
                String typeStr = item.getPLAN_TYPE();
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
                // Plan types D, W, M and Y map to fixed labels; any other code is displayed
                // unchanged, e.g. "Q" shows as "Q", and a null or empty code becomes empty text.
                if ("D".equals(typeStr)) {
                    typeStr = "日计划";
                } else if ("W".equals(typeStr)) {
                    typeStr = "周计划";
                } else if ("M".equals(typeStr)) {
                    typeStr = "月计划";
                } else if ("Y".equals(typeStr)) {
                    typeStr = "年计划";
                }
                if (!TextUtils.isEmpty(typeStr)) {
                    newHolder.type.setText(typeStr);
                } else {
                    newHolder.type.setText("");
                }
                // Unknown status codes are shown as empty text
                String statusStr = "";
                if ("0".equals(status)) {
                    statusStr = "立项中";
                } else if ("1".equals(status)) {
                    statusStr = "审批中";
                } else if ("2".equals(status)) {
                    statusStr = "审批通过/进行中";
                } else if ("3".equals(status)) {
                    statusStr = "已结束";
                }
                if (!TextUtils.isEmpty(statusStr)) {
                    newHolder.status.setText(statusStr);
                } else {
                    newHolder.status.setText("");
                }
                // Each field is written on every bind, even as empty text, so a recycled holder
                // never keeps a previous row's values.
                if (!TextUtils.isEmpty(deptName)) {
                    newHolder.dept.setText(deptName);
                } else {
                    newHolder.dept.setText("");
                }
                if (!TextUtils.isEmpty(userName)) {
                    newHolder.user.setText(userName);
                } else {
                    newHolder.user.setText("");
                }

                // Linear scan for the first user whose USER_ID equals the leader id: with users
                // whose ids are "3" and "12", a leader id of "12" shows the second user's name,
                // while "99" matches nobody and shows empty text. The scan runs on every bind, so
                // its cost grows with the size of the user list.
                if (!TextUtils.isEmpty(leaderid)) {
                    String leader_name = "";
                    for (int i = 0; i < listUser.size(); i++) {
                        if (leaderid.equals(listUser.get(i).getUSER_ID())) {
                            leader_name = listUser.get(i).getUSER_NAME();
                            break;
                        }
                    }
                    newHolder.leader.setText(leader_name);
                } else {
                    newHolder.leader.setText("");
                }
                // The handler is attached only if a listener is set when the row is bound; rows
                // bound earlier get it on their next bind.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The position is read when the tap happens rather than taken from the
                            // bound pos, so it follows the row if it has moved.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });
                }
            }
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; footer entries are counted, so the footer occupies its own
        // position.
        return (listInfo == null) ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the footer and every non-null record a normal row.
        WorkPlanInfo item = listInfo.get(position);
        return (item == null) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {


        public TextView date;
        public TextView title;
        public TextView type;
        public TextView status;
        public TextView user;
        public TextView dept;
        public TextView leader;

        public BaseViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.DATE);
            title = (TextView) v.findViewById(R.id.title_txt);
            type = (TextView) v.findViewById(R.id.type_txt);
            status = (TextView) v.findViewById(R.id.status_txt);
            user = (TextView) v.findViewById(R.id.user_txt);
            dept = (TextView) v.findViewById(R.id.dept_txt);
            leader = (TextView) v.findViewById(R.id.leader_name_txt);
        }
    }
}
