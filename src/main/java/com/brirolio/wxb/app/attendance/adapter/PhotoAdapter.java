/*
 * Manages a grid of picked images whose last slot is a null placeholder drawn as an "add" button.
 * The constructor seeds that null, add inserts new images just before the last slot, and removals
 * recycle the bitmaps they drop. getView inflates a fresh 60dp square cell each time and sends
 * clicks either to addPhoto for the placeholder or to onItemClick for an image.
 */
package com.brirolio.wxb.app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirolio.wxb.R;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.ImageItem;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter{
	/**
	 * Starts with one null entry, so a new adapter shows only the add button.
	 */
	private ArrayList<ImageItem> imageItems=new ArrayList<ImageItem>();
	private Context context;
	public PhotoAdapter(Context context) {
		this.context = context;
		imageItems.add(null);
		notifyDataSetChanged();
	}
	/**
	 * Replaces the list reference wholesale; addNull appends a placeholder if the new list lacks
	 * one.
	 */
	public void setImageItems(ArrayList<ImageItem> imageItems) {
		this.imageItems = imageItems;
		notifyDataSetChanged();
	}

	public void addNull() {
		imageItems.add(null);
		notifyDataSetChanged();
	}
	public ArrayList<ImageItem> getImageItems() {
		return imageItems;
	}

	//  添加一张图片
	public void add(ImageItem item){
		// Inserts at size - 1 so the trailing null stays last, e.g. [A, null] plus B gives [A, B,
		// null].
		imageItems.add(imageItems.size() - 1, item);
		notifyDataSetChanged();
	}

	public void addAll(int index, ArrayList<ImageItem> items){
		imageItems.addAll(index, items);
		notifyDataSetChanged();
	}

	public void removeAll() {
		// Stops one short of the end so the trailing null placeholder is not dereferenced.
		for (int i = 0; i < imageItems.size() - 1; i++) {
			imageItems.get(i).getBitmap().recycle();
		}
		// Leaves exactly one null placeholder after clearing.
		imageItems.clear();
		imageItems.add(null);
		System.gc();
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// Recycles the bitmap before removing it; the position must hold a non-null image.
		imageItems.get(position).getBitmap().recycle();
		System.gc();
		imageItems.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageItems==null?0:imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		// Fixes each cell at 60dp square, converted to pixels for the current density.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ActivityUtils.dip2px(60, context), ActivityUtils.dip2px(60, context));
		photo.setLayoutParams(param);
		if(imageItems.get(position) == null){
			photo.setBackgroundResource(R.drawable.em_roominfo_add_btn);
		}else {
			photo.setImageBitmap(imageItems.get(position).getBitmap());
		}
		final View finalConvertView = convertView;
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					// The item is looked up at click time, so the branch follows the list as it is
					// when tapped.
					if(imageItems.get(position) == null){
						listener.addPhoto(position, getItemId(position));
					}else{
						listener.onItemClick((AdapterView<?>) parent, finalConvertView, position, getItemId(position));
					}
				}
			}
		});
		return convertView;
	}

	public interface OnItemClickListener{
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
		void addPhoto(int position, long id);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		listener = onItemClickListener;
	}

	private OnItemClickListener listener;
}
