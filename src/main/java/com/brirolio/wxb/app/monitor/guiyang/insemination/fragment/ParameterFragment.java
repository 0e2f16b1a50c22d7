/*
 * Shows a read-only parameter page for the hosting InseminActivity. A one-thread scheduler calls
 * setUI every 3 seconds, and setUI posts to the main thread to copy entries 14 to 20 of the
 * activity's result array into the text fields and to set the button label and background from
 * entry 2. The input-looking fields cannot take focus, so taps go to onClick, where each handled
 * id shows the same toast. parameterDialog and changePara ask for a numeric value, send it through
 * MonitorNetwork, and report the outcome as a toast. The scheduler runs from onCreateView until
 * onDestroy.
 */
package com.brirolio.wxb.app.monitor.guiyang.insemination.fragment;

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
import com.brirolio.wxb.app.monitor.guiyang.insemination.InseminActivity;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParameterFragment extends Fragment implements View.OnClickListener{
    private TextView tv_login;
    private TextView tv_logout,screen_time,clear_police,set_time,police_reset,reset;
    private View view;
    private InseminActivity activity;
    /**
     * These EditTexts only display values written by setUI; initView makes them non-focusable so
     * they cannot be typed into.
     */
    private EditText set_temp,set_humity,confirm_temp,confirm_humity,ti,ts,kc;
    /**
     * Has one worker thread; initData replaces it and onDestroy stops it.
     */
    private ScheduledThreadPoolExecutor mPoolExecutor;
    private ActivityUtils activityUtils;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.fragment_embryo_parameter,container,false);
        // initView runs first so every view field is assigned before the refresh task, which has
        // zero initial delay, can post its first update.
        initView();
        initData();
        return view;
    }

    private void initView() {
        // The host must be an InseminActivity, otherwise this cast throws ClassCastException.
        activity= (InseminActivity) getActivity();
        tv_login= (TextView) view.findViewById(R.id.tv_login);
        tv_logout= (TextView) view.findViewById(R.id.tv_logout);
        police_reset= (TextView) view.findViewById(R.id.tv_police_reset);
        reset= (TextView) view.findViewById(R.id.tv_reset);
        clear_police= (TextView) view.findViewById(R.id.tv_clear_police);
        set_time= (TextView) view.findViewById(R.id.tv_time_set);
        screen_time= (TextView) view.findViewById(R.id.tv_screen_time);
        set_humity= (EditText) view.findViewById(R.id.et_set_humity);
        set_temp= (EditText) view.findViewById(R.id.et_set_temp);
        confirm_humity= (EditText) view.findViewById(R.id.et_confirm_humity);
        confirm_temp= (EditText) view.findViewById(R.id.et_confirm_temp);
        kc= (EditText) view.findViewById(R.id.et_kc);
        ts= (EditText) view.findViewById(R.id.et_ts);
        ti= (EditText) view.findViewById(R.id.et_ti);

        police_reset.setOnClickListener(this);
        reset.setOnClickListener(this);
        clear_police.setOnClickListener(this);
        set_time.setOnClickListener(this);
        screen_time.setOnClickListener(this);
        // Every toast in this fragment goes through this one helper.
        activityUtils=new ActivityUtils(this);
        // This label is shown until data arrives; setUI replaces it once result[2] is "0" or "1".
        tv_login.setText("空调开机");
        tv_logout.setVisibility(View.GONE);
        set_time.setVisibility(View.GONE);
        screen_time.setVisibility(View.GONE);

        // A non-focusable field cannot take focus or open the keyboard, so a tap reaches onClick
        // as a plain click instead of placing a cursor.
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
        activity= (InseminActivity) getActivity();
        // If onCreateView runs again on the same fragment instance, the old scheduler is stopped
        // first so two pollers never update the views at once.
        if (mPoolExecutor != null) mPoolExecutor.shutdownNow();
        mPoolExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable runnableSetUI = new Runnable() {
            public void run() {
                setUI();
            }
        };
        // The first run starts at once, and each later run starts 3000 ms after the previous one
        // ends; each run only posts work, so the spacing stays close to 3 s.
        mPoolExecutor.scheduleWithFixedDelay(runnableSetUI, 0, 3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setUI() {
        // The task runs on the executor's worker thread, and Android views may only be changed on
        // the main thread, so the update is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {//主线程话UI
            @Override
            public void run() {
                // Indexes 14 through 20 are read below, so the guard requires more than 20 entries.
                if(activity.result!=null&&activity.result.length>20) {
                    set_humity.setText(MonitorUtil.retainDecimal(activity.result[14], 2)+"%");
                    set_temp.setText(MonitorUtil.retainDecimal(activity.result[15], 2)+"℃");
                    confirm_humity.setText(MonitorUtil.retainDecimal(activity.result[16], 2)+"%");
                    confirm_temp.setText(MonitorUtil.retainDecimal(activity.result[17], 2)+"℃");
                    kc.setText(MonitorUtil.retainDecimal(activity.result[18], 2));
                    ts.setText(MonitorUtil.retainDecimal(activity.result[19], 2));
                    ti.setText(MonitorUtil.retainDecimal(activity.result[20], 2));
                    // "0" gives the first label with the normal background, and "1" gives the
                    // second label with the red background. Any other value leaves the button as
                    // it was. For example, result[2] = "1" makes the button red.
                    if(activity.result[2].equals("0")){
                        tv_login.setText("空调开机");
                        tv_login.setBackgroundResource(R.drawable.select_parameter_btn);
                    }else if(activity.result[2].equals("1")){
                        tv_login.setText("空调关机");
                        tv_login.setBackgroundResource(R.drawable.select_parameter_btn_red);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Every listed id leads to the same toast, so no tap here changes a value; ids not listed
        // fall to default and do nothing.
        switch (view.getId()) {
            case R.id.et_kc:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.et_ts:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.et_ti:
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.tv_login:
                activityUtils.showToast("没有权限操作");
                break;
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
            case R.id.et_set_humity://设置湿度
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.et_set_temp://设置温度
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.et_confirm_temp://确认温度
                activityUtils.showToast("没有权限操作");
                break;
            case R.id.et_confirm_humity://确认湿度
                activityUtils.showToast("没有权限操作");
                break;
            default:
                break;
        }
    }
//参数设置
    private void parameterDialog(final String key) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_parameter,null);
        final TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(key);
        final EditText et_parameter = (EditText) view.findViewById(R.id.et_parameter);
        et_parameter.setHint("请输入"+key+"...");
        // These flags allow digits, one decimal point and a leading minus sign, so input such as
        // "-3.5" can be typed.
        et_parameter.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        builder.setView(view);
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
                // Sends "1", key and the typed text (an empty string if nothing was typed), then
                // dismisses the dialog without waiting for the reply; the result arrives later as
                // a toast.
                changePara("1",key,et_parameter.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void changePara(String... str) {
        // Only the first three arguments are used. Fewer than three throw
        // ArrayIndexOutOfBoundsException before any request is made, and any extra arguments are
        // ignored.
        String[] datas = {str[0], str[1], str[2]};
        // The session id is read from LMSaveInfo under "GUIYANG_SID" and the payload is built by
        // MonitorUtil.quary. enqueue sends the request asynchronously and returns at once.
        MonitorNetwork.getInstance().getDataApi("GUIYANG_ADDR").wirte(LMSaveInfo.getInstance().getString("GUIYANG_SID"), MonitorUtil.quary(datas)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both an HTTP 2xx status and a first element of "OK" from
                // MonitorUtil.getSqlite of the body. Any other response toasts failure. On
                // Android, Retrofit delivers these callbacks on the main thread, so showing a
                // toast here is allowed.
                if (response.isSuccessful() && MonitorUtil.getSqlite(response.body())[0].equals("OK")) {
                    activityUtils.showToast("设置成功");
                } else {
                    activityUtils.showToast("设置失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when no usable response was obtained, such as a network error, a timeout
                // or a body conversion failure.
                activityUtils.showToast("设置失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating refresh; without this the worker thread would keep posting updates
        // after the fragment is destroyed.
        mPoolExecutor.shutdownNow();
    }
}
