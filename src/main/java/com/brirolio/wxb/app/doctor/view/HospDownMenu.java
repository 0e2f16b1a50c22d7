/*
 * A drop-down picker: a header row whose right-hand area, when tapped, opens a PopupWindow listing
 * hospital names beneath it. setData turns each hospital into a one-entry map under "item" and
 * attaches the tap handler. The handler toggles the popup and builds a new ListView and
 * SimpleAdapter over the shared row list each time it opens. Picking a row first reports its
 * position to the registered listener, then copies the name into the header text and closes the
 * popup.
 */
package com.brirolio.wxb.app.doctor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.HospitalResultcx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医院
 *
 */
public class HospDownMenu extends LinearLayout {

    private TextView tvPullDown;
    private PopupWindow popupWindow;
    private View viewList;
    private ListView listView;

    private boolean needEdit;
    private String topTitle;
    private boolean clickEnabled = true;

    private List<HashMap<String, String>> hashMaps;
    private SimpleAdapter simpleAdapter;

    private RelativeLayout right_relat;

    private ImageView imge;

    /**
     * This is the list last given to setData; its order matches the popup rows.
     */
    private List<HospitalResultcx.Hospital> mHospitalList;

    public HospDownMenu(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HospDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HospDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with no parent and then added to fill this view, so its size comes
     * from the MATCH_PARENT params here and not from the XML root.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_doc_menu_layout, null);
        addView(view, new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tvPullDown = (TextView) findViewById(R.id.tvPullDown);
        right_relat = (RelativeLayout) findViewById(R.id.right_relat);
        imge = (ImageView) findViewById(R.id.imge);
        // The row list is created once here; setData refills this same object and each adapter
        // reads from it.
        hashMaps = new ArrayList<>();
    }

    private OnItemClickLitener onItemClickListener;
    private Context mContext;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;

    }

    /**
     * Leading and trailing whitespace is trimmed from the shown text before it is returned.
     */
    public String getText() {
        return tvPullDown.getText().toString().trim();
    }

    public void setText(String  str) {
        tvPullDown.setText(str);
    }

    public interface OnItemClickLitener {
        void onItemClick(int postion);
    }


    /**
     * Rebuilds the popup rows from hospitals, which must not be null. Each row map uses the key
     * "item", which has to match the from array given to SimpleAdapter. Taps on the right-hand
     * area do nothing until the first call, because the click handler is attached here.
     */
    public void setData(List<HospitalResultcx.Hospital> hospitals, boolean needEdit) {
        this.mHospitalList = hospitals;
        this.needEdit = needEdit;
        if(hashMaps!=null)
        {
            // Clearing first makes a second setData call replace the rows rather than append to
            // them.
            hashMaps.clear();
        }
        for (HospitalResultcx.Hospital hospital : mHospitalList) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("item", hospital.getHospitalName());
            hashMaps.add(hashMap);
        }
        // Attaching the handler again on a later call just replaces it with itself.
        right_relat.setOnClickListener(edClick);
    }

    private OnClickListener edClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickEnabled) {
                // A tap while the popup is showing only closes it, so the area works as a toggle.
                if (popupWindow != null
                        && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    viewList = LayoutInflater.from(getContext()).inflate(R.layout.pop_menulist, null);
                    listView = (ListView) viewList.findViewById(R.id.menulist);
                    simpleAdapter = new SimpleAdapter(getContext(), hashMaps, R.layout.pop_menuitem, new String[]{"item"}, new int[]{R.id.menuitem});
                    listView.setAdapter(simpleAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes hashMaps, which follows the order of the list
                            // given to setData, so a caller can use it to find the chosen hospital
                            // in mHospitalList.
                            onItemClickListener.onItemClick(position);
                            String stringItem = hashMaps.get(position).get("item");
                            tvPullDown.setText(stringItem);
                            if (popupWindow != null
                                    && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });

                    // The width is taken from tvPullDown's current measured width and the height
                    // is fixed at 800 pixels.
                    popupWindow = new PopupWindow(viewList, tvPullDown.getWidth(), 800);

                    // Giving the popup a non-null background lets outside touches and the back key
                    // dismiss it on older platform versions.
                    ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                    popupWindow.setBackgroundDrawable(cd);
                    popupWindow.setAnimationStyle(R.style.PopupAnimation);
                    popupWindow.update();
                    popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    int leftDis = 0;
                    right_relat.getBottom();
                    // The popup is anchored below right_relat and shifted up 10 pixels, so it
                    // overlaps the header slightly.
                    popupWindow.showAsDropDown(right_relat, leftDis, -10);

                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A touch outside the popup closes it and consumes the event; every
                            // other touch goes on to the list.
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
