package com.brirolio.wxb.app.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.signmanager.activity.SignInActivity;
import com.brirolio.wxb.app.attendance.signmanager.adapter.EvectionAdapter;
import com.brirolio.wxb.app.attendance.signmanager.adapter.LeaveAdapter;
import com.brirolio.wxb.app.attendance.signmanager.adapter.OutAdapter;
import com.brirolio.wxb.app.attendance.signmanager.fragment.EvectionFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.LeaveFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.OutFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.PunchFragment;
import com.brirolio.wxb.app.attendance.signmanager.fragment.VisitFragment;
import com.brirolio.wxb.base.CommonBaseAdapter;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.brirolio.wxb.app.attendance.LeaveTest.fragment;
import static com.brirolio.wxb.app.attendance.LeaveTest.gridIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign-in screen: clock in and out through the day, record a visit, my leave/trip/out tabs. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        System.setProperty("wxb.lat", "39.908");
        System.setProperty("wxb.lng", "116.397");
        activity = Robolectric.buildActivity(SignInActivity.class, gridIntent("签到")).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("wxb.lat");
        System.clearProperty("wxb.lng");
        TestServer.execute("DELETE FROM attend_sign WHERE USER_ID='admin' AND REGISTER_DATE=?", DateUtils.getInstance().getDate3());
    }

    private static boolean loaded(RecyclerView list) {
        try {
            return ((CommonBaseAdapter<?>) list.getAdapter()).getItem(0) != null;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    private void tab(int position) {
        RecyclerView tabs = activity.findViewById(R.id.recycler_view);
        LeaveTest.tapRow(tabs, position);
    }

    @Test
    public void punchesRegisterTheDaySlotsInTurn() throws Exception {
        final Button punch = fragment(activity, PunchFragment.class).getView().findViewById(R.id.btn_punch);
        TestServer.waitFor(() -> "上午上班打卡".equals(punch.getText().toString()));
        punch.performClick();
        TestServer.waitFor(() -> "上午下班打卡".equals(punch.getText().toString()));
        punch.performClick();
        TestServer.waitFor(() -> "下午上班打卡".equals(punch.getText().toString()));
        List<Map<String, String>> rows = TestServer.query(
                "SELECT * FROM attend_sign WHERE USER_ID='admin' AND KIND='A' AND REGISTER_DATE=? ORDER BY SIGN_ID",
                DateUtils.getInstance().getDate3());
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).get("REGISTER_TYPE"));
        assertEquals("2", rows.get(1).get("REGISTER_TYPE"));
        assertEquals("39.908", rows.get(0).get("LATITUDE"));
        assertEquals("星期" + DateUtils.getInstance().getWeekOfDate(DateUtils.getInstance().getDate3()), rows.get(0).get("WEEK"));
    }

    @Test
    public void aVisitNeedsItsObjectiveAndIsListedForToday() throws Exception {
        tab(1);
        View page = fragment(activity, VisitFragment.class).getView();
        page.findViewById(R.id.ib_add).performClick();
        final RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写拜访事由", ShadowToast.getTextOfLatestToast());
        ((EditText) list.findViewById(R.id.et_object)).setText("回访张总");
        list.findViewById(R.id.btn_ok).performClick();
        TestServer.waitFor(() -> "拜访记录提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> row = TestServer.query("SELECT * FROM attend_sign WHERE OBJECTIVE='回访张总'").get(0);
        assertEquals("B", row.get("KIND"));
        assertEquals("1", row.get("REGISTER_TYPE"));
        assertEquals(DateUtils.getInstance().getDate3(), row.get("REGISTER_DATE"));

        // a second visit in the same screen: both are listed, once each
        page.findViewById(R.id.ib_add).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        ((EditText) list.findViewById(R.id.et_object)).setText("拜访李总");
        list.findViewById(R.id.btn_ok).performClick();
        ShadowToast.reset();
        TestServer.waitFor(() -> "拜访记录提交成功".equals(ShadowToast.getTextOfLatestToast()));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        String shown = GridText.of(list).replace("没有更多了\n", "");
        assertTrue(shown, shown.equals("拜访李总\n回访张总\n") || shown.equals("回访张总\n拜访李总\n"));
    }

    @Test
    public void myLeaveTripAndOutingTabsListMyRecords() throws Exception {
        tab(2);
        RecyclerView leaves = fragment(activity, LeaveFragment.class).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> loaded(leaves));
        assertEquals("回家探亲", ((LeaveAdapter) leaves.getAdapter()).getItem(0).getLEAVE_TYPE());
        tab(3);
        RecyclerView trips = fragment(activity, EvectionFragment.class).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> loaded(trips));
        assertEquals("上海", ((EvectionAdapter) trips.getAdapter()).getItem(0).getEVECTIONDEST());
        tab(4);
        RecyclerView outs = fragment(activity, OutFragment.class).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> loaded(outs));
        assertEquals("去银行办事", ((OutAdapter) outs.getAdapter()).getItem(0).getOUTTYPE());
    }
}
