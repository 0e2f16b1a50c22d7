/*
 * Shows the details of one sample order, which the launching Intent passes as a serializable
 * GuideST.DataBean under the key "info". onCreate reads that bean and, if it is present, initView
 * binds every view and copies the bean's fields into them, so the bean must be set before initView
 * runs. Text fields fall back to empty text and numeric fields are reformatted. The remark row is
 * hidden when there is no remark, and a comma-separated photo string feeds the kanner view. A
 * click on the back view closes the screen.
 */
package com.brirolio.wxb.app.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.guide.Kanner;
import com.brirolio.wxb.model.GuideST;
import com.brirolio.wxb.ui.BaseActivity;

import java.text.DecimalFormat;

public class SamplesActivity extends BaseActivity implements View.OnClickListener {
    private TextView back;
    private Kanner kanner;
    private GuideST.DataBean info;
    private TextView on_off; // 样品是否打开
    private LinearLayout ll;

    // 1样品名，2规格，3单件金额，4数量，5合计，6备注，7地址 8.下单人，9单位，10下单时间 11.电话

    private TextView samplename, samplespecification, sampleprice, samplenunber, sampletatol, sampleremark, sampleaddress,
            ordername, orderdate, orderphone, unitname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        // The extra is null when the Intent carries no "info" entry, and the check below handles
        // that before any field is read.
        info = (GuideST.DataBean) getIntent().getSerializableExtra("info");
        if (info == null) {
            Toast.makeText(this, "信息出错！", Toast.LENGTH_SHORT).show();
            // The return is needed because finish only schedules the close; without it initView
            // would still run and dereference the null bean.
            finish();
            return;
        }
        initView();


    }

    private void initView() {
        back = (TextView) findViewById(R.id.backTextView);
        kanner = (Kanner) findViewById(R.id.kanner);

        on_off = (TextView) findViewById(R.id.tv_open_order);

        samplename = (TextView) findViewById(R.id.tv_sample_name);
        samplespecification = (TextView) findViewById(R.id.tv_sample_specification);
        sampleprice = (TextView) findViewById(R.id.tv_sample_price);
        samplenunber = (TextView) findViewById(R.id.tv_number_sample);
        sampletatol = (TextView) findViewById(R.id.tv_sample_total);
        sampleremark = (TextView) findViewById(R.id.tv_sample_remarks);
        sampleaddress = (TextView) findViewById(R.id.tv_sample_address);
        ll = (LinearLayout) findViewById(R.id.ll_sample_remark);

        ordername = (TextView) findViewById(R.id.tv_sample_order);
        orderdate = (TextView) findViewById(R.id.tv_sample_time);
        orderphone = (TextView) findViewById(R.id.tv_sample_phone);
        unitname = (TextView) findViewById(R.id.tv_sample_unitname);

        // df always prints two decimals (12.5 becomes "12.50", 3.456 becomes "3.46"), while df1
        // drops trailing zeros (3.0 becomes "3", 2.5 becomes "2.5"); prices and totals use df,
        // quantities use df1.
        DecimalFormat df = new DecimalFormat("#.00");
        DecimalFormat df1 = new DecimalFormat("#.##");

        // 下单人
        String order_name = info.getORDER_NAME();
        if(!TextUtils.isEmpty(order_name))
            ordername.setText(order_name);
        else
            ordername.setText("");
        //下单时间
        String order_date = info.getORDER_DATE();
        if(!TextUtils.isEmpty(order_date))
            orderdate.setText(order_date);
        else
            orderdate.setText("");
        //电话
        String order_mobile = info.getORDER_MOBILE();
        if(!TextUtils.isEmpty(order_mobile))
            orderphone.setText(order_mobile);
        else
            orderphone.setText("");
        //单位名称
        String product_band = info.getPRODUCT_BAND();
        if(!TextUtils.isEmpty(product_band))
            unitname.setText(product_band);
        else
            unitname.setText("");
        //地址
        String order_add = info.getORDER_ADD();
        if(!TextUtils.isEmpty(order_add))
            sampleaddress.setText(order_add);
        else
            sampleaddress.setText("");
        //样品名称
        String product_name = info.getPRODUCT_NAME();
        if(!TextUtils.isEmpty(product_name))
            samplename.setText(product_name);
        else
            samplename.setText("");
        //规格
        String specification = info.getSPECIFICATION();
        if(!TextUtils.isEmpty(specification))
            samplespecification.setText(specification);
        else
            samplespecification.setText("");
        //单件金额
        String price = info.getPRICE();
        // Price, quantity and total arrive as strings and are parsed with Double.valueOf, so a
        // non-numeric value throws NumberFormatException here; an empty or null value shows the
        // fixed fallback text instead.
        if(!TextUtils.isEmpty(price))
            sampleprice.setText(df.format(Double.valueOf(price)));
        else
            sampleprice.setText("0.0");
        //数量
        String number = info.getNUMBER();
        if(!TextUtils.isEmpty(number))
            samplenunber.setText(df1.format(Double.valueOf(number)));
        else
            samplenunber.setText("0");
        //合计
        String total = info.getTOTAL();
        if(!TextUtils.isEmpty(total))
            sampletatol.setText(df.format(Double.valueOf(total)));
        else
            sampletatol.setText("0");
        //备注
        String remarks = info.getREMARK();
        // The whole remark row, not just its text view, is toggled, so an empty remark leaves no
        // label without content on screen.
        if(!TextUtils.isEmpty(remarks)){
            ll.setVisibility(View.VISIBLE);
            sampleremark.setText(remarks);
        }else
            ll.setVisibility(View.GONE);

        String product_photo = info.getPRODUCT_PHOTO();
        // Photo URLs are comma separated, so "a.jpg,b.jpg" yields two entries; picUrls stays null
        // only when the photo string is empty or null, and then the kanner receives null image
        // resources instead.
        String[] picUrls = null;
        if (!TextUtils.isEmpty(product_photo))
           picUrls = product_photo.split(",");
        if (picUrls != null)
            kanner.setImagesUrl(picUrls);
        else
            kanner.setImagesRes(null);

        back.setOnClickListener(this);
        on_off.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the back view finishes the activity.
        switch (v.getId()) {
            case R.id.backTextView:
                finish();
                break;
            case R.id.tv_open_order:
                break;
        }
    }

}
