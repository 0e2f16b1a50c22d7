/*
 * Binds menu names into a list in which the row at index is shown as selected. A tap on the name
 * passes its position to the listener given at construction, and the owner calls setIndex to move
 * the highlight. A long press on the name gives a short vibration.
 */
package com.brirolio.wxb.app.permission.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyMenuResult;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.Holder>
{

	private Context context;
	private List<ApplyMenuResult.ApplyMenu> menus;
	private RecyclerListener listener;
	/**
	 * Defaults to 0, so the first row is highlighted before any setIndex; a value outside the list
	 * highlights nothing.
	 */
	private int index;

	public MenuItemAdapter(Context context, RecyclerListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	public void setMenus(List<ApplyMenuResult.ApplyMenu> menus)
	{
		this.menus = menus;
		notifyDataSetChanged();
	}

	/**
	 * Rebinds all rows so the old highlight is cleared along with the new one drawn.
	 */
	public void setIndex(int index)
	{
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_menu, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i)
	{
		// Both states are set explicitly because holders are recycled between rows.
		if (index==i)
		{
			holder.menuName.setSelected(true);
		}else
		{
			holder.menuName.setSelected(false);
		}
		holder.menuName.setText(menus.get(i).getMENU_NAME());
	}

	@Override
	public int getItemCount()
	{
		return menus==null?0: menus.size();
	}

	class Holder extends RecyclerView.ViewHolder
	{
		private TextView menuName;

		public Holder(View itemView)
		{
			super(itemView);
			menuName = (TextView) itemView.findViewById(R.id.tv_menu);
			// The listeners sit on the name view rather than the whole row, and the position is
			// read at tap time.
			menuName.setOnClickListener(new View.OnClickListener()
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

			menuName.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					Vibrator vib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
					vib.vibrate(100);
					// Returns false, so the long press is not reported as consumed.
					return false;
				}
			});
		}
	}
}
