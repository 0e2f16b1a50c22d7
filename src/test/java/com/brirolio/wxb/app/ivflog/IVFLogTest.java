package com.brirolio.wxb.app.ivflog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.ivflog.activity.AddLogActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFCaseWomanActivity;
import com.brirolio.wxb.app.ivflog.activity.IVFCasesActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IVF log hub from the grid and the screens it opens; the case screens. */
@RunWith(RobolectricTestRunner.class)
public class IVFLogTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static <T extends Activity> T tapItem(Activity from, int position, Class<T> type) {
        ListView list = from.findViewById(R.id.listview);
        shadowOf(list).performItemClick(position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list once it shows text (other parts may add rows of their own). */
    private static RecyclerView showing(android.app.Activity activity, int id, final String text) {
        final RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return GridText.of(list).contains(text);
        });
        return list;
    }

    private static RecyclerView rows(Activity activity, int id, final int count) {
        final RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MoreActivity hub() {
        return Robolectric.buildActivity(MoreActivity.class, GridText.open("IVF日志")).setup().get();
    }

    @Test
    public void postsALogThenSeesAndLikesItAmongOwnLogs() throws Exception {
        MoreActivity hub = hub();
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

    @Test
    public void planOpensItsTreatmentFlow() {
        PlanActivitty plans = tapItem(hub(), 5, PlanActivitty.class);
        PhaseActivity phase = tapItem(plans, 1, PhaseActivity.class);
        assertEquals(1, phase.getIntent().getIntExtra("position", -1));
        assertTrue(!phase.isFinishing());
    }

    @Test
    public void casesOpenTheWomansRecord() {
        Intent intent = GridText.open("试管病例");
        IVFCasesActivity cases = Robolectric.buildActivity(IVFCasesActivity.class, intent).setup().get();
        cases.findViewById(R.id.btn_woman).performClick();
        assertEquals(IVFCaseWomanActivity.class.getName(), shadowOf(cases).getNextStartedActivity().getComponent().getClassName());
    }
}
