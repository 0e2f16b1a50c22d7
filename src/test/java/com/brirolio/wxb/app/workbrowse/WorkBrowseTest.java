package com.brirolio.wxb.app.workbrowse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.view.PullDownMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work browse: diaries, plans and summaries, each reached from the hub, filtered, opened and added. */
@RunWith(RobolectricTestRunner.class)
public class WorkBrowseTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    /** Opens the list that a hub button leads to. */
    private static <T extends Activity> ActivityController<T> fromHub(int button, Class<T> type) {
        WorkBrowseActivity hub = Robolectric.buildActivity(WorkBrowseActivity.class).setup().get();
        hub.findViewById(button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView list(Activity activity, String shown) {
        final RecyclerView rv = activity.findViewById(R.id.recyclerview_record);
        TestServer.waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 4000);
            return GridText.of(rv).contains(shown);
        });
        return rv;
    }

    private static void filter(Activity activity) {
        activity.findViewById(R.id.btn_ok).performClick();
    }

    private static boolean hasRows(String sql, String arg) {
        try {
            return !TestServer.query(sql, arg).isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void diariesFilterByDepartmentAndANewOneIsAdded() throws Exception {
        ActivityController<BuiderRecordActivity> controller = fromHub(R.id.shigonrizhi, BuiderRecordActivity.class);
        BuiderRecordActivity diaries = controller.get();
        final RecyclerView rv = list(diaries, "消防巡检");
        assertTrue(GridText.of(rv).contains("机房布线"));

        ((PullDownMenu) diaries.findViewById(R.id.DEPT_RIGHT)).setText("技术部");
        filter(diaries);
        TestServer.waitFor(() -> {
            rv.layout(0, 0, 480, 4000);
            return !GridText.of(rv).contains("消防巡检");
        });
        GridText.find(rv, "机房布线").performClick();
        BuiderDetailActivity detail = Robolectric.buildActivity(BuiderDetailActivity.class,
                shadowOf(diaries).getNextStartedActivity()).setup().get();
        assertEquals("三楼机房", ((EditText) detail.findViewById(R.id.ADDRESS)).getText().toString());
        ((PullDownMenu) diaries.findViewById(R.id.DEPT_RIGHT)).setText("");

        diaries.findViewById(R.id.readd).performClick();
        BuilderdiaryActivity add = Robolectric.buildActivity(BuilderdiaryActivity.class,
                shadowOf(diaries).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.SUBJECT)).setText("配电检修");
        ((EditText) add.findViewById(R.id.CONTENT)).setText("更换二楼配电柜开关。");
        ((PullDownMenu) add.findViewById(R.id.DEPT)).setText("综合办公室");
        ((EditText) add.findViewById(R.id.TYPE_NAME)).setText("检修");
        add.findViewById(R.id.button).performClick();
        try {
            TestServer.waitFor(add::isFinishing);
            List<Map<String, String>> rows = TestServer.query("SELECT a.DEPT_ID, a.DIA_TYPE, c.NAME FROM diary a, diary_type c"
                    + " WHERE a.DTID = c.DTID AND a.SUBJECT=?", "配电检修");
            assertEquals("1", rows.get(0).get("DEPT_ID"));
            assertEquals("1", rows.get(0).get("DIA_TYPE"));
            assertEquals("检修", rows.get(0).get("NAME"));
            list(diaries, "配电检修");
        } finally {
            TestServer.execute("DELETE FROM diary WHERE SUBJECT=?", "配电检修");
            TestServer.execute("DELETE FROM diary_type WHERE NAME=?", "检修");
            controller.destroy();
        }
    }

    @Test
    public void plansFilterByType() {
        ActivityController<WorkPlanRecordActivity> controller = fromHub(R.id.gongzuojihua, WorkPlanRecordActivity.class);
        WorkPlanRecordActivity plans = controller.get();
        final RecyclerView rv = list(plans, "系统升级");
        assertTrue(GridText.of(rv).contains("年度预算"));
        ((PullDownMenu) plans.findViewById(R.id.TYPE_RIGHT)).setText("年计划");
        filter(plans);
        TestServer.waitFor(() -> {
            rv.layout(0, 0, 480, 4000);
            return !GridText.of(rv).contains("系统升级");
        });
        GridText.find(rv, "年度预算").performClick();
        WorkPlanDetailActivity detail = Robolectric.buildActivity(WorkPlanDetailActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        assertEquals("编制年度预算", ((EditText) detail.findViewById(R.id.summary)).getText().toString());
        controller.destroy();
    }

    @Test
    public void aNewSummaryShowsInTheList() throws Exception {
        ActivityController<WorkSummarRecordActivity> controller = fromHub(R.id.gongzuozongjie, WorkSummarRecordActivity.class);
        WorkSummarRecordActivity summaries = controller.get();
        RecyclerView rv = list(summaries, "三月工作总结");
        GridText.find(rv, "三月工作总结").performClick();
        WorkSummarDetailActivity detail = Robolectric.buildActivity(WorkSummarDetailActivity.class,
                shadowOf(summaries).getNextStartedActivity()).setup().get();
        assertEquals("完成系统升级。", ((EditText) detail.findViewById(R.id.CONTENT)).getText().toString());

        summaries.findViewById(R.id.readd).performClick();
        WorkSummarActivity add = Robolectric.buildActivity(WorkSummarActivity.class,
                shadowOf(summaries).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.TITLE)).setText("四月工作总结");
        ((PullDownMenu) add.findViewById(R.id.TYPE)).setText("月总结");
        ((EditText) add.findViewById(R.id.SEND_TIME)).setText("2017-04-30");
        ((EditText) add.findViewById(R.id.CONTENT)).setText("完成预算编制。");
        DeptDownMenu dept = add.findViewById(R.id.SEND_DEPT);
        dept.findViewById(R.id.tvPullDown).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menulist);
        menu.performItemClick(null, 2, 2);
        add.findViewById(R.id.button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestServer.waitFor(() -> hasRows("SELECT * FROM worksummarize WHERE TITLE=?", "四月工作总结"));
            Map<String, String> row = TestServer.query("SELECT * FROM worksummarize WHERE TITLE=?", "四月工作总结").get(0);
            assertEquals("M", row.get("TYPE"));
            assertEquals("admin", row.get("USER_ID"));
            assertFalse(row.get("DEPT_ID").isEmpty());
            list(summaries, "四月工作总结");
        } finally {
            TestServer.execute("DELETE FROM worksummarize WHERE TITLE=?", "四月工作总结");
            controller.destroy();
        }
    }

    /** Picks a row from the popup list of a drop-down menu. */
    private static void pick(View menu, int position) {
        menu.findViewById(R.id.tvPullDown).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menulist);
        list.performItemClick(null, position, position);
    }

    @Test
    public void createsAPlan() throws Exception {
        ActivityController<WorkPlanRecordActivity> controller = fromHub(R.id.gongzuojihua, WorkPlanRecordActivity.class);
        WorkPlanRecordActivity plans = controller.get();
        list(plans, "系统升级");
        plans.findViewById(R.id.readd).performClick();
        WorkPlanActivity add = Robolectric.buildActivity(WorkPlanActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.work_title)).setText("服务器迁移");
        ((PullDownMenu) add.findViewById(R.id.type_txt)).setText("周计划");
        pick(add.findViewById(R.id.leader_txt), 0);
        pick(add.findViewById(R.id.maneger_txt), 1);
        pick(add.findViewById(R.id.dept_txt), 1);
        add.findViewById(R.id.plan_user_txt).performClick();
        Dialog members = ShadowDialog.getLatestDialog();
        RecyclerView rv = members.findViewById(R.id.mgt_recyclerview_dialog);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1000);
        rv.getChildAt(0).findViewById(R.id.checkBox).performClick();
        rv.getChildAt(2).findViewById(R.id.checkBox).performClick();
        members.findViewById(R.id.okrela).performClick();
        ((EditText) add.findViewById(R.id.START_TIME)).setText("2017-04-01 09:00:00");
        ((EditText) add.findViewById(R.id.END_TIME)).setText("2017-04-07 18:00:00");
        ((EditText) add.findViewById(R.id.summary)).setText("迁移到新机房");
        ((EditText) add.findViewById(R.id.detailed)).setText("周一备份，周三切换");
        ((EditText) add.findViewById(R.id.assess)).setText("无停机");
        add.findViewById(R.id.chose_rela).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestServer.waitFor(() -> hasRows("SELECT * FROM work_plan WHERE PLAN_TITLE=?", "服务器迁移"));
            Map<String, String> row = TestServer.query("SELECT * FROM work_plan WHERE PLAN_TITLE=?", "服务器迁移").get(0);
            assertEquals("W", row.get("PLAN_TYPE"));
            assertEquals("0", row.get("PALN_STATUS"));
            assertEquals("admin", row.get("USER_ID"));
            assertEquals(2, row.get("PLAN_USER").split(",").length);
            assertFalse(row.get("PLAN_LEADER").equals(row.get("PALN_MANAGER")));
            list(plans, "服务器迁移");
        } finally {
            TestServer.execute("DELETE FROM work_plan WHERE PLAN_TITLE=?", "服务器迁移");
            controller.destroy();
        }
    }
}
