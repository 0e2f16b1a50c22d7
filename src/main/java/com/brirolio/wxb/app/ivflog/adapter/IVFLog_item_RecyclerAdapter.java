/*
 * Binds a linked list of image entries into a RecyclerView, inflating an image card with a title
 * for each non-null entry and a spinning load-more footer for each null entry. Image URLs without
 * an http prefix get the site base URL before loading with rounded corners and caching. An empty
 * image path loads the placeholder drawable through the image loader with caching turned off. Card
 * taps report the card's current layout position to OnItemClickLitener when one was set before
 * binding.
 */
package com.brirolio.wxb.app.ivflog.adapter;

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
import com.brirolio.wxb.model.IvfImageItem;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class IVFLog_item_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/**
	 * View type values; getItemViewType returns TYPE_FOOTER for a null element, and any type other
	 * than TYPE_FOOTER is inflated as an image card.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_FOOTER = 2;


	private LinkedList<IvfImageItem.DataBean> listInfo;
	private ImageLoader imageLoader;
	/**
	 * Remote image options: the placeholder drawable covers loading, empty-URI and failure,
	 * corners are rounded with radius 15, and results are cached in memory and on disk.
	 */
	DisplayImageOptions options;
	/**
	 * Same look as options but with no memory or disk caching, used only to load the local
	 * placeholder drawable.
	 */
	DisplayImageOptions options1;

	private OnItemClickLitener mOnItemClickLitener;

	private Context mContext;

	private Callback mCallback;

	public IVFLog_item_RecyclerAdapter(Context context, LinkedList<IvfImageItem.DataBean> lists) {

		this.mContext = context;
		this.listInfo = lists;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ivflog_item)
				.showImageForEmptyUri(R.drawable.ivflog_item).showImageOnFail(R.drawable.ivflog_item)
				.displayer(new RoundedBitmapDisplayer(15))
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
        options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ivflog_item)
                .showImageForEmptyUri(R.drawable.ivflog_item).showImageOnFail(R.drawable.ivflog_item)
                .displayer(new RoundedBitmapDisplayer(15))
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			default:
				View normal = LayoutInflater.from(mContext).inflate(R.layout.ivflog_item_image, viewGroup, false);
				holder = new BaseViewHolder(normal);
				break;
			case TYPE_FOOTER:
				View foot = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
				holder = new FooterViewHolder(foot);
				break;
		}
		return holder;

	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, final int pos) {
		if (holder instanceof FooterViewHolder) {
			FooterViewHolder newHolder = (FooterViewHolder) holder;
			// A footer has no data; binding just starts its progress wheel.
			newHolder.rcvLoadMore.spin();
		} else if (holder instanceof BaseViewHolder) {
			final BaseViewHolder newHolder = (BaseViewHolder) holder;

            final IvfImageItem.DataBean item = listInfo.get(pos);
			if(item != null){


				String til = item.getTITLE();
				// An empty title is set explicitly so a recycled holder does not keep the previous
				// entry's title.
				if(!TextUtils.isEmpty(til)){
					newHolder.title.setText(til);
				}else{
					newHolder.title.setText("");
				}

                String url = item.getIMAGE();
                if(!TextUtils.isEmpty(url)){
                    if(!url.startsWith("http")){
                        url = "http://www.clinic-portal.example/"+url;
                    }
                    imageLoader.displayImage(url, newHolder.image, options);
                }else{
                    imageLoader.displayImage("drawable://" + R.drawable.ivflog_item, newHolder.image, options1);
                }


				if (mOnItemClickLitener != null) {
					newHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is read at click time, so it stays right after items
							// move.
							int pos = newHolder.getLayoutPosition();
							mOnItemClickLitener.onItemClick(pos);
						}
					});
				}

			}
		}

	}


	public void setCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Takes a view, a position and a log entry; the shown code stores it through setCallback.
	 */
	public static interface Callback {


		abstract void click(View view, int position, IvfLogListInfo.DataBean item);

	}
	public interface OnItemClickLitener{
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }

	public class BaseViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private ImageView image;
		public BaseViewHolder(View v) {
			super(v);
            title = (TextView) v.findViewById(R.id.title);
            image = (ImageView) v.findViewById(R.id.image);

		}

	}

	class FooterViewHolder extends RecyclerView.ViewHolder {
		ProgressWheel rcvLoadMore;
		public FooterViewHolder(View itemView) {
			super(itemView);
			rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
		}
	}



	@Override
	public int getItemCount() {
		// A null list counts as empty; footer slots are counted like any other element.
		return listInfo == null ? 0 : listInfo.size();
	}

	@Override
	public int getItemViewType(int position) {
// 到数组尾部了，需要加载更多
        IvfImageItem.DataBean item = listInfo.get(position);
		// A null element marks the footer slot; every non-null entry is an image card.
		if (item == null) {
			return TYPE_FOOTER;
		}
		return TYPE_NORMAL;
	}

}
