/*
 * Lists option names as RecyclerView rows, each with a check box and a text field, and remembers
 * per position whether the box is checked and what was typed. setNames supplies the names and
 * refreshes the list. onBindViewHolder restores the saved state into a possibly recycled row, and
 * listeners in Holder write user changes back into the two sparse arrays and report check changes
 * to an optional listener. A per-holder binding flag keeps the restore step from being recorded as
 * a user change.
 */
package com.brirolio.wxb.app.spermbank;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;

public class HobbyAdapter extends RecyclerView.Adapter<HobbyAdapter.Holder>{
    private Context context;
    private String[] names;
    private OnItemClickListener listener = null;
    /**
     * Keyed by adapter position; a missing key reads as false, so unchecked rows need no entry.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Keyed by adapter position; a missing key gives null, which empties the text field on bind.
     */
    private SparseArray<String> inputTexts = new SparseArray<String>();

    public HobbyAdapter(Context context){
        this.context = context;
    }

    /**
     * Until this is called getItemCount returns 0, so no row is bound against a null array.
     */
    public void setNames(String[] names){
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hobby,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        if(names[i].equals("其它")){//如果是其他的话 就让它的edittext显示
            holder.input.setVisibility(View.VISIBLE);
            holder.cb.setText(null);
        }else{
            holder.input.setVisibility(View.GONE);
            holder.cb.setText(names[i]);
        }
        // setChecked and setText both fire the listeners in Holder; raising binding around them
        // stops a recycled row's restored state from being written back or reported as a user
        // action.
        holder.binding = true;
        holder.cb.setChecked(checkedStates.get(i));
        holder.input.setText(inputTexts.get(i));
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.length;
    }

    class Holder extends RecyclerView.ViewHolder {
        private CheckBox cb;
        private EditText input;
        /**
         * True only while onBindViewHolder is restoring state into this holder.
         */
        private boolean binding = false;

        public Holder(View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
            input = (EditText) itemView.findViewById(R.id.input);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(binding){
                        return;
                    }
                    // getPosition gives the row this holder shows now, not the one it was created
                    // for, so state follows the row across recycling.
                    checkedStates.put(getPosition(), isChecked);
                    if(listener != null){
                        listener.onItemClick(buttonView,isChecked,getPosition());
                    }
                }
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing "a" in row 3 stores "a" under key 3, which is put back into the field
                    // whenever row 3 binds again.
                    if(!binding){
                        inputTexts.put(getPosition(), s.toString());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Called only for user check changes, with the check box, its new state and the row position.
     */
    public interface OnItemClickListener{
        void onItemClick(CompoundButton checkBox,boolean isChecked,int position);
    }
}
