/*
 * Binds apply-function entries into cells that show a name, an icon with rounded corners and a
 * check mark. The check mark appears only while setShowCheck(true) is in effect, and never for
 * entries flagged as menus. Its selected state mirrors each entry's isCheck. Taps go to a
 * RecyclerListener with the position captured at bind time, and a long press gives a short
 * vibration.
 */
package com.brirolio.wxb.app.permission.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.Holder>
{

	private Context context;
	private List<ApplyFuncResult.ApplyFunction> functions;
	private boolean isShowCheck;
	private RecyclerListener listener;
	/**
	 * Corners are rounded by 7 dp converted to pixels. Images are cached in memory only, so they
	 * are downloaded again after the memory cache drops them.
	 */
	private final DisplayImageOptions options;

	public FunctionAdapter(Context context)
	{
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(ActivityUtils.dip2px(7.0F, context)))
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.build();//构建完成
	}

	/**
	 * Rebinds every row so that all check marks appear or vanish together.
	 */
	public void setShowCheck(boolean showCheck)
	{
		isShowCheck = showCheck;
		notifyDataSetChanged();
	}

	public void setListener(RecyclerListener listener)
	{
		this.listener = listener;
	}

	public void setFunctions(List<ApplyFuncResult.ApplyFunction> functions)
	{
		this.functions = functions;
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		return new Holder(LayoutInflater.from(context).inflate(R.layout.app_items, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position)
	{
		holder.tv_name.setText(functions.get(position).getFUNC_NAME());
		ImageLoader.getInstance().displayImage(functions.get(position).getIMAGE(), holder.iv_icon, options);
		// The selected state drives the check image; it is set even in hidden mode, so toggling
		// check mode later shows the right state.
		holder.cb_check.setSelected(functions.get(position).isCheck());
		if (isShowCheck)
		{
			holder.cb_check.setVisibility(View.VISIBLE);
			// Entries flagged as menus never show a check mark, even in check mode.
			if (functions.get(position).isMenu())
			{
				holder.cb_check.setVisibility(View.GONE);
			}
			holder.cb_check.setSelected(functions.get(position).isCheck());
		} else
		{
			holder.cb_check.setVisibility(View.GONE);
		}

		// A new listener is set at every bind, replacing the previous one; it reports the position
		// captured at this bind.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onItemClick(v, position);
				}
			}
		});

		holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Vibrates for 100 ms and returns false, so the long press is not reported as
				// consumed.
				Vibrator vib = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
				vib.vibrate(100);
				return false;
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return functions == null ? 0 : functions.size();
	}

	class Holder extends RecyclerView.ViewHolder
	{
		private ImageView iv_icon;
		private TextView tv_name;
		private ImageView cb_check;
		private RelativeLayout rl_update;

		public Holder(View itemView)
		{
			super(itemView);
			iv_icon = (ImageView) itemView.findViewById(R.id.icon);
			tv_name = (TextView) itemView.findViewById(R.id.tv);
			cb_check = (ImageView) itemView.findViewById(R.id.tv_check);
			// The text colour is applied once per holder rather than at every bind.
			tv_name.setTextColor(context.getResources().getColor(R.color.content_text));
		}
	}
}
