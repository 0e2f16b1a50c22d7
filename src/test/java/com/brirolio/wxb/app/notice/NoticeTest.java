package com.brirolio.wxb.app.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.notice.activity.NoticeActivity;
import com.brirolio.wxb.app.notice.activity.NoticeInfoActivity;
import com.brirolio.wxb.app.notice.activity.ReadActivity;
import com.brirolio.wxb.app.notice.activity.SendNoticeActivity;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices: the list with the pinned one first, reading one records the reader, who read it, publishing one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        LMSaveInfo.getInstance().putString("FUNC_ID_STR", "150,151,30");
        LMSaveInfo.getInstance().putString("DEPT_FUNC_ID", "150,151,30");
    }

    private static RecyclerView list(NoticeActivity activity) {
        final RecyclerView rv = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    @Test
    public void readsANoticeAndSeesWhoReadIt() throws Exception {
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity notices = controller.get();
        RecyclerView rv = list(notices);
        assertTrue(GridText.of(rv.getChildAt(0)).contains("节假日值班安排"));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.btn_send_notice).getVisibility());

        GridText.find(rv, "年终总结会议").performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        NoticeInfoActivity info = Robolectric.buildActivity(NoticeInfoActivity.class, open).setup().get();
        final TextView title = info.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> title.getText().length() > 0);
        assertEquals("年终总结会议", title.getText().toString());
        try {
            TestServer.waitFor(() -> {
                try {
                    return "|lisi|admin|".equals(TestServer.query("SELECT READERS FROM notify WHERE SUBJECT=?", "年终总结会议").get(0).get("READERS"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });

            info.findViewById(R.id.tv_read).performClick();
            ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
            final TextView readed = read.findViewById(R.id.tv_readed);
            TestServer.waitFor(() -> readed.getText().length() > 0);
            assertEquals("已阅用户：1", readed.getText().toString());
            ListView unread = read.findViewById(R.id.lv_unread);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < unread.getAdapter().getCount(); i++) names.append(unread.getAdapter().getItem(i)).append(',');
            assertTrue(names.toString(), names.toString().contains("王五") && !names.toString().contains("李四"));
        } finally {
            TestServer.execute("UPDATE notify SET READERS=? WHERE SUBJECT=?", "|lisi|", "年终总结会议");
            controller.destroy();
        }
    }

    @Test
    public void aNoticeWithdrawnWhileOpeningHasNoReadersToShow() throws Exception {
        TestServer.execute("INSERT INTO notify (FROM_DEPT, FROM_ID, TO_ID, PRIV_ID, USER_ID, SUBJECT, CONTENT, SEND_TIME, BEGIN_DATE,"
                + " END_DATE, READERS, TOP, TOP_DAYS, PUBLISH) VALUES ('1', 'admin', '', '', '|admin|', '临时停水', '明天停水。',"
                + " '2017-01-03 09:00:00', '2017-01-03 09:00:00', '2099-12-31 23:59:59', '', 0, 0, 1)");
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class, GridText.open("通知公告")).setup();
        try {
            NoticeActivity notices = controller.get();
            GridText.find(list(notices), "临时停水").performClick();
            // the sender withdraws it before it opens
            TestServer.execute("DELETE FROM notify WHERE SUBJECT=?", "临时停水");
            NoticeInfoActivity info = Robolectric.buildActivity(NoticeInfoActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
            TestServer.waitFor(() -> "网络异常，请检查".equals(ShadowToast.getTextOfLatestToast()));
            info.findViewById(R.id.tv_read).performClick();
            assertNull(shadowOf(info).getNextStartedActivity());
        } finally {
            TestServer.execute("DELETE FROM notify WHERE SUBJECT=?", "临时停水");
            controller.destroy();
        }
    }

    @Test
    public void publishesANoticeToADepartment() throws Exception {
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity notices = controller.get();
        notices.findViewById(R.id.btn_send_notice).performClick();
        final SendNoticeActivity send = Robolectric.buildActivity(SendNoticeActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.et_title)).setText("停电通知");
        ((EditText) send.findViewById(R.id.et_content)).setText("周六全天停电。");
        ((TextView) send.findViewById(R.id.tv_start_time)).setText("2017-01-01 08:00:00");
        ((TextView) send.findViewById(R.id.tv_end_time)).setText("2099-01-01 08:00:00");
        TestServer.waitFor(() -> {
            send.findViewById(R.id.sp_dept).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("技术部", ((TextView) send.findViewById(R.id.sp_dept)).getText().toString());
        send.findViewById(R.id.tv_send).performClick();
        try {
            TestServer.waitFor(send::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            List<Map<String, String>> rows = TestServer.query("SELECT * FROM notify WHERE SUBJECT=?", "停电通知");
            assertEquals(1, rows.size());
            assertEquals("|2|", rows.get(0).get("TO_ID"));
            assertEquals("admin", rows.get(0).get("FROM_ID"));
            assertEquals("1", rows.get(0).get("PUBLISH"));
        } finally {
            TestServer.execute("DELETE FROM notify WHERE SUBJECT=?", "停电通知");
            controller.destroy();
        }
    }

    @Test
    public void publishesANoticeWithAnAttachment() throws Exception {
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity notices = controller.get();
        notices.findViewById(R.id.btn_send_notice).performClick();
        final SendNoticeActivity send = Robolectric.buildActivity(SendNoticeActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.et_title)).setText("制度汇编");
        ((EditText) send.findViewById(R.id.et_content)).setText("见附件。");
        ((TextView) send.findViewById(R.id.tv_start_time)).setText("2017-01-01 08:00:00");
        ((TextView) send.findViewById(R.id.tv_end_time)).setText("2099-01-01 08:00:00");
        TestServer.waitFor(() -> {
            send.findViewById(R.id.sp_user).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // the grid's last tile picks a file
        android.widget.GridView files = send.findViewById(R.id.gridview);
        files.performItemClick(null, 0, 0);
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File file = java.io.File.createTempFile("rules", ".txt");
        java.nio.file.Files.write(file.toPath(), "第一章".getBytes("UTF-8"));
        shadowOf(send).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_download).getVisibility());

        send.findViewById(R.id.tv_send).performClick();
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("规章制度");
        name.findViewById(R.id.tv_confirm).performClick();
        try {
            TestServer.waitFor(send::isFinishing);
            Map<String, String> row = TestServer.query("SELECT * FROM notify WHERE SUBJECT=?", "制度汇编").get(0);
            assertEquals("|admin|", row.get("USER_ID"));
            assertEquals("规章制度", row.get("ATTACHMENT_NAME"));
            Map<String, String> attachment = TestServer.query("SELECT * FROM attachment WHERE ATTACH_ID=?", row.get("ATTACHMENT_ID")).get(0);
            assertEquals("notify", attachment.get("TABLE_NAME"));
            assertTrue(attachment.get("ATTACH_FILE"), attachment.get("ATTACH_FILE").endsWith(file.getName()));
        } finally {
            TestServer.execute("DELETE FROM attachment WHERE ATTACH_NAME=?", "规章制度");
            TestServer.execute("DELETE FROM notify WHERE SUBJECT=?", "制度汇编");
            controller.destroy();
        }
    }
}
