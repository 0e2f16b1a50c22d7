/*
 * Shows the live run state of a monitored unit and lets the user switch it on or off. A Handler
 * loop ticks every five seconds while the fragment is resumed. Each tick calls MonitorUtil.quary
 * with the on/off label and refreshes the clock, and onPause and onResume flip the shared position
 * flag that winds the loop down or restarts it. A Retrofit callback splits a response into the
 * state array; when the reply is complete, changeState maps its fields onto eight animated icons
 * and nine text views, so the order of those view arrays must match the field order. The start and
 * stop images call quary with a switch value, guarded by isOpen.
 */
package com.brirolio.wxb.app.monitor.plc.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

public class RunFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "RunFragment";

    private static final String QUARY = MonitorUtil.quary("17", "风机运行信号", "室外机一启停", "室外机二启停", "一级电加热启停", "室外机一制热启停", "室外机二制热启停", "加湿器启停", "风机运行信号", "送风故障", "缺风保护", "室外机一故障", "室外机二故障", "电加热高温保护", "设定温度", "室内温度", "设定湿度", "室内湿度");

    private static final int DELAY = 5000;

    /**
     * Written only by onResume and onPause and read on each handler tick.
     */
    public int position;//轮询标识：0 轮询，-1 停止；

    private TextView name, time, date, week, sfan, swind, compressor1, compressor2, overheat, setupTemp, setupHumity, curTemp, curHumity;
    private ImageView start, close;
    private ImageView fan, humity, coolLeft, coolRight, hotLeft, hotCenter, hotRight, sendFlow;//接口状态动图
    /**
     * Order is set in initView: five fault labels, then setupTemp, curTemp, setupHumity and
     * curHumity, matching state indices 10 to 18.
     */
    private TextView[] fault;//故障信息；
    /**
     * Set by the start and stop buttons, and overwritten from state[2] when a short OK reply
     * arrives.
     */
    private boolean isOpen;

    private View view;

    private ImageView[] gifViews;


    /**
     * Paired by index with the first five fault views: state values 10 to 14 pick descNormal on
     * "1" and descAbnormal on anything else.
     */
    private String[] descNormal = new String[]{"风机正常", "缺风正常", "压缩机1正常", "压缩机2正常", "正常加热"};
    private String[] descAbnormal = new String[]{"风机故障", "缺风故障", "压缩机1故障", "压缩机2故障", "过热报警"};
    /**
     * Still images for a stopped interface, in the same order as gifViews and gif, so state index
     * i picks entry i - 2 in all three arrays.
     */
    private int[] normal = new int[]{R.drawable.monitor_flow_stop, R.drawable.stop, R.drawable.stop, R.drawable.heat_stop, R.drawable.heat_stop, R.drawable.heat_stop, R.drawable.stop, R.drawable.songfeng_stop};
    private String[] state;


    private ActivityUtils activityUtils;
    private AnimationDrawable[] gif;

    /**
     * Code for the next re-posted tick; once it is 0x00 the following message matches no case, so
     * nothing is posted again and the loop ends.
     */
    private int what = 0x11;

    //定时轮询，实时更新状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x11:
                    // Re-posts before position is checked, so after onPause two more 0x11 ticks
                    // still run: the first re-posts 0x11 and sets what to 0x00, and the second
                    // re-posts 0x00, which no case handles.
                    handler.sendEmptyMessageDelayed(what, DELAY);
                    // onPause sets position to -1 and onResume sets it back to 0, so the loop
                    // stops while paused and polls again once resumed.
                    if (position == 0) {
                        systemState();
                        getState();
                        initData();
                        Log.d(TAG, position + "");
                        Log.d(TAG, "获取状态");
                        what = 0x11;
                    } else if (position == -1) {
                        what = 0x00;
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs here because getResources needs an attached host, and gif must be filled before
        // changeState indexes it.
        animation();//初始化所有 gif动画
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_run, container, false);
        activityUtils = new ActivityUtils(getActivity());
        // Every lookup in initView goes through view, so it must be inflated first.
        initView();

        return view;
    }

    private void initView() {
        name = (TextView) view.findViewById(R.id.tv_name);
        start = (ImageView) view.findViewById(R.id.iv_start);
        close = (ImageView) view.findViewById(R.id.iv_close);
        time = (TextView) view.findViewById(R.id.tv_time);
        date = (TextView) view.findViewById(R.id.tv_date);
        week = (TextView) view.findViewById(R.id.tv_week);


        sfan = (TextView) view.findViewById(R.id.tv_fan);
        swind = (TextView) view.findViewById(R.id.tv_wind);
        compressor1 = (TextView) view.findViewById(R.id.tv_compressor1);
        compressor2 = (TextView) view.findViewById(R.id.tv_compressor2);
        overheat = (TextView) view.findViewById(R.id.tv_overheat);
        setupTemp = (TextView) view.findViewById(R.id.tv_setup_temp);
        setupHumity = (TextView) view.findViewById(R.id.tv_setup_humidity);
        curTemp = (TextView) view.findViewById(R.id.tv_cur_temp);
        curHumity = (TextView) view.findViewById(R.id.tv_cur_humidity);

        fan = (ImageView) view.findViewById(R.id.gi_fan);
        coolLeft = (ImageView) view.findViewById(R.id.gi_cool_left);
        coolRight = (ImageView) view.findViewById(R.id.gi_cool_right);
        hotLeft = (ImageView) view.findViewById(R.id.gi_hot_left);
        hotCenter = (ImageView) view.findViewById(R.id.gi_hot_center);
        hotRight = (ImageView) view.findViewById(R.id.gi_hot_right);
        humity = (ImageView) view.findViewById(R.id.gi_humity);
        sendFlow = (ImageView) view.findViewById(R.id.gi_send_flow);

        start.setOnClickListener(this);
        close.setOnClickListener(this);

        // Must keep the same order as gif and normal, because state index i drives position i - 2
        // in each.
        gifViews = new ImageView[]{fan, coolLeft, coolRight, hotLeft, hotCenter, hotRight, humity, sendFlow};

        fault = new TextView[]{sfan, swind, compressor1, compressor2, overheat, setupTemp, curTemp, setupHumity, curHumity};
    }

    /**
     * Called on each tick and at the start of changeState, so the week, time and date labels
     * refresh every five seconds while the fragment is resumed.
     */
    public void initData() {
        /**
         * 加载日期时间
         */
        week.setText(DateUtils.getInstance().getSignleWeekOfDate());
        time.setText(DateUtils.getInstance().getTime());
        date.setText(DateUtils.getInstance().getDate3());
    }

    private void getState() {//获取系统状态

    }

    /**
     * 设备开启后，实时更改接口状态与故障信息
     */
    private void changeState() {
        initData();
        // Starts at 2, skipping the leading fields the callback inspects; for example state[3] =
        // "1" puts gif[1] on coolLeft and starts it, while "0" shows normal[1].
        for (int i = 2; i < state.length; i++) {
            // Indices 2 to 9 are the eight run flags for the animated views.
            if (i <= 9) {//接口状态
                if (state[i].equals("1")) {//运行
                    gifViews[i - 2].setImageDrawable(gif[i - 2]);
                    gif[i - 2].start();
                } else {
                    gifViews[i - 2].setImageResource(normal[i - 2]);
                }
            } else {
                // Indices 10 to 14 are the five fault flags, where "1" means normal.
                if (i <= 14) {//故障
                    if (state[i].equals("1")) {//正常
                        fault[i - 10].setText(descNormal[i - 10]);
                    } else {
                        fault[i - 10].setText(descAbnormal[i - 10]);
                    }
                } else {
                    // Indices 15 to 18 are readings shown in fault[5] to fault[8]. A string longer
                    // than three characters, such as "26.55" (length 5), is parsed and passed with
                    // its length to MonitorUtil.retainDecimal; "25" is shown as is. A non-numeric
                    // long value makes parseDouble throw NumberFormatException.
                    int lenght = state[i].length();
                    Log.d(TAG, "lenght" + lenght);
                    if (lenght > 3) {
                        fault[i - 10].setText(MonitorUtil.retainDecimal(Double.parseDouble(state[i]), lenght));

                    } else {
                        fault[i - 10].setText(state[i]);
                    }
                }
            }
        }
    }

    /**
     * 系统开机
     */
    private void systemOpen() {
        // Only acts while isOpen is false, so repeated taps call quary once until isOpen is reset;
        // the flag flips at once, without waiting for a reply.
        if (!isOpen) {//关闭状态
            activityUtils.showToast("设备开机");
            MonitorUtil.quary("1", "系统开关机", "1");
            isOpen = true;
        }
    }

    /**
     * 系统关机
     */
    private void systemClose() {

        // Mirror of systemOpen: only acts while isOpen is true and clears the flag before the
        // call.
        if (isOpen) {//开机状态
            isOpen = false;
            activityUtils.showToast("设备关机");
            MonitorUtil.quary("1", "系统开关机", "0");

        }
    }


    private retrofit2.Callback<String> callback = new retrofit2.Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // MonitorUtil.getSqlite splits the body into fields, and index 0 is the status word
            // checked below.
            state = MonitorUtil.getSqlite(response.body());
            for (int i = 0; i < state.length; i++) {
                Log.d(TAG, state[i]);
            }
            if (state[0].equals("OK")) {//数据正常返回
                // A reply counts as complete when it has more than three fields and its last field
                // lacks "#ERROR#"; otherwise only state[2] is read, with "0" meaning off.
                if (state.length > 3 && !state[state.length - 1].contains("#ERROR#")) {//返回数据完整，更新状态
                    changeState();
                } else {
                    if (state[2].equals("0")) {//设备关闭
                        isOpen = false;
                    } else {
                        isOpen = true;
                    }
                }

            } else if (state[0].equals("ERROR")) {//服务器反馈错误
                // Code "8" is only logged, "9" asks the user to check that the device is on and
                // online, and other codes are ignored.
                if (state[1].equals("8")) {//该用户未登录
                    Log.d(TAG, "重新登录");
                } else if (state[1].equals("9")) {

                    activityUtils.showToast("请确认您的设备是否已经开机并连接到网络");
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A failed call only shows a toast; state is left untouched, so the icons and labels
            // keep their last values.
            activityUtils.showToast("请检查设备是否开启或者联网");
        }
    };

    /**
     * 动画实例化
     */
    private void animation() {
        // Loads one drawable per slot in gifViews order (fan, coolLeft, coolRight, hotLeft,
        // hotCenter, hotRight, humity, sendFlow); shared frame resources are fetched once for each
        // slot that uses them.
        AnimationDrawable hunmityGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_humity);
        AnimationDrawable coolGifLeft = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_cool);
        AnimationDrawable coolGifRight = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_cool);
        AnimationDrawable fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        AnimationDrawable hotGifLeft = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_hot);
        AnimationDrawable hotGifCenter = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_hot);
        AnimationDrawable hotGifRight = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_hot);
        AnimationDrawable sendGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_send_flow);
        gif = new AnimationDrawable[]{fanGif, coolGifLeft, coolGifRight, hotGifLeft, hotGifCenter, hotGifRight,
                hunmityGif, sendGif};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                systemOpen();
                break;
            case R.id.iv_close:
                systemClose();
                break;
        }
    }

    /**
     * 获得设备状态
     */
    private void systemState() {
        // Same label as the switch commands but with no value; it is the first call on every
        // active tick.
        MonitorUtil.quary("1", "系统开关机");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the message code so the loop re-enters the 0x11 case; any earlier pending tick
        // is dropped so only one loop runs.
        position = 0;
        what = 0x11;
        handler.removeMessages(0x11);
        handler.sendEmptyMessage(0x11);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only clears the flag; ticks already queued still run, so the loop winds down over the
        // next two ticks as handleMessage describes.
        position = -1;

    }

}
