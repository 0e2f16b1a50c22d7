package com.brirolio.wxb.app.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.out.OutActivity;
import com.brirolio.wxb.app.attendance.out.OutApplyActivity;
import com.brirolio.wxb.app.attendance.out.OutDetailsActivity;
import com.brirolio.wxb.app.attendance.out.OutHistroyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.brirolio.wxb.app.attendance.LeaveTest.column;
import static com.brirolio.wxb.app.attendance.LeaveTest.gridIntent;
import static com.brirolio.wxb.app.attendance.LeaveTest.next;
import static com.brirolio.wxb.app.attendance.LeaveTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Going out: apply with an approver, confirm the return, approve as the approver. */
@RunWith(RobolectricTestRunner.class)
public class OutTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void applyChecksTheTimesAndStoresTheRequest() throws Exception {
        OutActivity out = Robolectric.buildActivity(OutActivity.class, gridIntent("外出")).setup().get();
        out.findViewById(R.id.iv_add).performClick();
        OutApplyActivity apply = next(out, OutApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_reason)).setText("去税务局");
        ((TextView) apply.findViewById(R.id.tv_start_time)).setText("2017-03-01 15:00:00");
        ((TextView) apply.findViewById(R.id.tv_end_time)).setText("2017-03-01 14:00:00");
        apply.findViewById(R.id.tv_confirm).performClick();
        assertEquals("外出开始时间必须大于外出结束时间", ShadowToast.getTextOfLatestToast());

        ((TextView) apply.findViewById(R.id.tv_end_time)).setText("2017-03-01 17:00:00");
        apply.findViewById(R.id.iv_person).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
        TestServer.pickUsers(apply, picker.intent, "lisi");
        apply.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(apply::isFinishing);
        Map<String, String> row = TestServer.query("SELECT * FROM attend_out WHERE OUT_TYPE='去税务局'").get(0);
        TestServer.execute("DELETE FROM attend_out WHERE OUT_TYPE='去税务局'");
        assertEquals("admin", row.get("USER_ID"));
        assertEquals("lisi", row.get("LEADER_ID"));
        assertEquals("2017-03-01 15:00:00", row.get("OUT_TIME1"));
        assertEquals("0", row.get("ALLOW"));
    }

    @Test
    public void myOutingIsListedAndItsReturnConfirmed() throws Exception {
        OutActivity out = Robolectric.buildActivity(OutActivity.class, gridIntent("外出")).setup().get();
        tapRow((RecyclerView) out.findViewById(R.id.recyclerview), 0);
        final OutDetailsActivity details = next(out, OutDetailsActivity.class);
        final TextView action = details.findViewById(R.id.tv_approval);
        TestServer.waitFor(() -> action.getVisibility() == View.VISIBLE);
        assertEquals("确认归来", action.getText().toString());
        action.performClick();
        String id = column("SELECT OUT_ID FROM attend_out WHERE OUT_TYPE='去银行办事'", "OUT_ID");
        try {
            TestServer.waitFor(details::isFinishing);
            assertEquals("1", column("SELECT STATUS FROM attend_out WHERE OUT_ID=?", "STATUS", id));
        } finally {
            TestServer.execute("UPDATE attend_out SET STATUS=0 WHERE OUT_ID=?", id);
        }
    }

    @Test
    public void theApproverApprovesAPendingOuting() throws Exception {
        String manager = TestServer.execute("INSERT INTO attend_manager (MANAGER_NAME, MANAGERS, ISDELETE) VALUES ('审批', 'admin', '0')");
        String id = column("SELECT OUT_ID FROM attend_out WHERE USER_ID='wangwu'", "OUT_ID");
        try {
            final OutActivity out = Robolectric.buildActivity(OutActivity.class, gridIntent("外出")).setup().get();
            TestServer.waitFor(() -> out.findViewById(R.id.tv_unapproval).getVisibility() == View.VISIBLE);
            out.findViewById(R.id.tv_unapproval).performClick();
            OutHistroyActivity pending = next(out, OutHistroyActivity.class);
            RecyclerView list = pending.findViewById(R.id.recyclerview);
            tapRow(list, 0);
            assertEquals(1, list.getAdapter().getItemCount());
            final OutDetailsActivity details = next(pending, OutDetailsActivity.class);
            final TextView action = details.findViewById(R.id.tv_approval);
            TestServer.waitFor(() -> action.getVisibility() == View.VISIBLE);
            action.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.waitFor(details::isFinishing);
            Map<String, String> row = TestServer.query("SELECT * FROM attend_out WHERE OUT_ID=?", id).get(0);
            assertEquals("1", row.get("ALLOW"));
            assertEquals("admin", row.get("LEADER_ID"));
            assertNotEquals("0000-00-00 00:00:00", row.get("HANDLE_TIME"));
        } finally {
            TestServer.execute("UPDATE attend_out SET ALLOW='0', LEADER_ID='admin', HANDLE_TIME='0000-00-00 00:00:00' WHERE OUT_ID=?", id);
            TestServer.execute("DELETE FROM attend_manager WHERE MANAGER_ID=?", manager);
        }
    }
}
