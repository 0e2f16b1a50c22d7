package com.brirolio.wxb.app.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.monitor.enshi.centercheck.CenterCheckActivity;
import com.brirolio.wxb.app.monitor.enshi.purify1.Purify1Activity;
import com.brirolio.wxb.app.monitor.guiyang.embryo.EmbryoActivity;
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.OvaryActivity;
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment.ParameterFragment;
import com.brirolio.wxb.app.monitor.jiaozuo.ovary.fragment.RunFragment;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hospitals, their devices, and a purification unit watched and switched through the PLC cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    /** The device row as the device list hands it on. */
    public static AllMonitor.Monitor device(String deviceId) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("W", "DEVICE_ID='" + deviceId + "'");
        return NetClient.getInstance().getApi(IEquipmentApi.class).findEquip(map).execute().body().getData().get(0);
    }

    public static <T extends Activity> T open(Class<T> type, String deviceId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("MONITOR", device(deviceId));
        intent.putExtra("HOSPITAL_NAME", "示例生殖中心\n设备");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The device's session id as the server holds it. */
    public static String sid(String deviceId) {
        try {
            return TestServer.query("SELECT SID FROM plc WHERE DEVICE_ID=?", deviceId).get(0).get("SID");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, for the pages that poll with delayed messages. */
    public static boolean later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return true;
    }

    static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the tile that shows exactly name, once the list has come, and gives the intent it starts. */
    static Intent tap(Activity activity, int listId, String name) {
        RecyclerView list = activity.findViewById(listId);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (GridText.of(list.getChildAt(i)).equals(name + "\n")) list.getChildAt(i).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** From the grid: 设备监控, the hospital that has the devices, its device list. */
    static MonitorActivity devices() {
        HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class, GridText.open("设备监控")).setup().get();
        return Robolectric.buildActivity(MonitorActivity.class, tap(hospitals, R.id.recyclerview, "北京协和医院")).setup().get();
    }

    @Test
    public void hospitalTileOpensItsDevices() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalActivity.class).putExtra("NAME", "设备监控");
        HospitalActivity activity = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
        tap(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
        // the most visited hospital comes first
        assertEquals(TestServer.query("SELECT hospitalName FROM ivfhospital ORDER BY onclick DESC").get(0).get("hospitalName"),
                ((HospitalResultcx.Hospital) next.getSerializableExtra("hospital")).getHospitalName());
    }

    @Test
    public void userWhoIsNoAdministratorSeesOnlyHospitalsWithDevicesForHim() throws Exception {
        LMSaveInfo.getInstance().putString("USER_PRIV_NAME", "普通员工");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalActivity.class).putExtra("NAME", "设备监控");
            HospitalActivity activity = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
            // his devices are all in hospital 2: the only hospital opens at once
            TestServer.waitFor(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("2", ((HospitalResultcx.Hospital) next.getSerializableExtra("hospital")).getID());
        } finally {
            LMSaveInfo.getInstance().putString("USER_PRIV_NAME", "系统管理员");
        }
    }

    @Test
    public void switchingNeedsWritePermission() throws Exception {
        AllMonitor.Monitor monitor = device("DEV04");
        monitor.setWIRTE_EQUIP("|lisi|");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbryoActivity.class).putExtra("MONITOR", monitor);
        EmbryoActivity activity = Robolectric.buildActivity(EmbryoActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_state).performClick();
        assertEquals("没有权限操作开关机", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);
        activity.finish();
    }

    @Test
    public void deviceTileOpensItsScreen() throws Exception {
        HashMap<String, String> where = new HashMap<>();
        where.put("W", "ID=2");
        HospitalResultcx.Hospital hospital = NetClient.getInstance().getDoctorApi().hospital(where).execute().body().getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class).putExtra("hospital", hospital);
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        int embryo = 0;
        while (!"胚胎室".equals(((TextView) list.findViewHolderForAdapterPosition(embryo).itemView.findViewById(R.id.tv_title)).getText().toString())) {
            embryo++;
        }
        tap(list, embryo);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmbryoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DEV04", ((AllMonitor.Monitor) next.getSerializableExtra("MONITOR")).getDEVICE_ID());
        assertEquals(hospital.getHospitalName() + "\n胚胎室", next.getStringExtra("HOSPITAL_NAME"));
    }

    @Test
    public void unitShowsItsStateTemperaturesAndAlarmsAndIsSwitchedOff() throws Exception {
        TestServer.plc("DEV04", "W", "2", "实验室开关机", "1", "实验室当前温度", "23.5");
        EmbryoActivity activity = open(EmbryoActivity.class, "DEV04");
        TextView state = activity.findViewById(R.id.tv_state);
        // the seed row has no session yet: the screen logs the device in and polls again
        TestServer.waitFor(() -> "开机".equals(state.getText().toString()));
        activity.findViewById(R.id.tv_temp).performClick();
        TextView temp = activity.findViewById(R.id.tv_cur_temp);
        TestServer.waitFor(() -> later(1) && temp.getText().toString().equals("当前温度：23.5℃"));
        TestServer.plc("DEV04", "W", "1", "实验室缺风保护故障", "1");
        try {
            activity.findViewById(R.id.tv_police).performClick();
            TextView alarms = activity.findViewById(R.id.tv_police_list);
            TestServer.waitFor(() -> later(1) && alarms.getText().toString().endsWith("实验室缺风保护故障 报警"));
        } finally {
            TestServer.plc("DEV04", "AD", "-");
        }

        state.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "关机".equals(state.getText().toString()));
        assertEquals("0", TestServer.plc("DEV04", "R", "1", "实验室开关机")[2]);
        assertTrue(!TestServer.query("SELECT * FROM equipment_write WHERE PLC_KEY='实验室开关机' AND PLC_VALUE='关机'").isEmpty());
        activity.finish();
    }

    @Test
    public void enshiUnitIsSwitchedFromItsCentre() throws Exception {
        TestServer.plc("DEV01", "W", "1", "净化机组2开关机", "1");
        CenterCheckActivity centre = Robolectric.buildActivity(CenterCheckActivity.class,
                tap(devices(), R.id.recycler_view, "中心检验室")).setup().get();
        Purify1Activity activity = Robolectric.buildActivity(Purify1Activity.class,
                tap(centre, R.id.recycler_view, "恩施净化机组Ⅰ")).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        TestServer.waitFor(() -> "开机".equals(state.getText().toString()));
        state.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "关机".equals(state.getText().toString()));
        assertEquals("0", TestServer.plc("DEV01", "R", "1", "净化机组2开关机")[2]);
        assertTrue(!TestServer.query("SELECT * FROM equipment_write WHERE PLCID='300' AND PLC_VALUE='关机'").isEmpty());
        activity.finish();
    }

    @Test
    public void ovaryUnitSwitchesItsOwnPoints() throws Exception {
        TestServer.plc("DEV20", "W", "1", "取卵室净化机组开关机", "1");
        OvaryActivity activity = Robolectric.buildActivity(OvaryActivity.class,
                tap(devices(), R.id.recycler_view, "取卵室")).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        TestServer.waitFor(() -> "开机".equals(state.getText().toString()));
        state.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "关机".equals(state.getText().toString()));
        assertEquals("0", TestServer.plc("DEV20", "R", "1", "取卵室净化机组开关机")[2]);
        assertTrue(!TestServer.query("SELECT * FROM equipment_write WHERE PLC_KEY='取卵室净化机组开关机' AND PLC_VALUE='关机'").isEmpty());
        activity.finish();
    }

    /** The texts of the views ids on the screen's page of that type, once the pager has made it. */
    static String page(FragmentActivity activity, Class<? extends Fragment> type, int... ids) {
        later(1);
        StringBuilder texts = new StringBuilder();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (int i = 0; type.isInstance(page) && page.getView() != null && i < ids.length; i++) {
                texts.append(((TextView) page.getView().findViewById(ids[i])).getText()).append(i + 1 < ids.length ? " " : "");
            }
        }
        return texts.toString();
    }

    @Test
    public void ovaryPagesShowTemperatureHumidityAndSetPoint() throws Exception {
        TestServer.plc("DEV20", "W", "3", "取卵室净化机组当前温度", "22.2", "取卵室净化机组当前湿度", "47", "取卵室净化机组设定温度", "25");
        OvaryActivity activity = Robolectric.buildActivity(OvaryActivity.class,
                tap(devices(), R.id.recycler_view, "取卵室")).setup().get();
        TestServer.waitFor(() -> "22.2 47".equals(page(activity, RunFragment.class, R.id.tv_temp_on, R.id.tv_humity_on)));
        activity.findViewById(R.id.tv_parameter).performClick();
        TestServer.waitFor(() -> "22.2 25".equals(page(activity, ParameterFragment.class, R.id.tv_act_temp, R.id.tv_set_temp)));
        activity.finish();
    }
}
