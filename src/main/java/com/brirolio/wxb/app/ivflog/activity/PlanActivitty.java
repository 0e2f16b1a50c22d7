package com.brirolio.wxb.app.ivflog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

/**
 * 选择助孕方案，查看其治疗流程
 */
public class PlanActivitty extends BaseActivity {

    private static final String[] PLANS = {"AIH", "IVF", "ICSI", "IVF+ICSI", "FET", "未进入周期"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ivfmore_layout);
        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<>(this, R.layout.item_phase, PLANS));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlanActivitty.this, PhaseActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
