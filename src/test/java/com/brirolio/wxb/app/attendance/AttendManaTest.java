package com.brirolio.wxb.app.attendance;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.activity.AttendManaActivity;
import com.brirolio.wxb.app.attendance.signmanager.activity.SignInActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The grid's 考勤管理 tile opens the attendance sub-menu, whose tiles open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AttendManaTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void theSubMenuListsItsFunctionsAndOpensThem() {
        Intent intent = GridText.open("考勤管理");
        assertEquals(AttendManaActivity.class.getName(), intent.getComponent().getClassName());
        AttendManaActivity menu = Robolectric.buildActivity(AttendManaActivity.class, intent).setup().get();
        final RecyclerView grid = menu.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        GridText.find(grid, "签到").performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("签到", started.getStringExtra("NAME"));
    }
}
