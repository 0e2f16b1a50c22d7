package com.brirolio.wxb.app.attendance;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.activity.SignInDetailsActivity;
import com.brirolio.wxb.app.attendance.activity.WorkActivity;
import com.brirolio.wxb.app.attendance.visit.VisitDatailsFragment;
import com.brirolio.wxb.app.attendance.visit.VisitDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brirolio.wxb.app.attendance.LeaveTest.fragment;
import static com.brirolio.wxb.app.attendance.LeaveTest.gridIntent;
import static com.brirolio.wxb.app.attendance.LeaveTest.next;
import static com.brirolio.wxb.app.attendance.LeaveTest.tapRow;
import static org.junit.Assert.assertEquals;

/** The attendance summary: a day's sign sheet with its punches, a day's visits. */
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
    public void aSignSheetOpensWithTheDaysPunches() throws Exception {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, gridIntent("考勤汇总")).setup().get();
        work.findViewById(R.id.rb_sign_in).performClick();
        tapRow((RecyclerView) work.findViewById(R.id.recycler_view_sign), 0);
        final SignInDetailsActivity details = next(work, SignInDetailsActivity.class);
        assertEquals("08:55:00\n(上午签到)", text(details, R.id.tv_time1));
        assertEquals("正常上班", text(details, R.id.tv_style));
        TestServer.waitFor(() -> text(details, R.id.tv_dept).length() > 0);
        TestServer.waitFor(() -> text(details, R.id.tv_address1).length() > 0);
        assertEquals("综合办公室", text(details, R.id.tv_dept));
    }

    @Test
    public void aVisitDayOpensItsVisits() throws Exception {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, gridIntent("考勤汇总")).setup().get();
        work.findViewById(R.id.rb_visit).performClick();
        tapRow((RecyclerView) work.findViewById(R.id.recycler_view_visit), 0);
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
}
