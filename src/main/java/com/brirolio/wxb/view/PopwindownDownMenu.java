/*
 * A compound view that pairs an edit field with a right-hand area and, on a click, opens a
 * PopupWindow listing the names of PopName entries just below the field. setData stores the list,
 * copies each name into a map under the key "item" for a SimpleAdapter, and chooses which view
 * opens the list: the right area when typing is allowed, otherwise the field itself, which is then
 * made unfocusable. Picking a row writes its name into the field, passes the matching entry to the
 * registered listener and closes the popup. setData has to run before a click can open the list,
 * and getItemMode matches the typed text against that same list.
 */
package com.brirolio.wxb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.brirolio.wxb.model.PopName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义携带下拉列表的EditText
 */
public class PopwindownDownMenu extends LinearLayout {
    /**
     * Only the one-argument constructor assigns this; setEnableds takes its own context argument
     * instead of reading it.
     */
    private Context mContext;
    private EditText tvPullDown;
    private boolean needEdit;//是否可输入
    /**
     * Source entries, in the same order as hashMaps, so the row click can hand back the entry at
     * the clicked position.
     */
    private List<? extends PopName> mPopList;
    private RelativeLayout right_relat;
    private PopupWindow popupWindow;
    private SimpleAdapter simpleAdapter;
    /**
     * Adapter rows, one map per entry holding its name under "item"; created once in init and
     * refilled in place by each setData call.
     */
    private List<HashMap<String, String>> hashMaps;
    private View viewList;
    private ListView listView;
    /**
     * Text written into the field by setData; the boolean overload takes it from the first entry's
     * name.
     */
    private String topTitle;
    private OnItemClickLitener onItemClickListener;
    /**
     * While false, edClick ignores taps, so the list cannot be opened; changed only through
     * setEnableds.
     */
    private boolean enabled = true;
    private boolean istitle = false;

    public PopwindownDownMenu(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public PopwindownDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopwindownDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only decides whether a tap opens the list and switches the text colour; the field's
     * focusability stays as setData left it.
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
     * All three constructors call this, so tvPullDown, right_relat and hashMaps are set before any
     * other method runs; the inflated layout is added filling this view.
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
     * a listener on item in listView listener
     */
    public interface OnItemClickLitener {
        /**
         * item onClick
         *
         * @param position item position
         * @param selName  item data
         */
        void onItemClick(int position, PopName selName);
    }

    /**
     * Called from the row click with the row's position and entry; null is allowed, because the
     * click checks for it before calling.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * get PopwindwonMenu text
     *
     * @return the text of PopwindwonMenu
     */
    public String getText() {
        // Leading and trailing spaces are dropped, so "  a " reads as "a".
        return tvPullDown.getText().toString().trim();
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
     * Returns the first entry whose name equals the trimmed text, or null for empty text or no
     * match. It needs setData to have been called first, because mPopList stays null until
     * then.
     */
    public PopName getItemMode() {
        String pull = tvPullDown.getText().toString().trim();
        if (!TextUtils.isEmpty(pull)) {
            for (int i = 0; i < mPopList.size(); i++) {
                if (pull.equals(mPopList.get(i).getName())) {
                    return mPopList.get(i);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * set PopwindownMenu data
     *
     * @param title     title data
     * @param strings   list data
     * @param needEdit  if can be edited
     */
    public void setData(String title, List<? extends PopName> strings, boolean needEdit) {
        // This overload iterates strings without a null check, so strings must not be null.
        this.topTitle = title;
        this.mPopList = strings;
        this.needEdit = needEdit;
        tvPullDown.setText(topTitle);
        // Clearing in place drops the rows of any earlier call before the new names are added.
        if (hashMaps != null) {
            hashMaps.clear();
        }
        for (PopName pop : mPopList) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("item", pop.getName());
            hashMaps.add(hashMap);
        }
        // With editing on, the field keeps focus for typing and only the right area opens the
        // list; with it off, the field cannot take focus and a tap on it opens the list.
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
     * @param title    title data
     * @param strings  list data
     * @param needEdit if can be edited
     */

    public void setData(boolean title, List<? extends PopName> strings, boolean needEdit) {
        // Unlike the String overload, a null list is handled: the title falls back to an empty
        // string, no rows are built and the field's click listener is removed.
        this.istitle = title;
        this.mPopList = strings;
        this.needEdit = needEdit;
        if (hashMaps != null) {
            hashMaps.clear();
        }
        // The title comes from the first entry only when title is true and that name is non-empty;
        // for example names "A","B" with title true show "A", while an empty first name or title
        // false show "".
        if (istitle && mPopList != null && mPopList.size() > 0 && !TextUtils.isEmpty(mPopList.get(0).getName())) {
            this.topTitle = mPopList.get(0).getName();
            tvPullDown.setText(topTitle);
        } else {
            this.topTitle = "";
            tvPullDown.setText(topTitle);
        }

        if (mPopList != null) {
            for (PopName pop : mPopList) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("item", pop.getName());
                hashMaps.add(hashMap);
            }
        }
        // A null or empty list leaves nothing to open, so the field's click listener is cleared;
        // any listener set earlier on right_relat is left in place.
        if (mPopList != null && mPopList.size() > 0) {
            if (needEdit) {
                tvPullDown.setFocusable(true);
                right_relat.setOnClickListener(edClick);
            } else {
                tvPullDown.setFocusable(false);
                tvPullDown.setOnClickListener(edClick);
            }
        } else {
            tvPullDown.setOnClickListener(null);
        }


    }

    /**
     * Shared tap handler: each tap either closes an open popup or builds a new list view, adapter
     * and popup from the current hashMaps, so rows changed by setData appear on the next open.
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
                            // A null or empty name is shown as an empty string. The listener still
                            // gets the entry at the same position, because hashMaps and
                            // mPopList are built in the same order.
                            String stringItem = "";
                            if (!TextUtils.isEmpty(hashMaps.get(position).get("item"))) {
                                stringItem = hashMaps.get(position).get("item");
                            }
                            tvPullDown.setText(stringItem);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, mPopList.get(position));
                            }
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
                    // Lets the popup work alongside the soft keyboard; being focusable it also
                    // receives key events such as back.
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
