package com.brirolio.wxb.app.vote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Votes: casting one (once only) and its bar chart, creating one with its options. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        LMSaveInfo.getInstance().putString("FUNC_ID_STR", "150,151,152,30,34");
        LMSaveInfo.getInstance().putString("DEPT_FUNC_ID", "150,151,152,30,34");
    }

    private static RecyclerView list(VoteListActivity activity) {
        final RecyclerView rv = activity.findViewById(R.id.recyclerview_record);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void votesOnceAndSeesTheCount() throws Exception {
        ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class).setup();
        VoteListActivity votes = controller.get();
        RecyclerView rv = list(votes);
        assertTrue(GridText.of(rv).contains("进行中"));
        GridText.find(rv, "年会地点").performClick();
        TestServer.waitFor(() -> shadowOf(votes).peekNextStartedActivity() != null);
        Intent open = shadowOf(votes).getNextStartedActivity();
        assertEquals(VoteDetailTActivity.class.getName(), open.getComponent().getClassName());

        VoteDetailTActivity detail = Robolectric.buildActivity(VoteDetailTActivity.class, open).setup().get();
        final RadioButton second = detail.findViewById(R.id.rad2);
        TestServer.waitFor(() -> "郊外".contentEquals(second.getText()));
        second.setChecked(true);
        try {
            detail.findViewById(R.id.chose_rela).performClick();
            confirm();
            TestServer.waitFor(() -> {
                try {
                    return "1".equals(TestServer.query("SELECT VOTE_COUNT FROM vote_item WHERE ITEM_NAME=?", "郊外").get(0).get("VOTE_COUNT"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertEquals("admin", TestServer.query("SELECT VOTE_USER FROM vote_item WHERE ITEM_NAME=?", "郊外").get(0).get("VOTE_USER"));

            // a second vote is refused
            detail.findViewById(R.id.chose_rela).performClick();
            confirm();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.eq_ad_et) != null
                    && "您已经投过票了".equals(text(ShadowDialog.getLatestDialog(), R.id.eq_ad_et)));
            assertEquals("1", TestServer.query("SELECT VOTE_COUNT FROM vote_item WHERE ITEM_NAME=?", "郊外").get(0).get("VOTE_COUNT"));

            // having voted, the list opens the chart: one bar per option
            GridText.find(rv, "年会地点").performClick();
            TestServer.waitFor(() -> shadowOf(votes).peekNextStartedActivity() != null);
            Intent chartIntent = shadowOf(votes).getNextStartedActivity();
            assertEquals(VoteDetailActivity.class.getName(), chartIntent.getComponent().getClassName());
            VoteDetailActivity chart = Robolectric.buildActivity(VoteDetailActivity.class, chartIntent).setup().get();
            final BarChart bars = chart.findViewById(R.id.chart1);
            TestServer.waitFor(() -> bars.getData() != null);
            assertEquals(2, bars.getData().getDataSetByIndex(0).getEntryCount());
            assertEquals(1f, bars.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        } finally {
            TestServer.execute("UPDATE vote_item SET VOTE_COUNT=0, VOTE_USER=NULL WHERE ITEM_NAME=?", "郊外");
            controller.destroy();
        }
    }

    private static void pickFirst(VoteAddActivity add, int field) {
        add.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.mgt_recyclerview_dialog);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1000);
        rv.getChildAt(0).findViewById(R.id.checkBox).performClick();
        dialog.findViewById(R.id.okrela).performClick();
    }

    @Test
    public void createsAVoteWithTwoOptions() throws Exception {
        ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class).setup();
        VoteListActivity votes = controller.get();
        list(votes);
        votes.findViewById(R.id.readd).performClick();
        VoteAddActivity add = Robolectric.buildActivity(VoteAddActivity.class, shadowOf(votes).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.TITLE)).setText("团建活动");
        ((EditText) add.findViewById(R.id.CONTENT)).setText("选择团建活动");
        ((EditText) add.findViewById(R.id.START_TIME)).setText("2017-1-1");
        ((EditText) add.findViewById(R.id.END_TIME)).setText("2099-12-31");
        pickFirst(add, R.id.DEPT);
        pickFirst(add, R.id.PRIV);
        pickFirst(add, R.id.personnel);
        assertEquals("所有部门", ((EditText) add.findViewById(R.id.DEPT)).getText().toString());
        add.findViewById(R.id.submit).performClick();
        confirm();
        try {
            TestServer.waitFor(add::isFinishing);
            Intent next = shadowOf(add).getNextStartedActivity();
            assertEquals(VoteSubmitResultActivity.class.getName(), next.getComponent().getClassName());
            List<Map<String, String>> rows = TestServer.query("SELECT * FROM vote_title WHERE SUBJECT=?", "团建活动");
            assertEquals("|0|", rows.get(0).get("TO_ID"));
            assertEquals("0", rows.get(0).get("VIEW_PRIV"));
            assertEquals(rows.get(0).get("VOTE_ID"), next.getStringExtra("id"));

            VoteSubmitResultActivity options = Robolectric.buildActivity(VoteSubmitResultActivity.class, next).setup().get();
            ((EditText) options.findViewById(R.id.ed1)).setText("爬山");
            ((EditText) options.findViewById(R.id.ed2)).setText("McDonald's");
            options.findViewById(R.id.chose_rela).performClick();
            confirm();
            TestServer.waitFor(options::isFinishing);
            List<Map<String, String>> items = TestServer.query("SELECT ITEM_NAME, VOTE_COUNT FROM vote_item WHERE VOTE_ID=? ORDER BY ITEM_ID",
                    rows.get(0).get("VOTE_ID"));
            assertEquals(items.toString(), 2, items.size());
            assertEquals("爬山", items.get(0).get("ITEM_NAME"));
            assertEquals("McDonald's", items.get(1).get("ITEM_NAME"));
            assertEquals("0", items.get(1).get("VOTE_COUNT"));
        } finally {
            TestServer.execute("DELETE FROM vote_item WHERE VOTE_ID IN (SELECT VOTE_ID FROM vote_title WHERE SUBJECT=?)", "团建活动");
            TestServer.execute("DELETE FROM vote_title WHERE SUBJECT=?", "团建活动");
            controller.destroy();
        }
    }

    /** A running vote with the options 面条 and 米饭; answers its id. */
    private static String mealVote(String subject) throws Exception {
        String id = TestServer.execute("INSERT INTO vote_title (FROM_ID, SUBJECT, CONTENT, SEND_TIME, TO_ID, PRIV_ID, USER_ID, VIEW_PRIV,"
                + " BEGIN_DATE, END_DATE, ANONYMITY, TOP) VALUES ('admin', ?, ?, '2017-01-01 09:00:00', '|0|', '|0|', '|0|',"
                + " '0', '2017-01-01', '2099-12-31', '0', '1')", subject, subject + "吃什么");
        TestServer.execute("INSERT INTO vote_item (VOTE_ID, ITEM_NAME) VALUES (?, '面条'), (?, '米饭')", id, id);
        return id;
    }

    /** From the list's edit mode, opens the vote. */
    private static VoteAddActivity edit(VoteListActivity votes, String subject) {
        RecyclerView rv = list(votes);
        votes.findViewById(R.id.chose_rela).performClick();
        GridText.find(rv, subject).performClick();
        VoteAddActivity edit = Robolectric.buildActivity(VoteAddActivity.class, shadowOf(votes).getNextStartedActivity()).setup().get();
        assertEquals(subject, ((EditText) edit.findViewById(R.id.TITLE)).getText().toString());
        return edit;
    }

    /** From the list's edit mode, opens the vote and answers its options screen. */
    private static VoteEditActivity options(VoteListActivity votes, String subject) {
        VoteAddActivity edit = edit(votes, subject);
        edit.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        VoteEditActivity options = Robolectric.buildActivity(VoteEditActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals("米饭", ((EditText) options.findViewById(R.id.ed2)).getText().toString());
        return options;
    }

    @Test
    public void editsTheOptionsOfAVote() throws Exception {
        String id = mealVote("午餐");
        ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class).setup();
        try {
            VoteEditActivity options = options(controller.get(), "午餐");
            ((EditText) options.findViewById(R.id.ed1)).setText("牛肉面");
            options.findViewById(R.id.imageadd).performClick();
            ((EditText) options.findViewById(R.id.ed3)).setText("饺子");
            options.findViewById(R.id.sub2).performClick();
            options.findViewById(R.id.chose_rela).performClick();
            TestServer.waitFor(options::isFinishing);
            List<Map<String, String>> items = TestServer.query("SELECT ITEM_NAME FROM vote_item WHERE VOTE_ID=? ORDER BY ITEM_ID", id);
            assertEquals(items.toString(), 2, items.size());
            assertEquals("牛肉面", items.get(0).get("ITEM_NAME"));
            assertEquals("饺子", items.get(1).get("ITEM_NAME"));
        } finally {
            TestServer.execute("DELETE FROM vote_item WHERE VOTE_ID=?", id);
            TestServer.execute("DELETE FROM vote_title WHERE VOTE_ID=?", id);
            controller.destroy();
        }
    }

    @Test
    public void aSecondTapWhileSavingAddsTheNewOptionOnce() throws Exception {
        String id = mealVote("晚餐");
        ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class).setup();
        try {
            VoteEditActivity options = options(controller.get(), "晚餐");
            options.findViewById(R.id.imageadd).performClick();
            ((EditText) options.findViewById(R.id.ed3)).setText("饺子");
            options.findViewById(R.id.chose_rela).performClick();
            options.findViewById(R.id.chose_rela).performClick();
            TestServer.waitFor(options::isFinishing);
            List<Map<String, String>> items = TestServer.query("SELECT ITEM_NAME FROM vote_item WHERE VOTE_ID=? ORDER BY ITEM_ID", id);
            assertEquals(items.toString(), 3, items.size());
            assertEquals("饺子", items.get(2).get("ITEM_NAME"));
        } finally {
            TestServer.execute("DELETE FROM vote_item WHERE VOTE_ID=?", id);
            TestServer.execute("DELETE FROM vote_title WHERE VOTE_ID=?", id);
            controller.destroy();
        }
    }

    @Test
    public void savingAnEditedAnonymousVoteKeepsItAnonymous() throws Exception {
        String id = mealVote("早餐");
        TestServer.execute("UPDATE vote_title SET ANONYMITY='1' WHERE VOTE_ID=?", id);
        ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class).setup();
        try {
            VoteAddActivity edit = edit(controller.get(), "早餐");
            ((EditText) edit.findViewById(R.id.CONTENT)).setText("早餐吃什么？");
            edit.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
            Map<String, String> row = TestServer.query("SELECT CONTENT, ANONYMITY FROM vote_title WHERE VOTE_ID=?", id).get(0);
            assertEquals("早餐吃什么？", row.get("CONTENT"));
            assertEquals("1", row.get("ANONYMITY"));
        } finally {
            TestServer.execute("DELETE FROM vote_item WHERE VOTE_ID=?", id);
            TestServer.execute("DELETE FROM vote_title WHERE VOTE_ID=?", id);
            controller.destroy();
        }
    }

    @Test
    public void anEndedVoteCannotBeCast() throws Exception {
        String id = TestServer.execute("INSERT INTO vote_title (FROM_ID, SUBJECT, CONTENT, SEND_TIME, TO_ID, PRIV_ID, USER_ID, VIEW_PRIV,"
                + " BEGIN_DATE, END_DATE, ANONYMITY, TOP) VALUES ('admin', '旧投票', '已结束', '2016-01-01 09:00:00', '|0|', '|0|', '|0|',"
                + " '2', '2016-01-01', '2016-01-31', '0', '1')");
        TestServer.execute("INSERT INTO vote_item (VOTE_ID, ITEM_NAME) VALUES (?, '甲'), (?, '乙')", id, id);
        ActivityController<VoteListActivity> controller = Robolectric.buildActivity(VoteListActivity.class).setup();
        try {
            VoteListActivity votes = controller.get();
            RecyclerView rv = list(votes);
            assertTrue(GridText.of(GridText.find(rv, "旧投票")).contains("已结束"));
            GridText.find(rv, "旧投票").performClick();
            VoteDetailTActivity detail = Robolectric.buildActivity(VoteDetailTActivity.class,
                    shadowOf(votes).getNextStartedActivity()).setup().get();
            assertEquals(android.view.View.GONE, detail.findViewById(R.id.chose_rela).getVisibility());
        } finally {
            TestServer.execute("DELETE FROM vote_item WHERE VOTE_ID=?", id);
            TestServer.execute("DELETE FROM vote_title WHERE VOTE_ID=?", id);
            controller.destroy();
        }
    }
}
