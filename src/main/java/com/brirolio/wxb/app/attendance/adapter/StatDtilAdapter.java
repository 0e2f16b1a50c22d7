/*
 * Builds one HistogramView per entry of data for a list view. setData supplies data, titles and
 * colors indexed by row position, plus weeks and dates shared by every chart, then redraws.
 * getView inflates a new view on every call and hands the row's values to HistogramView.setData.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirolio.wxb.R;
import com.brirolio.wxb.view.HistogramView;

import java.util.ArrayList;

public class StatDtilAdapter extends BaseAdapter {
    private Context context;
    /**
     * One inner list of values per chart; its size sets getCount.
     */
    private ArrayList<ArrayList<Integer>> data;
    private ArrayList<String> titles;
    private ArrayList<String> dates;
    /**
     * colors and titles are read with the same index as data, so they need at least as many
     * entries.
     */
    private String[] colors;
    private String[] weeks;

    public StatDtilAdapter(Context context) {
        this.context=context;
    }

    public void setData(ArrayList<ArrayList<Integer>> data,String[] colors,String[] weeks,ArrayList<String> titles,ArrayList<String> dates) {
        this.data = data;
        this.colors = colors;
        this.weeks = weeks;
        this.titles = titles;
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data ==null? 0: data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view each time, ignoring convertView.
        convertView=LayoutInflater.from(context).inflate(R.layout.item_histogramview,null);
        HistogramView hist= (HistogramView) convertView.findViewById(R.id.hist);
        // Logs each row's values at debug level on every bind.
        Log.d("StatDtilAdapter","data.get(position):"+data.get(position));
        hist.setData(weeks,dates,data.get(position),titles.get(position),colors[position]);
        return convertView;
    }
}
