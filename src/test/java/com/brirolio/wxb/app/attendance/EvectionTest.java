package com.brirolio.wxb.app.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.evection.BisTravelActivity;
import com.brirolio.wxb.app.attendance.evection.EvecApplyActivity;
import com.brirolio.wxb.app.attendance.evection.EvecDetailsActivity;
import com.brirolio.wxb.app.attendance.evection.ItemTravelActivity;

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
import static com.brirolio.wxb.app.attendance.LeaveTest.next;
import static com.brirolio.wxb.app.attendance.LeaveTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Business trips: apply for some days, see my trip, approve a pending one. */
@RunWith(RobolectricTestRunner.class)
public class EvectionTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void applyStoresTheTripFromTheFirstToTheLastDay() throws Exception {
        BisTravelActivity travel = Robolectric.buildActivity(BisTravelActivity.class, gridIntent("出差")).setup().get();
        travel.findViewById(R.id.iv_add).performClick();
        final EvecApplyActivity apply = next(travel, EvecApplyActivity.class);
        final Field deptTime = EvecApplyActivity.class.getDeclaredField("deptTime");
        deptTime.setAccessible(true);
        TestServer.waitFor(() -> {
            try {
                return deptTime.get(apply) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) apply.findViewById(R.id.et_reason)).setText("安装设备");
        ((EditText) apply.findViewById(R.id.et_address)).setText("杭州");
        ((TextView) apply.findViewById(R.id.tv_start_time)).setText("2030-05-30");
        apply.findViewById(R.id.tv_end_time).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择审批员", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.iv_person).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
        TestServer.pickUsers(apply, picker.intent, "lisi");
        apply.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(apply::isFinishing);
        Map<String, String> row = TestServer.query("SELECT * FROM attend_evection WHERE REASON='安装设备'").get(0);
        TestServer.execute("DELETE FROM attend_evection WHERE REASON='安装设备'");
        assertEquals("杭州", row.get("EVECTION_DEST"));
        assertEquals("2030-05-30 09:00:00", row.get("EVECTION_DATE1"));
        assertEquals("2030-06-01 18:00:00", row.get("EVECTION_DATE2"));
        assertEquals("3天", row.get("EVEC_DAYS"));
        assertEquals("0", row.get("ALLOW"));
    }

    @Test
    public void myTripIsListedWithItsDetails() throws Exception {
        BisTravelActivity travel = Robolectric.buildActivity(BisTravelActivity.class, gridIntent("出差")).setup().get();
        tapRow((RecyclerView) travel.findViewById(R.id.recyclerview), 0);
        EvecDetailsActivity details = next(travel, EvecDetailsActivity.class);
        final TextView end = details.findViewById(R.id.tv_end_time);
        TestServer.waitFor(() -> end.getText().length() > 0);
        assertEquals("2017-01-17 18:00:00", end.getText().toString());
        assertEquals("上海", ((TextView) details.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("2天", ((TextView) details.findViewById(R.id.tv_long_time)).getText().toString());
    }

    /** A rejection needs a reason; 批准 stores the decision with the approver and the time. */
    @Test
    public void theApproverApprovesAPendingTrip() throws Exception {
        String manager = TestServer.execute("INSERT INTO attend_manager (MANAGER_NAME, MANAGERS, ISDELETE) VALUES ('审批', 'admin', '0')");
        String id = column("SELECT EVECTION_ID FROM attend_evection WHERE USER_ID='wangwu'", "EVECTION_ID");
        try {
            final BisTravelActivity travel = Robolectric.buildActivity(BisTravelActivity.class, gridIntent("出差")).setup().get();
            TestServer.waitFor(() -> travel.findViewById(R.id.tv_unapproval).getVisibility() == View.VISIBLE);
            travel.findViewById(R.id.tv_unapproval).performClick();
            ItemTravelActivity pending = next(travel, ItemTravelActivity.class);
            RecyclerView list = pending.findViewById(R.id.recyclerview);
            tapRow(list, 0);
            assertEquals(1, list.getAdapter().getItemCount());
            EvecDetailsActivity details = next(pending, EvecDetailsActivity.class);

            details.findViewById(R.id.tv_unthrough).performClick();
            assertEquals("请填写出差不批准的原因", ShadowToast.getTextOfLatestToast());
            details.findViewById(R.id.tv_through).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.waitFor(details::isFinishing);
            Map<String, String> row = TestServer.query("SELECT * FROM attend_evection WHERE EVECTION_ID=?", id).get(0);
            assertEquals("1", row.get("ALLOW"));
            assertEquals("admin", row.get("LEADER_ID"));
            assertNotEquals("0000-00-00 00:00:00", row.get("HANDLE_TIME"));
        } finally {
            TestServer.execute("UPDATE attend_evection SET ALLOW='0', LEADER_ID=NULL, HANDLE_TIME='0000-00-00 00:00:00' WHERE EVECTION_ID=?", id);
            TestServer.execute("DELETE FROM attend_manager WHERE MANAGER_ID=?", manager);
        }
    }
}
