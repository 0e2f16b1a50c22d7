/*
 * Adapts an IdeaResultcx response to a ListView, with one row per entry in its data list showing
 * the proposer name and the reward. setBody swaps in a new response and calls
 * notifyDataSetChanged, so the list asks for the count again and rebinds the visible rows. Until
 * setBody is called, the adapter reports no rows.
 */
package com.brirolio.wxb.app.synectics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.IdeaResultcx;

public class IdeaAdapter extends BaseAdapter {
    private IdeaResultcx body;
    private Context context;
    public IdeaAdapter(Context context) {
        this.context = context;
    }
    public void setBody(IdeaResultcx body){
        this.body = body;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null body means no data has arrived yet, so the list shows zero rows instead of
        // failing.
        return body!=null?body.getData().size():0;
    }

    @Override
    public Object getItem(int position) {
        return body!=null?body.getData().get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows carry their ViewHolder in the view tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null){
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ideas_item, null);
            viewHolder = new ViewHolder();
            viewHolder.propose1 = (TextView) convertView.findViewById(R.id.propose1);
            viewHolder.money1 = (TextView) convertView.findViewById(R.id.money1);
            viewHolder.aa = (TextView) convertView.findViewById(R.id.aa);
            viewHolder.aaa = (TextView) convertView.findViewById(R.id.aaa);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only name and money are bound; each call reads the entry at this position from the
        // current body.
        if (body!=null){
            viewHolder.propose1.setText(body.getData().get(position).getName());
            viewHolder.money1.setText(body.getData().get(position).getMoney());
        }
        return convertView;
    }
    class ViewHolder{
        TextView propose1;
        TextView money1;
        TextView aa;
        TextView aaa;
    }
}
