package com.brirolio.wxb.app.schedule;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.schedule.activity.HuoDongActivity;
import com.brirolio.wxb.app.schedule.activity.RiLiNeiRongActivity;
import com.brirolio.wxb.app.schedule.activity.ScheduleActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedule: today's activities on the calendar, a new one added, edited, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView shows(ScheduleActivity activity, String title) {
        final RecyclerView rv = activity.findViewById(R.id.recyclerview_record);
        TestServer.waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 2000);
            return GridText.of(rv).contains(title);
        });
        return rv;
    }

    @Test
    public void addsEditsAndDeletesAnActivityForToday() throws Exception {
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class).setup();
        ScheduleActivity schedule = controller.get();
        RecyclerView rv = shows(schedule, "部门例会");
        assertTrue(!GridText.of(rv).contains("出差上海"));

        schedule.findViewById(R.id.chose_rela).performClick();
        HuoDongActivity add = Robolectric.buildActivity(HuoDongActivity.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.title_txt)).setText("客户来访");
        ((EditText) add.findViewById(R.id.huodong_tsnr)).setText("接待客户参观");
        add.findViewById(R.id.chose_rela).performClick();
        confirm();
        try {
            TestServer.waitFor(add::isFinishing);
            assertEquals("2", TestServer.query("SELECT TIME_TYPE FROM calendar WHERE TITLE=?", "客户来访").get(0).get("TIME_TYPE"));
            rv = shows(schedule, "客户来访");

            GridText.find(rv, "客户来访").performClick();
            RiLiNeiRongActivity detail = Robolectric.buildActivity(RiLiNeiRongActivity.class,
                    shadowOf(schedule).getNextStartedActivity()).setup().get();
            assertEquals("接待客户参观", ((TextView) detail.findViewById(R.id.con_txt)).getText().toString());

            // edit: the form comes back filled, the change is saved on the same row
            detail.findViewById(R.id.rlnr_bj).performClick();
            confirm();
            final RiLiNeiRongActivity shown = detail;
            TestServer.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            HuoDongActivity edit = Robolectric.buildActivity(HuoDongActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            assertEquals("客户来访", ((EditText) edit.findViewById(R.id.title_txt)).getText().toString());
            ((EditText) edit.findViewById(R.id.huodong_tsnr)).setText("接待客户参观工厂");
            edit.findViewById(R.id.chose_rela).performClick();
            confirm();
            TestServer.waitFor(edit::isFinishing);
            assertEquals("接待客户参观工厂", TestServer.query("SELECT CONTENT FROM calendar WHERE TITLE=?", "客户来访").get(0).get("CONTENT"));
            assertEquals(1, TestServer.query("SELECT * FROM calendar WHERE TITLE=?", "客户来访").size());
            rv = shows(schedule, "客户来访");
            GridText.find(rv, "客户来访").performClick();
            detail = Robolectric.buildActivity(RiLiNeiRongActivity.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
            detail.findViewById(R.id.rlnr_sc).performClick();
            confirm();
            TestServer.waitFor(detail::isFinishing);
            assertEquals(0, TestServer.query("SELECT * FROM calendar WHERE TITLE=?", "客户来访").size());
        } finally {
            TestServer.execute("DELETE FROM calendar WHERE TITLE=?", "客户来访");
            controller.destroy();
        }
    }
}
