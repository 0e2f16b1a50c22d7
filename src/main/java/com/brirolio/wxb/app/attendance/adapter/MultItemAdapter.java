package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirolio.wxb.R;

import java.util.List;

/**
 * 多选列表：每行一个名字和勾选框，点击一行交给监听者切换勾选
 */
public class MultItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> names;
    private List<Boolean> flags;
    private OnItemClickListener listener;

    public MultItemAdapter(Context context) {
        this.context = context;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    public List<Boolean> getFlags() {
        return flags;
    }

    public void setFlags(List<Boolean> flags) {
        this.flags = flags;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mult_check, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(names.get(position));
        ((CheckBox) convertView.findViewById(R.id.cb)).setChecked(flags != null && flags.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(position, v, parent);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, View view, ViewGroup parent);
    }
}
