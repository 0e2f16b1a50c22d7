/*
 * Loads the items of one vote and draws their counts as a bar chart, one bar per item. onCreate
 * reads the vote and its status from the intent, registers a receiver for the refresh action and
 * calls initView, which wires the clicks and starts getdata. getdata fetches the items
 * asynchronously and, on success, stores them in votes and passes them to showData. showData
 * configures the axes, legend and marker, then calls setData to build or update the single bar
 * data set. A broadcast with data 1 runs getdata again, so the chart picks up newly submitted
 * votes.
 */
package com.brirolio.wxb.app.vote;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.vote.view.MyAxisValueFormatter;
import com.brirolio.wxb.app.vote.view.NameAxisValueFormatter;
import com.brirolio.wxb.app.vote.view.VoteChoiceDialog;
import com.brirolio.wxb.app.vote.view.XYMarkerView;
import com.brirolio.wxb.model.VoteInfo;
import com.brirolio.wxb.model.Vote_Item;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 投票柱状图
 *
 */
public class VoteDetailActivity extends BaseActivity implements
        OnChartValueSelectedListener {
    private TextView back;
    private RelativeLayout chose_rela;
    protected BarChart mChart;
    /**
     * Item list from the last successful load; it stays null until the first response arrives, and
     * both the chart and the vote dialog read it.
     */
    private List<Vote_Item.DataBean> votes;
    VoteInfo.DataBean info;
    private ProgressDialog pd;
    private ActivityUtils activityUtils;
    private ReceiveBroadCast receiveBroadCast;

    private String id;//投票id
    private String view_priv;

    private String status;

    /**
     * Reused on every selection so getBarBounds writes into the same rectangle instead of
     * allocating one per tap.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flags are set before setContentView, so the layout is inflated into a
        // window that already has them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_votedetail);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        status = getIntent().getStringExtra("status");
        info = (VoteInfo.DataBean) getIntent().getSerializableExtra("voteInfo");
        // Both the serialized vote and a non-empty status are required. Returning here skips
        // receiver registration, which is why onDestroy checks receiveBroadCast for null.
        if (info == null || TextUtils.isEmpty(status)) {
            activityUtils.showToast("投票数据出错!");
            this.finish();
            return;
        }
        id = info.getVOTE_ID();
        view_priv = info.getVIEW_PRIV();
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // VoteDetailTActivity sends this same action string after a successful submission.
        intentFilter.addAction("com.action.voteitem.refresh");
        this.registerReceiver(receiveBroadCast, intentFilter);
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.backTextView);
        back.setOnClickListener(clickListener);
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        chose_rela.setOnClickListener(clickListener);
        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        // Only a vote whose status equals the in-progress text keeps the vote button; any other
        // status, including an unknown one, hides it.
        if (!"进行中".equals(status)) {
            chose_rela.setVisibility(View.GONE);
        }
        getdata();
    }

    private void showData(List<Vote_Item.DataBean> votes) {
        // An empty or missing list leaves the chart unconfigured and without data.
        if (votes == null || votes.size() <= 0)
            return;
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        IAxisValueFormatter xAxisFormatter = new NameAxisValueFormatter(votes);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 0 together with a label count equal to the item count asks for one label per
        // bar; with 5 items, 5 labels.
        xAxis.setGranularity(0f);
        xAxis.setLabelCount(votes.size());
        xAxis.setValueFormatter(xAxisFormatter);

        IAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Fixing the minimum at 0 makes every bar start at the baseline, and setSpaceTop leaves 15
        // percent headroom above the tallest bar.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // The marker shares the x-axis formatter, so its popup labels an item the same way the
        // axis does.
        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        setData(votes);
        // setData always leaves exactly one data set. Each time showData runs, that set's border
        // width is flipped to 0 when it is 1 and to 1 otherwise, including after a refresh that
        // reuses the set.
        for (IBarDataSet set : mChart.getData().getDataSets())
            ((BarDataSet) set).setBarBorderWidth(set.getBarBorderWidth() == 1f ? 0f
                    : 1f);
        mChart.invalidate();
    }

    private void setData(List<Vote_Item.DataBean> votes) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < votes.size(); i++) {
            // VOTE_COUNT arrives as text, and a value that is not a number makes parseFloat throw
            // NumberFormatException. The entry's x is the list index, so item 2 is drawn at x = 2.
            float val = Float.parseFloat(votes.get(i).getVOTE_COUNT());
            yVals1.add(new BarEntry(i, val));
        }
        // On a refresh the existing set is reused: its values are replaced, then both the data and
        // the chart are notified so ranges and bar bounds are recomputed before drawing.
        if (mChart.getData() != null
                && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(
                    0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "投票统计");
            set1.setDrawIcons(false);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bars sit one unit apart on x, so a width of 0.9 leaves a gap of 0.1 between
            // neighbours.
            data.setBarWidth(0.9f);
            mChart.setData(data);
        }
    }

    /**
     * 获取数据
     */
    private void getdata() {
        // Request parameters for getVoteItem: this vote's id in the VOTE_ID expression and
        // ascending order on ITEM_ID. That order decides which bar index each item gets.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("W", "VOTE_ID=" + id);
        map.put("O[ITEM_ID]", "ASC");
        pd.show();
        Call<Vote_Item> call = NetClient.getInstance().getVoteApi()
                .getVoteItem(map);
        call.enqueue(new Callback<Vote_Item>() {
            @Override
            public void onResponse(Call<Vote_Item> call,
                                   Response<Vote_Item> response) {
                // The progress dialog is dismissed on every path, success or failure, before any
                // toast.
                pd.dismiss();
                if (response.isSuccessful()) {
                    Vote_Item vote_item = response.body();
                    if (vote_item.isStatus()) {
                        // Stored on the activity so the vote dialog works with the same list the
                        // chart shows.
                        VoteDetailActivity.this.votes = vote_item.getData();
                        showData(votes);
                    } else {
                        activityUtils.showToast("没有数据");
                    }
                } else {
                    activityUtils.showToast("没有数据");
                }
            }

            @Override
            public void onFailure(Call<Vote_Item> call, Throwable t) {
                Log.d("CashadRecordActivity", "失败了" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("没有数据");
            }

        });

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backTextView:
                    VoteDetailActivity.this.finish();
                    break;
                case R.id.chose_rela:
                    // 投票
                    VoteChoiceDialog choiceDialog = new VoteChoiceDialog(
                            VoteDetailActivity.this, "投票", votes);
                    // The dialog receives the current votes reference, which is still null if no
                    // load has succeeded yet.
                    choiceDialog.show();
                    break;
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;

        // The entry is cast to BarEntry because this chart only holds bar data.
        RectF bounds = mOnValueSelectedRectF;
        mChart.getBarBounds((BarEntry) e, bounds);

        MPPointF position = mChart.getPosition(e,
                YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + mChart.getLowestVisibleX() + ", high: "
                        + mChart.getHighestVisibleX());

        // Returns the pooled point to MPAndroidChart's pool, so position must not be read after
        // this call.
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, in which case nothing was registered.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);//关闭广播
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to 0, so only an intent that sets data to 1 triggers a reload.
            int i = intent.getIntExtra("data", 0);
            if (i == 1) {
                // 刷新投票数据
                getdata();
            }
        }
    }
}
