package com.brirolio.wxb.app.monitor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.monitor.enshi.hundredstage.HundredStageActivity;
import com.brirolio.wxb.app.monitor.huaihua.HHConfluence1Activity;
import com.brirolio.wxb.app.monitor.jiaozuo.JZConfluence1Activity;
import com.brirolio.wxb.app.monitor.jiaozuo.JZLiquidTankActivity;
import com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.JZFreshAirActivity;
import com.brirolio.wxb.app.monitor.jiaozuo.laboratory.LaboratoryActivity;
import com.brirolio.wxb.app.monitor.jiaozuo.standby.StandbyActivity;
import com.brirolio.wxb.app.monitor.jining.purification_one.PurificationOneActivity;
import com.brirolio.wxb.app.monitor.macaomalong.OxygenPoliceActivity;
import com.brirolio.wxb.app.monitor.plc.InitialActivity;
import com.brirolio.wxb.app.monitor.plc.PLCActivity;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PoliceView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.brirolio.wxb.app.monitor.MonitorTest.later;
import static com.brirolio.wxb.app.monitor.MonitorTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other device screens: set-points, fresh-air opening, gas manifold, nitrogen tank, oxygen alarm, a left unit, placeholder card, PLC console. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void setTemperatureIsWrittenToTheUnit() throws Exception {
        LaboratoryActivity activity = open(LaboratoryActivity.class, "DEV18");
        TextView state = activity.findViewById(R.id.tv_state);
        TestServer.waitFor(() -> state.getText().length() > 0);
        activity.findViewById(R.id.tv_parameter).performClick();
        ViewPager pages = activity.findViewById(R.id.viewpager);
        TestServer.waitFor(() -> ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView() != null);
        ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView().findViewById(R.id.tv_set_temp).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_parameter)).setText("25");
        dialog.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("25", TestServer.plc("DEV18", "R", "1", "实验室净化机组设定温度")[2]);
        activity.finish();
    }

    @Test
    public void standbySetTemperatureIsWrittenToTheStandbyUnit() throws Exception {
        StandbyActivity activity = Robolectric.buildActivity(StandbyActivity.class,
                MonitorTest.tap(MonitorTest.devices(), R.id.recycler_view, "备用净化机组")).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        TestServer.waitFor(() -> later(1) && state.getText().length() > 0);
        activity.findViewById(R.id.tv_parameter).performClick();
        ViewPager pages = activity.findViewById(R.id.viewpager);
        TestServer.waitFor(() -> ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView() != null);
        ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView().findViewById(R.id.tv_set_temp).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_parameter)).setText("24");
        dialog.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("24", TestServer.plc("DEV19", "R", "1", "备用净化机组设定温度")[2]);
        activity.finish();
    }

    @Test
    public void freshAirTemperatureHistoryIsCharted() throws Exception {
        TestServer.plc("DEV17", "W", "2", "新风机组室内温度", "21.5", "新风机组室外温度", "5");
        Thread.sleep(1100);
        TestServer.plc("DEV17", "W", "1", "新风机组室内温度", "22");
        // the history page asks once, as it comes up: the device has a session by then
        MonitorUtil.login(MonitorTest.device("DEV17"));
        TestServer.waitFor(() -> MonitorTest.sid("DEV17") != null);
        JZFreshAirActivity activity = open(JZFreshAirActivity.class, "DEV17");
        LineChart chart = activity.findViewById(R.id.chat);
        TestServer.waitFor(() -> chart.getData() != null);
        assertEquals(21.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        // two readings of one day are two points along the line
        assertTrue(chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getX()
                > chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX());
        // the outdoor readings are the second line
        assertEquals(5f, chart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
        activity.finish();
    }

    @Test
    public void freshAirOpeningThatIsAllowedIsForbidden() throws Exception {
        TestServer.plc("DEV17", "W", "1", "新风开启允许", "0");
        MonitorUtil.login(MonitorTest.device("DEV17"));
        TestServer.waitFor(() -> MonitorTest.sid("DEV17") != null);
        JZFreshAirActivity activity = open(JZFreshAirActivity.class, "DEV17");
        activity.findViewById(R.id.tv_parameter).performClick();
        ViewPager pages = activity.findViewById(R.id.viewpager);
        TestServer.waitFor(() -> ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView() != null);
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView();
        TextView setTemp = page.findViewById(R.id.tv_set_temp);
        TestServer.waitFor(() -> later(1) && setTemp.getText().length() > 0);
        page.findViewById(R.id.tv_open_allow).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认新风机组禁止开启", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TestServer.plc("DEV17", "R", "1", "新风开启允许")[2]);
        activity.finish();
    }

    @Test
    public void aReplyThatComesAfterTheUnitIsLeftIsDropped() throws Exception {
        ActivityController<PurificationOneActivity> unit = Robolectric.buildActivity(PurificationOneActivity.class,
                MonitorTest.tap(MonitorTest.devices(), R.id.recycler_view, "净化机组一")).setup();
        TextView fan = unit.get().findViewById(R.id.tv_fan);
        TestServer.waitFor(() -> later(3) && fan.getText().length() > 0);
        // the next poll goes out, the user leaves, then its reply lands
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        new Handler(Looper.getMainLooper()).post(() -> unit.pause().stop().destroy());
        long end = System.currentTimeMillis() + 2000;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(unit.get().isDestroyed());
    }

    @Test
    public void gasManifoldShowsValvesPressureAndAlarm() throws Exception {
        TestServer.plc("DEV21", "W", "3", "电磁阀1", "1", "二氧化碳压力", "0.85", "二氧化碳报警", "1");
        JZConfluence1Activity activity = open(JZConfluence1Activity.class, "DEV21");
        TextView pressure = activity.findViewById(R.id.tv_right_tension);
        TestServer.waitFor(() -> later(1) && "0.85MPa".equals(pressure.getText().toString()));
        assertEquals("开", ((TextView) activity.findViewById(R.id.tv_left_pressure)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_police_msg).getVisibility());
        activity.finish();
    }

    @Test
    public void manifoldShowsItsOwnDeviceAfterAJiaozuoScreen() throws Exception {
        String own = TestServer.query("SELECT DEVICE_ID FROM plc WHERE NAME='汇流排'").get(0).get("DEVICE_ID");
        TestServer.plc(own, "W", "1", "汇流排压力", "0.62");
        MonitorActivity devices = MonitorTest.devices();
        JZConfluence1Activity jiaozuo = Robolectric.buildActivity(JZConfluence1Activity.class,
                MonitorTest.tap(devices, R.id.recycler_view, "汇流排一")).setup().get();
        TextView tension = jiaozuo.findViewById(R.id.tv_right_tension);
        TestServer.waitFor(() -> later(1) && tension.getText().toString().endsWith("MPa"));
        jiaozuo.finish();
        HHConfluence1Activity activity = Robolectric.buildActivity(HHConfluence1Activity.class,
                MonitorTest.tap(devices, R.id.recycler_view, "汇流排")).setup().get();
        TextView pressure = activity.findViewById(R.id.tv_right_tension);
        TestServer.waitFor(() -> later(1) && "0.62MPa".equals(pressure.getText().toString()));
        activity.finish();
    }

    @Test
    public void nitrogenTankShowsTemperatureAndAlarm() throws Exception {
        TestServer.plc("DEV21", "W", "3", "液氮温度1实际值", "-190.5", "液氮温度1上限", "-150", "液氮温度1报警", "1");
        JZLiquidTankActivity activity = open(JZLiquidTankActivity.class, "DEV21");
        TextView temp = activity.findViewById(R.id.tv_cur_temp1);
        TestServer.waitFor(() -> later(1) && "-190.5℃".equals(temp.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_police1).getVisibility());
        activity.finish();
    }

    @Test
    public void oxygenAlarmShowsAndItsSoundSwitchIsKept() throws Exception {
        TestServer.plc("DEV29", "W", "1", "氧气报警", "1");
        LMSaveInfo.getInstance().save("POLICE_OVER", false);
        OxygenPoliceActivity activity = open(OxygenPoliceActivity.class, "DEV29");
        PoliceView police = activity.findViewById(R.id.policeview);
        TestServer.waitFor(() -> later(1) && police.isDiffuse());
        activity.findViewById(R.id.switch_over).performClick();
        assertTrue(LMSaveInfo.getInstance().getBoolean("POLICE_OVER"));
        LMSaveInfo.getInstance().save("POLICE_OVER", false);
        activity.finish();
    }

    @Test
    public void placeholderCardShowsTheDeviceAndGoesBack() throws Exception {
        HundredStageActivity activity = open(HundredStageActivity.class, "DEV01");
        assertEquals("示例生殖中心\n设备", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plcConsoleStartsItsPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class).putExtra("NAME", "PLC控制台");
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PLCActivity.class.getName(), next.getComponent().getClassName());
        PLCActivity plc = Robolectric.buildActivity(PLCActivity.class, next).setup().get();
        assertEquals(4, ((ViewPager) plc.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
