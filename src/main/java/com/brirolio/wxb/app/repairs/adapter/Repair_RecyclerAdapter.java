/*
 * Shows repair records in a RecyclerView. Each non-null RepairInfo becomes a row with five text
 * fields, and each null entry in the list becomes a footer with a spinning progress wheel.
 * getItemViewType picks the row kind from whether the entry is null, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it. The list is kept by reference from the
 * constructor, so the caller owns it and its changes appear on the next bind. An item click
 * listener, if set, reports the clicked position.
 */
package com.brirolio.wxb.app.repairs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.RepairInfo;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class Repair_RecyclerAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	/**
	 * View type for rows backed by a non-null RepairInfo; onCreateViewHolder treats every type
	 * other than TYPE_FOOTER this way.
	 */
	public static final int TYPE_NORMAL = 1;

	private OnItemClickLitener mOnItemClickLitener;
	private LinkedList<RepairInfo> listInfo;

	public Repair_RecyclerAdapter(Context context, LinkedList<RepairInfo> listInfo) {
		this.mContext = context;
		this.listInfo = listInfo;
	}

	/**
	 * View type returned for null list entries, which act as load-more placeholders.
	 */
	public static final int TYPE_FOOTER = 2;



	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		switch (viewType) {
			case TYPE_FOOTER:
				View footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, parent, false);
				viewHolder = new FooterViewHolder(footerView);
				break;
			default:
				View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_repair_layout, parent, false);
				viewHolder = new BaseViewHolder(item_view);
				break;
		}
		return viewHolder;
	}

	public class BaseViewHolder extends RecyclerView.ViewHolder {

		public TextView name;
		public TextView phone;
		public TextView adder;
		public TextView loc;
		public TextView date;

		public BaseViewHolder(View v) {
			super(v);

			name = (TextView) v.findViewById(R.id.repair_name_txt);
			phone = (TextView) v.findViewById(R.id.repair_phone_txt);
			adder = (TextView) v.findViewById(R.id.repair_adder_txt);
			loc = (TextView) v.findViewById(R.id.repair_loc_txt);
			date = (TextView) v.findViewById(R.id.repair_date_txt);

		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

		// Footer holders only start the spinner; they read no list data.
		if (holder instanceof FooterViewHolder) {

			final FooterViewHolder newHolder = (FooterViewHolder) holder;


			newHolder.rcvLoadMore.spin();
			return;

		} else if (holder instanceof BaseViewHolder) {

			final BaseViewHolder newHolder = (BaseViewHolder) holder;


			// pos indexes listInfo directly, so list indexes and adapter positions must match one
			// to one, footers included.
			final RepairInfo item = listInfo.get(pos);


			if (item != null) {

				String name = item.getDEVICE_NAME();
				String phone = item.getPHONE();
				String adder = item.getADDRESS();
				String loc = item.getLOCATION();
				String date = item.getREPAIR_DATE();

				// Empty or null values are written as blank text, so a recycled row never keeps
				// the previous record's text.
				if (!TextUtils.isEmpty(name)) {
					newHolder.name.setText(name);
				} else {
					newHolder.name.setText("");
				}
				if (!TextUtils.isEmpty(phone)) {
					newHolder.phone.setText(phone);
				} else {
					newHolder.phone.setText("");
				}

				if (!TextUtils.isEmpty(adder)) {
					newHolder.adder.setText(adder);
				} else {
					newHolder.adder.setText("");
				}
				if (!TextUtils.isEmpty(loc)) {
					newHolder.loc.setText(loc);
				} else {
					newHolder.loc.setText("");
				}
				if (!TextUtils.isEmpty(date)) {
					newHolder.date.setText(date);
				} else {
					newHolder.date.setText("");
				}

				// The listener must be set before a row is bound; rows bound earlier get no click
				// handler until they are bound again.
				if (mOnItemClickLitener != null) {
					newHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is read at click time rather than captured from pos, so
							// it stays correct after items are inserted or removed above this row.
							int pos = newHolder.getLayoutPosition();
							mOnItemClickLitener.onItemClick(pos);
						}
					});

				}

			}

		}

	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		// Null footer entries count as items too.
		return listInfo == null ? 0 : listInfo.size();
	}


	@Override
	public int getItemViewType(int position) {
		RepairInfo item = listInfo.get(position);

		if (item == null) {
			return TYPE_FOOTER;
		}
		return TYPE_NORMAL;
	}


	class FooterViewHolder extends RecyclerView.ViewHolder{
		ProgressWheel rcvLoadMore;

		public FooterViewHolder(View itemView) {
			super(itemView);
			rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
		}
	}

	public interface OnItemClickLitener {
		void onItemClick(int position);
	}

}
