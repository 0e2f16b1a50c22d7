package com.brirolio.wxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 联系人条目：字母标题、头像、姓名、未读标记和选择框
 */
public class ContactItemView extends LinearLayout {
    private final TextView header;
    private final ImageView avatar;
    private final TextView name;
    private final View unread;
    private final CheckBox cb;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_contact_item, this);
        header = (TextView) findViewById(R.id.tv_header);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.tv_name);
        unread = findViewById(R.id.unread_msg_number);
        cb = (CheckBox) findViewById(R.id.cb);
    }

    public void setAvatar(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_avatar)
                .showImageForEmptyUri(R.drawable.icon_default_avatar)
                .showImageOnFail(R.drawable.icon_default_avatar).build();
        ImageLoader.getInstance().displayImage(url, avatar, options);
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setLetter(String letter) {
        header.setText(letter);
    }

    public void showHeaderView() {
        header.setVisibility(VISIBLE);
    }

    public void hideHeaderView() {
        header.setVisibility(GONE);
    }

    public void showUnreadMsgView() {
        unread.setVisibility(VISIBLE);
    }

    public void hideUnreadMsgView() {
        unread.setVisibility(INVISIBLE);
    }

    public void setcbStatus(boolean hide) {
        cb.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setcbSelect(Boolean select) {
        cb.setChecked(Boolean.TRUE.equals(select));
    }

    public CheckBox getCb() {
        return cb;
    }
}
