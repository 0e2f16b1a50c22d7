/*
 * Shows six tuning values of the screen's device in fields that can be tapped but not typed in,
 * and lets a user with write permission send a new value for each. initData starts a one-thread
 * scheduled pool that posts setUI to the main thread every 3 seconds. setUI copies indexes 14–19
 * of the result array held by the host EmbryoActivity into the fields, rounded to two decimals.
 * Tapping a field runs the permission check in onClick and opens parameterDialog with that field's
 * title. The dialog's confirm button calls changePara, which enqueues a Retrofit write and reports
 * the outcome in a toast.
 */
package com.brirolio.wxb.app.monitor.guiyang.embryo.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.guiyang.embryo.EmbryoActivity;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener {

	private View view;
	/**
	 * Host activity, cast in initData. It supplies the polled result array, the monitor used for
	 * the permission check, and the address and session id of the write.
	 */
	private EmbryoActivity activity;

	private TextView police_reset;
	private TextView reset;
	private TextView clear_police;
	private TextView set_time;
	private TextView screen_time;
	private EditText set_temp;
	private EditText set_humity;
	private EditText confirm_temp;
	private EditText confirm_humity;
	private EditText kc;
	private EditText ts;
	private EditText ti;

	private ActivityUtils activityUtils;
	/**
	 * One-thread scheduler that drives the refresh. It is created in initData and stopped in both
	 * onDestroyView and onDestroy.
	 */
	private ScheduledThreadPoolExecutor mPoolExecutor;
	private String temp = null;
	private String humit = null;
	private String confirmHumity = null;
	private String confirmTemp = null;
	private String Kc = null;
	private String Ts = null;
	private String Ti = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_embryo_parameter, container, false);
		// initView runs first so every field is looked up before the first poll posts setUI.
		initView();
		initData();
		return view;
	}

	private void initView() {
		police_reset = (TextView) view.findViewById(R.id.tv_police_reset);
		reset = (TextView) view.findViewById(R.id.tv_reset);
		clear_police = (TextView) view.findViewById(R.id.tv_clear_police);
		set_time = (TextView) view.findViewById(R.id.tv_time_set);
		screen_time = (TextView) view.findViewById(R.id.tv_screen_time);
		set_humity = (EditText) view.findViewById(R.id.et_set_humity);
		set_temp = (EditText) view.findViewById(R.id.et_set_temp);
		confirm_humity = (EditText) view.findViewById(R.id.et_confirm_humity);
		confirm_temp = (EditText) view.findViewById(R.id.et_confirm_temp);
		kc = (EditText) view.findViewById(R.id.et_kc);
		ts = (EditText) view.findViewById(R.id.et_ts);
		ti = (EditText) view.findViewById(R.id.et_ti);

		police_reset.setOnClickListener(this);
		reset.setOnClickListener(this);
		clear_police.setOnClickListener(this);
		set_time.setOnClickListener(this);
		screen_time.setOnClickListener(this);
		activityUtils = new ActivityUtils(this);

		// With focus off, a tap reaches onClick and opens the input dialog instead of the soft
		// keyboard, so the field only ever shows the polled value.
		set_temp.setFocusable(false);
		set_temp.setOnClickListener(this);
		set_humity.setFocusable(false);
		set_humity.setOnClickListener(this);
		confirm_temp.setFocusable(false);
		confirm_temp.setOnClickListener(this);
		confirm_humity.setFocusable(false);
		confirm_humity.setOnClickListener(this);
		ti.setFocusable(false);
		ti.setOnClickListener(this);
		ts.setFocusable(false);
		ts.setOnClickListener(this);
		kc.setFocusable(false);
		kc.setOnClickListener(this);
	}

	private void initData() {
		activity = (EmbryoActivity) getActivity();
		// Each call makes a fresh single-thread pool. With an initial delay of 0 the first refresh
		// is posted at once, and each later one 3000 ms after the previous run ends.
		mPoolExecutor = new ScheduledThreadPoolExecutor(1);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				setUI();
			}
		};
		mPoolExecutor.scheduleWithFixedDelay(runnable, 0, 3000, TimeUnit.MILLISECONDS);
	}

	private void setUI() {
		// The pool thread may not touch views, so the body is posted to a Handler on the main
		// looper and runs on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Until the activity has a result, the fields keep their previous text.
				if (activity.result == null) {
					return;
				}
				// indexes up to 19 are read below
				if (activity.result.length > 19) {
					// Indexes 14–17 fill the set and confirm fields, humidity before temperature
					// each time, with a % or ℃ suffix. Indexes 18 and 19 fill kc and ts with no
					// unit.
					set_humity.setText(MonitorUtil.retainDecimal(activity.result[14], 2) + "%");
					set_temp.setText(MonitorUtil.retainDecimal(activity.result[15], 2) + "℃");
					confirm_humity.setText(MonitorUtil.retainDecimal(activity.result[16], 2) + "%");
					confirm_temp.setText(MonitorUtil.retainDecimal(activity.result[17], 2) + "℃");
					kc.setText(MonitorUtil.retainDecimal(activity.result[18], 2));
					ts.setText(MonitorUtil.retainDecimal(activity.result[19], 2));
					// ti is cleared on every poll rather than filled from the array.
					ti.setText(null);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void parameterDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Inflated with a null parent because the AlertDialog supplies the container once setView
		// is called.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter, null);

		final TextView title_tv = (TextView) view.findViewById(R.id.tv_title);
		title_tv.setText(title);
		final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
		et_parameter.setHint("请输入" + title + "...");
		// A numeric keypad that also takes a sign and a decimal point.
		et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

		builder.setView(view);

		// The dialog is created before the button listeners are set so both listeners can capture
		// it and dismiss it.
		final AlertDialog dialog = builder.create();
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the literal "1", the dialog title and the typed text as the three write
				// arguments; an empty entry goes out as an empty string. The dialog closes right
				// after the request is enqueued, and the toast reports the reply later.
				changePara("1", title, et_parameter.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only the first three arguments are used, and fewer than three throws
	 * ArrayIndexOutOfBoundsException. The write goes to the screen's device, with its address
	 * and session id.
	 */
	private void changePara(String... args) {
		String[] datas = new String[] {args[0], args[1], args[2]};
		// The base URL is built from the monitor's address on each call.
		MonitorNetwork.getInstance().getApi("http://" + activity.monitor.getADDR(), DataApi.class)
			  .wirte(activity.monitor.getSID(), MonitorUtil.quary(datas))
			  .enqueue(new Callback<String>() {
				  @Override
				  public void onResponse(Call<String> call, Response<String> response) {
					  // Success needs an HTTP 2xx reply and a body whose first parsed field equals
					  // "OK". Any other reply, an HTTP error or a transport failure all show the
					  // same failure toast.
					  if (response.isSuccessful()) {
						  String[] result = MonitorUtil.getSqlite(response.body());
						  if (result[0].equals("OK")) {
							  activityUtils.showToast("设置成功");
						  } else {
							  activityUtils.showToast("设置失败");
						  }
					  } else {
						  activityUtils.showToast("设置失败");
					  }
				  }

				  @Override
				  public void onFailure(Call<String> call, Throwable t) {
					  activityUtils.showToast("设置失败");
				  }
			  });
	}

	@Override
	public void onClick(View view) {
		// Every click is blocked unless the monitor is loaded and grants write permission on the
		// equipment.
		if (activity.monitor == null || !MonitorUtil.havePermissionWrite(activity.monitor.getWIRTE_EQUIP())) {
			activityUtils.showToast("没有权限操作");
			return;
		}
		// After the permission check, each field id opens the dialog with its own title, and that
		// title also becomes the second write argument.
		switch (view.getId()) {
			case R.id.tv_police_reset:
				activityUtils.showToast("没有权限操作");

				break;
			case R.id.tv_reset:
				activityUtils.showToast("没有权限操作");

				break;
			case R.id.tv_clear_police:
				activityUtils.showToast("没有权限操作");

				break;
			case R.id.tv_time_set:
				activityUtils.showToast("没有权限操作");

				break;
			case R.id.tv_screen_time:
				activityUtils.showToast("没有权限操作");

				break;
			case R.id.et_set_humity:
				String title0 = "实验室设定湿度";
				parameterDialog(title0);

				break;
			case R.id.et_set_temp:
				String title = "实验室设定温度";
				parameterDialog(title);

				break;
			case R.id.et_confirm_temp:
				String title1 = "实验室校准温度";
				parameterDialog(title1);

				break;
			case R.id.et_confirm_humity:
				String title2 = "实验室校准湿度";
				parameterDialog(title2);

				break;
			case R.id.et_kc:
				String title3 = "实验室TC";
				parameterDialog(title3);

				break;
			case R.id.et_ts:
				String title4 = "实验室TS";
				parameterDialog(title4);

				break;
			// Ids with no case here do nothing once the permission check has passed.
			default:
				break;

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pool belongs to this view; onCreateView starts a new one when the view is recreated.
		mPoolExecutor.shutdownNow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Repeats the shutdown from onDestroyView; shutdownNow on a pool that is already stopped
		// has no effect.
		mPoolExecutor.shutdownNow();
	}
}
