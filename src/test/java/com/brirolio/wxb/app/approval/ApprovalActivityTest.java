package com.brirolio.wxb.app.approval;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.view.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approval processes: the list, a new process with department and approver, switching one off. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void addsAProcessAndSwitchesItOff() throws Exception {
        ApprovalActivity list = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        assertTrue(GridText.of(rv).contains("审批流程名称：请假审批"));

        list.findViewById(R.id.tv_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddAprActivity apr = Robolectric.buildActivity(AddAprActivity.class, add).setup().get();
        apr.findViewById(R.id.tv_finish).performClick();
        assertEquals("请输入审批流程名称", ShadowToast.getTextOfLatestToast());
        ((EditText) apr.findViewById(R.id.edittext)).setText("出差审批");
        ((EditText) apr.findViewById(R.id.et_explain)).setText("技术部出差");
        TestServer.waitFor(() -> {
            apr.findViewById(R.id.tv_department).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        apr.findViewById(R.id.iv_icon).performClick();
        Intent pick = shadowOf(apr).getNextStartedActivity();
        assertEquals(AllUserActivity.class.getName(), pick.getComponent().getClassName());
        TestServer.pickUsers(apr, pick, "lisi");
        apr.findViewById(R.id.tv_finish).performClick();
        TestServer.waitFor(apr::isFinishing);
        assertEquals(102, shadowOf(apr).getResultCode());
        List<Map<String, String>> rows = TestServer.query("SELECT * FROM attend_manager WHERE MANAGER_NAME=?", "出差审批");
        try {
            assertEquals(1, rows.size());
            assertEquals("lisi", rows.get(0).get("MANAGERS"));
            assertEquals("2", rows.get(0).get("DEPT_ID_STR"));
            assertEquals("admin", rows.get(0).get("AGENT_ID"));
            assertEquals("0", rows.get(0).get("ISDELETE"));

            Intent details = new Intent().putExtra("id", rows.get(0).get("MANAGER_ID"));
            DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
            final SwitchView sw = detail.findViewById(R.id.sw_open);
            TestServer.waitFor(() -> sw.getState() == SwitchView.STATE_ON);
            sw.performClick();
            TestServer.waitFor(() -> {
                try {
                    return "1".equals(TestServer.query("SELECT ISDELETE FROM attend_manager WHERE MANAGER_NAME=?", "出差审批").get(0).get("ISDELETE"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            TestServer.execute("DELETE FROM attend_manager WHERE MANAGER_NAME=?", "出差审批");
        }
    }
}
