/*
 * Lists hospitals in a three-column paged grid and opens MonitorActivity for the hospital that is
 * tapped. A system administrator sees every hospital. Other users first run a plc query for device
 * rows whose AUTHORIZED field contains their user ID, and the distinct HOSPITAL_IDs from those
 * rows restrict every page of the hospital query. Each page holds 18 rows. Scrolling to the end
 * appends a null placeholder, which the adapter shows as a spinner, advances page and fetches the
 * next page one second later. If the first page holds exactly one hospital, that hospital's
 * monitor screen opens directly.
 */
package com.brirolio.wxb.app.monitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HospitalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the chosen Hospital is passed to MonitorActivity.
	 */
	public static final String HOSPITAL = "hospital";
	/**
	 * Page size and offset step: page 2 requests rows starting at 2 × 18 = 36.
	 */
	private static final int NUMBER = 18;
	private ProgressBar progressBar;
	private TextView back;
	private TextView title;
	private RecyclerView recyclerView;
	private TextView tv_no_data;
	private HospitalAdapter adapter;
	private ActivityUtils activityUtils;
	/*当前页数*/
	private int page = 0;
	/** 非管理员可见的医院，翻页时沿用 */
	private String hospitalIDs;
	/**
	 * Shared by both queries. Each request builder clears it and refills it, so it holds only one
	 * request's parameters at a time.
	 */
	private HashMap<String, String> map;
	/**
	 * The same list instance is handed to the adapter. A trailing null marks the loading row.
	 */
	private List<HospitalResultcx.Hospital> hospitals;
	/**
	 * Set true when the user's devices span more than one hospital.
	 */
	private boolean showHospital = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityUtils = new ActivityUtils(this);
		setContentView(R.layout.activity_hospital_monitor);
		map = new HashMap<>();
		hospitals = new ArrayList<>();

		// Views and the adapter must exist before initData runs, because its callbacks touch the
		// progress bar, the no-data view and the adapter.
		initView();
		initData();
	}


	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		String name = getIntent().getStringExtra("NAME");
		if (!TextUtils.isEmpty(name)) {
			title.setText(name);
		}
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		back = (TextView) findViewById(R.id.tv_back);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tv_no_data.setVisibility(View.GONE);
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		// The layout manager must be attached before the adapter is built, because the adapter
		// installs its scroll listener and span lookup only when it finds one.
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,
				                    activityUtils.dip2px(1), Color.parseColor("#e3e3e3")));

		adapter = new HospitalAdapter(this, recyclerView);
		recyclerView.setAdapter(adapter);
		back.setOnClickListener(this);
		progressBar.setVisibility(View.VISIBLE);
		// Shared by reference, so the add and remove calls below, together with the notify calls,
		// are what update the grid.
		adapter.setHospitals(hospitals);
		adapter.setListener(new RecyclerListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(HospitalActivity.this, MonitorActivity.class);
				// The click position indexes straight into hospitals. A placeholder row never
				// reaches this point because its holder has no click listener.
				intent.putExtra(HOSPITAL, (Serializable) hospitals.get(position));
				startActivity(intent);
			}

			@Override
			public void loadMore() {
				// The null entry becomes a full-width spinner row at the end of the grid.
				hospitals.add(null);
				adapter.notifyItemInserted(hospitals.size() - 1);
				recyclerView.scrollToPosition(hospitals.size() - 1);
				page++;
				// The next page is fetched after a one-second delay on the main thread. It reuses
				// hospitalIDs, so a non-admin user keeps the same filter.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getHospital(hospitalIDs);
					}
				}, 1000L);
			}
		});
		
	}

	private void initData() {
		/*如果是系统管理员登陆则显示所有医院*/
		if ("系统管理员".equals(LMSaveInfo.getInstance().getString("USER_PRIV_NAME"))) {
			getHospital(null);
		} else {
			initMonitor();
		}
	}

	private void initMonitor() {
		map.clear();
		// F lists the fields to return, separated by '|'. W is a where-style condition: user ID 42
		// gives AUTHORIZED like '%|42|%'.
		map.put("F", "AUTHORIZED|HOSPITAL_ID");
		map.put("table", "plc");
		map.put("W", "AUTHORIZED like '%|" + LMSaveInfo.getInstance().getString("USER_ID") + "|%'");
		NetClient.getInstance().getPLCApi().getMonitor(map).enqueue(new Callback<AllMonitor>() {
			@Override
			public void onResponse(Call<AllMonitor> call, Response<AllMonitor> response) {
				if (response.isSuccessful()) {
					AllMonitor monitor = response.body();
					// A failed response or status false falls through to hide the progress bar and
					// show the no-data view.
					if (monitor.isStatus()) {
						hospitalIDs = getHospitalID(monitor);
						getHospital(hospitalIDs);
						return;
					}

				}
				progressBar.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(Call<AllMonitor> call, Throwable t) {
				progressBar.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
			}
		});
	}


	private void getHospital(String hospitalIDs) {
		map.clear();
		// Results are sorted by onclick, descending, and the L[offset] key carries the row count.
		// For example, page 1 sends the key L[18] with the value 18.
		map.put("O[onclick]", "desc");
		map.put("F", "ID|hospitalName|photo");
		map.put("L[" + page * NUMBER + "]", "" + NUMBER);
		// Null or empty IDs omit W, so the query returns hospitals without a filter.
		if (!TextUtils.isEmpty(hospitalIDs)) {
			map.put("W", "ID IN(" + hospitalIDs + ")");
		}
		NetClient.getInstance().getDoctorApi().hospital(map).enqueue(new Callback<HospitalResultcx>() {
			@Override
			public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
				progressBar.setVisibility(View.GONE);
				// Clearing the loading flag first lets the adapter trigger the next loadMore once
				// this response has been handled.
				adapter.setLoaded();
				if (response.isSuccessful()) {
					HospitalResultcx hospitalResultcx = response.body();
					// A single hospital on the first page skips the list and opens its monitor
					// screen directly.
					if (page == 0 && hospitalResultcx.isStatus() && hospitalResultcx.getData().size() == 1) {
						Intent intent = new Intent(HospitalActivity.this, MonitorActivity.class);
						intent.putExtra(HOSPITAL, (Serializable) hospitalResultcx.getData().get(0));
						startActivity(intent);
						finish();
					}
					if (hospitalResultcx.isStatus()) {
						// The placeholder is removed before appending. After removal, size()
						// equals the placeholder's old index, which is why that value is passed to
						// notifyItemRemoved.
						if (hospitals.size() > 0 && hospitals.get(hospitals.size() - 1) == null) {
							hospitals.remove(hospitals.size() - 1);
							adapter.notifyItemRemoved(hospitals.size());
						}
						hospitals.addAll(hospitalResultcx.getData());

						// The range starts at the old size. For example, with 18 hospitals shown
						// and 18 more arriving, the range starts at 18 with a count of 18.
						adapter.notifyItemRangeInserted(hospitals.size() - hospitalResultcx.getData().size(), hospitalResultcx.getData().size());
						return;
					}
				}
				// Without usable data, the placeholder is dropped and page is stepped back, so the
				// next scroll asks for the same page again. On page 0 there is no placeholder, so
				// page stays unchanged.
				if (hospitals.size() > 0 && hospitals.get(hospitals.size() - 1) == null) {
					hospitals.remove(hospitals.size() - 1);
					adapter.notifyItemRemoved(hospitals.size());
					page--;
				}
			}

			@Override
			public void onFailure(Call<HospitalResultcx> call, Throwable t) {
				progressBar.setVisibility(View.GONE);
				// The no-data view appears only when nothing has been shown yet. Earlier pages
				// stay visible after a failed load.
				if (hospitals.size() == 0) {
					tv_no_data.setVisibility(View.VISIBLE);
				}
				adapter.setLoaded();
				if (hospitals.size() > 0 && hospitals.get(hospitals.size() - 1) == null) {
					hospitals.remove(hospitals.size() - 1);
					adapter.notifyItemRemoved(hospitals.size());
					page--;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps IDs in order of first appearance and drops repeats with contains. For example, rows
	 * with hospital IDs 3, 5, 3 produce "3,5".
	 */
	private String getHospitalID(AllMonitor monitor) {
		List<String> hospitals = new ArrayList<>();
		for (AllMonitor.Monitor data : monitor.getData()) {
			if (!hospitals.contains(data.getHOSPITAL_ID())) {
				hospitals.add(data.getHOSPITAL_ID());
			}
		}
		StringBuffer sb = new StringBuffer();
		if (hospitals.size() > 1) {
			showHospital = true;
		}
		for (int i = 0; i < hospitals.size(); i++) {
			if (i == 0) {
				sb.append(hospitals.get(i));
			} else {
				sb.append("," + hospitals.get(i));
			}
		}
		return sb.toString();
	}

}
