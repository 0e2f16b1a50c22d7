package com.brirolio.wxb.app.semen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.SemenResultcx;

/**
 * 报名列表：姓名、电话、其他联系方式
 */
public class MyAdapter extends BaseAdapter {
    private SemenResultcx body;
    private Context context;

    public MyAdapter(Context context) {
        this.context = context;
    }

    public void setBody(SemenResultcx body) {
        this.body = body;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return body != null ? body.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return body != null ? body.getData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_signup, null);
            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_signup_name);
            viewHolder.telephone = (TextView) convertView.findViewById(R.id.tv_signup_phone);
            viewHolder.otherContact = (TextView) convertView.findViewById(R.id.tv_signup_other);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SemenResultcx.DataBean bean = body.getData().get(position);
        viewHolder.userName.setText(bean.getUserName());
        viewHolder.telephone.setText(bean.getTelephone());
        viewHolder.otherContact.setText(bean.getOtherContact());
        return convertView;
    }

    class ViewHolder {
        TextView userName;
        TextView telephone;
        TextView otherContact;
    }
}
