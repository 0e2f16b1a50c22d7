/*
 * Shows a user picker: a text field whose drop-down list of user names opens in a popup below it.
 * setData builds the row maps and attaches edClick, so it has to be called before taps do anything
 * from this class. Every opening creates a new list, adapter and PopupWindow over those rows.
 * Picking a row fills the field with the name, reports the position to the listener and closes the
 * popup. The enabled flag set by setEnableds decides whether taps open or close the popup.
 */
package com.brirolio.wxb.app.workbrowse.view;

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
import com.brirolio.wxb.model.UserNameResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDownMenu extends LinearLayout {

    private PopupWindow popupWindow;
    private EditText tvPullDown;
    private RelativeLayout right_relat;

    private View viewList;
    private ListView listView;
    private SimpleAdapter simpleAdapter;
    /**
     * Checked by edClick on each tap; while false, tapping does not open or close the popup.
     */
    private boolean enabled = true;
    /**
     * Rows in setData order under keys "id" and "item"; the adapter reads this list, so positions
     * map back to indexes of the list given to setData.
     */
    private List<HashMap<String, String>> hashMaps;

    private List<UserNameResult.DataBase> mUserList;
    private OnItemClickLitener onItemClickListener;
    private boolean needEdit;
    private String topTitle;

    public UserDownMenu(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public UserDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Takes android:hint from XML; an absent hint yields null and clears it, and the
        // three-argument constructor does not do this.
        tvPullDown.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
    }

    public UserDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Changes only the colour and the flag, leaving focus and listeners as they are.
     */
    public void setEnableds(Context context, boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            tvPullDown.setTextColor(ContextCompat.getColor(context, R.color.plugin_camera_black));
        } else {
            tvPullDown.setTextColor(ContextCompat.getColor(context, R.color.province_line_border));
        }
    }

    /**
     * The inflated layout must contain tvPullDown and right_relat, which all later methods use.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_down_menu_layout, null);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tvPullDown = (EditText) this.findViewById(R.id.tvPullDown);
        right_relat = (RelativeLayout) this.findViewById(R.id.right_relat);
        hashMaps = new ArrayList<HashMap<String, String>>();
    }

    private Context mContext;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * Returns the text trimmed of surrounding spaces.
     */
    public String getText() {
        return tvPullDown.getText().toString().trim();
    }

    public void setText(String text) {
        tvPullDown.setText(text);
    }

    /**
     * A null list fails in the loop below; earlier rows are cleared, so repeated calls replace the
     * contents.
     */
    public void setData(List<UserNameResult.DataBase> list, boolean needEdit) {
        this.mUserList = list;
        this.needEdit = needEdit;
        if (hashMaps != null) {
            hashMaps.clear();
        }
        HashMap<String, String> hashMap;
        for (UserNameResult.DataBase user : mUserList) {
            hashMap = new HashMap<String, String>();
            // USER_ID is stored as returned; only "item" is displayed.
            hashMap.put("id", user.getUSER_ID());
            hashMap.put("item", user.getUSER_NAME());
            hashMaps.add(hashMap);
        }
        // Editable fields open the list from the right-hand area so typing stays possible;
        // otherwise the field is made non-focusable and opens the list itself.
        if (needEdit) {
            tvPullDown.setFocusable(true);
            // 通过图标下拉列表
            right_relat.setOnClickListener(edClick);
        } else {
            tvPullDown.setFocusable(false);
            tvPullDown.setOnClickListener(edClick);
        }
    }

    /**
     * Toggles: closes a showing popup, otherwise rebuilds everything from the current hashMaps so
     * the latest setData rows are listed.
     */
    private View.OnClickListener edClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (enabled) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    viewList = LayoutInflater.from(getContext()).inflate(R.layout.pop_menulist, null);
                    listView = (ListView) viewList.findViewById(R.id.menulist);
                    simpleAdapter = new SimpleAdapter(getContext(), hashMaps, R.layout.pop_menuitem, new String[]{"item"}, new int[]{R.id.menuitem});
                    listView.setAdapter(simpleAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the setData list, e.g. the first row reports 0.
                            onItemClickListener.onItemClick(position);
                            String item = hashMaps.get(position).get("item");
                            tvPullDown.setText(item);

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    // Matches the text field's width; height follows the rows.
                    popupWindow = new PopupWindow(viewList, tvPullDown.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                    popupWindow.setBackgroundDrawable(cd);
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    popupWindow.update();
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    tvPullDown.getBottom();
                    // Shifted up 10 pixels by the -10 offset so the list overlaps the field.
                    popupWindow.showAsDropDown(tvPullDown, 0, -10);
                    popupWindow.setTouchInterceptor(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Outside touches dismiss the popup and are consumed; other touches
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

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

}
