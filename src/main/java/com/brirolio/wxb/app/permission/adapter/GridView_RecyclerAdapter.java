/*
 * Adapts a LinkedList of PLC device entries in which a null entry stands for a loading footer.
 * getItemViewType maps null to TYPE_FOOTER, and onCreateViewHolder then inflates a spinner row;
 * otherwise it inflates a device cell. A device cell shows an image, with relative paths completed
 * to a full address, and the device name. Unless CREW is 1, the cell also shows a granted label
 * taken from ispermiss. Clicks report the layout position through OnItemClickLitener, which must
 * be set before rows are bound.
 */
package com.brirolio.wxb.app.permission.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.PlcInfoResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

@SuppressWarnings("ALL")
public class GridView_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	private Context mContext;
	/**
	 * Held by reference; the caller adds or removes the null footer entry and must notify the
	 * adapter itself.
	 */
	private LinkedList<PlcInfoResult.DataBean> listInfo;
	private ImageLoader imageLoader;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_FOOTER = 2;
	private OnItemClickLitener mOnItemClickLitener;
	DisplayImageOptions options;     //配置图片加载及显示选项（还有一些在BitmapFactory.Options中设置）
	private String user_id;

	public GridView_RecyclerAdapter(Context context, LinkedList<PlcInfoResult.DataBean> list,String user_id)
	{
		this.mContext = context;
		this.listInfo = list;
		this.user_id = user_id;
		// 通过单例得到 图片加载器 的实例
		imageLoader = ImageLoader.getInstance();
		// 配置图片下载相关缓存选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_hospt_logo)
				.showImageForEmptyUri(R.drawable.no_hospt_logo)
				.showImageOnFail(R.drawable.no_hospt_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();//构建完成
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder vh = null;
		View view;
		// The default case shares the normal branch, so any unknown view type gets a device cell.
		switch (viewType)
		{
			case TYPE_NORMAL:
			default:
				view = LayoutInflater.from(mContext).inflate(R.layout.item_dev_permiss, parent, false);
				vh = new BaseViewHolder(view);
				break;
			case TYPE_FOOTER:
				view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, parent, false);
				vh = new FooterViewHolder(view);
				break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos)
	{
		if (holder instanceof FooterViewHolder)
		{
			FooterViewHolder footerHolder = (FooterViewHolder) holder;
			// Restarts the footer spinner each time the footer row is bound.
			footerHolder.rcvLoadMore.spin();
		} else if (holder instanceof BaseViewHolder)
		{
			final BaseViewHolder newHolder = (BaseViewHolder) holder;
			PlcInfoResult.DataBean item = listInfo.get(pos);
			// Mirrors getItemViewType: a null entry is never drawn as a device.
			if (item == null)
			{
				return;
			}

			String imageUrl = item.getMAGE();
			if (!TextUtils.isEmpty(imageUrl))
			{
				// 相对地址补全为完整地址，再用图片加载器显示
				if (!imageUrl.startsWith("http"))
				{
					// Any path not starting with "http" is treated as relative and prefixed with
					// the site root; an "https" address passes through unchanged, because it also
					// starts with "http".
					imageUrl = "http://www.clinic-portal.example/" + imageUrl;
				}
				// Both listeners are empty, so loading ends with no extra work.
				imageLoader.displayImage(imageUrl, newHolder.image, options, new SimpleImageLoadingListener()
				{
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
					}
				}, new ImageLoadingProgressListener()
				{
					public void onProgressUpdate(String imageUri, View view, int current, int total)
					{
					}
				});
			} else
			{
				// 没有图片地址时显示默认图片
				imageLoader.cancelDisplayTask(newHolder.image);
				// The cancel just before this stops any load still pending for this recycled
				// ImageView, so an earlier row's image cannot replace the default later.
				newHolder.image.setImageResource(R.drawable.no_hospt_logo);
			}

			String title = item.getNAME();
			if (!TextUtils.isEmpty(title))
			{
				newHolder.title.setText(title);
			} else
			{
				// Cleared explicitly so a recycled cell does not keep an earlier row's name.
				newHolder.title.setText("");
			}
			// CREW equal to 1 hides the label; otherwise it is made visible again, because a
			// recycled holder may still be GONE.
			if (item.getCREW() == 1)
			{
				newHolder.permiss.setVisibility(View.GONE);
			}else
			{
				newHolder.permiss.setVisibility(View.VISIBLE);

				if (item.ispermiss())
				{
					newHolder.permiss.setText("已授权");
				} else
				{
					newHolder.permiss.setText("未授权");
				}
			}

			// 添加item的监听
			if (mOnItemClickLitener != null)
			{
				// Rows bound while the listener is null get no click handler from this bind.
				newHolder.itemView.setOnClickListener
						(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								// The position is read at click time from the holder, not from the
								// bind-time pos, so it stays correct after rows move.
								int pos = newHolder.getLayoutPosition();
								mOnItemClickLitener.onItemClick(pos);
							}
						});
			}
		}
	}

	public void setOnItemClickLitener
			(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount()
	{
		return listInfo == null ? 0 : listInfo.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// A null entry is the footer marker. This is only asked for positions below getItemCount,
		// which is 0 for a null list.
		PlcInfoResult.DataBean item = listInfo.get(position);
		return item == null ? TYPE_FOOTER : TYPE_NORMAL;
	}

	class FooterViewHolder extends RecyclerView.ViewHolder
	{

		ProgressWheel rcvLoadMore;

		public FooterViewHolder(View itemView)
		{
			super(itemView);
			rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
		}
	}

	public class BaseViewHolder extends RecyclerView.ViewHolder
	{
		public TextView title;
		private ImageView image;
		public TextView permiss;

		public BaseViewHolder(View v)
		{
			super(v);
			this.title = (TextView) v.findViewById
					(R.id.tv_title);
			this.image = (ImageView) v.findViewById
					(R.id.iv_monitor);
			this.permiss = (TextView) v.findViewById
					(R.id.tv_delete_item);
		}
	}

	// 用于RecyclerView的点击事件回调
	public interface OnItemClickLitener
	{
		/**
		 * Receives the holder's layout position at the moment of the click.
		 */
		void onItemClick(int position);
	}
}
