/*
 * Holds the progress wheel of a RecyclerView footer row, found once by the id rcv_load_more when
 * the holder is built.
 */
package com.brirolio.wxb.utils;

import android.view.View;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public ProgressWheel loadMoreView;

    public FooterViewHolder(View view) {
        super(view);
        loadMoreView = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
    }
}
