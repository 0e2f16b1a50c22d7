/*
 * Shows a plain screen whose header displays the hospital name passed in the launching intent,
 * with a back label that closes the screen. Views are bound in initView before initData fills
 * them, since initData writes to tvDeviceName.
 */
package com.brirolio.wxb.app.monitor.enshi.hundredstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.ui.BaseActivity;

public class HundredStageActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvDeviceName;
	private TextView tv_back;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hundred_stage);
		initView();
		initData();
	}

	private void initView() {
		tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
		tv_back = (TextView) findViewById(R.id.tv_back);

		tv_back.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		AllMonitor.Monitor monitor =
				(AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
		String hospitalName =
				intent.getStringExtra("HOSPITAL_NAME");

		tvDeviceName.setText(hospitalName);

	}

	/**
	 * Only the back label registers this listener, so any other view id falls through the switch
	 * and nothing happens.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_back:
				if(tv_back != null) finish();
				break;
		}
	}
}
