/*
 * Provides a dropdown field: a text box that opens a popup list of privilege names taken from
 * UserPriv.DataBean entries and writes the chosen name back into the box. setData must run first,
 * because it copies each PRIV_NAME into hashMaps and attaches the shared edClick listener either
 * to the box or to the right-hand area, depending on whether typing is allowed. edClick builds a
 * new list and PopupWindow each time it opens, and closes one that is already showing. The enabled
 * flag, set by setEnableds, blocks opening while false, and the index of a tapped row is reported
 * through OnItemClickLitener.
 */
package com.brirolio.wxb.app.adduser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UserPriv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivDownMenu extends LinearLayout{
    private EditText tvPullDown;

    private ListView listView;
    private PopupWindow popupWindow;
    private View viewList;
    private RelativeLayout right_relat;
    private List<HashMap<String, String>> hashMaps;
    private SimpleAdapter simpleAdapter;
    private String topTitle;

    private List<UserPriv.DataBean> mPrivList;
    private Context mContext;
    private boolean needEdit;
    private boolean enabled=true;

    public PrivDownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init();
    }

    public PrivDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only this constructor stores mContext, and the others leave it null. The code here uses
     * getContext() or a passed-in Context instead.
     */
    public PrivDownMenu(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The colour comes from the Context passed in, not from the stored field. While the view is
     * disabled, taps do nothing, but a popup that is already open is not closed.
     */
    public void setEnableds(Context mContext ,boolean flag){
        enabled = flag ;
        if(enabled){
            tvPullDown.setTextColor(ContextCompat.getColor(mContext,R.color.plugin_camera_black));
        }else{
            tvPullDown.setTextColor(ContextCompat.getColor(mContext,R.color.province_line_border));
        }
    }

    private void init() {
        // The inflated layout fills this LinearLayout, and tvPullDown and right_relat are found
        // inside it, so both exist only after init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_down_menu_layout, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        tvPullDown = (EditText) findViewById(R.id.tvPullDown);
        right_relat = (RelativeLayout) findViewById(R.id.right_relat);
        hashMaps = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Receives the index of the chosen row, which matches the order of the list given to setData.
     */
    public  interface OnItemClickLitener{
        void onItemClick(int position);
    }

    private OnItemClickLitener onItemClickListener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        onItemClickListener = mOnItemClickLitener;
    }

    public String getText() {
        return tvPullDown.getText().toString().trim();
    }
    public void setText(String str) {
        tvPullDown.setText(str);
    }
    /**
     * The list must be non-null, since it is iterated directly.
     */
    public void setData(List<UserPriv.DataBean> list, boolean needSearch) {

        mPrivList = list;
        needEdit = needSearch;

        // The same hashMaps object is cleared and refilled, so repeated calls replace the names
        // instead of adding to them.
        if (hashMaps != null) {
            hashMaps.clear();
        }

        for (UserPriv.DataBean priv : mPrivList) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("item", priv.getPRIV_NAME());
            hashMaps.add(hashMap);

        }

        // When typing is allowed, the box keeps focus for input and only right_relat opens the
        // list. Otherwise the box cannot take focus and tapping it opens the list.
        if (needEdit) {//需要编辑搜索
            tvPullDown.setFocusable(true);
            right_relat.setOnClickListener(edClick);

        } else {//不需要编辑搜索
            tvPullDown.setFocusable(false);
            tvPullDown.setOnClickListener(edClick);
        }

    }


    private OnClickListener edClick = new OnClickListener() {

        public void onClick(View v) {

            if(enabled){
                // A second tap on the trigger while the popup is showing acts as a toggle and just
                // closes it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                } else {
                    viewList = LayoutInflater.from(getContext()).inflate(R.layout.pop_menulist, null);
                    listView = (ListView) viewList.findViewById(R.id.menulist);
                    simpleAdapter = new SimpleAdapter(getContext(), hashMaps, R.layout.pop_menuitem,
                            new String[] { "item" }, new int[] { R.id.menuitem });
                    listView.setAdapter(simpleAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // onItemClickListener must already be set, since it is called without
                            // a null check, and it runs before the box text changes.
                            onItemClickListener.onItemClick(position);
                            String s = hashMaps.get(position).get("item");
                            tvPullDown.setText(s);

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });

                    // The popup width equals the box width, so the list lines up with the field
                    // above it.
                    popupWindow = new PopupWindow(viewList, tvPullDown.getWidth(), LayoutParams.WRAP_CONTENT);
                    ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                    popupWindow.setBackgroundDrawable(cd);
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    popupWindow.update();
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setTouchable(true);
                    // Outside touches are delivered to the popup and it takes focus, so a tap
                    // outside closes it through the interceptor below.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    int i = tvPullDown.getBottom();

                    // The popup is shown just under the box, moved up 10 pixels so it slightly
                    // overlaps the box's bottom edge.
                    popupWindow.showAsDropDown(tvPullDown, 0, -10);
                    popupWindow.setTouchInterceptor(new OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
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
