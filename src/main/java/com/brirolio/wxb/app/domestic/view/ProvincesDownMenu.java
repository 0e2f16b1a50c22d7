/*
 * Provides a compound view that shows the chosen province and, when its right-hand area is tapped,
 * drops down a popup list of province names. setData turns each province into a one-key map for a
 * SimpleAdapter and only then attaches the tap handler, so the view does nothing until data is
 * set. Each tap either closes an open popup or builds a fresh list and popup anchored under that
 * area. Picking a row reports its index to the registered listener, writes the name into the text
 * view and closes the popup. The row handler calls the listener directly, so one has to be
 * registered before the popup is used.
 */
package com.brirolio.wxb.app.domestic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DomesticResultcx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvincesDownMenu extends LinearLayout {
	private Context mContext;
	private TextView tvPullDown;
	private ImageView imge;
	private RelativeLayout right_relat;
	private boolean needEdit;
	/**
	 * Checked first in the tap handler; when false, taps on the right-hand area do nothing.
	 */
	private boolean dropDownEnabled = true;
	private List<DomesticResultcx.DataBean> mProvinceList;
	private OnItemClickLitener onItemClickListener;
	/**
	 * One map per province under key "item"; its index equals the province's index in
	 * mProvinceList and is the position passed to the listener.
	 */
	private List<HashMap<String,String>> hashMaps;
	private SimpleAdapter simpleAdapter;
	private View viewList;
	private String topTitle;

	public ProvincesDownMenu(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ProvincesDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProvincesDownMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Inflated with no parent, so the layout's root params are replaced by the MATCH_PARENT
		// params supplied to addView.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_menu_layout, null);
		addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tvPullDown = (TextView) findViewById(R.id.tvPullDown);
		right_relat = (RelativeLayout) findViewById(R.id.right_relat);
		imge = (ImageView) findViewById(R.id.imge);

		// Created here so setData can always clear and refill it.
		hashMaps=new ArrayList<>();
	}


	//define interface
	public interface OnItemClickLitener
	{
		void onItemClick(int position);
	}


	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.onItemClickListener = mOnItemClickLitener;
	}

	public String getText() {
		// Returns the displayed province with surrounding whitespace removed.
		return this.tvPullDown.getText().toString().trim();
	}

	public void setText(String text) {
		this.tvPullDown.setText(text);
	}

	//给集合的赋值
	public void setData(List<DomesticResultcx.DataBean> list , boolean needSearch) {
		this.mProvinceList = list;
		this.needEdit = needSearch;
		// Clearing first makes repeated calls replace the rows: three provinces, then five, leaves
		// five rows.
		if (this.hashMaps != null)
		this.hashMaps.clear();
		// The list must not be null, since it is iterated directly.
		for (DomesticResultcx.DataBean province : mProvinceList) {
			HashMap<String,String> hashMap=new HashMap<>();
			hashMap.put("item",province.getProvince());
			this.hashMaps.add(hashMap);
		}
		// The handler is attached only here, so the drop-down cannot open before setData runs.
		right_relat.setOnClickListener(edClick);
	}

	private PopupWindow popupWindow;
	private ListView listView;




	private OnClickListener edClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (dropDownEnabled) {
				// A second tap while the popup is showing closes it instead of opening another.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}else {

					// List, adapter and popup are rebuilt on each opening, so they reflect
					// hashMaps as it is at that moment.
					viewList = LayoutInflater.from(getContext()).inflate(R.layout.pop_menulist, null);
					listView = (ListView) viewList.findViewById(R.id.menulist);
					simpleAdapter = new SimpleAdapter(getContext(), hashMaps, R.layout.pop_menuitem, new String[]{"item"}, new int[]{R.id.menuitem});
					listView.setAdapter(simpleAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The listener is told the position before the text changes and the
							// popup closes.
							onItemClickListener.onItemClick(position);
							//点击列表设置显示，并且隐藏
							String stringItem = hashMaps.get(position).get("item");

							tvPullDown.setText(stringItem);

							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}

					});

					// Fixed size of 400 by 800 pixels, independent of screen density.
					popupWindow = new PopupWindow(viewList, 400, 800);

					// A background drawable is what lets a PopupWindow close on outside touches
					// and the back key on older platform versions.
					ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
					popupWindow.setBackgroundDrawable(cd);
					popupWindow.setAnimationStyle(R.style.PopupAnimation);
					popupWindow.update();
					popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					// 设置可触摸
					popupWindow.setTouchable(true);
					// 设置允许在外点击消失
					popupWindow.setOutsideTouchable(true);
					// 设置此参数获得焦点，否则无法点击
					popupWindow.setFocusable(true);
					right_relat.getBottom();
					// Drops below right_relat, moved 10 pixels up so it overlaps the anchor
					// slightly.
					popupWindow.showAsDropDown(right_relat, 0, -10);
					// 点击外部时让其消失
					popupWindow.setTouchInterceptor(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Touches outside the popup dismiss it and are consumed; all others
							// pass through to the list.
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popupWindow.dismiss();
								return true;
							}
							return false;
						}
					});
				}
			}
		}
	};
}
