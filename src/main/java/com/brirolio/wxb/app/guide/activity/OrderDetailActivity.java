/*
 * Shows one order passed in through the "info" intent extra, puts its values into text views, then
 * asks the guide API for the order's samples and hands the reply to the grid's adapter. onCreate
 * copies every value out of the passed object before initView runs, because initView reads only
 * those copied strings. getDetailDate must come after initView, since its callback writes into the
 * detailAdapter that initView creates. Tapping the add row asks for confirmation and then opens
 * ModelDialog with the order id. Retrofit delivers the sample reply later through a callback that
 * fills the adapter and refreshes the grid.
 */
package com.brirolio.wxb.app.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.guide.Kanner;
import com.brirolio.wxb.app.guide.adapter.DetailAdapter;
import com.brirolio.wxb.model.GuideST;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references, all looked up in initView, so none may be used before setContentView and
     * initView have run.
     */
    private TextView back;
    private TextView sampleorder;
    private TextView sampletype;
    private TextView sampleurl;
    private TextView samplenurble;
    private TextView sampledate;
    private TextView sampleordername;
    private TextView samplephone;
    private TextView sampletelephone;
    private TextView samplepayment;
    private TextView sampleaddress;
    private LinearLayout llcode;
    private LinearLayout llphone;
    private RelativeLayout add_relati;
    private Kanner kn;
    private GridView gv;
    private ActivityUtils activityUtils;
    private DetailAdapter detailAdapter;
    private GuideST.DataBean info;

    /**
     * Copies of the order's values taken in onCreate; order_id also serves as the filter for the
     * sample request and as the extra sent to ModelDialog.
     */
    private String order_id;
    private String order_name;
    private String order_type;
    private String order_url;
    private String product_code;
    private String order_date;
    private String product_band;
    private String order_telephone;
    private String order_mobile;
    private String payment_method;
    private String order_add;
    private String certificate_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);

        activityUtils = new ActivityUtils(this);

        // The order must arrive as a Serializable extra under the key "info"; without it a toast
        // is shown and the screen closes, and the return keeps initView and the request from
        // running on a null order.
        info = (GuideST.DataBean) getIntent().getSerializableExtra("info");
        if (null == info) {
            activityUtils.showToast("信息出错！");
            finish();
            return;
        }

        order_id = info.getORDER_ID();
        order_name = info.getORDER_NAME();
        order_type = info.getORDER_TYPE();
        order_url = info.getORDER_URL();
        product_code = info.getPRODUCT_CODE();
        order_date = info.getORDER_DATE();
        product_band = info.getPRODUCT_BAND();
        order_telephone = info.getORDER_TELEPHONE();
        order_mobile = info.getORDER_MOBILE();
        payment_method = info.getPAYMENT_METHOD();
        order_add = info.getORDER_ADD();
        certificate_photo = info.getCERTIFICATE_PHOTO();

        // Order matters: initView builds detailAdapter, which the response callback started by
        // getDetailDate writes into.
        initView();
        getDetailDate();
    }


    private void initView() {
        back = (TextView) findViewById(R.id.backTextView);
        sampleorder = (TextView) findViewById(R.id.tv_detailorder);
        sampletype = (TextView) findViewById(R.id.tv_detail_ordertype);
        sampleurl = (TextView) findViewById(R.id.tv_detail_url);
        samplenurble = (TextView) findViewById(R.id.tv_detail_number);
        sampledate = (TextView) findViewById(R.id.tv_detail_orderdate);
        sampleordername = (TextView) findViewById(R.id.tv_detail_unitname);
        samplephone = (TextView) findViewById(R.id.tv_detail_phone);
        sampletelephone = (TextView) findViewById(R.id.tv_detail_telephone);
        samplepayment = (TextView) findViewById(R.id.tv_detail_paymenttype);
        sampleaddress = (TextView) findViewById(R.id.tv_detail_address);
        llcode = (LinearLayout) findViewById(R.id.ll_repertoire);
        llphone = (LinearLayout) findViewById(R.id.ll_phone);
        kn = (Kanner) findViewById(R.id.kanner);
        gv = (GridView) findViewById(R.id.gridView);
        add_relati = (RelativeLayout) findViewById(R.id.add_relati);


        // These fields are set even when a value is null or empty, in which case the view shows no
        // text.
        sampleorder.setText(order_name);
        sampletype.setText(order_type);
        sampleurl.setText(order_url);
        sampledate.setText(order_date);
        sampleordername.setText(product_band);
        sampletelephone.setText(order_mobile);
        samplepayment.setText(payment_method);
        sampleaddress.setText(order_add);

        // The product code and telephone rows are made visible only when a value is present;
        // otherwise they keep the visibility given in the layout.
        if (!TextUtils.isEmpty(product_code)) {
            llcode.setVisibility(View.VISIBLE);
            samplenurble.setText(product_code);
        }

        if (!TextUtils.isEmpty(order_telephone)) {
            llphone.setVisibility(View.VISIBLE);
            samplephone.setText(order_telephone);
        }

        // The photo field holds comma-separated URLs, so "a.jpg,b.jpg" gives the Kanner two
        // entries; an empty or null field passes null to setImagesRes instead.
        String[] strings = null;
        if (!TextUtils.isEmpty(certificate_photo)) {
            strings = certificate_photo.split(",");
        }

        if (strings != null) {
            kn.setImagesUrl(strings);
        } else {
            kn.setImagesRes(null);
        }

        back.setOnClickListener(this);
        add_relati.setOnClickListener(this);

        final String url = sampleurl.getText().toString();
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            sampleurl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // This action string is the standard view action, so the system picks an app
                    // to open the URI.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }

        // The adapter starts with no data, and the grid fills only once the sample request
        // succeeds.
        detailAdapter = new DetailAdapter(this);
        Log.d("OrderDetailActivity", "detailAdapter:" + detailAdapter);
        gv.setAdapter(detailAdapter);
        Log.d("OrderDetailActivity", "gv:" + gv);
    }


    @Override
    public void onClick(View v) {
        // Handles only the back text and the add row; the URL view has its own listener.
        switch (v.getId()) {
            case R.id.backTextView:     //返回
                finish();
                break;

            case R.id.add_relati:       //添加产品
                // Nothing is added here: the positive button calls addProduct, and the negative
                // button with a null listener just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认提示");
                View inflate = LayoutInflater.from(this).inflate(R.layout.eq_ad_view, null);
                TextView tv = (TextView) inflate.findViewById(R.id.eq_ad_et);
                tv.setText("是否为该订单追加产品信息");
                builder.setView(inflate);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addProduct();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * 添加产品
     */
    private void addProduct() {
        // ModelDialog receives only the order id, under the key "ORDER_ID", and none of the other
        // order values.
        Intent intent = new Intent();
        intent.putExtra("ORDER_ID", order_id);
        intent.setClass(this, ModelDialog.class);
        startActivity(intent);
    }

    /**
     * 获取产品详情
     */
    private void getDetailDate() {
        // escape single quotes so the id cannot break out of the where clause
        String orderId = order_id == null ? null : order_id.replace("'", "''");
        // The API takes a where-clause string built from the escaped id, so an id of A1 sends
        // ORDER_ID='A1'.
        Call<GuideST> sample = NetClient.getInstance().getGuideApi().getSample("ORDER_ID='" + orderId + "'");
        sample.enqueue(new Callback<GuideST>() {
            @Override
            public void onResponse(Call<GuideST> call, Response<GuideST> response) {
                // A non-successful HTTP response is dropped without a message; a successful one
                // reaches the adapter only when its status is true, and shows a toast otherwise.
                if (response.isSuccessful()) {
                    GuideST st = response.body();
                    Log.d("OrderDetailActivity", "st:" + st);
                    if (st.isStatus()) {
                        Log.d("OrderDetailActivity", "获取数据成功");
                        // The reply is handed to the adapter, and notifyDataSetChanged makes the
                        // grid redraw with it.
                        detailAdapter.setDate(st);
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GuideST> call, Throwable t) {
                // Network and parsing failures are only logged; String.valueOf turns a null
                // message into the text "null" for the log line.
                Log.d("OrderDetailActivity", String.valueOf(t.getMessage()), t);
            }
        });
    }
}
