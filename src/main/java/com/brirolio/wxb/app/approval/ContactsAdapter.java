/*
 * Lists UserInfo contacts grouped by their LETTER field, for a side panel used in approvals. An
 * entry whose LETTER is "搜" is drawn as a header row, and every other entry as a contact row with
 * avatar, checkbox, name and a letter heading. The heading is shown only on the first row of each
 * letter group. Checkbox state comes from the selects list, indexed in parallel with userInfos.
 * Taps on header rows, contact rows and checkboxes all go to one RecyclerOnItemClickListener with
 * the position. The setters store lists without notifying, so the caller must refresh the view.
 */
package com.brirolio.wxb.app.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.widget.ContactItemView;

import java.util.List;

/**
 * @Description: (审批联系人侧滑栏适配器)
 */
public class ContactsAdapter extends RecyclerView.Adapter {

    private List<UserInfo> userInfos;
    private Context context;
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_HEAD = 1;
    private RecyclerOnItemClickListener mOnitemClickListener;
    /**
     * Passed to every contact row's setcbStatus; only the first constructor sets it, so the second
     * leaves it false.
     */
    private boolean isHide;
    /**
     * Read with the same position as userInfos, so it needs at least as many entries as there are
     * rows.
     */
    private List<Boolean> selects;

    public ContactsAdapter(Context context, boolean isHide) {
        this.context = context;
        this.isHide = isHide;
    }

    public ContactsAdapter(Context context, List<UserInfo> userInfos) {
        this.context = context;
        this.userInfos = userInfos;
    }

    public void setSelects(List<Boolean> selects) {
        this.selects = selects;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // LETTER must be non-null, since equals is called on it; an exact match with the search
        // marker selects the header type.
        return userInfos.get(position).getLETTER().equals("搜") ? VIEW_HEAD : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_ITEM ? new Holder(
                LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false)) :
                viewType == VIEW_HEAD ? new Header(LayoutInflater.from(context).inflate(R.layout
                        .contacts_header, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            ((Holder) holder).contactItemView.setAvatar(userInfos.get(position).getAVATAR());

            //根据position获取分类首字母的char值
            int section = getSectionForPosition(position);

            ((Holder) holder).contactItemView.setcbStatus(isHide);
            if (selects != null) {
                ((Holder) holder).contactItemView.setcbSelect(selects.get(position));
            }

            // For letters A, A, B: position 2 has section 66 and getPositionForSection(66) returns
            // 2, so its heading shows; position 1 finds 0 and hides its heading.
            if (position == getPositionForSection(section)) {
                ((Holder) holder).contactItemView.setLetter(userInfos.get(position).getLETTER());
                ((Holder) holder).contactItemView.showHeaderView();
            } else {
                ((Holder) holder).contactItemView.hideHeaderView();
            }

            // Falls back to USER_ID when the name is empty.
            if (TextUtils.isEmpty(userInfos.get(position).getUSER_NAME())) {
                ((Holder) holder).contactItemView.setName(userInfos.get(position).getUSER_ID());
            } else {
                ((Holder) holder).contactItemView.setName(userInfos.get(position).getUSER_NAME());
            }
        } else if (holder instanceof Header) {
            // On the header row, SEX "1" shows the unread marker and "2" hides it; any other value
            // leaves the marker unchanged.
            if (userInfos.get(position).getSEX().equals("1")) {
                ((Header) holder).application_item.showUnreadMsgView();
            } else if (userInfos.get(position).getSEX().equals("2")) {
                ((Header) holder).application_item.hideUnreadMsgView();
            }
        }
    }

    @Override
    public int getItemCount() {
        return userInfos == null ? 0 : userInfos.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ContactItemView contactItemView;

        Holder(View view) {
            super(view);
            contactItemView = (ContactItemView) view.findViewById(R.id.contacts);
            // The checkbox and the row body report to the same listener, which can tell them apart
            // by the view argument.
            contactItemView.getCb().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });

            contactItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    class Header extends RecyclerView.ViewHolder {
        private ContactItemView application_item;

        Header(View view) {
            super(view);
            application_item = (ContactItemView) view.findViewById(R.id.application_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        mOnitemClickListener.onClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * The char is widened to int, so it can be compared with the upper-cased chars in
     * getPositionForSection.
     */
    public int getSectionForPosition(int position) {
        return userInfos.get(position).getLETTER().charAt(0);
    }

    /**
     * Linear scan returning the first row whose upper-cased first letter matches, or -1 if no row
     * does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = userInfos.get(i).getLETTER();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {

                return i;
            }
        }

        return -1;
    }

    /**
     * An exact match returns at once; otherwise rows one letter above or below the target give an
     * estimate of i - 3 or i + 3, and the last such row wins. Looking for C among A,A,B,B,D,D: the
     * B rows set 5 then 6, the D rows set 1 then 2, so it returns 2.
     */
    public int PositionForSection(int section) {
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = userInfos.get(i).getLETTER();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {

                return i;
            } else if ((firstChar - 1) == section) {
                index = i - 3;
            } else if ((firstChar + 1) == section) {
                index = i + 3;
            }
        }
        return index;
    }

    /**
     * 自定义的RecyclerView中的item点击事件的接口，在RecyclerView的外部实现
     */
    public interface RecyclerOnItemClickListener {
        public void onClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }
}
