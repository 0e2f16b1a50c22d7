package com.brirolio.wxb.app.attendance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.depttime.AddDeptTimeActivity;
import com.brirolio.wxb.app.attendance.depttime.DeptTimeActivity;
import com.brirolio.wxb.utils.MapActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static com.brirolio.wxb.app.attendance.LeaveTest.column;
import static com.brirolio.wxb.app.attendance.LeaveTest.gridIntent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Attendance schedules: define one with its rest days and place, bind a department to one. */
@RunWith(RobolectricTestRunner.class)
public class DeptTimeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static void set(AddDeptTimeActivity add, int id, String text) {
        ((TextView) add.findViewById(id)).setText(text);
    }

    @Test
    public void aNewScheduleIsStoredWithItsRestDaysAndPlace() throws Exception {
        final DeptTimeActivity times = Robolectric.buildActivity(DeptTimeActivity.class, gridIntent("考勤时间")).setup().get();
        final RecyclerView list = times.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        int shown = list.getAdapter().getItemCount();
        times.findViewById(R.id.tv_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(times).getNextStartedActivityForResult();
        AddDeptTimeActivity add = Robolectric.buildActivity(AddDeptTimeActivity.class, started.intent).setup().get();

        set(add, R.id.et_name, "夜班");
        set(add, R.id.tv_morning, "20:00");
        set(add, R.id.tv_morning1, "23:00");
        set(add, R.id.tv_afternoon, "23:30");
        set(add, R.id.tv_afternoon1, "04:00");
        add.findViewById(R.id.tv_week).performClick();
        AlertDialog week = ShadowAlertDialog.getLatestAlertDialog();
        week.getListView().performItemClick(null, 5, 5);
        week.getListView().performItemClick(null, 6, 6);
        week.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> true);
        add.findViewById(R.id.tv_make).performClick();
        assertEquals("请设置考勤地址", ShadowToast.getTextOfLatestToast());

        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        add.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(map.intent, MapActivityUtils.RESULTCODE, new Intent().putExtra("address", "北京市东城区")
                .putExtra("latitude", 39.9).putExtra("longitude", 116.4));
        ((EditText) add.findViewById(R.id.et_distance)).setText("300");
        add.findViewById(R.id.tv_make).performClick();
        TestServer.waitFor(add::isFinishing);
        // back on the list, which shows the new schedule
        shadowOf(times).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestServer.waitFor(() -> true);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        Map<String, String> row = TestServer.query("SELECT * FROM attend_config WHERE DUTY_NAME='夜班'").get(0);
        TestServer.execute("DELETE FROM attend_config WHERE DUTY_NAME='夜班'");
        assertEquals(10, shadowOf(add).getResultCode());
        assertEquals("周六,周日", row.get("GENERAL"));
        assertEquals("20:00", row.get("REFERENCE_TIME1"));
        assertEquals("04:00", row.get("REFERENCE_TIME4"));
        assertEquals("北京市东城区", row.get("ADDRESS"));
        assertEquals("39.9", row.get("LATITUDE"));
        assertEquals("300", row.get("DISTANCE_ERROR"));
    }

    @Test
    public void aDepartmentIsBoundToTheChosenSchedule() throws Exception {
        String type = TestServer.execute("INSERT INTO attend_config (DUTY_NAME, GENERAL) VALUES ('弹性班', '周日')");
        try {
            final DeptTimeActivity times = Robolectric.buildActivity(DeptTimeActivity.class, gridIntent("考勤时间")).setup().get();
            final RecyclerView list = times.findViewById(R.id.recycler_view);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() > 1);
            times.findViewById(R.id.tv_make).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(R.id.tv_ok).performClick();
            assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
            final Field depts = DeptTimeActivity.class.getDeclaredField("depts");
            depts.setAccessible(true);
            TestServer.waitFor(() -> {
                try {
                    return depts.get(times) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            ((TextView) dialog.findViewById(R.id.dept)).setText("技术部");
            ((TextView) dialog.findViewById(R.id.time)).setText("弹性班");
            dialog.findViewById(R.id.tv_ok).performClick();
            TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(type, column("SELECT DUTY_TYPE FROM department WHERE DEPT_ID=2", "DUTY_TYPE"));
            assertEquals("1", column("SELECT DUTY_TYPE FROM department WHERE DEPT_ID=1", "DUTY_TYPE"));
        } finally {
            TestServer.execute("UPDATE department SET DUTY_TYPE=1 WHERE DEPT_ID=2");
            TestServer.execute("DELETE FROM attend_config WHERE DUTY_TYPE=?", type);
        }
    }
}
