/*
 * Binds PLC device entries into grid cells that show the device name, its image and a granted or
 * not-granted label. Taps are reported through a RecyclerListener with the tapped adapter
 * position. The owner supplies data with setList and refreshes single rows with notifyItemChanged.
 */
package com.brirolio.wxb.app.permission.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.PlcInfoResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DevAdapter extends RecyclerView.Adapter<DevAdapter.Holder>
{

	private Context context;
	private List<PlcInfoResult.DataBean> list;
	private DisplayImageOptions options;
	private RecyclerListener listener;

	public DevAdapter(Context context)
	{
		this.context = context;
		// Shows a placeholder while loading and a fallback on an empty URI or a failed load,
		// caches in memory and on disk, and decodes as RGB_565 to use half the memory of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.em_empty_photo)
				.showImageOnFail(R.drawable.em_empty_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();//构建完成
	}

	/**
	 * Keeps the caller's list reference, so edits the caller later makes to the same list appear
	 * on the next rebind.
	 */
	public void setList(List<PlcInfoResult.DataBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	public void setListener(RecyclerListener listener)
	{
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		return new Holder(LayoutInflater.from(context)
				.inflate(R.layout.item_dev_permiss, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i)
	{
		PlcInfoResult.DataBean dataBean = list.get(i);
		holder.title.setText(dataBean.getNAME());
		ImageLoader.getInstance().displayImage(dataBean.getMAGE(), holder.image, options);
		// The label comes only from the ispermiss flag the caller set; the adapter never computes
		// it.
		if (dataBean.ispermiss())
		{
			holder.permiss.setText("已授权");
		} else
		{
			holder.permiss.setText("未授权");
		}
	}

	@Override
	public int getItemCount()
	{
		// Before the first setList the grid is empty rather than failing.
		return list == null ? 0 : list.size();
	}

	class Holder extends RecyclerView.ViewHolder
	{

		public TextView title;
		private ImageView image;
		public TextView permiss;

		public Holder(View itemView)
		{
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tv_title);
			image = (ImageView) itemView.findViewById(R.id.iv_monitor);
			permiss = (TextView) itemView.findViewById(R.id.tv_delete_item);
			// One click listener per holder; the position is read at click time, so a recycled
			// holder reports the row it currently shows.
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						listener.onItemClick(v, getPosition());
					}
				}
			});
		}
	}
}
