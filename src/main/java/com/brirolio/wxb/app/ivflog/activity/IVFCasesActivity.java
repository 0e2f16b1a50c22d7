/*
 * Shows a case summary for a couple: a case id, card id and weak, plus name, year, zu, where and
 * culture for each partner, laid out in activity_cases. initView binds these views and hooks the
 * back text and two buttons to one listener. The buttons open the man's and woman's detail
 * screens, and back closes this screen. setData fills the summary from an IvfCasesInfo once
 * initView has run.
 */
package com.brirolio.wxb.app.ivflog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.IvfCasesInfo;
import com.brirolio.wxb.ui.BaseActivity;

public class IVFCasesActivity extends BaseActivity {
	private TextView backTextView;
	private TextView caseId;
	private TextView cardId;
	private TextView weak;
	private TextView manname;
	private TextView manyear;
	private TextView manzu;
	private TextView manwhere;
	private TextView manculture;
	private TextView womanname;
	private TextView womanyear;
	private TextView womanzu;
	private TextView womanwhere;
	private TextView womanculture;
	private Button btn_man;
	private Button btn_woman;
	/**
	 * Dispatches on the clicked view's id. Back calls finish. Each button starts its detail
	 * activity on top of this one, so leaving the detail screen returns here.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTextView:
				finish();
				break;
			case R.id.btn_man:
				// The intent carries no extras, so IVFCaseManActivity receives no case data from
				// this screen.
				Intent mintent = new Intent(IVFCasesActivity.this,
						IVFCaseManActivity.class);
				startActivity(mintent);
				break;
			case R.id.btn_woman:
				// Like the man's button, this starts IVFCaseWomanActivity without extras.
				startActivity(new Intent(IVFCasesActivity.this, IVFCaseWomanActivity.class));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cases);
		initView();
	}

	private void initView() {
		backTextView = (TextView) findViewById(R.id.backTextView);
		caseId = (TextView) findViewById(R.id.caseId);
		cardId = (TextView) findViewById(R.id.card);
		weak = (TextView) findViewById(R.id.weak);
		manname = (TextView) findViewById(R.id.manname);
		manyear = (TextView) findViewById(R.id.manyear);
		manzu = (TextView) findViewById(R.id.manzu);
		manwhere = (TextView) findViewById(R.id.manwhere);
		manculture = (TextView) findViewById(R.id.manculture);
		womanname = (TextView) findViewById(R.id.womanname);
		womanyear = (TextView) findViewById(R.id.womanyear);
		womanzu = (TextView) findViewById(R.id.womanzu);
		womanwhere = (TextView) findViewById(R.id.womanwhere);
		womanculture = (TextView) findViewById(R.id.womanculture);
		btn_man = (Button) findViewById(R.id.btn_man);
		btn_woman = (Button) findViewById(R.id.btn_woman);

		backTextView.setOnClickListener(clickListener);
		btn_man.setOnClickListener(clickListener);
		btn_woman.setOnClickListener(clickListener);
	}

	/**
	 * Copies the summary fields into their views; the views ending in zu take getManNational and
	 * getWomanNational. casesInfo must be non-null and initView must have run, or the fields are
	 * still null.
	 */
	private void setData(IvfCasesInfo casesInfo) {
		caseId.setText(casesInfo.getCaseId());
		cardId.setText(casesInfo.getCardId());
		weak.setText(casesInfo.getWeak());
		manname.setText(casesInfo.getManName());
		manyear.setText(casesInfo.getManYear());
		manzu.setText(casesInfo.getManNational());
		manwhere.setText(casesInfo.getManWhere());
		manculture.setText(casesInfo.getManCulture());
		womanname.setText(casesInfo.getWomanName());
		womanyear.setText(casesInfo.getWomanYear());
		womanzu.setText(casesInfo.getWomanNational());
		womanwhere.setText(casesInfo.getWomanWhere());
		womanculture.setText(casesInfo.getWomanCulture());
	}

}
