package com.brirolio.wxb.app.attendance;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.activity.SignInDetailsActivity;
import com.brirolio.wxb.app.attendance.activity.WorkActivity;
import com.brirolio.wxb.app.attendance.signmanager.activity.SignInActivity;
import com.brirolio.wxb.app.attendance.signmanager.fragment.PunchFragment;
import com.brirolio.wxb.app.attendance.visit.VisitDatailsFragment;
import com.brirolio.wxb.app.attendance.visit.VisitDetailsActivity;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.brirolio.wxb.app.attendance.LeaveTest.column;
import static com.brirolio.wxb.app.attendance.LeaveTest.fragment;
import static com.brirolio.wxb.app.attendance.LeaveTest.gridIntent;
import static com.brirolio.wxb.app.attendance.LeaveTest.next;
import static com.brirolio.wxb.app.attendance.LeaveTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance summary, computed from the punches: a day's sign sheet with its punches, a day's visits. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPunchShowsInTheSummaryAndItsDaySheet() throws Exception {
        System.setProperty("wxb.lat", "39.908");
        System.setProperty("wxb.lng", "116.397");
        String today = DateUtils.getInstance().getDate3();
        try {
            SignInActivity sign = Robolectric.buildActivity(SignInActivity.class, gridIntent("签到")).setup().get();
            final Button punch = fragment(sign, PunchFragment.class).getView().findViewById(R.id.btn_punch);
            TestServer.waitFor(() -> "上午上班打卡".equals(punch.getText().toString()));
            punch.performClick();
            TestServer.waitFor(() -> "上午下班打卡".equals(punch.getText().toString()));
            String time = column("SELECT REGISTER_TIME FROM attend_sign WHERE USER_ID='admin' AND REGISTER_DATE=?", "REGISTER_TIME", today);

            WorkActivity work = Robolectric.buildActivity(WorkActivity.class, gridIntent("考勤汇总")).setup().get();
            work.findViewById(R.id.rb_sign_in).performClick();
            RecyclerView list = work.findViewById(R.id.recycler_view_sign);
            tapRow(list, 0);
            assertTrue(GridText.of(list.getChildAt(0)).contains(today));
            final SignInDetailsActivity details = next(work, SignInDetailsActivity.class);
            assertEquals(time + "\n(上午签到)", text(details, R.id.tv_time1));
            assertEquals("未签退\n(上午签退)", text(details, R.id.tv_time2));
            TestServer.waitFor(() -> text(details, R.id.tv_dept).length() > 0);
            assertEquals("综合办公室", text(details, R.id.tv_dept));
        } finally {
            System.clearProperty("wxb.lat");
            System.clearProperty("wxb.lng");
            TestServer.execute("DELETE FROM attend_sign WHERE USER_ID='admin' AND REGISTER_DATE=?", today);
        }
    }

    @Test
    public void aVisitDayOpensItsVisits() throws Exception {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, gridIntent("考勤汇总")).setup().get();
        work.findViewById(R.id.rb_visit).performClick();
        final RecyclerView visits = work.findViewById(R.id.recycler_view_visit);
        TestServer.waitFor(() -> visits.getAdapter().getItemCount() > 1);
        visits.measure(0, 0);
        visits.layout(0, 0, 480, 4000);
        GridText.find(visits, "2017-01-04").performClick();
        final VisitDetailsActivity details = next(work, VisitDetailsActivity.class);
        TestServer.waitFor(() -> {
            for (Fragment f : details.getSupportFragmentManager().getFragments()) {
                if (f instanceof VisitDatailsFragment && f.getView() != null) return true;
            }
            return false;
        });
        TextView objective = fragment(details, VisitDatailsFragment.class).getView().findViewById(R.id.tv_object);
        assertEquals("回访客户", objective.getText().toString());
    }

    @Test
    public void aDaysVisitsOnTwoPagesShowAsOneRow() throws Exception {
        // a visit a day from 2030-02-20 down to 02-01 and a second on 02-01: rows 19 and 20, either side of the 20-row page
        for (int day = 0; day <= 20; day++) {
            TestServer.execute("INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, REGISTER_TIME, DEPT_ID) VALUES ('wangwu', 'B', 1, ?, '10:00:00', 1)",
                    String.format("2030-02-%02d", Math.max(day, 1)));
        }
        try {
            WorkActivity work = Robolectric.buildActivity(WorkActivity.class, gridIntent("考勤汇总")).setup().get();
            work.findViewById(R.id.rb_visit).performClick();
            final RecyclerView visits = work.findViewById(R.id.recycler_view_visit);
            TestServer.waitFor(() -> visits.getAdapter().getItemCount() == 20);
            visits.measure(0, 0);
            visits.layout(0, 0, 480, 400);
            visits.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestServer.waitFor(() -> visits.getAdapter().getItemCount() > 20);
            visits.layout(0, 0, 480, 40000);
            assertEquals("王五\n2030-02-01\n2次\n", GridText.of(GridText.find(visits, "2030-02-01")));
        } finally {
            TestServer.execute("DELETE FROM attend_sign WHERE REGISTER_DATE LIKE '2030-02-%'");
        }
    }
}
