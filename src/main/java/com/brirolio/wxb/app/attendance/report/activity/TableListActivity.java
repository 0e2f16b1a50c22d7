package com.brirolio.wxb.app.attendance.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.signtable.SignTableActivity;
import com.brirolio.wxb.model.TableSignResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤表列表：本月及有填表签到记录的月份，点击打开该月的签到表
 */
public class TableListActivity extends BaseActivity {
    private List<String> months = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_list);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar calendar = Calendar.getInstance();
        months.add(String.format(Locale.CHINA, "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(this, R.layout.textview_center, months);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TableListActivity.this, SignTableActivity.class);
                intent.putExtra(SignTableActivity.YEAR, months.get(position).substring(0, 4));
                intent.putExtra(SignTableActivity.MONTH, months.get(position).substring(5, 7));
                intent.putExtra(SignTableActivity.COMPANY, getString(R.string.app_name));
                startActivity(intent);
            }
        });
        getMonths();
    }

    private void getMonths() {
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "select");
        map.put("table", "self_recording_attendance");
        map.put("F", "ATTENDANCE_DATE");
        map.put("O[ATTENDANCE_DATE]", "desc");
        NetClient.getInstance().getTableSignApi().select(map).enqueue(new Callback<TableSignResult>() {
            @Override
            public void onResponse(Call<TableSignResult> call, Response<TableSignResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    for (TableSignResult.TableSign sign : response.body().getData()) {
                        String month = sign.getATTENDANCE_DATE().substring(0, 7);
                        if (!months.contains(month)) {
                            months.add(month);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<TableSignResult> call, Throwable t) {
            }
        });
    }
}
