package com.brirolio.wxb.app.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.leave.ApprovalActivity;
import com.brirolio.wxb.app.attendance.leave.LeaveActivity;
import com.brirolio.wxb.app.attendance.leave.LeaveApplyFragment;
import com.brirolio.wxb.app.attendance.leave.LeaveCheckFragment;
import com.brirolio.wxb.app.attendance.leave.LeaveDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave: apply, cancel an approved leave, approve and reject as the approver. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    /** The intent the grid builds for the sys_function row named name. */
    static Intent gridIntent(String name) throws Exception {
        String code = TestServer.query("SELECT FUNC_CODE FROM sys_function WHERE FUNC_NAME=?", name).get(0).get("FUNC_CODE");
        return new Intent(RuntimeEnvironment.getApplication(), Class.forName(code)).putExtra("NAME", name);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String column(String sql, String column, Object... args) throws Exception {
        List<Map<String, String>> rows = TestServer.query(sql, args);
        return rows.isEmpty() ? null : rows.get(0).get(column);
    }

    /** Lays the list out and taps row position. */
    static void tapRow(final RecyclerView list, int position) {
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type + " not shown");
    }

    static void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void applyStoresTheLeaveWithTheDepartmentTimesAndTheApprover() throws Exception {
        LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class, gridIntent("请假")).setup().get();
        activity.findViewById(R.id.rb_apply).performClick();
        final LeaveApplyFragment apply = fragment(activity, LeaveApplyFragment.class);
        final Field deptTime = LeaveApplyFragment.class.getDeclaredField("deptTime");
        deptTime.setAccessible(true);
        TestServer.waitFor(() -> {
            try {
                return deptTime.get(apply) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        View form = apply.getView();

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((TextView) form.findViewById(R.id.tv_start_time)).setText("2017-02-01");
        form.findViewById(R.id.tv_how_long).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) form.findViewById(R.id.et_reason)).setText("看牙医");

        form.findViewById(R.id.iv_person).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.brirolio.wxb.app.attendance.leave.AllManagerActivity", picker.intent.getComponent().getClassName());
        TestServer.pickUsers(activity, picker.intent, "lisi");

        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(() -> "请假申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> row = TestServer.query("SELECT * FROM attend_leave WHERE LEAVE_TYPE='看牙医'").get(0);
        TestServer.execute("DELETE FROM attend_leave WHERE LEAVE_TYPE='看牙医'");
        assertEquals("admin", row.get("USER_ID"));
        assertEquals("lisi", row.get("LEADER_ID"));
        assertEquals("2", row.get("LEAVE_TYPE2"));
        assertEquals("0", row.get("ALLOW"));
        assertEquals("2017-02-01 09:00:00", row.get("LEAVE_DATE1"));
        assertEquals("2017-02-01 18:00:00", row.get("LEAVE_DATE2"));
    }

    @Test
    public void anApprovedLeaveOfMineCanBeCancelled() throws Exception {
        LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class, gridIntent("请假")).setup().get();
        RecyclerView list = fragment(activity, LeaveCheckFragment.class).getView().findViewById(R.id.recyclerview);
        tapRow(list, 0);
        LeaveDetailsActivity details = next(activity, LeaveDetailsActivity.class);
        TextView submit = details.findViewById(R.id.tv_submit);
        assertEquals("销假", submit.getText().toString());
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        positive();
        String id = column("SELECT LEAVE_ID FROM attend_leave WHERE USER_ID='admin' AND LEAVE_TYPE='回家探亲'", "LEAVE_ID");
        try {
            TestServer.waitFor(details::isFinishing);
            assertEquals("3", column("SELECT ALLOW FROM attend_leave WHERE LEAVE_ID=?", "ALLOW", id));
            assertEquals("1", column("SELECT STATUS FROM attend_leave WHERE LEAVE_ID=?", "STATUS", id));
        } finally {
            TestServer.execute("UPDATE attend_leave SET ALLOW='1', STATUS=NULL, DESTROY_TIME='0000-00-00 00:00:00' WHERE LEAVE_ID=?", id);
        }
    }

    /** The approver sees the pending leave; 是 approves it, 否 asks for a reason and refuses an empty one. */
    @Test
    public void theApproverApprovesOrRejectsWithAReason() throws Exception {
        String manager = TestServer.execute("INSERT INTO attend_manager (MANAGER_NAME, MANAGERS, ISDELETE) VALUES ('审批', 'admin', '0')");
        String id = column("SELECT LEAVE_ID FROM attend_leave WHERE USER_ID='wangwu'", "LEAVE_ID");
        try {
            final LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class, gridIntent("请假")).setup().get();
            TestServer.waitFor(() -> activity.findViewById(R.id.iv_approval).getVisibility() == View.VISIBLE);
            activity.findViewById(R.id.iv_approval).performClick();
            ApprovalActivity approval = next(activity, ApprovalActivity.class);
            tapRow((RecyclerView) approval.findViewById(R.id.recyclerview), 0);
            Intent detailsIntent = shadowOf(approval).getNextStartedActivity();

            LeaveDetailsActivity details = Robolectric.buildActivity(LeaveDetailsActivity.class, detailsIntent).setup().get();
            details.findViewById(R.id.tv_submit).performClick();
            positive();
            TestServer.waitFor(details::isFinishing);
            assertEquals("1", column("SELECT ALLOW FROM attend_leave WHERE LEAVE_ID=?", "ALLOW", id));

            details = Robolectric.buildActivity(LeaveDetailsActivity.class, detailsIntent).setup().get();
            details.findViewById(R.id.tv_submit).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog reason = ShadowDialog.getLatestDialog();
            reason.findViewById(R.id.tv_confirm).performClick();
            assertEquals("审批不通过的原因不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) reason.findViewById(R.id.et_content)).setText("人手不够");
            reason.findViewById(R.id.tv_confirm).performClick();
            TestServer.waitFor(details::isFinishing);
            Map<String, String> row = TestServer.query("SELECT * FROM attend_leave WHERE LEAVE_ID=?", id).get(0);
            assertEquals("2", row.get("ALLOW"));
            assertEquals("人手不够", row.get("REASON"));
            assertEquals("admin", row.get("LEADER_ID"));
        } finally {
            TestServer.execute("UPDATE attend_leave SET ALLOW='0', REASON=NULL WHERE LEAVE_ID=?", id);
            TestServer.execute("DELETE FROM attend_manager WHERE MANAGER_ID=?", manager);
        }
    }
}
