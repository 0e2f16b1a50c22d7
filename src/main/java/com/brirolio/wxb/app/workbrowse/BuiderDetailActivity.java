/*
 * Shows the details of one diary record received through the "info" intent extra. onCreate checks
 * the record, then initView fills each text box and turns the type code into a label. When the
 * record has a photo string, getImage splits it into URLs for the grid adapter. Tapping a grid
 * cell passes that URL array and the tapped position to ImagePagerActivity. The urls field is
 * shared between getImage and the click handler.
 */
package com.brirolio.wxb.app.workbrowse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.repairs.ImagePagerActivity;
import com.brirolio.wxb.app.repairs.adapter.ImageAdapter;
import com.brirolio.wxb.model.DiaryInfo;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

/**
 * 施工日志详情
 *
 */
public class BuiderDetailActivity extends BaseActivity {
	private EditText title, type, user, dept, date, weather, content, adderEd,
			dtidEd;
	private DiaryInfo info;
	private TextView back;
	private ActivityUtils activityUtils;
	private GridView gridView;
	private LinearLayout photo_line;
	private ImageAdapter adapter;
	/**
	 * Set by getImage only when the photo string has text; otherwise it stays null.
	 */
	private String[] urls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_builderdetail);
		activityUtils = new ActivityUtils(this);
		info = (DiaryInfo) getIntent().getSerializableExtra("info");
		// The return after finish matters, since initView would otherwise still run and call
		// getters on the null record.
		if (info == null) {
			activityUtils.showToast("数据出错");
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		title = (EditText) findViewById(R.id.DAY_TITLE);
		type = (EditText) findViewById(R.id.DAY_TYPE);
		user = (EditText) findViewById(R.id.USER);
		dept = (EditText) findViewById(R.id.DEPT);
		date = (EditText) findViewById(R.id.SEND_TIME);
		weather = (EditText) findViewById(R.id.WEATHER);
		content = (EditText) findViewById(R.id.CONTENT);
		back = (TextView) findViewById(R.id.backTextView);
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the default highlight drawn on a tapped cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photo_line = (LinearLayout) this.findViewById(R.id.photo_img_line);
		adderEd = (EditText) findViewById(R.id.ADDRESS);
		dtidEd = (EditText) findViewById(R.id.DTID);

		// The photo section is shown only for a non-empty photo string, so the grid is filled only
		// in that case.
		if (!TextUtils.isEmpty(info.getPHOTOTIMAGE())) {
			photo_line.setVisibility(View.VISIBLE);
			getImage();
		} else {
			photo_line.setVisibility(View.GONE);
		}

		title.setText(info.getSUBJECT());
		String typeStr = info.getDIA_TYPE();
		// Only codes "1" and "2" become labels; any other value, including null, is shown as it
		// is.
		if ("1".equals(typeStr)) {
			typeStr = "工作日志";
		} else if ("2".equals(typeStr)) {
			typeStr = "个人日志";
		}
		type.setText(typeStr);
		user.setText(info.getUSER_NAME());
		dept.setText(info.getDEPT_ID());
		date.setText(info.getDIA_DATE());
		weather.setText(info.getWEATHER());
		content.setText(info.getCONTENT());
		adderEd.setText(info.getLOCTION());
		dtidEd.setText(info.getNAME());
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点击图片查看大图
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used as an index into urls, the same array the adapter was built
				// from, so cell and URL line up.
				startImagePagerActivity(position, urls);
			}
		});
	}

	/**
	 * 获取图片
	 */
	private void getImage() {
		// For example, "a.jpg,b.jpg" gives two URLs; Java's split drops trailing empty entries, so
		// "a.jpg," gives one.
		urls = info.getPHOTOTIMAGE().split(",");

		if (urls.length >= 1) {
			adapter = new ImageAdapter(BuiderDetailActivity.this, urls);
			gridView.setAdapter(adapter);
		}

	}

	private void startImagePagerActivity(int position, String[] url) {
		Intent intent = new Intent(BuiderDetailActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("imageUrl", url);
		intent.putExtra("imageurlPosition", position);
		intent.putExtra("title", "施工日志图片");
		startActivity(intent);
	}
}
