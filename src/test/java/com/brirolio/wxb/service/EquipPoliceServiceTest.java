package com.brirolio.wxb.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.monitor.MonitorTest;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.ui.MainActivity;
import com.brirolio.wxb.view.EquipPoliceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

import static com.brirolio.wxb.app.monitor.MonitorTest.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fault written on a watched device becomes an equip_police row, pops up on the main screen and is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class EquipPoliceServiceTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        TestServer.plc("DEV04", "AD", "-");
        TestServer.execute("DELETE FROM equip_police");
    }

    /** A fault on DEV04 with the main screen open: the first poll records it, the next one shows it. */
    private static ServiceController<EquipPoliceService> alarmShown() throws Exception {
        TestServer.plc("DEV04", "W", "1", "实验室送风故障", "1");
        MonitorUtil.login(device("DEV04"));
        TestServer.waitFor(() -> MonitorTest.sid("DEV04") != null);
        Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<EquipPoliceService> service = Robolectric.buildService(EquipPoliceService.class).create().startCommand(0, 1);
        TestServer.waitFor(() -> alarms().size() == 1);
        assertEquals("实验室送风故障", alarms().get(0).get("UNIT_FAULT_NAME"));

        // the next poll finds the recorded alarm, shows it and inserts it no second time
        service.startCommand(0, 2);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EquipPoliceDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return service;
    }

    @Test
    public void faultPopsUpAndIsAcknowledged() throws Exception {
        ServiceController<EquipPoliceService> service = alarmShown();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View ok = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_ok);
        // a quick second tap lands while the row animates out
        ok.performClick();
        ok.performClick();
        TestServer.waitFor(() -> "|admin|".equals(alarms().get(0).get("POLICE_ROSTER")));
        assertEquals(1, alarms().size());

        // the fault cleared: its recovery marks the recorded alarm R
        TestServer.plc("DEV04", "W", "1", "实验室送风故障", "0");
        service.startCommand(0, 3);
        TestServer.waitFor(() -> "R".equals(alarms().get(0).get("STATUS")));
        assertEquals(1, alarms().size());
        service.destroy();
    }

    @Test
    public void theBackKeyClosesTheAlarmAndStopsItsVibration() throws Exception {
        ServiceController<EquipPoliceService> service = alarmShown();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Vibrator vibrator = (Vibrator) dialog.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(vibrator).isVibrating());
        service.destroy();
    }

    private static List<Map<String, String>> alarms() {
        try {
            return TestServer.query("SELECT * FROM equip_police WHERE DEVICE_ID='DEV04'");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
