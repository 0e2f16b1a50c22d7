package com.brirolio.wxb.app.ivflog.activity;

import android.os.Bundle;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

/**
 * Screen that only shows the activity_ivfcaselogin layout; it binds no views and handles no input.
 */
public class IVFCaseLoginActiviity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView so the base activity's setup is done first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ivfcaselogin);
	}
}
