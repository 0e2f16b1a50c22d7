/*
 * Polls each monitored device's alarm log, mirrors the alarms into the server database, and
 * broadcasts open alarms not yet recorded locally. On start it loads the current user's devices,
 * then schedules one task per device that repeats every two minutes. Each run does three things:
 * it looks up a query start time from the server, reads the device log through its gateway, and
 * queries the server for open alarms. Gateway results and session-expiry signals are passed to the
 * main-thread handler, which either parses alarm and recovery pairs or logs the device back in.
 * monitorMap and deviceTimeMap are shared by the scheduled tasks and the network callbacks.
 */
package com.brirolio.wxb.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirolio.wxb.WXBApplication;
import com.brirolio.wxb.app.monitor.AllMonitor;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.model.EquipPoliceResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PrefUtils;
import com.brirolio.wxb.view.EquipPoliceDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备报警service
 */
public class EquipPoliceService extends Service {

    /**
     * Bundle keys used to hand a device and its log rows to the handler.
     */
    private static final String MONITOR = "monitor";
    private static final String POLICE_INFO = "police_info";
    /**
     * Status values on alarm records: ALARM for open, RECOVER for recovered.
     */
    private static final String ALARM = "A";

    /**
     * Broadcast action and extra key under which the open-alarm list, or null, is sent.
     */
    public static final String ACTION = "com.brirolio.wxb.equippolice";
    public static final String RECOVER = "R";
    /**
     * Message codes for the handler: log rows to parse, or a gateway session to renew.
     */
    private static final int POLICE_INFO_CODE = 455;
    public static final String EQUIP_POLICE = "equip_police";
    /**
     * 登录过期
     */
    private static final int LOGIN_EXPIRE_CODE = 765;

    /**
     * Devices keyed by DEVICE_ID. If the server returns the same id twice, the first entry is
     * kept.
     */
    private Map<String, AllMonitor.Monitor> monitorMap;
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * Each call field holds only the most recent call of its kind, so onDestroy can cancel only
     * those.
     */
    private Call<AllMonitor> equipCall;
    private Call<EquipPoliceResult> alarmCall;
    private Call<String> policeCall;
    private Call<String> loginCall;
    private Call<Result> updateEquipCall;
    private Call<EquipPoliceResult> findPoliceCall;
    private Call<Result> insertCall;
    private Call<Result> updatePoliceCall;
    private EquipPoliceDialog equipPoliceDialog;
    /**
     * Polling period in seconds, passed to scheduleAtFixedRate with TimeUnit.SECONDS. 2 * 60 gives
     * 120 s between runs.
     */
    private static final int SECONDS = 2 * 60;
    /**
     * 设备查询起始时间
     */
    private Map<String, String> deviceTimeMap;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command resets the start times and reloads the device list. startThread then
        // replaces any running pool.
        deviceTimeMap = new HashMap<>();
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initData() {
        monitorMap = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        // Selects devices with HISTORICAL_FUNCTION = 1 whose AUTHORIZED column contains the
        // current USER_ID between pipe characters.
        map.put("W", "( HISTORICAL_FUNCTION = 1  AND AUTHORIZED like '%|" + LMSaveInfo.getInstance().getString
                ("USER_ID") + "|%')");
        equipCall = NetClient.getInstance().getApi(IEquipmentApi.class).findEquip(map);
        equipCall.enqueue(new Callback<AllMonitor>() {
            @Override
            public void onResponse(Call<AllMonitor> call, Response<AllMonitor> response) {
                if (response.isSuccessful()) {
                    for (AllMonitor.Monitor monitor : response.body().getData()) {
                        if (!monitorMap.keySet().contains(monitor.getDEVICE_ID())) {
                            monitorMap.put(monitor.getDEVICE_ID(), monitor);
                        }
                    }
                    // 开启线程
                    startThread();
                }
            }

            @Override
            public void onFailure(Call<AllMonitor> call, Throwable t) {

            }
        });
    }

    private void startThread() {
        if (null != scheduledThreadPool) {
            // Stops the previous pool's tasks so that a reload does not leave two sets polling the
            // same devices.
            scheduledThreadPool.shutdownNow();
        }
        // One core thread per device, so each device's task can run on its own thread.
        scheduledThreadPool = new ScheduledThreadPoolExecutor(monitorMap.size());
        for (final AllMonitor.Monitor monitor : monitorMap.values()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 查询时间
                    findEquipPoliceAlarmTime(monitor.getDEVICE_ID());
                    // 根据网关读取SQLite数据库
                    getData(monitor);
                    // 查询报警最新的
                    findEquipPoliceAlarm(monitor.getDEVICE_ID());
                }
            };
            // First run at once, then every SECONDS. Runs of one task never overlap, because a
            // fixed-rate task waits for its previous run to finish.
            scheduledThreadPool.scheduleAtFixedRate(runnable,
                    0,
                    SECONDS,
                    TimeUnit.SECONDS);
        }
    }

    /**
     * 显示报警框
     */
    private void findEquipPoliceAlarm(final String deviceId) {
        // 报警信息
        Map<String, String> map = new HashMap<>();
        // Open alarms for this device, newest POLICE_TIME first.
        map.put("W", "(STATUS = 'A' AND DEVICE_ID = '" + deviceId + "')");
        map.put("O[POLICE_TIME]", "DESC");
        alarmCall = NetClient.getInstance().getApi(IEquipmentApi.class).findEquipPolice(map);
        alarmCall.enqueue(new Callback<EquipPoliceResult>() {
            @Override
            public void onResponse(Call<EquipPoliceResult> call, Response<EquipPoliceResult> response) {
                if (response.isSuccessful()) {
                    List<EquipPoliceResult.EquipPolice> equipPolices = response.body().getData();
                    int sharfSize = PrefUtils.getSharfMap(WXBApplication.getInstance(), "sp_equip_police").size();
                    int equipPolicesSize = equipPolices.size();
                    // With nothing saved under "sp_equip_police", every open alarm is broadcast.
                    if (0 == sharfSize) {
                        showEquipPoliceDialog(equipPolices);
                    } else {
                        equipPoliceDialog = new EquipPoliceDialog(EquipPoliceService.this);
                        Map<String, Integer> sharfMap = (Map<String, Integer>) PrefUtils.getSharfMap
                                (WXBApplication.getInstance(), "sp_equip_police");
                        // Values saved in "sp_equip_police" are alarm UIDs. Each one removes at
                        // most the first server alarm with that UID, so only alarms not yet saved
                        // are left.
                        for (Integer uid : new ArrayList<>(sharfMap.values())) {
                            // 与pref中保存的报警比较
                            for (int j = 0; j < equipPolices.size(); j++) {
                                if (uid == equipPolices.get(j).getUID()) {
                                    equipPoliceDialog.addEquipPoliceRoster(equipPolices.get(j).getUID(),
                                            equipPolices.get(j).getPOLICE_ROSTER());
                                    equipPolices.remove(j);
                                    break;
                                }
                            }
                        }
                        if (equipPoliceDialog != null) {
                            equipPoliceDialog = null;
                        }
                        // Broadcasts only when some open alarm was not found among the saved UIDs.
                        if (equipPolices.size() > 0) {
                            showEquipPoliceDialog(equipPolices);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EquipPoliceResult> call, Throwable t) {
                // A failed query still broadcasts, with a null list under EQUIP_POLICE.
                showEquipPoliceDialog(null);
            }
        });
    }

    /**
     * Sends the list as a broadcast rather than showing a dialog. Receivers of ACTION get the
     * list, which may be null, under EQUIP_POLICE.
     */
    private void showEquipPoliceDialog(List<EquipPoliceResult.EquipPolice> equipPolices) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EQUIP_POLICE, (Serializable) equipPolices);
        sendBroadcast(intent);
    }

    private void getData(final AllMonitor.Monitor monitor) {
        String[] params;
        if (deviceTimeMap.keySet().contains(monitor.getDEVICE_ID())
                && !TextUtils.isEmpty(deviceTimeMap.get(monitor.getDEVICE_ID()))) {
            // Window runs from the stored start time to now. The other two values are passed to
            // MonitorUtil.quary unchanged.
            params = new String[]{deviceTimeMap.get(monitor.getDEVICE_ID()), DateUtils.getInstance()
                    .getDate2(), "-", "100"};
        } else {
            // Without a stored start time, the window starts 15 days back.
            params = new String[]{DateUtils.getInstance().getDays(15),
                    DateUtils.getInstance().getDate2(), "-", "100"};
        }
        // The gateway host is the device's ADDR, and SID identifies its session. equipLogin
        // refreshes both on the same monitor object.
        policeCall = MonitorNetwork.getInstance().getApi("http://" + monitor.getADDR(), DataApi.class).getPolice
                (monitor.getSID(), MonitorUtil.quary(params));
        policeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    // The first two parsed fields are a status and a second field. For example, a
                    // 6-element OK result yields policeInfos of 4 elements, result[2] to
                    // result[5]. Anything else is ignored unless the status is ERROR.
                    if (result[0].equals("OK") && result.length > 2) {
                        String[] policeInfos = new String[result.length - 2];
                        for (int i = 0; i < result.length - 2; i++) {
                            policeInfos[i] = result[i + 2];
                        }
                        // 判断报警的信息
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(MONITOR, monitor);
                        bundle.putStringArray(POLICE_INFO, policeInfos);
                        msg.setData(bundle);
                        msg.what = POLICE_INFO_CODE;
                        handler.sendMessage(msg);
                    } else if (result[0].equals("ERROR")) {
                        // ERROR code 8 signals an expired session, so the device is logged in
                        // again.
                        if (Integer.valueOf(result[1]) == 8) { // 登录过期
                            Message msg = handler.obtainMessage();
                            // The monitor itself is sent in msg.obj, so the ADDR and SID set by
                            // equipLogin reach the same object that the scheduled task reuses.
                            msg.obj = monitor;
                            msg.what = LOGIN_EXPIRE_CODE;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Created with no Looper argument during service construction, so it is bound to the main
     * thread's looper. Parsing and re-login therefore run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case POLICE_INFO_CODE:
                    AllMonitor.Monitor monitor = (AllMonitor.Monitor) msg.getData().getSerializable(MONITOR);
                    String[] result = msg.getData().getStringArray(POLICE_INFO);
                    judgePoliceInfo(monitor, result);
                    break;
                case LOGIN_EXPIRE_CODE:
                    final AllMonitor.Monitor loginMonitor = (AllMonitor.Monitor) msg.obj;
                    equipLogin(loginMonitor);
                    break;
            }
        }
    };

    private synchronized void equipLogin(final AllMonitor.Monitor monitor) {
        // Sends the device id and password as a form-style string to the device's URL, not to its
        // ADDR.
        String params = "GRM=" + monitor.getDEVICE_ID() + "&PASS=" + monitor.getPASSWORD();
        loginCall = MonitorNetwork.getInstance().getApi(monitor.getURL(), DataApi.class).login(params);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] result = MonitorUtil.getSqlite(response.body());
                    if (result[0].equals("OK")) {
                        // On OK, result[1] and result[2] are key=value fields. For "k=v", the text
                        // after the first '=' gives "v", which becomes the new ADDR and SID.
                        monitor.setADDR(result[1].substring(result[1].indexOf("=") + 1));
                        monitor.setSID(result[2].substring(result[2].indexOf("=") + 1));
                        // Saves the new ADDR and SID on the server so that later device loads
                        // start with the current session.
                        updateEquipToADDRSID(monitor);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * 判断报警信息
     */
    private void judgePoliceInfo(AllMonitor.Monitor monitor, String[] result) {
        // result alternates a comma-separated header, whose third field is the status, with a
        // space-separated row: date, time, unit name, content. A trailing unpaired element is
        // skipped by the integer division.
        List<EquipPoliceResult.EquipPolice> equipPolices = new ArrayList<>();
        for (int i = 0; i < result.length / 2; i++) {
            // 报警
            if (result[i * 2].split(",")[2].equals("A")) {
                EquipPoliceResult.EquipPolice equipPolice = new EquipPoliceResult.EquipPolice();
                equipPolice.setDEVICE_ID(monitor.getDEVICE_ID());
                String[] policeInfos = result[i * 2 + 1].split(" ");
                equipPolice.setPOLICE_TIME(policeInfos[0] + " " + policeInfos[1]);
                // UDID is date, time and unit name. For a row "d t U1 C1" this gives POLICE_TIME
                // "d t", UDID "d t U1" and content "C1".
                equipPolice.setUDID(policeInfos[0] + " " + policeInfos[1] + " " + policeInfos[2]);
                equipPolice.setUNIT_FAULT_NAME(policeInfos[2]);
                equipPolice.setPOLICE_CONTENT(policeInfos[3]);
                equipPolice.setSTATUS("A");
                equipPolices.add(equipPolice);
            }
        }
        for (int i = 0; i < result.length / 2; i++) {
            // 恢复
            if (result[i * 2].split(",")[2].equals("R")) {
                // Each recovery closes only the first still-open alarm in list order whose time is
                // before the recovery time and whose UDID contains the unit name. For example, "d2
                // t2 U1 C2" closes the "d t U1" alarm if "d t" is before "d2 t2".
                for (int j = 0; j < equipPolices.size(); j++) {
                    String[] policeInfos = result[i * 2 + 1].split(" ");
                    // 第一条在恢复时间之前且未恢复的同名报警
                    if (equipPolices.get(j).getSTATUS().equals("A")
                            && DateUtils.getInstance().dateTimeCompareBefore(equipPolices.get(j).getPOLICE_TIME(),
                            policeInfos[0] + " " + policeInfos[1])
                            && equipPolices.get(j).getUDID().contains(policeInfos[2])) {
                        equipPolices.get(j).setRECOVER_TIME(policeInfos[0] + " " + policeInfos[1]);
                        equipPolices.get(j).setRECONVER_CONTENT(policeInfos[3]);
                        equipPolices.get(j).setSTATUS("R");
                        break;
                    }
                }
            }
        }
        // Every parsed alarm goes through the duplicate check. Recovered ones are also sent as an
        // update, matched by POLICE_TIME and DEVICE_ID.
        for (int i = 0; i < equipPolices.size(); i++) {
            insertNewEquipPolice(equipPolices.get(i));
            if (equipPolices.get(i).getSTATUS().equals("R")) {
                updateEquipPolice(equipPolices.get(i));
            }
        }
    }

    private void updateEquipToADDRSID(AllMonitor.Monitor monitor) {
        Map<String, String> map = new HashMap<>();
        map.put("D[ADDR]", monitor.getADDR());
        map.put("D[SID]", monitor.getSID());
        // Updates only the row for this DEVICE_ID. The response is not checked.
        map.put("W", "DEVICE_ID='" + monitor.getDEVICE_ID() + "'");
        updateEquipCall = NetClient.getInstance().getApi(IEquipmentApi.class).updateEquip(map);
        updateEquipCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    /**
     * 查找设备最早一条报警时间作为区间段查询起点
     */
    private void findEquipPoliceAlarmTime(final String deviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("W", "(STATUS = 'A' AND DEVICE_ID = '" + deviceId + "')");
        map.put("O[POLICE_TIME]", "ASC");
        // "L[0]" = "1" limits the result to one record, the oldest open alarm.
        map.put("L[0]", "1");
        findEquipPolice(deviceId, map, "A");
    }

    /**
     * 查找设备最新一条恢复时间进行查询，防止空数值
     */
    private void findEquipPoliceRecoverTime(final String deviceId) {
        // Used only when the open-alarm lookup fails. It takes the newest recovery instead.
        Map<String, String> map = new HashMap<>();
        map.put("W", "(STATUS = 'R' AND DEVICE_ID = '" + deviceId + "')");
        map.put("O[RECOVER_TIME]", "DESC");
        map.put("L[0]", "1");
        findEquipPolice(deviceId, map, "R");
    }

    /**
     * status says which lookup this is, and it decides the failure path: an ALARM lookup falls
     * back to the recovery lookup, and a RECOVER lookup clears the start time.
     */
    private void findEquipPolice(final String deviceId, Map<String, String> map, final String status) {
        findPoliceCall = NetClient.getInstance().getApi(IEquipmentApi.class).findEquipPolice(map);
        findPoliceCall.enqueue(new Callback<EquipPoliceResult>() {
            @Override
            public void onResponse(Call<EquipPoliceResult> call, Response<EquipPoliceResult> response) {
                if (response.isSuccessful()) {
                    List<EquipPoliceResult.EquipPolice> equipPolices = response.body().getData();
                    // 根据返回记录的状态确定查询起始时间
                    if (equipPolices.get(0).getSTATUS().equals(ALARM)) {
                        deviceTimeMap.put(deviceId, DateUtils.getInstance().getStrToStr(equipPolices.get(0)
                                .getPOLICE_TIME()));
                    } else if (equipPolices.get(0).getSTATUS().equals(RECOVER)) {
                        deviceTimeMap.put(deviceId, DateUtils.getInstance().dateTimeAddOne(equipPolices.get(0)
                                .getRECOVER_TIME()));
                    }
                } else {
                    // A null entry makes getData use the 15-day default.
                    deviceTimeMap.put(deviceId, null);
                }
            }

            @Override
            public void onFailure(Call<EquipPoliceResult> call, Throwable t) {
                if (status.equals(RECOVER)) {
                    deviceTimeMap.put(deviceId, null);
                } else if (status.equals(ALARM)) {
                    findEquipPoliceRecoverTime(deviceId);
                }

            }
        });
    }

    /**
     * 查询区间从最早未恢复的报警开始，已记录（同一UDID）的报警不再插入
     */
    private void insertNewEquipPolice(final EquipPoliceResult.EquipPolice equipPolice) {
        Map<String, String> map = new HashMap<>();
        // Looks up existing records with the same UDID, that is the same date, time and unit name.
        map.put("W", "UDID = '" + equipPolice.getUDID() + "'");
        NetClient.getInstance().getApi(IEquipmentApi.class).findEquipPolice(map).enqueue(new Callback<EquipPoliceResult>() {
            @Override
            public void onResponse(Call<EquipPoliceResult> call, Response<EquipPoliceResult> response) {
            }

            @Override
            public void onFailure(Call<EquipPoliceResult> call, Throwable t) {
                insertEquipPolice(equipPolice);
            }
        });
    }

    /**
     * 插入新报警
     */
    private void insertEquipPolice(EquipPoliceResult.EquipPolice equipPolice) {
        Map<String, String> map = new HashMap<>();
        map.put("D[UDID]", equipPolice.getUDID());
        map.put("D[DEVICE_ID]", equipPolice.getDEVICE_ID());
        map.put("D[UNIT_FAULT_NAME]", equipPolice.getUNIT_FAULT_NAME());
        map.put("D[POLICE_TIME]", equipPolice.getPOLICE_TIME());
        map.put("D[POLICE_CONTENT]", equipPolice.getPOLICE_CONTENT());
        map.put("D[STATUS]", equipPolice.getSTATUS());
        // Recovery fields are sent only for records already marked RECOVER.
        if (equipPolice.getSTATUS().equals(RECOVER)) {
            map.put("D[RECOVER_TIME]", equipPolice.getRECOVER_TIME());
            map.put("D[RECONVER_CONTENT]", equipPolice.getRECONVER_CONTENT());
        }
        insertCall = NetClient.getInstance().getApi(IEquipmentApi.class).insertEquipPolice(map);
        insertCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    /**
     * 更新设备报警信息
     */
    private void updateEquipPolice(EquipPoliceResult.EquipPolice equipPolice) {
        Map<String, String> map = new HashMap<>();
        map.put("D[RECOVER_TIME]", equipPolice.getRECOVER_TIME());
        map.put("D[RECONVER_CONTENT]", equipPolice.getRECONVER_CONTENT());
        map.put("D[STATUS]", equipPolice.getSTATUS());
        // W条件
        map.put("W", "( POLICE_TIME = '" + equipPolice.getPOLICE_TIME() + "' AND DEVICE_ID ='" +
                equipPolice.getDEVICE_ID() + "' )");
        updatePoliceCall = NetClient.getInstance().getApi(IEquipmentApi.class).updateEquipPolice(map);
        updatePoliceCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Shows a toast before the pool and calls are stopped.
        Toast.makeText(this, "EquipPoliceService is killing", Toast.LENGTH_SHORT).show();
        super.onDestroy();
        // 停止所有线程
        if (null != scheduledThreadPool) {
            // shutdownNow interrupts running tasks and drops scheduled ones. Callbacks already
            // queued may still arrive.
            scheduledThreadPool.shutdownNow();
        }
        // Only the last call held in each field is cancelled. The duplicate-check lookups in
        // insertNewEquipPolice are not held in a field.
        if (null != alarmCall) {
            alarmCall.cancel();
        }
        if (null != policeCall) {
            policeCall.cancel();
        }
        if (null != updateEquipCall) {
            updateEquipCall.cancel();
        }
        if (null != findPoliceCall) {
            findPoliceCall.cancel();
        }
        if (null != insertCall) {
            insertCall.cancel();
        }
        if (null != updatePoliceCall) {
            updatePoliceCall.cancel();
        }
        if (null != loginCall) {
            loginCall.cancel();
        }
        if (null != equipCall) {
            equipCall.cancel();
        }
    }
}
