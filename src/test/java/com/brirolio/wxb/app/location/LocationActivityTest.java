package com.brirolio.wxb.app.location;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.ui.GridText;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.one;
import static com.brirolio.wxb.app.permission.PermissionTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "位置共享": own position first, then a location request to a colleague and the answers it polls. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        System.setProperty("wxb.lat", "39.9");
        System.setProperty("wxb.lng", "116.4");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("wxb.lat");
        System.clearProperty("wxb.lng");
        TestServer.execute("DELETE FROM location");
        TestServer.execute("DELETE FROM push");
    }

    @Test
    public void asksAColleagueForTheirLocationAndListsTheAnswer() throws Exception {
        assertEquals(LocationActivity.class.getName(), one("SELECT FUNC_CODE FROM sys_function WHERE FUNC_ID=400"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("NAME", "位置共享");
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, start).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        row(list, "管理员");

        activity.findViewById(R.id.iv_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, picker.getIntExtra("number", -1));
        List<UserInfo> picked = new ArrayList<>();
        picked.add(new Gson().fromJson("{\"USER_ID\":\"wangwu\",\"USER_NAME\":\"王五\"}", UserInfo.class));
        shadowOf(activity).receiveResult(picker, 1001, new Intent().putExtra("userInfos", (Serializable) picked));
        TestServer.waitFor(() -> !activity.isShowing());
        Map<String, String> push = TestServer.query("SELECT PUSH_ID, USER_ID, PUSHED_PEOPLE, TYPE FROM push").get(0);
        assertEquals("admin", push.get("USER_ID"));
        assertEquals("wangwu", push.get("PUSHED_PEOPLE"));
        assertEquals("loct", push.get("TYPE"));

        // the colleague's client answers the command with its position
        TestServer.execute("INSERT INTO location (PUSH_ID, USERID, ADDRESS, LATITUDE, LONGITUDE, LOCATION_TIME)"
                + " VALUES (?, 'wangwu', '北京市东城区', 39.91, 116.41, '2017-01-01 10:00:00')", push.get("PUSH_ID"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.waitFor(() -> GridText.of(list).contains("北京市东城区"));
        assertEquals(true, GridText.of(list).contains("王五"));
    }
}
