/*
 * Holds a list of AttendEvection records for an AdapterView. setFilterLists replaces the list and
 * redraws, and getCount reports 0 while the list is null. getView returns the convertView it
 * receives, reading its tag without setting any field.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirolio.wxb.model.AttendEvection;

import java.util.List;

public class ChuChaiAdapter extends BaseAdapter {
    private Context context;

    /**
     * Stores the given list reference itself; later changes to it show after the next notify.
     */
    public void setFilterLists(List<AttendEvection> attendEvections) {
        this.attendEvections = attendEvections;
        notifyDataSetChanged();
    }

    private List<AttendEvection> attendEvections;
    public ChuChaiAdapter(Context context) {
        this.context=context;
    }

    public int getCount() {
        return attendEvections !=null? attendEvections.size():0;
    }

    public Object getItem(int position) {
        // Throws if called while the list is null or the position is out of range.
        return attendEvections.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Fields for one trip row: name, leader name, start and end time, address and reason.
     */
    class ViewHolder {
        TextView name,
                leaderName,
                startTime,
                endTime,
                address,
                reason;
    }
}
