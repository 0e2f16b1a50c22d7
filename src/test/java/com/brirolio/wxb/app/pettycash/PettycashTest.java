package com.brirolio.wxb.app.pettycash;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cash advances, petty-cash claims and receipts: lists from the grid, filters, applying and auditing. */
@RunWith(RobolectricTestRunner.class)
public class PettycashTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static RecyclerView rows(Activity activity, int id, final int count) {
        final RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Touches a date field and sets the date on the picker it opens (month from 0). */
    private static void pick(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String value(String sql, String column, Object... args) throws Exception {
        return TestServer.query(sql, args).get(0).get(column);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void appliesForACashAdvance() throws Exception {
        CashadRecordActivity list = Robolectric.buildActivity(CashadRecordActivity.class, GridText.open("借支申请")).setup().get();
        list.findViewById(R.id.readd).performClick();
        final CashadAddActivity add = next(list, CashadAddActivity.class);
        add.findViewById(R.id.button).performClick();
        assertEquals("请填写标题!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.TITLE)).setText("培训借支");
        ((EditText) add.findViewById(R.id.num)).setText("1200");
        ((EditText) add.findViewById(R.id.CONTENT)).setText("参加培训");
        add.findViewById(R.id.button).performClick();
        TestServer.waitFor(add::isFinishing);
        try {
            assertEquals("1200", value("SELECT * FROM cashad WHERE TITLE=?", "MONEY", "培训借支"));
            assertEquals(TestServer.ADMIN_ID, value("SELECT * FROM cashad WHERE TITLE=?", "UID", "培训借支"));
            // no auditor yet: listed as pending, and found by today's date
            assertTrue(GridText.of(GridText.find(rows(list, R.id.recyclerview_record, 3), "培训借支")).contains("待审核"));
            Calendar today = Calendar.getInstance();
            pick(list, R.id.START_TIME, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            list.findViewById(R.id.btn_ok).performClick();
            GridText.find(rows(list, R.id.recyclerview_record, 1), "培训借支");
        } finally {
            TestServer.execute("DELETE FROM cashad WHERE TITLE=?", "培训借支");
        }
    }

    @Test
    public void cashAdvancesFilteredByDate() {
        CashadRecordActivity list = Robolectric.buildActivity(CashadRecordActivity.class, GridText.open("借支申请")).setup().get();
        rows(list, R.id.recyclerview_record, 2);
        pick(list, R.id.START_TIME, 2017, 3, 2);
        pick(list, R.id.END_TIME, 2017, 3, 2);
        assertEquals("2017-4-2", ((EditText) list.findViewById(R.id.START_TIME)).getText().toString());
        list.findViewById(R.id.btn_ok).performClick();
        GridText.find(rows(list, R.id.recyclerview_record, 1), "采购借支");

        // a range with nothing in it: 没有数据 and the old row cleared
        pick(list, R.id.START_TIME, 2016, 0, 1);
        pick(list, R.id.END_TIME, 2016, 0, 1);
        list.findViewById(R.id.btn_ok).performClick();
        TestServer.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.<RecyclerView>findViewById(R.id.recyclerview_record).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_tv).getVisibility());
    }

    @Test
    public void cashAdvancesPagedPastTheirEndSayNoMore() throws Exception {
        for (int i = 1; i <= 3; i++) {
            TestServer.execute("INSERT INTO cashad (UID, TITLE, CONTENT, MONEY, DATE, STATUS) VALUES ('admin', ?, '耗材', '10', ?, '0')",
                    "翻页借支" + i, "2017-03-0" + i + " 09:00:00");
        }
        try {
            CashadRecordActivity list = Robolectric.buildActivity(CashadRecordActivity.class, GridText.open("借支申请")).setup().get();
            // the first page's five rows all show, so the list adds its loading row and asks for the next page
            final RecyclerView shown = rows(list, R.id.recyclerview_record, 5);
            TestServer.waitFor(() -> shown.getAdapter().getItemCount() == 6);
            final List<Integer> counts = new ArrayList<>();
            shown.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    counts.add(shown.getAdapter().getItemCount());
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestServer.waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
            // the empty next page removes the loading row: the list is told it holds the five rows again
            assertEquals(Arrays.asList(5), counts);
        } finally {
            TestServer.execute("DELETE FROM cashad WHERE TITLE LIKE '翻页借支%'");
        }
    }

    @Test
    public void cashAdvancesFilteredToNothingWhileTheNextPageLoads() throws Exception {
        for (int i = 1; i <= 3; i++) {
            TestServer.execute("INSERT INTO cashad (UID, TITLE, CONTENT, MONEY, DATE, STATUS) VALUES ('admin', ?, '耗材', '10', ?, '0')",
                    "翻页借支" + i, "2017-03-0" + i + " 09:00:00");
        }
        try {
            CashadRecordActivity list = Robolectric.buildActivity(CashadRecordActivity.class, GridText.open("借支申请")).setup().get();
            final RecyclerView shown = rows(list, R.id.recyclerview_record, 5);
            TestServer.waitFor(() -> shown.getAdapter().getItemCount() == 6);
            // before the next page is asked for, a range with nothing in it empties the list
            pick(list, R.id.START_TIME, 2016, 0, 1);
            pick(list, R.id.END_TIME, 2016, 0, 1);
            list.findViewById(R.id.btn_ok).performClick();
            TestServer.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestServer.waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, shown.getAdapter().getItemCount());
        } finally {
            TestServer.execute("DELETE FROM cashad WHERE TITLE LIKE '翻页借支%'");
        }
    }

    @Test
    public void cashAdvancesFilteredByApplicantNameThenApproved() throws Exception {
        CashadRecordActivity list = Robolectric.buildActivity(CashadRecordActivity.class, GridText.open("借支申请")).setup().get();
        rows(list, R.id.recyclerview_record, 2);
        ((EditText) list.findViewById(R.id.SEARCH_NAME)).setText("王五");
        list.findViewById(R.id.btn_ok).performClick();
        GridText.find(rows(list, R.id.recyclerview_record, 1), "出差借支").performClick();

        CasgadDetailActivity detail = next(list, CasgadDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_lin).getVisibility());
        detail.findViewById(R.id.btnPost).performClick();
        confirm();
        try {
            TestServer.waitFor(() -> detail.findViewById(R.id.btn_lin).getVisibility() == View.GONE);
            assertEquals("1", value("SELECT STATUS FROM cashad WHERE TITLE=?", "STATUS", "出差借支"));
        } finally {
            TestServer.execute("UPDATE cashad SET STATUS='0' WHERE TITLE=?", "出差借支");
        }
    }

    @Test
    public void auditorSeesEveryClaimAndApprovesOne() throws Exception {
        PettycashRecordActivity list = Robolectric.buildActivity(PettycashRecordActivity.class, GridText.open("报销审核")).setup().get();
        GridText.find(rows(list, R.id.mgt_recyclerview_petty, 2), "打印纸").performClick();
        PettycashDetailActivity detail = next(list, PettycashDetailActivity.class);
        assertEquals("王五", ((EditText) detail.findViewById(R.id.NAME)).getText().toString());
        detail.findViewById(R.id.btnPost).performClick();
        confirm();
        try {
            TestServer.waitFor(() -> "通过".equals(((EditText) detail.findViewById(R.id.STATUS)).getText().toString()));
            assertEquals("1", value("SELECT STATUS FROM pettycash_apply WHERE CONTNET=?", "STATUS", "打印纸"));
            assertEquals("管理员", value("SELECT AUDIT_NAME FROM pettycash_apply WHERE CONTNET=?", "AUDIT_NAME", "打印纸"));
        } finally {
            TestServer.execute("UPDATE pettycash_apply SET STATUS=0, AUDIT_ID=NULL, AUDIT_NAME=NULL WHERE CONTNET=?", "打印纸");
        }
    }

    @Test
    public void withoutTheAuditModuleOnlyOwnClaimsAndNoButtons() {
        LMSaveInfo.getInstance().putString("FUNC_ID_STR", "254");
        LMSaveInfo.getInstance().putString("DEPT_FUNC_ID", "254");
        PettycashRecordActivity list = Robolectric.buildActivity(PettycashRecordActivity.class).setup().get();
        GridText.find(rows(list, R.id.mgt_recyclerview_petty, 1), "快递费").performClick();
        PettycashDetailActivity detail = next(list, PettycashDetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_lin).getVisibility());
    }

    @Test
    public void receiptsShowOwnAndTheAuditorApproves() throws Exception {
        ReceiptsRecordActivity list = Robolectric.buildActivity(ReceiptsRecordActivity.class, GridText.open("报销凭证")).setup().get();
        GridText.find(rows(list, R.id.mgt_recyclerview_rece, 1), "火车票").performClick();
        ReceiptsDetailActivity detail = next(list, ReceiptsDetailActivity.class);
        assertEquals("差旅", ((EditText) detail.findViewById(R.id.PROJECT)).getText().toString());
        detail.findViewById(R.id.btnCancle).performClick();
        confirm();
        try {
            TestServer.waitFor(() -> "未通过".equals(((EditText) detail.findViewById(R.id.STATUS)).getText().toString()));
            assertEquals("2", value("SELECT STATUS FROM receipts WHERE CONTENT=?", "STATUS", "火车票"));
        } finally {
            TestServer.execute("UPDATE receipts SET STATUS=0, AUDIT_ID=NULL, AUDIT_NAME=NULL WHERE CONTENT=?", "火车票");
        }
    }
}
