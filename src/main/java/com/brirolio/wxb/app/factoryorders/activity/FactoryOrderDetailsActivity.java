/*
 * Shows one factory order and lets the user approve it or confirm production. The order passed in
 * the intent supplies only its ID, and getOrder fetches a fresh copy that initData renders. ALLOW
 * drives the flow: 0 means waiting for approval, 1 approved, other values rejected. STATUS 0 means
 * production is not yet confirmed. The edit icon opens a popup with a reason box. Its buttons call
 * approval, which sends either the approval fields or the confirmation fields depending on the
 * current state, and closes the screen on success.
 */
package com.brirolio.wxb.app.factoryorders.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.factoryorders.adatper.EnclosureAdapter;
import com.brirolio.wxb.model.OrderFactoryResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.AListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工厂下单详情
 */
public class FactoryOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scroll_view;
    private TextView tv_title, tv_specifications, tv_material, tv_color, tv_shipments, tv_order_time,
            tv_producer, tv_confirm_time, tv_confirm_comments, tv_approval_id, tv_allow, tv_approval_time, tv_require,
            tv_approval_comments, tv_remark, tv_sure, tv_cancel;
    private ImageView iv_edit;
    private AListView listView;
    private ViewStub vs_approval, vs_produce;
    /**
     * Starts as the intent's copy and is replaced by the server's copy. Every later state check in
     * onClick and approval reads this field.
     */
    private OrderFactoryResult.OrderInfo orderInfo;
    /**
     * The popup layout is inflated once and reused by every new PopupWindow, so text typed in
     * et_reason stays between showings.
     */
    private View view;
    private EditText et_reason;
    private PopupWindow popupWindow;
    private ActivityUtils activityUtils;
    /**
     * Stays null when the order has no attachments, and null is what the adapter then receives.
     */
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examinedetail);
        activityUtils = new ActivityUtils(this);
        initView();
        // Runs after initView because its callbacks write to the views found there.
        getOrder();
    }

    private void initView() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        tv_specifications = (TextView) findViewById(R.id.tv_specifications);
        tv_material = (TextView) findViewById(R.id.tv_material);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_shipments = (TextView) findViewById(R.id.tv_shipments);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_require = (TextView) findViewById(R.id.tv_require);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        listView = (AListView) findViewById(R.id.list_view);
        vs_approval = (ViewStub) findViewById(R.id.vs_approval);
        vs_produce = (ViewStub) findViewById(R.id.vs_produce);
        view = LayoutInflater.from(this).inflate(R.layout.popwindow_reason, null);
        et_reason = (EditText) view.findViewById(R.id.et_reason);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        iv_edit.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    private void initData() {
        if (!TextUtils.isEmpty(orderInfo.getPRODUCT_NAME()))
            tv_title.setText(orderInfo.getPRODUCT_NAME());
        // The icon is hidden for a rejected order, or for one that is approved and already
        // confirmed. For example, ALLOW 1 with STATUS 0 keeps it visible for production
        // confirmation, and ALLOW 0 keeps it visible for approval.
        if (orderInfo.getALLOW() == 2 || (orderInfo.getALLOW() != 0 && (orderInfo.getSTATUS() != 0)))// 审批未通过或已产品确认
            iv_edit.setVisibility(View.GONE);
        tv_specifications.setText("规格      " + orderInfo.getSPECIFICATIONS());
        tv_material.setText("材质      " + orderInfo.getMATERIAL());
        tv_color.setText("颜色      " + orderInfo.getCOLOR());
        tv_order_time.setText("创建时间      " + orderInfo.getORDER_TIME());
        tv_shipments.setText("出货时间      " + orderInfo.getSHIPPING_TIME());
        tv_require.setText("要求      " + orderInfo.getREQUIREMENT());
        tv_remark.setText("备注      " + orderInfo.getREMARKS());

        // A ViewStub can be inflated only once, so initData must run at most once for each
        // activity instance. The approval views exist only after inflate, which is why they are
        // looked up here.
        if (orderInfo.getALLOW() != 0) {// 有审批信息
            vs_approval.inflate();
            tv_approval_id = (TextView) findViewById(R.id.tv_approval_id);
            tv_allow = (TextView) findViewById(R.id.tv_allow);
            tv_approval_time = (TextView) findViewById(R.id.tv_approval_time);
            tv_approval_comments = (TextView) findViewById(R.id.tv_approval_comments);

            tv_approval_id.setText("审批人      " + orderInfo.getAPPROVAL_ID());
            // Any non-zero ALLOW other than 1 is shown as rejected.
            tv_allow.setText("审批状态      " + (orderInfo.getALLOW() == 1 ? "审批通过" : "审批未通过"));
            tv_approval_time.setText("审批时间      " + orderInfo.getAPPROVAL_TIME());
            tv_approval_comments.setText("审批意见      " + orderInfo.getAPPROVAL_COMMENTS());
        }
        if (orderInfo.getSTATUS() != 0) {// 产品确认
            vs_produce.inflate();
            tv_producer = (TextView) findViewById(R.id.tv_producer);
            tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);
            tv_confirm_comments = (TextView) findViewById(R.id.tv_confirm_comments);

            tv_producer.setText("生产确认人      " + orderInfo.getCONFIRM_ID());
            tv_confirm_time.setText("确认时间      " + orderInfo.getCONFIRM_TIME());
            tv_confirm_comments.setText("确认意见      " + orderInfo.getCONFIRM_COMMENTS());
        }

        if (!TextUtils.isEmpty(orderInfo.getADDITIONAL_ACCESSORIES())) {
            list = new ArrayList<>();
            // The attachment string is comma-separated. For example, "a.jpg,b.pdf" gives two list
            // entries, and trailing empty pieces are dropped by split.
            String[] arr = orderInfo.getADDITIONAL_ACCESSORIES().split(",");
            for (String s : arr) {
                list.add(s);
            }
        }
        EnclosureAdapter adapter = new EnclosureAdapter(this);
        listView.setAdapter(adapter);
        adapter.setList(list);

        // Each time the list lays out, for example after the adapter fills it, the scroll view
        // jumps back to the top.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                scroll_view.smoothScrollTo(0, 0);
            }
        });
    }

    private void getOrder() {
        // The "orderInfo" extra must be present, since its ID is read straight away.
        orderInfo = (OrderFactoryResult.OrderInfo) getIntent().getSerializableExtra("orderInfo");
        Map<String, String> map = new HashMap<>();
        map.put("W", "FACTORY_ORDERS_ID=" + orderInfo.getFACTORY_ORDERS_ID());
        NetClient.getInstance().getFactoryApi().getFactorys(map).enqueue(new Callback<OrderFactoryResult>() {

            @Override
            public void onResponse(Call<OrderFactoryResult> call, Response<OrderFactoryResult> response) {
                // An error or empty response renders nothing and shows no toast. Only a network
                // failure hides the edit icon.
                if (response.isSuccessful() && response.body().isStatus() && !response.body().getData().isEmpty()) {
                    orderInfo = response.body().getData().get(0);
                    initData();
                }
            }

            @Override
            public void onFailure(Call<OrderFactoryResult> call, Throwable t) {
                iv_edit.setVisibility(View.GONE);
                activityUtils.showToast("加载失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_edit:
                // In approval mode the buttons become approve and reject. Once approved and
                // unconfirmed, they become confirm and cancel. Any other state does nothing here.
                if (orderInfo.getALLOW() == 0) {
                    showPopWindow("审批意见...");
                    tv_cancel.setText("不准");
                    tv_sure.setText("批准");
                } else if (orderInfo.getSTATUS() == 0) {
                    tv_sure.setText("确认");
                    tv_cancel.setText("取消");
                    showPopWindow("生产者确认意见...");
                }
                break;
            // In approval mode this button rejects, and it needs a reason: with an empty box it
            // returns early and leaves the popup open. In confirmation mode it only closes the
            // popup.
            case R.id.tv_cancel:
                if (orderInfo.getALLOW() == 0) {
                    if (TextUtils.isEmpty(et_reason.getText().toString())) {
                        activityUtils.showToast("请填写意见...");
                        return;
                    } else {
                        approval(2);
                    }
                }
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            case R.id.tv_sure:
                // Always passes 1. In confirmation mode approval ignores the argument and sends
                // STATUS 1.
                approval(1);
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void showPopWindow(String hint) {
        // A new window is created on each showing around the shared view. Focusable true lets the
        // EditText take input.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        et_reason.setHint(hint);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // Anchored to the bottom of the R.id.fl view.
        popupWindow.showAtLocation((View) findViewById(R.id.fl), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The fields sent are chosen from the current orderInfo state, not from the argument. The
     * argument is used only as the ALLOW value in approval mode. If neither ALLOW nor STATUS is 0,
     * only the W clause is sent.
     */
    private void approval(int allow) {
        Map<String, String> map = new HashMap<>();
        // W selects the order row to update by its ID.
        map.put("W", "FACTORY_ORDERS_ID=" + orderInfo.getFACTORY_ORDERS_ID());
        if (orderInfo.getALLOW() == 0) {// 审批
            map.put("D[APPROVAL_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
            map.put("D[APPROVAL_TIME]", DateUtils.getInstance().getDate());
            // 1 approves and 2 rejects, matching how initData reads ALLOW.
            map.put("D[ALLOW]", allow + "");
            map.put("D[APPROVAL_COMMENTS]", et_reason.getText().toString());
        } else if (orderInfo.getSTATUS() == 0) {// 产品确认
            map.put("D[CONFIRM_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
            map.put("D[CONFIRM_TIME]", DateUtils.getInstance().getDate());
            map.put("D[STATUS]", "1");
            map.put("D[CONFIRM_COMMENTS]", et_reason.getText().toString());
        }

        showProgressDialogMessage("请稍等...");
        NetClient.getInstance().getFactoryApi().updateOrder(map).enqueue(new Callback<Result>() {

            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // On success the screen finishes without setting a result.
                if (response.isSuccessful() && response.body().isStatus()) {
                    dismissDialog();
                    finish();
                } else {
                    dismissDialog();
                    // The failure toast is picked by the same state test that chose which fields
                    // to send.
                    if (orderInfo.getALLOW() == 0) {
                        activityUtils.showToast("审批失败");
                    } else if (orderInfo.getSTATUS() == 0) {
                        activityUtils.showToast("生产确认失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dismissDialog();
                if (orderInfo.getALLOW() == 0) {
                    activityUtils.showToast("审批失败");
                } else if (orderInfo.getSTATUS() == 0) {
                    activityUtils.showToast("生产确认失败");
                }
            }
        });
    }

}
