/*
 * Shows indoor and outdoor temperature history as a two-line chart. onCreateView configures the
 * chart and fixes the query parameters, and each onResume sends an asynchronous history request. A
 * response marked "OK" is parsed into the two entry lists, which handle then hands to rendering to
 * draw. The chart, the two lists and historyCall are shared between these steps, and onDestroyView
 * cancels the request and stops the executor.
 */
package com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.JZFreshAirActivity;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TempFragment extends Fragment {

    private LineChart chart;
    private ArrayList<Entry> indoorTempeture;  //室内温度
    private ArrayList<Entry> outdoorTempture;  //室外温度
    private Call<String> historyCall;
    private ScheduledThreadPoolExecutor mPoolExecutor;
    public boolean stop = false;
    private View view;
    private String[] params;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before initView runs, because initView looks up the chart through
        // it.
        view = inflater.inflate(R.layout.fragment_equip_cubic, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        chart = (LineChart) view.findViewById(R.id.chat);
        // With zero offsets the plot fills the whole view, so both axes place their labels inside
        // the chart (TOP_INSIDE, INSIDE_CHART) to keep them visible.
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(50f);
        XAxis x = chart.getXAxis();
        x.setTypeface(Typeface.MONOSPACE);
        // The false flag asks for about 12 labels without forcing exactly that count.
        x.setLabelCount(12, false);
        x.setTextColor(Color.BLACK);
        x.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        x.setDrawGridLines(false);
        x.setAxisLineColor(Color.BLACK);
        YAxis y = chart.getAxisLeft();
        y.setTypeface(Typeface.DEFAULT);
        y.setLabelCount(6, false);
        y.setTextColor(Color.BLACK);
        y.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        y.setDrawGridLines(false);
        y.setAxisLineColor(Color.BLACK);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateXY(2000, 2000);
        chart.invalidate();
    }

    private void initData() {
        // Both lists are created once per view; each query result replaces their contents.
        indoorTempeture = new ArrayList<>();
        outdoorTempture = new ArrayList<>();
        // Query parameters: the last seven days up to now (the chart's x is the row order), "+" and the
        // two point names joined by a comma, and a 300 limit; they are fixed when the view is built.
        params = new String[5];
        params[0] = DateUtils.getInstance().getDays(7);
        params[1] = DateUtils.getInstance().getDate2();
        params[2] = "+";
        params[3] = "新风机组室内温度,新风机组室外温度";
        params[4] = "300";
        // The executor has one thread, first runs 10 s after creation and then 5 s after each run
        // ends; it is created per view and shut down in onDestroyView.
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        mPoolExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

            }
        }, 10, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume, so returning to the fragment reloads the chart, and
        // historyCall always holds the latest call.
        findHistoryData();
    }

    private void findHistoryData() {
        // The URL and SID come from the static JZFreshAirActivity.monitor, which must already be
        // set when the fragment resumes.
        historyCall = MonitorNetwork.getInstance().getApi(JZFreshAirActivity.monitor.getURL(), DataApi.class)
                .findHistory(JZFreshAirActivity.monitor.getSID(), MonitorUtil.quary(params));
        historyCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a successful HTTP response whose parsed first element is "OK" reaches
                // handle; otherwise the chart keeps whatever it showed before.
                if (response.isSuccessful()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    if ("OK".equals(result[0])) {
                        handle(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void handle(String[] result) {
        indoorTempeture.clear();
        outdoorTempture.clear();
        // Data rows start at index 2, and index 0 holds the status checked above. Each row is
        // split on commas, with column 2 giving the indoor value and column 3 the outdoor value.
        // For example, a result of length 5 gives rows at 2, 3 and 4, plotted at x = 0, 1 and 2.
        for (int i = 2; i < result.length; i++) {
            String[] sqliteResult = MonitorUtil.toSqlite(result[i], ",");
            // The x value is the row's position in the result, so each reading gets its own x in
            // the order the rows arrive.
            float x = i - 2;
            // "#NAN#" means no reading, so no entry is added and the line skips that x. The other
            // column of the same row is still used. Any other text must parse as a float, or
            // Float.valueOf throws.
            if (!"#NAN#".equals(sqliteResult[2])) {
                float y1 = Float.valueOf(sqliteResult[2]);
                indoorTempeture.add(new Entry(x, y1));
            }
            if (!"#NAN#".equals(sqliteResult[3])) {
                float y2 = Float.valueOf(sqliteResult[3]);
                outdoorTempture.add(new Entry(x, y2));
            }
        }
        // The chart is drawn only after both lists are filled for every row.
        rendering();
    }

    private void rendering() {
        // Once the chart holds data, data set 0 gets the new indoor values and data set 1 the
        // outdoor ones.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // This path relies on the order in which the first render built the data: index 0 is
            // indoor and index 1 is outdoor.
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(indoorTempeture);
            ((LineDataSet) chart.getData().getDataSetByIndex(1)).setValues(outdoorTempture);

            // Both notify calls are needed: the first recomputes the data's min and max, and the
            // second recomputes the chart's axes from it.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // On the first render, the indoor set is drawn as a smoothed white curve with a
            // translucent fill.
            LineDataSet set1 = new LineDataSet(indoorTempeture, "DataSet 1");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.WHITE);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(Color.WHITE);
            set1.setFillColor(Color.WHITE);
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The fill reaches down to the left axis minimum, so the area under the indoor
                    // curve is shaded to the bottom of the plot.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });
            // The outdoor set keeps the library's default style except that its point circles are
            // turned off.
            LineDataSet set2 = new LineDataSet(outdoorTempture, "DataSet 2");
            set2.setDrawCircles(false);
            // set1 is added before set2 to fix the index order that the update path above relies
            // on.
            LineData data = new LineData(set1, set2);
            data.setValueTypeface(Typeface.DEFAULT);
            data.setValueTextSize(9f);
            data.setDrawValues(false);
            chart.setData(data);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Canceling the pending request keeps its response from being parsed into a chart whose
        // view is gone.
        if (historyCall != null) {
            historyCall.cancel();
        }
        if (mPoolExecutor != null) {
            mPoolExecutor.shutdown();
            // Setting the field to null makes a repeated call a no-op; initData creates a new
            // executor for the next view.
            mPoolExecutor = null;
        }
    }
}
