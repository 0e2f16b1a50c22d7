/*
 * Binds a linked list of UserInfo records to a RecyclerView, showing each record as a row of text
 * fields and any null entry as a footer row with a spinning progress wheel. getItemViewType picks
 * the row kind from whether the entry at that position is null, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The list passed to the constructor is kept by
 * reference, so the caller's later changes to it show here once the adapter is notified. An
 * optional click callback, set before binding, reports the tapped row's position.
 */
package com.brirolio.wxb.app.adduser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.model.UserNameResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;
import java.util.List;

public class User_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * Row source, where index i is adapter position i with footer entries included.
     */
    private LinkedList<UserInfo> listInfo;
    private List<UserNameResult.DataBase> listUser;
    public User_RecyclerAdapter(Context context, LinkedList<UserInfo> data) {
        mContext = context;
        listInfo=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Unknown view types fall back to the normal row layout, so a holder is always returned.
        switch (viewType) {
            case TYPE_NORMAL:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_userrecord_layout, viewGroup, false);
                holder = new BaseViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_userrecord_layout, viewGroup, false);
                holder = new BaseViewHolder(view);
                break;
        }
        return holder;
    }
    public void  setdata(List<UserNameResult.DataBase> listUser){
        this.listUser=listUser;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
          // Footer rows only restart the progress wheel, because their list entry is null and
          // nothing else can be read.
          if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder)holder).rcvLoadMore.spin();
        } else if (holder instanceof  BaseViewHolder) {
            final BaseViewHolder newHolder =  (BaseViewHolder) holder;
            UserInfo  item  =  listInfo.get(i);
            if (item != null) {
                String dept_name = item.getDEPT_NAME();
                String userid = item.getUSER_ID();
                String sex = item.getSEX();
                String name = item.getUSER_NAME();
                String byname = item.getBYNAME();
                String phone = item.getMOBIL_NO();
                String priv = item.getUSER_PRIV_NAME();
                String status = item.getISUSER();
                String Sstatustxt="";
                // An ISUSER value of "0" or "1" picks one of two status labels. Any other value,
                // including null, leaves the label empty; for example, "2" matches neither branch
                // and the label is cleared.
                if("0".equals(status)){
                    Sstatustxt=" | 正常使用";
                }else if("1".equals(status)){
                    Sstatustxt=" | 已停用";
                }
                // Every field is written on each bind, with "" when the value is empty or null,
                // because holders are reused and would otherwise keep the text of a row bound
                // earlier.
                if(!TextUtils.isEmpty(Sstatustxt)){
                    newHolder.status.setText(Sstatustxt);
                }else{
                    newHolder.status.setText("");
                }

                if(!TextUtils.isEmpty(dept_name)){
                    newHolder.dept.setText(dept_name);
                }else{
                    newHolder.dept.setText("");
                }
                if(!TextUtils.isEmpty(userid)){
                    newHolder.user_id.setText(userid);
                }else{
                    newHolder.user_id.setText("");
                }
                if(!TextUtils.isEmpty(sex)){
                    newHolder.sex.setText(sex);
                }else{
                    newHolder.sex.setText("");
                }
                if(!TextUtils.isEmpty(name)){
                    newHolder.name.setText(name);
                }else{
                    newHolder.name.setText("");
                }
                if(!TextUtils.isEmpty(byname)){
                    newHolder.byname.setText(byname);
                }else{
                    newHolder.byname.setText("");
                }
                if(!TextUtils.isEmpty(phone)){
                    newHolder.phone.setText(phone);
                }else{
                    newHolder.phone.setText("");
                }
                if(!TextUtils.isEmpty(priv)){
                    newHolder.priv.setText(priv);
                }else{
                    newHolder.priv.setText("");
                }
            /*如果设置了回调，则设置点击事件*/
                if (mOnItemClickLitener != null) {
                    // The listener is attached only when a callback exists at bind time, so rows
                    // bound before setOnItemClickLitener get no click handling until they are
                    // bound again.
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time rather than taken from the bind
                            // index, so it stays correct if rows moved after binding.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });

                }
            }
        }
    }
    /**
     * Holder for the footer row, whose rcvLoadMore wheel onBindViewHolder sets spinning.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }
    /**
     * Caches the eight TextViews of a user row so that binding does not repeat findViewById calls.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView dept;
        public TextView user_id;
        public TextView name;
        public TextView byname;
        public TextView phone;
        public TextView priv;
        public TextView sex;
        public TextView status;
        public BaseViewHolder(View v) {
            super(v);
            this.user_id=(TextView)v.findViewById(R.id.USER_ID);
            this.name=(TextView)v.findViewById(R.id.user_name_txt);
            this.byname=(TextView)v.findViewById(R.id.byname_txt);
            this.sex=(TextView)v.findViewById(R.id.sex_txt);
            this.dept=(TextView)v.findViewById(R.id.dept_txt);
            this.phone=(TextView)v.findViewById(R.id.phone_txt);
            this.priv=(TextView)v.findViewById(R.id.priv_txt);
            this.status=(TextView)v.findViewById(R.id.STATUS);
        }
    }

    /**
     * Callback that receives the adapter position of a tapped normal row.
     */
    public  interface OnItemClickLitener{
        void onItemClick(int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listInfo == null ? 0 : listInfo.size();

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry makes its position a footer row, and any non-null entry is a normal row.
        UserInfo  item =  listInfo.get(position);
        int type = TYPE_NORMAL;
        if (item == null) {
            type = TYPE_FOOTER;
        } else {
            type = TYPE_NORMAL;
        }
        return type;
    }
}
