/*
 * Shows a grid of PLC devices for one hospital and lets the user grant or revoke their own write
 * access to each device. The hospital ID, the hospital name and the user ID come from the
 * launching intent. initData fetches the devices, marks each one by whether its WIRTE_EQUIP string
 * contains "|user_id|", and hands the list to DevAdapter. Tapping a device opens a confirm dialog
 * whose OK button builds the new WIRTE_EQUIP string and calls updateDev. updateDev writes the
 * string back and, on success, patches the shared list entry and redraws only that cell.
 */
package com.brirolio.wxb.app.permission.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.permission.adapter.DevAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.PlcInfoResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteDevActivity extends BaseActivity implements View.OnClickListener
{

	private SwipeRefreshLayout swip;
	/**
	 * Read from the intent in initView; initData's query and the permission strings depend on it,
	 * so initView must run before initData.
	 */
	private String hospitalID;
	private TextView no_data_tv;
	private ActivityUtils activityUtils;
	/**
	 * Latest device list from initData, shared by reference with the adapter and indexed by
	 * adapter position in the dialog and in updateDev; it stays unset until the first successful
	 * fetch.
	 */
	private List<PlcInfoResult.DataBean> list;
	private DevAdapter adapter;
	private String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_dev);
		activityUtils = new ActivityUtils(this);
		initView();
		initData();
	}

	private void initView()
	{
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView iv_back = (TextView) findViewById(R.id.tv_back);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		RecyclerView list_view = (RecyclerView) findViewById(R.id.list_view);
		swip = (SwipeRefreshLayout) findViewById(R.id.pullto);

		// Four device cells per row.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		layoutManager.setAutoMeasureEnabled(true);
		list_view.setLayoutManager(layoutManager);

		Intent intent = getIntent();
		String hospitalName = intent.getStringExtra("NAME");
		hospitalID = intent.getStringExtra("hospitalID");
		user_id = intent.getStringExtra("user_id");
		if (!TextUtils.isEmpty(hospitalName))
		{
			tv_title.setText(hospitalName);
		}

		iv_back.setOnClickListener(this);
		swip.setColorSchemeColors(Color.RED, Color.BLUE);
		// Pull-to-refresh refetches the whole list; initData's callbacks stop the spinner on every
		// outcome.
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				initData();
			}
		});

		adapter = new DevAdapter(this);
		list_view.setAdapter(adapter);
		adapter.setListener(new RecyclerListener()
		{
			@Override
			public void onItemClick(View view, final int position)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(WriteDevActivity.this);
				builder.setTitle("确认提示");
				View updateView = LayoutInflater.from(WriteDevActivity.this).inflate(R.layout.eq_ad_view,null);
				TextView eq_ad_et = (TextView) updateView.findViewById(R.id.eq_ad_et);
				// The wording depends on the current flag: a device the user already has is
				// offered for revoking, any other for granting.
				if (list.get(position).ispermiss())
				{
					eq_ad_et.setText("确认取消 "+list.get(position).getNAME()+" 设备权限");
				}else
				{
					eq_ad_et.setText("确认授予"+list.get(position).getNAME()+" 设备权限");
				}
				builder.setView(updateView);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The flag is re-read when OK is pressed. Revoking replaces "|user_id|"
						// with a single "|", so "|7|12|9|" for user 12 becomes "|7|9|". Granting
						// appends "user_id|" to an existing string, so "|7|" becomes "|7|12|". It
						// starts a new "|12|" when the field is empty.
						if (list.get(position).ispermiss())
						{
							updateDev(list.get(position).getWIRTE_EQUIP().replace("|"+user_id+"|","|"),position);
						} else
						{
							if (TextUtils.isEmpty(list.get(position).getWIRTE_EQUIP()))
							{
								updateDev("|"+user_id+"|",position);
							}else
							{
								updateDev(list.get(position).getWIRTE_EQUIP()+user_id+"|",position);
							}
						}
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
	}

	private void initData()
	{
		// W filters the plc rows by hospital, and F names the columns to return, separated by "|".
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("table","plc");
		hashMap.put("W", "HOSPITAL_ID="+hospitalID);
		hashMap.put("F", "PLCID|NAME|WIRTE_EQUIP|MAGE");
		NetClient.getInstance().getPLCApi().getMonitorDev(hashMap).enqueue(new Callback<PlcInfoResult>()
		{
			@Override
			public void onResponse(Call<PlcInfoResult> call, Response<PlcInfoResult> response)
			{
				swip.setRefreshing(false);
				if (response.isSuccessful())
				{
					list = response.body().getData();
					if (response.body().isStatus())
					{
						// Matching the delimited form "|user_id|" keeps user 1 from matching an
						// entry such as "|12|"; an empty field always means no permission.
						for (int i = 0; i < list.size(); i++)
						{
							if (!TextUtils.isEmpty(list.get(i).getWIRTE_EQUIP()))
							{
								if (list.get(i).getWIRTE_EQUIP().contains("|"+user_id+"|"))
								{
									list.get(i).setIspermiss(true);
								}else
								{
									list.get(i).setIspermiss(false);
								}
							}else
							{
								list.get(i).setIspermiss(false);
							}
						}
						adapter.setList(list);
						return;
					}
				}

				// Reached on an HTTP error or when the body's status is false; the adapter keeps
				// whatever list it had before.
				no_data_tv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(Call<PlcInfoResult> call, Throwable t)
			{
				swip.setRefreshing(false);
				no_data_tv.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_back:
				this.finish();
				break;
		}
	}

	/**
	 * Writes s as the WIRTE_EQUIP of the device at position, keyed by its PLCID. The local entry
	 * changes only after the server reports success, so a failed request leaves the old state on
	 * screen and just shows a toast.
	 */
	private void updateDev(final String s,final int position)
	{
		Map<String, String> map = new HashMap<>();
		map.put("W", "PLCID="+list.get(position).getPLCID());
		map.put("D[WIRTE_EQUIP]", s);
		NetClient.getInstance().getPLCApi().updataDev(map).enqueue(new Callback<Result>()
		{
			@Override
			public void onResponse(Call<Result> call, Response<Result> response)
			{
				if (response.isSuccessful() && response.body().isStatus())
				{
					list.get(position).setWIRTE_EQUIP(s);
					// Flipping the flag keeps it consistent with s, since s was built from the
					// opposite state in the dialog.
					list.get(position).setIspermiss(!list.get(position).ispermiss());
					adapter.notifyItemChanged(position);
				}else
				{
					activityUtils.showToast("权限更改失败");
				}
			}

			@Override
			public void onFailure(Call<Result> call, Throwable t)
			{
				activityUtils.showToast("权限更改失败");
			}
		});
	}
}
