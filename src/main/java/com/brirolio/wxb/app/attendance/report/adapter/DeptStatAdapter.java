/*
 * Binds a list of PeopleResult rows to a RecyclerView. Each row shows a sign-in status with its
 * signed and not-signed counts. setPeopleResults replaces the whole list, and a click on a row is
 * forwarded with its position to an optional listener.
 */
package com.brirolio.wxb.app.attendance.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.PeopleResult;

import java.util.List;

public class DeptStatAdapter extends RecyclerView.Adapter<DeptStatAdapter.Holder> {
    private Context context;
    private List<PeopleResult> peopleResults;

    /**
     * Replaces the data and redraws every row. Passing null shows an empty list, because
     * getItemCount treats null as zero.
     */
    public void setPeopleResults(List<PeopleResult> peopleResults) {
        this.peopleResults = peopleResults;
        notifyDataSetChanged();
    }

    public DeptStatAdapter(Context context) {
        this.context = context;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dept_statis,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tv_sign_in.setText(peopleResults.get(position).getSign_status());
        holder.tv_signed_number.setText(peopleResults.get(position).getSigned_numbers());
        holder.tv_nosign_number.setText(peopleResults.get(position).getNosign_numbers());

    }

    @Override
    public int getItemCount() {
        return peopleResults==null?0:peopleResults.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private final TextView tv_sign_in;
        private final TextView tv_signed_number;
        private final TextView tv_nosign_number;

        public Holder(View view) {
            super(view);

            tv_sign_in = (TextView) view.findViewById(R.id.tv_sign_in);
            tv_signed_number = (TextView) view.findViewById(R.id.tv_signed_number);
            tv_nosign_number = (TextView) view.findViewById(R.id.tv_nosign_number);

            // The listener field is read at click time, so a listener set after rows were created
            // still receives clicks. getPosition reports the holder's current position in the
            // list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v,getPosition());
                    }
                }
            });

        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener= listener;
    }
    /**
     * Optional. While it is null, row clicks are ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
