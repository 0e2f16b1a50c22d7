/*
 * Monitors and switches one purification unit on a remote data collector. A single-thread
 * scheduler polls it every few seconds. getData reads a fixed list of variables and updates the
 * on/off label and the clock. getModule refreshes the communication status, and error codes from
 * the collector open a blocking dialog. Turning the unit on or off takes four steps in order: a
 * permission check, a confirmation dialog, a record posted through IEquipmentApi, then a write to
 * the collector that flips tv_state only when it answers OK. Every exit path returns the monitor's
 * SID and ADDR as RESULT_OK.
 */
package com.brirolio.wxb.app.monitor.enshi.purify1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.enshi.centercheck.CenterCheckActivity;
import com.brirolio.wxb.app.monitor.enshi.purify1.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.PoliceFragment;
import com.brirolio.wxb.app.monitor.enshi.purify1.fragment.RunFragment;
import com.brirolio.wxb.app.monitor.enshi.purify1.fragment.TempFragment;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Purify1Activity extends FragmentActivity implements View.OnClickListener {

	private TextView tv_run, tv_temp, tv_police, tv_parameter, tv_return, tv_date, tv_week, tv_time;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	public String[] result;
	/**
	 * Static, so it is overwritten by whichever instance last ran initData and is shared by every
	 * instance of this activity.
	 */
	public static AllMonitor.Monitor monitor; // 采集站数据
	/**
	 * Query sent on every poll. The leading count is followed by that many variable names, the
	 * same layout openOrClosed uses with a count of 1.
	 */
	String[] params = null;// 查询参数
	private TextView tv_state;
	private TextView tv_comm;
	private ScheduledThreadPoolExecutor mPoolExecutor;
	public String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_purification);
		initView();
		initData();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tv_run = (TextView) findViewById(R.id.tv_run);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		tv_police = (TextView) findViewById(R.id.tv_police);
		tv_parameter = (TextView) findViewById(R.id.tv_parameter);
		tv_return = (TextView) findViewById(R.id.tv_return);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_comm = (TextView) findViewById(R.id.tv_communicate);

		// The order in this list fixes the page indexes used in onClick: 0 run, 1 temp, 2 police,
		// 3 parameter.
		fragments = new ArrayList<>();
		// add fragments
		RunFragment runFragment = new RunFragment();
		TempFragment tempFragment = new TempFragment();
		ParameterFragment parameterFragment = new ParameterFragment();
		PoliceFragment policeFragment = new PoliceFragment();

		fragments.add(runFragment);
		fragments.add(tempFragment);
		fragments.add(policeFragment);
		fragments.add(parameterFragment);

		AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapterFragment);

		tv_run.setOnClickListener(this);
		tv_parameter.setOnClickListener(this);
		tv_temp.setOnClickListener(this);
		tv_return.setOnClickListener(this);
		tv_police.setOnClickListener(this);
		tv_state.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		name = intent.getStringExtra("HOSPITAL_NAME");
		monitor = (AllMonitor.Monitor) intent.getSerializableExtra("MONITOR");
		tv_date.setText(DateUtils.getInstance().getDate1());
		tv_week.setText("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate()));
		tv_time.setText(DateUtils.getInstance().getTime());
		params = new String[]{"19", "净化机组2开关机", "净化机组2风机运行信号", "净化机组2缺风保护", "净化机组2室外机一", "净化机组2室外机二", "净化机组2室外机一故障",
				"净化机组2室外机二故障", "净化机组2电加热故障", "净化机组2一级电热", "净化机组2二级电热", "净化机组2三级电热", "净化机组2当前温度", "净化机组当前湿度",
				"净化机组2设定温度", "净化机组2设定湿度", "净化机组2加湿器启停", "净化机组2校准温度", "净化机组2校准湿度", "净化机组2送风故障"};
		// One worker thread, so poll runs never overlap. It is stopped in onDestroy.
		mPoolExecutor = new ScheduledThreadPoolExecutor(1);
		Runnable runnable = new Runnable() { // 每隔3s去获取一次数据
			@Override
			public void run() {
				getData();
				getModule();
			}
		};
		// The first poll fires at once. Each next one starts 3 s after the previous run returns,
		// and a run only enqueues async calls, so requests go out about every 3 s.
		mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3, TimeUnit.SECONDS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_temp:
				viewPager.setCurrentItem(1);
				break;
			case R.id.tv_run:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_state:
				openOrClosedDialog();
				break;
			case R.id.tv_police:
				viewPager.setCurrentItem(2);
				break;
			case R.id.tv_parameter:
				viewPager.setCurrentItem(3);
				break;
			case R.id.tv_return:
				finishActivity();
				break;
		}
	}

	private void finishActivity() {
		// setResult ignores the target class; only the SID and ADDR extras matter to the caller.
		Intent intent = new Intent(Purify1Activity.this, CenterCheckActivity.class);
		intent.putExtra("SID", monitor.getSID());
		intent.putExtra("ADDR", monitor.getADDR());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	// 开关机操作
	private void openOrClosedDialog() {
		// The user id must appear between pipes. With WIRTE_EQUIP "|3|7|", user "7" matches "|7|"
		// and may proceed. A list "|17|" does not match user "7", and an empty or null list always
		// refuses.
		if (TextUtils.isEmpty(monitor.getWIRTE_EQUIP())
				|| !monitor.getWIRTE_EQUIP().contains("|" + LMSaveInfo.getInstance().getString("USER_ID") + "|")) {
			Toast.makeText(this, "没有权限操作开关机", Toast.LENGTH_SHORT).show();
			return;
		}
		// tv_state stays empty until the first successful poll, so switching is refused before the
		// current state is known.
		if (TextUtils.isEmpty(tv_state.getText().toString())) {
			Toast.makeText(this, "正在获取数据中", Toast.LENGTH_SHORT).show();
			return;
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message asks for the opposite of what tv_state shows now.
		if (tv_state.getText().equals("开机")) {
			builder.setMessage("确定关机?");
		} else {
			builder.setMessage("确定开机?");
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				insertRecord();// 插入提交记录表
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Logs the requested change before touching the device. The value stored is the state being
	 * switched to: if the label reads 开机, 关机 is recorded.
	 */
	private void insertRecord() {
		Map<String, String> records = new HashMap<>();
		records.put("D[PLCID]", monitor.getPLCID());
		records.put("D[USER_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
		records.put("D[PLC_KEY]", "净化机组2开关机");
		records.put("D[UPDATE_TIME]", DateUtils.getInstance().getDate());
		if (tv_state.getText().equals("开机")) {
			records.put("D[PLC_VALUE]", "关机");
		} else {
			records.put("D[PLC_VALUE]", "开机");
		}

		IEquipmentApi api = NetClient.getInstance().getApi(IEquipmentApi.class);
		Call<Result> insert = api.insert(records);
		insert.enqueue(new Callback<Result>() {
			@Override
			public void onResponse(Call<Result> call, Response<Result> response) {
				// The device is written only after the record call succeeds at the HTTP level and
				// its body reports status true. A network failure leaves the state and the user
				// uninformed.
				if (response.isSuccessful() && response.body().isStatus()) {
					openOrClosed();// 远程开关机
				} else {
					Toast.makeText(Purify1Activity.this, "开机失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<Result> call, Throwable t) {
			}
		});
	}

	private void openOrClosed() {
		// Single-variable write. The value is 0 when the unit shows 开机 and 1 otherwise, so it
		// always asks for the opposite state.
		String[] s = {"1", "净化机组2开关机", ""};
		if (tv_state.getText().equals("开机")) {
			s[2] = "0";
		} else {
			s[2] = "1";
		}

		DataApi api2 = MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class);
		Call<String> stringCall = api2.wirte(monitor.getSID(), MonitorUtil.quary(s));
		stringCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					String[] sqlite = MonitorUtil.getSqlite(response.body());
					// The label is flipped locally on OK rather than re-read, and the next poll
					// then overwrites it with the device's real value.
					if (sqlite[0].equals("OK")) {
						if (tv_state.getText().equals("开机")) {
							tv_state.setText("关机");
						} else {
							tv_state.setText("开机");
						}
					} else if (sqlite[0].equals("ERROR")) {
						if (tv_state.getText().equals("开机")) {
							Toast.makeText(Purify1Activity.this, "关机失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Purify1Activity.this, "开机失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
	}

	// 获取采集器状态
	private void getData() {
		MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class)
				.getData(monitor.getSID(), MonitorUtil.quary(params))
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if (response.isSuccessful()) {
							// Kept in a public field, so it holds the latest parsed response until
							// the next successful poll replaces it.
							result = MonitorUtil.getSqlite(response.body());
							if (result[0].equals("OK")) {
								tv_time.setText(DateUtils.getInstance().getTime());
								// A good reply closes any error dialog left open by an earlier
								// failed poll.
								dismiss();
								// A value of "1" at index 2 shows 开机; any other value shows 关机.
								tv_state.setText(result[2].equals("1") ? "开机" : "关机");
							} else if (result[0].equals("ERROR")) {
								String msg = null;
								// The error code is at index 1. Codes not listed here, such as 4
								// or 11, leave msg null, so no dialog is shown.
								switch (result[1]) {
									case "1": // 设备序号输入错误
										msg = "设备序号输入错误";
										break;
									case "2": // 设备密码不可为空
										msg = "设备密码不可为空";
										break;
									case "3": // 设备密码错误
										msg = "设备密码错误";
										break;
									case "5": // 设备不支持此功能
										msg = "设备不支持此功能";
										break;
									case "6": // 设备未开通此功能
										msg = "设备未开通此功能";
										break;
									case "7": // 设备PLC通讯故障
										msg = "设备与 PLC 通讯故障";
										break;
									case "8": // 重新登录
										// Re-login happens silently, and the return skips the
										// dialog; the next poll, 3 s later, retries with the new
										// session.
										MonitorUtil.login(monitor);
										return;
									case "9": // 设备脱机
										msg = "请确认您的设备是否已经开机并连接到网络";
										break;
									case "10":
										msg = "该设备是透传状态，无变量信息";
										break;
									case "12":
										msg = "变量是只读的，不可写入";
										break;
									case "13":
										msg = "写入的变量值非法";
										break;
									case "14":
										msg = "设备已经失去连接,临时通讯故障";
										break;
									case "15":
										msg = "客户端数目过多";
										break;
									case "16":
										msg = "命令参数格式错误";
										break;
									case "17":
										msg = "服务器内部错误";
										break;
								}
								if (!TextUtils.isEmpty(msg)) {
									showAlertDialog(msg);
								}
							}
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
					}
				});
	}

	private AlertDialog show;

	/**
	 * Closes the error dialog only if one is showing, so calling it on every successful poll is
	 * harmless.
	 */
	private void dismiss() {
		if (show != null && show.isShowing()) {
			show.dismiss();
		}
	}

	private AlertDialog.Builder builder;

	// 设备错误提示dialog
	private void showAlertDialog(String msg) {
		// The builder is reused across errors; each call resets its message and button before a
		// new dialog is built.
		if (builder == null)
			builder = new AlertDialog.Builder(this);
		// While one error dialog is still open, later errors are dropped, so repeated failing
		// polls do not stack dialogs.
		if (show == null || !show.isShowing()) {
			builder.setMessage(msg);
			// Not cancelable, so the only way out is the 返回 button, which leaves the screen
			// through finishActivity.
			builder.setCancelable(false);
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishActivity();
					dialog.dismiss();
				}
			});
			builder.create();
			// Showing a dialog on an activity that is finishing would fail, since the poll
			// callback can arrive after finish().
			if (!isFinishing()) {
				show = builder.show();
			}
		}
	}

	private void getModule() {
		DataApi api = MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class);
		api.getModule(monitor.getSID()).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					String[] sqlite = MonitorUtil.getSqlite(response.body());
					if (sqlite[0].equals("OK")) {
						// Index 5 of the module reply is turned into display text by
						// MonitorUtil.getStatus.
						tv_comm.setText(MonitorUtil.getStatus(sqlite[5]));
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow stops future polls, but requests already enqueued may still call back after
		// the activity is gone.
		mPoolExecutor.shutdownNow();
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through finishActivity, so the caller receives the same SID and ADDR
		// result as with the return label.
		finishActivity();
	}
}
