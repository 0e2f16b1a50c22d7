/*
 * Shows a list of strings in a RecyclerView, one item_permission row per string, and passes taps
 * on a row's text to an optional RecyclerListener along with the row position. Nothing shows until
 * setNames supplies a list, and each call to setNames replaces the list and redraws every row.
 */
package com.brirolio.wxb.app.permission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;

import java.util.ArrayList;

public class NameAdapter extends RecyclerView.Adapter<NameAdapter.Holder>{
    private Context context;
    /**
     * May be null until setNames is called; getItemCount treats null as an empty list.
     */
    private ArrayList<String> names;
    private RecyclerListener listener;

    public NameAdapter(Context context){
        this.context = context;
    }

    public void setNames(ArrayList<String> names){
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(names.get(position));
        // The click handler keeps the position from bind time; setNames triggers a full rebind, so
        // every row gets its current position again.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener works whether it is called
                // before or after rows are bound.
                if (listener != null){
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        private TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setListener(RecyclerListener listener){
        this.listener = listener;
    }

}
