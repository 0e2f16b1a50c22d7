/*
 * Shows each DataBean of one GuideST as a row with its product name and a two-decimal price
 * followed by a ￥ sign. setDate swaps the whole data set and triggers a redraw, and until it is
 * called the list reports zero rows. Row views are recycled through a holder stored as the view's
 * tag.
 */
package com.brirolio.wxb.app.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.GuideST;

import java.text.DecimalFormat;

public class DetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setDate runs. getCount treats null as empty, so getItem and getView, which read
     * it directly, are only reached once it is set.
     */
    private GuideST date;

    public DetailAdapter(Context context) {
        this.context = context;
    }

    public void setDate(GuideST date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return date != null ? date.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return date.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuideHolder holder;
        if (convertView == null) {
            // No parent is passed, so layout parameters on the row's root element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.detail_alert_item, null);
            holder = new GuideHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.text);
            holder.tv1 = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (GuideHolder) convertView.getTag();
        }
        holder.tv.setText(date.getData().get(position).getPRODUCT_NAME());
        // "#.00" keeps exactly two decimals and forces no integer digit, so "12.5" becomes "12.50"
        // and "0.5" becomes ".50". PRICE must parse as a double.
        DecimalFormat decimalFormat=new DecimalFormat("#.00");
        if (!TextUtils.isEmpty(date.getData().get(position).getPRICE())) {
            holder.tv1.setText(decimalFormat.format(Double.valueOf(date.getData().get(position).getPRICE())) + "￥");
        } else {
            // A null or empty PRICE shows a plain "0" rather than a two-decimal value.
            holder.tv1.setText("0" + "￥");
        }


        return convertView;
    }

    private class GuideHolder {
        private TextView tv;
        private TextView tv1;
    }
}
