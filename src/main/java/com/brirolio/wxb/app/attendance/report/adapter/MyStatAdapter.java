/*
 * Shows a list of strings in a two-line cell, in one of two modes that setItems sets together with
 * the data. Mode ONE shows each string as a single larger line. Mode TWO splits each string at
 * spaces into a top line and a smaller bottom line.
 */
package com.brirolio.wxb.app.attendance.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirolio.wxb.R;

import java.util.List;

public class MyStatAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    public static final int ONE = 1;
    public static final int TWO = 2;
    /**
     * Fixed by setItems and used for every row. A value other than ONE or TWO leaves the inflated
     * layout text unchanged.
     */
    private int viewType;

    public void setItems(List<String> items,int viewType) {
        this.items = items;
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    public MyStatAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.two_textview, null);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);

        if(viewType==ONE){
            tv_top.setText(items.get(position));
            tv_bottom.setVisibility(View.GONE);
            tv_top.setTextSize(18);
        }else if(viewType==TWO){
            // In mode TWO each item must contain a space. For example, "09:00 Late" gives top
            // "09:00" and bottom "Late"; any text after a second space is not shown.
            String[] split = items.get(position).split(" ");
            tv_top.setText(split[0]);
            tv_bottom.setText(split[1]);
            tv_bottom.setVisibility(View.VISIBLE);
            tv_bottom.setTextSize(12);
            tv_top.setTextSize(14);
        }

        return view;
    }
}
