/*
 * A compound view that pairs an edit field with a right-hand area and, on a click, opens a
 * PopupWindow listing plain strings below the field. setData copies each string into an "item" map
 * for a SimpleAdapter and chooses which view opens the list: the right area when typing is
 * allowed, otherwise the field itself, made unfocusable. A row click copies its string into the
 * field and closes the popup; no callback is made. The two-argument constructor also reads the
 * android:hint attribute from XML into the field.
 */
package com.brirolio.wxb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.brirolio.wxb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义携带下拉列表的EditText
 */
public class PullDownMenu extends LinearLayout {
    private Context mContext;
    private EditText tvPullDown;
    private boolean needEdit;//是否可输入
    /**
     * Backing strings; hashMaps holds one map per string in the same order.
     */
    private List<String> mStringList;
    private RelativeLayout right_relat;
    private PopupWindow popupWindow;
    private SimpleAdapter simpleAdapter;
    /**
     * Adapter rows under the key "item"; created once in init and refilled in place by each
     * setData call.
     */
    private List<HashMap<String, String>> hashMaps;
    private View viewList;
    private ListView listView;
    private String topTitle;
    private boolean enabled = true;

    public PullDownMenu(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public PullDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // LinearLayout does not apply android:hint, so it is read by name from the android
        // namespace and passed to the field; when the attribute is absent the value is null and no
        // hint shows.
        tvPullDown.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
    }

    public PullDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only decides whether a tap opens the list and switches the text colour; focusability stays
     * as setData left it.
     */
    public void setEnableds(Context mContext, boolean flag) {
        this.enabled = flag;
        if (enabled) {
            tvPullDown.setTextColor(ContextCompat.getColor(mContext, R.color.plugin_camera_black));
        } else {
            tvPullDown.setTextColor(ContextCompat.getColor(mContext, R.color.province_line_border));
        }
    }

    /**
     * All three constructors call this, so tvPullDown, right_relat and hashMaps exist before any
     * other method runs.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_down_menu_layout,
                null);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvPullDown = (EditText) findViewById(R.id.tvPullDown);
        right_relat = (RelativeLayout) findViewById(R.id.right_relat);
        hashMaps = new ArrayList<>();
    }

    /**
     * get PopwindwonMenu text
     *
     * @return the text of PopwindwonMenu
     */
    public String getText() {
        return tvPullDown.getText().toString().trim();
    }

    /**
     * set PopwindwonMenu text
     *
     * @param text the text of PopwindwonMenu
     */
    public void setText(String text) {
        // Sets the field text directly; it does not have to match any list entry.
        tvPullDown.setText(text);
    }

    /**
     * set PopwindownMenu hint
     *
     * @param hint hint
     */
    public void setHint(String hint) {
        tvPullDown.setHint(hint);
    }

    /**
     * set PopwindownMenu data
     *
     * @param strings   list data
     * @param needSearch if can be edited
     */
    public void setData(List<String> strings, boolean needSearch) {
        // Leaves the field text and topTitle unchanged, unlike the three-argument form; strings
        // must not be null, because the loop iterates it without a check.
        this.mStringList = strings;
        this.needEdit = needSearch;
        if (hashMaps != null) {
            hashMaps.clear();
        }
        for (String string : mStringList) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("item", string);
            hashMaps.add(hashMap);
        }
        // With editing on, only the right area opens the list and the field stays typable; with it
        // off, a tap on the unfocusable field opens the list.
        if (needEdit) {
            tvPullDown.setFocusable(true);
            right_relat.setOnClickListener(edClick);
        } else {
            tvPullDown.setFocusable(false);
            tvPullDown.setOnClickListener(edClick);
        }
    }

    /**
     * set PopwindownMenu data
     *
     * @param title     title data
     * @param strings   list data
     * @param needSearch if can be edited
     */

    public void setData(String title, List<String> strings, boolean needSearch) {
        // Same as the two-argument form, except the title is written into the field first.
        this.topTitle = title;
        this.mStringList = strings;
        this.needEdit = needSearch;
        tvPullDown.setText(topTitle);
        if (hashMaps != null) {
            hashMaps.clear();
        }
        for (String string : mStringList) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("item", string);
            hashMaps.add(hashMap);
        }
        if (needEdit) {
            tvPullDown.setFocusable(true);
            right_relat.setOnClickListener(edClick);
        } else {
            tvPullDown.setFocusable(false);
            tvPullDown.setOnClickListener(edClick);
        }
    }

    /**
     * Shared tap handler: each tap either closes an open popup or builds a new list view, adapter
     * and popup from the current hashMaps.
     */
    private OnClickListener edClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (enabled) {
                // 获取自定义布局文件pop_menulist的视图
                if (popupWindow != null && popupWindow.isShowing()) {
                    // A second tap while the list is showing acts as a toggle and only closes it.
                    popupWindow.dismiss();
                    return;
                } else {
                    viewList = LayoutInflater.from(getContext()).inflate(
                            R.layout.pop_menulist, null);
                    listView = (ListView) viewList.findViewById(R.id.menulist);
                    simpleAdapter = new SimpleAdapter(getContext(), hashMaps, R.layout.pop_menuitem, new String[]{"item"}, new int[]{R.id.menuitem});
                    listView.setAdapter(simpleAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String stringItem;
                            // The row's string is copied as is; a null entry leaves the field
                            // empty.
                            stringItem = hashMaps.get(position).get("item");
                            tvPullDown.setText(stringItem);

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                return;
                            }
                        }
                    });
                    // The popup takes the field's current width so it lines up under the field,
                    // and its height wraps the list.
                    popupWindow = new PopupWindow(viewList, tvPullDown.getWidth(),
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // A background drawable is set so that outside touches and back presses can
                    // close the popup.
                    ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                    popupWindow.setBackgroundDrawable(cd);
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    popupWindow.update();
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    int bottom = tvPullDown.getBottom();
                    // Anchored below the field and moved 10 pixels up, so it slightly overlaps the
                    // field's bottom edge.
                    popupWindow.showAsDropDown(tvPullDown, 0, -10);
                    // 点击弹窗外部时关闭弹窗
                    popupWindow.setTouchInterceptor(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean flag = false;
                            // Only an ACTION_OUTSIDE touch is consumed and closes the popup; all
                            // other touches return false and reach the list.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                popupWindow.dismiss();
                                flag = true;
                            }
                            return flag;
                        }
                    });

                }

            } else {
                return;
            }
        }

    };
}
