package com.brirolio.wxb.app.ivflog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.ivflog.activity.AddLogActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFCaseWomanActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFCasesActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFLogActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFLogDetailActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFSettingActivity;
import com.brirolio.wxb.app.ivflog.activity.MoreActivity;
import com.brirolio.wxb.app.ivflog.activity.MyIVFLogActivity;
import com.brirolio.wxb.app.ivflog.activity.PhaseActivity;
import com.brirolio.wxb.app.ivflog.activity.PlanActivitty;
import com.brirolio.wxb.app.ivflog.onekeyreg.OneKeyDocDetailActivity;
import com.brirolio.wxb.app.ivflog.onekeyreg.OneKeyDoctorActivity;
import com.brirolio.wxb.app.ivflog.onekeyreg.OneKeyHospActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Scanner;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IVF log feed from the grid, a log's comments, the hub and the screens it opens; the case screens. */
@RunWith(RobolectricTestRunner.class)
public class IVFLogTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static <T extends Activity> T next(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T tapItem(Activity from, int position, Class<T> type) {
        ListView list = from.findViewById(R.id.listview);
        shadowOf(list).performItemClick(position);
        return next(shadowOf(from).getNextStartedActivity(), type);
    }

    /** The list once its texts pass the check (the list may hold other rows too). */
    private static RecyclerView until(Activity activity, int id, final Predicate<String> texts) {
        final RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return texts.test(GridText.of(list));
        });
        return list;
    }

    private static RecyclerView showing(Activity activity, int id, final String text) {
        return until(activity, id, t -> t.contains(text));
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static IVFLogActivity feed() {
        return next(GridText.open("IVF日志"), IVFLogActivity.class);
    }

    private static MoreActivity hub() {
        return hub(feed());
    }

    private static MoreActivity hub(IVFLogActivity feed) {
        feed.findViewById(R.id.titleRight).performClick();
        return next(shadowOf(feed).getNextStartedActivity(), MoreActivity.class);
    }

    @Test
    public void feedShowsEveryonesLogsAndFiltersByThePhaseTapped() {
        IVFLogActivity feed = feed();
        RecyclerView list = until(feed, R.id.recyclerview, t -> t.contains("移植后第五天") && t.contains("今天完成了取卵"));
        RecyclerView phases = list.getChildAt(0).findViewById(R.id.recycler);
        GridText.find(phases, "移植").performClick();
        until(feed, R.id.recyclerview, t -> t.contains("移植后第五天") && !t.contains("今天完成了取卵"));
        GridText.find(phases, "全部").performClick();
        until(feed, R.id.recyclerview, t -> t.contains("移植后第五天") && t.contains("今天完成了取卵"));
    }

    private static String likes(Activity feed) {
        return count(feed, R.id.THUMBUP);
    }

    /** The like (THUMBUP) or comment count that the row of lisi's log shows. */
    private static String count(Activity feed, int id) {
        View row = GridText.find(showing(feed, R.id.recyclerview, "移植后第五天"), "移植后第五天");
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        IVFLogActivity feed = feed();
        try {
            assertEquals("点赞", likes(feed));
            for (int i = 0; i < 2; i++) {
                GridText.find(showing(feed, R.id.recyclerview, "移植后第五天"), "移植后第五天").findViewById(R.id.like_relati).performClick();
                TestServer.waitFor(() -> "1".equals(likes(feed)));
            }
            assertEquals("1", likes(feed()));
            assertEquals("admin", TestServer.query("SELECT THUMBUPID FROM ivflog_list WHERE UID='lisi'").get(0).get("THUMBUPID"));
        } finally {
            TestServer.execute("UPDATE ivflog_list SET THUMBUPID=NULL");
        }
    }

    private static void comment(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        detail.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void opensALogAndCommentsThenRepliesToTheComment() throws Exception {
        IVFLogActivity feed = feed();
        GridText.find(showing(feed, R.id.recyclerview, "移植后第五天"), "移植后第五天").findViewById(R.id.comment_relati).performClick();
        IVFLogDetailActivity detail = next(shadowOf(feed).getNextStartedActivity(), IVFLogDetailActivity.class);
        try {
            comment(detail, "祝好孕");
            RecyclerView list = showing(detail, R.id.recyclerview, "祝好孕");
            assertTrue(GridText.of(list.getChildAt(0)).contains("移植后第五天，一切平稳"));
            GridText.find(list, "祝好孕").findViewById(R.id.comment_btn).performClick();
            comment(detail, "谢谢");
            assertTrue(GridText.of(GridText.find(showing(detail, R.id.recyclerview, "谢谢"), "谢谢")).contains("谢谢\nadmin\n祝好孕\n"));
            assertEquals("2", TestServer.query("SELECT COMMENTNUM FROM ivflog_list WHERE UID='lisi'").get(0).get("COMMENTNUM"));
        } finally {
            TestServer.execute("DELETE FROM ivflog_comments");
            TestServer.execute("UPDATE ivflog_list SET COMMENTNUM=0");
        }
    }

    @Test
    public void twoUsersCommentAndTheLogAndTheFeedShowTheStoredCount() throws Exception {
        ActivityController<IVFLogActivity> feed = Robolectric.buildActivity(IVFLogActivity.class, GridText.open("IVF日志")).setup();
        assertEquals("评论", count(feed.get(), R.id.comment));
        GridText.find(showing(feed.get(), R.id.recyclerview, "移植后第五天"), "移植后第五天").findViewById(R.id.comment_relati).performClick();
        IVFLogDetailActivity detail = next(shadowOf(feed.get()).getNextStartedActivity(), IVFLogDetailActivity.class);
        feed.pause().stop();
        try {
            // lisi comments from his phone while the log is open here
            TestServer.execute("INSERT INTO ivflog_comments (TID, FROMUID, CONNENT, TIME) SELECT ID, 'lisi', '一起加油', '1493690400000' FROM ivflog_list WHERE UID='lisi'");
            comment(detail, "祝好孕");
            RecyclerView list = showing(detail, R.id.recyclerview, "祝好孕");
            assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.comment)).getText().toString());
            assertEquals("2", TestServer.query("SELECT COMMENTNUM FROM ivflog_list WHERE UID='lisi'").get(0).get("COMMENTNUM"));
            detail.finish();
            feed.restart().resume();
            TestServer.waitFor(() -> "2".equals(count(feed.get(), R.id.comment)));
        } finally {
            TestServer.execute("DELETE FROM ivflog_comments");
            TestServer.execute("UPDATE ivflog_list SET COMMENTNUM=0");
        }
    }

    @Test
    public void postsALogThenSeesItInTheFeedAndLikesItAmongOwnLogs() throws Exception {
        ActivityController<IVFLogActivity> feed = Robolectric.buildActivity(IVFLogActivity.class, GridText.open("IVF日志")).setup();
        showing(feed.get(), R.id.recyclerview, "移植后第五天");
        MoreActivity hub = hub(feed.get());
        feed.pause().stop();
        final AddLogActivity add = tapItem(hub, 0, AddLogActivity.class);
        add.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写日志内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("移植后第三天");
        add.findViewById(R.id.btn_commit).performClick();
        try {
            TestServer.waitFor(add::isFinishing);
            MyIVFLogActivity mine = tapItem(hub, 1, MyIVFLogActivity.class);
            RecyclerView list = rows(mine, R.id.recyclerview, 2);
            assertTrue(GridText.of(list.getChildAt(0)).contains("移植后第三天"));
            list.getChildAt(1).findViewById(R.id.like_relati).performClick();
            TestServer.waitFor(() -> {
                try {
                    return "admin".equals(TestServer.query("SELECT THUMBUPID FROM ivflog_list WHERE CONTENT=?", "今天完成了取卵，一切顺利").get(0).get("THUMBUPID"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            hub.finish();
            feed.restart().resume();
            showing(feed.get(), R.id.recyclerview, "移植后第三天");
        } finally {
            TestServer.execute("DELETE FROM ivflog_list WHERE CONTENT=?", "移植后第三天");
            TestServer.execute("UPDATE ivflog_list SET THUMBUPID=NULL");
        }
    }

    @Test
    public void settingsSaveTheRoleHospitalAndSymptom() throws Exception {
        final IVFSettingActivity settings = tapItem(hub(), 2, IVFSettingActivity.class);
        settings.findViewById(R.id.titleRight).performClick();
        confirm();
        assertEquals("请选择身份信息！", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.user_cosplay_relati).performClick();
        Dialog roles = ShadowDialog.getLatestDialog();
        shadowOf((ListView) roles.findViewById(R.id.listview)).performItemClick(0);
        assertEquals("医生", ((TextView) settings.findViewById(R.id.user_cosplay_txt)).getText().toString());
        ((EditText) settings.findViewById(R.id.hospta_txt)).setText("北京妇产医院");
        ((EditText) settings.findViewById(R.id.sys_txt)).setText("主任医师");
        settings.findViewById(R.id.titleRight).performClick();
        confirm();
        try {
            TestServer.waitFor(settings::isFinishing);
            assertEquals("1", TestServer.query("SELECT COSPLAY FROM user WHERE USER_ID='admin'").get(0).get("COSPLAY"));
        } finally {
            TestServer.execute("UPDATE user SET COSPLAY=NULL, HOSPTA_NAME=NULL, SYMPTOMS=NULL WHERE USER_ID='admin'");
        }
    }

    @Test
    public void appointmentNeedsHalfAnHourWithTheChosenDoctor() {
        OneKeyHospActivity hospitals = tapItem(hub(), 3, OneKeyHospActivity.class);
        GridText.find(showing(hospitals, R.id.list_view, "北京妇产医院"), "北京妇产医院").performClick();
        OneKeyDoctorActivity doctors = Robolectric.buildActivity(OneKeyDoctorActivity.class, shadowOf(hospitals).getNextStartedActivity()).setup().get();
        GridText.find(rows(doctors, R.id.recycler, 1), "张医生").performClick();
        OneKeyDocDetailActivity doctor = Robolectric.buildActivity(OneKeyDocDetailActivity.class, shadowOf(doctors).getNextStartedActivity()).setup().get();
        assertEquals("张医生", ((TextView) doctor.findViewById(R.id.doc_name)).getText().toString());

        doctor.findViewById(R.id.titleRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.START_TIME)).setText("2017-06-01 09:00:00");
        ((EditText) dialog.findViewById(R.id.END_TIME)).setText("2017-06-01 09:20:00");
        dialog.findViewById(R.id.comfirm).performClick();
        assertEquals("预约时间段必须大于30分钟!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.END_TIME)).setText("2017-06-01 10:00:00");
        dialog.findViewById(R.id.comfirm).performClick();
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
    }

    /** Calls the page's JavaScript interface as task.html does, then runs what it posts. */
    private static void call(Object contact, String name, String... args) throws Exception {
        for (Method method : contact.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(contact, (Object[]) args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStepOfThePlansFlowShowsItsExplanation() throws Exception {
        PlanActivitty plans = tapItem(hub(), 5, PlanActivitty.class);
        PhaseActivity phase = tapItem(plans, 1, PhaseActivity.class);
        // Robolectric's WebView runs no JavaScript: the test checks that the page makes these calls,
        // then makes them itself (load: contact.show(); tap on a step: contact.showDialog(step)).
        String page = new Scanner(phase.getAssets().open("task.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("contact.show()") && page.contains("contact.showDialog(") && page.contains("\"取卵记录\""));
        WebView web = phase.findViewById(R.id.webview);
        Object contact = shadowOf(web).getJavascriptInterface("contact");
        call(contact, "show");
        assertEquals("javascript:show('IVF')", shadowOf(web).getLastLoadedUrl());
        call(contact, "showDialog", "ICSI");
        assertNull(shadowOf(phase.getApplication()).getLatestPopupWindow());
        call(contact, "showDialog", "取卵记录");
        PopupWindow popup = shadowOf(phase.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("取卵记录", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString().startsWith("取卵是在注射了人绒毛促性腺激素"));
    }

    @Test
    public void casesOpenTheWomansRecord() {
        Intent intent = GridText.open("试管病例");
        IVFCasesActivity cases = Robolectric.buildActivity(IVFCasesActivity.class, intent).setup().get();
        cases.findViewById(R.id.btn_woman).performClick();
        assertEquals(IVFCaseWomanActivity.class.getName(), shadowOf(cases).getNextStartedActivity().getComponent().getClassName());
    }
}
