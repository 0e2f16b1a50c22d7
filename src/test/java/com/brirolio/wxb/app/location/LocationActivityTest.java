package com.brirolio.wxb.app.location;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.ui.StartPathTest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.one;
import static com.brirolio.wxb.app.permission.PermissionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "位置共享": own position first, then a location request to two colleagues, their answers, and the map on a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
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
    public void colleaguesAnswerWhenLoggedInAndATapCentresTheMap() throws Exception {
        logIn(TestServer.ADMIN_ID, TestServer.ADMIN_PASSWORD);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, GridText.open("位置共享")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        row(list, "管理员");

        activity.findViewById(R.id.iv_add).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, picker.getIntExtra("number", -1));
        List<UserInfo> picked = new ArrayList<>();
        picked.add(new Gson().fromJson("{\"USER_ID\":\"lisi\",\"USER_NAME\":\"李四\"}", UserInfo.class));
        picked.add(new Gson().fromJson("{\"USER_ID\":\"wangwu\",\"USER_NAME\":\"王五\"}", UserInfo.class));
        shadowOf(activity).receiveResult(picker, AllUserActivity.RESULT_CODE, new Intent().putExtra("userInfos", (Serializable) picked));
        TestServer.waitFor(() -> !activity.isShowing());
        Map<String, String> push = TestServer.query("SELECT PUSH_ID, USER_ID, PUSHED_PEOPLE, TYPE FROM push").get(0);
        assertEquals("admin lisi,wangwu loct", push.get("USER_ID") + " " + push.get("PUSHED_PEOPLE") + " " + push.get("TYPE"));
        assertEquals("0", one("SELECT COUNT(*) FROM location"));

        // each colleague's client answers the command once that account logs in
        answer("lisi", "ls123456", "31.23", "121.47");
        answer("wangwu", "ww123456", "23.13", "113.26");
        assertEquals("2", one("SELECT COUNT(*) FROM location WHERE PUSH_ID=?", push.get("PUSH_ID")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.waitFor(() -> GridText.of(list).contains("李四") && GridText.of(list).contains("王五"));
        assertTrue(GridText.of(row(list, "王五")).contains("23.130000,113.260000"));
        final LatLng[] centre = new LatLng[1];
        ((MapView) activity.findViewById(R.id.map_view)).getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                centre[0] = status.target;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
            }
        });
        row(list, "王五").performClick();
        assertEquals(23.13, centre[0].latitude, 1e-9);
        assertEquals(113.26, centre[0].longitude, 1e-9);
    }

    private static void logIn(String user, String password) {
        LoginActivity login = StartPathTest.login(user, password);
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    private static void answer(String user, String password, String lat, String lng) {
        System.setProperty("wxb.lat", lat);
        System.setProperty("wxb.lng", lng);
        logIn(user, password);
        TestServer.waitFor(() -> {
            try {
                return !TestServer.query("SELECT USERID FROM location WHERE USERID=?", user).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
