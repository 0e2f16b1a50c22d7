/*
 * Shows the details of one repair record passed in the Serializable extra "RecordInfo". If the
 * extra is missing, a toast appears and the activity closes. Each non-empty field of RepairInfo
 * fills its EditText. PHOTOIMG is a comma-separated list of image URLs: it fills a grid and
 * decides whether the photo area shows, and tapping a cell opens ImagePagerActivity at that index.
 * The back text closes the screen.
 */
package com.brirolio.wxb.app.repairs;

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
import com.brirolio.wxb.app.repairs.adapter.ImageAdapter;
import com.brirolio.wxb.model.RepairInfo;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

public class RecordDetailActivity extends BaseActivity {

	private EditText loc; // 位置
	private EditText name;// 设备名
	private EditText user_name;// 用户名
	private EditText data;// 报修时间
	private EditText emergency;// 紧急程度
	private EditText phone;// 联系电话
	private EditText adder;// 地址
	private EditText describe;// 故障描述
	private LinearLayout photo_line; // 图片线
	private RepairInfo info;
	private ActivityUtils activityUtils;
	private GridView gridView;
	private ImageAdapter adapter;
	/**
	 * Set only by getImage, which runs only when PHOTOIMG is non-empty, so the grid and the photo
	 * area are in use only when it has been set.
	 */
	private String[] urls; // 详情页面的图片
	private TextView backTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);
		// getSerializableExtra returns null when the extra is absent; initView handles that case.
		info = (RepairInfo) getIntent().getSerializableExtra("RecordInfo");
		initView();
	}

	private void initView() {
		// Created before the null check because the error toast needs it.
		activityUtils = new ActivityUtils(this);
		if (info == null) {
			activityUtils.showToast("数据出错");
			// The return stops any view lookups or getter calls on the null info.
			finish();
			return;
		}
		loc = (EditText) findViewById(R.id.LOCATION);
		name = (EditText) findViewById(R.id.DEVICE_NAME);
		user_name = (EditText) findViewById(R.id.USER_NAME);
		data = (EditText) findViewById(R.id.REPAIR_DATE);
		emergency = (EditText) findViewById(R.id.URGENCY);
		phone = (EditText) findViewById(R.id.PHONE);
		adder = (EditText) findViewById(R.id.ADDRESS);
		describe = (EditText) findViewById(R.id.FAULT);
		photo_line = (LinearLayout) findViewById(R.id.photo_img_line);
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		backTextView=(TextView)findViewById(R.id.backTextView);
		
		if (!TextUtils.isEmpty(info.getPHOTOIMG())) {
			getImage();
		}
		
		// Empty or null values are skipped, so the field keeps whatever text or hint the layout
		// gives it.
		if (!TextUtils.isEmpty(info.getUSER_NAME())) {
			user_name.setText(info.getUSER_NAME());
		}
		if (!TextUtils.isEmpty(info.getLOCATION())) {
			loc.setText(info.getLOCATION());
		}
		if (!TextUtils.isEmpty(info.getDEVICE_NAME())) {
			name.setText(info.getDEVICE_NAME());
		}
		if (!TextUtils.isEmpty(info.getREPAIR_DATE())) {
			data.setText(info.getREPAIR_DATE());
		}
		if (!TextUtils.isEmpty(info.getURGENCY())) {
			emergency.setText(info.getURGENCY());
		}
		if (!TextUtils.isEmpty(info.getPHONE())) {
			phone.setText(info.getPHONE());
		}
		if (!TextUtils.isEmpty(info.getADDRESS())) {
			adder.setText(info.getADDRESS());
		}

		if (!TextUtils.isEmpty(info.getFAULT())) {
			describe.setText(info.getFAULT());
		}
		
		// Uses the same PHOTOIMG test as the getImage call, so the photo area shows exactly when
		// the grid was given an adapter attempt.
		if (!TextUtils.isEmpty(info.getPHOTOIMG())) {
			// 有图片时显示图片区域
			photo_line.setVisibility(View.VISIBLE);
		}else{
			photo_line.setVisibility(View.GONE);
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
						// position indexes the same urls array the adapter was built from.
						startImagePagerActivity(position,urls);
			}
		});
		
		backTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	
	private void getImage() {	
		// String.split drops trailing empty strings: "a.jpg,b.jpg" gives 2 URLs, "a.jpg," gives 1,
		// and "," gives 0, which the length check below catches so no adapter is set.
		urls=info.getPHOTOIMG().split(",");
		if (urls.length>=1){
			adapter = new ImageAdapter(this,urls);
			gridView.setAdapter(adapter);
		}	
	}

	//图片点击事件
	private void startImagePagerActivity(int position,String[] url) {
        // The whole URL array and the tapped index travel under the keys "imageUrl" and
        // "imageurlPosition".
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("imageUrl", url);
        intent.putExtra("imageurlPosition", position);
        startActivity(intent);
    }

}
