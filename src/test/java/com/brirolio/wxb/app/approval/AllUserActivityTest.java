package com.brirolio.wxb.app.approval;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.leave.AllManagerActivity;
import com.brirolio.wxb.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking users from the user table and an approver from the approval processes; both return RESULT_CODE with "userInfos". */
@RunWith(RobolectricTestRunner.class)
public class AllUserActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static AllUserActivity open(Class<? extends AllUserActivity> type, Intent intent) {
        final AllUserActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return activity;
    }

    private static void tap(AllUserActivity activity, String userId) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        List<UserInfo> users = ((ContactsAdapter) list.getAdapter()).getUserInfos();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUSER_ID().equals(userId)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(userId + " not listed");
    }

    @SuppressWarnings("unchecked")
    private static List<UserInfo> result(AllUserActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(AllUserActivity.RESULT_CODE, shadow.getResultCode());
        return (List<UserInfo>) shadow.getResultIntent().getSerializableExtra("userInfos");
    }

    @Test
    public void severalUsersWithThePreselectedKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllUserActivity.class);
        intent.putExtra("number", 1);
        List<UserInfo> chosen = new ArrayList<>();
        UserInfo admin = new UserInfo();
        admin.setUSER_ID(TestServer.ADMIN_ID);
        chosen.add(admin);
        intent.putExtra("userInfos", (Serializable) chosen);
        AllUserActivity activity = open(AllUserActivity.class, intent);
        assertEquals(3, activity.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());

        tap(activity, "wangwu");
        activity.findViewById(R.id.tv_confirm).performClick();
        List<UserInfo> picked = result(activity);
        assertEquals(2, picked.size());
        List<String> ids = new ArrayList<>();
        for (UserInfo u : picked) {
            ids.add(u.getUSER_ID());
        }
        assertEquals(true, ids.contains("admin") && ids.contains("wangwu"));
    }

    @Test
    public void approverPickerListsOnlyApproversAndReturnsTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllManagerActivity.class);
        intent.putExtra("number", 0);
        AllUserActivity activity = open(AllManagerActivity.class, intent);
        assertEquals(1, activity.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());

        tap(activity, "lisi");
        List<UserInfo> picked = result(activity);
        assertEquals(1, picked.size());
        assertEquals("李四", picked.get(0).getUSER_NAME());
    }
}
