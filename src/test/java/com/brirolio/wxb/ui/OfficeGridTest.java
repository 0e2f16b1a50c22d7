package com.brirolio.wxb.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.approval.ApprovalActivity;
import com.brirolio.wxb.app.notice.activity.NoticeActivity;
import com.brirolio.wxb.app.schedule.activity.ScheduleActivity;
import com.brirolio.wxb.app.vote.VoteListActivity;
import com.brirolio.wxb.app.workbrowse.WorkBrowseActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The office entries of the grid show an icon and open their screens with the entry's name. */
@RunWith(RobolectricTestRunner.class)
public class OfficeGridTest {

    /** Clicks the nearest clickable view around the text. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void officeEntriesOpenTheirScreens() throws Exception {
        TestServer.loginAdmin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = main.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 4000);
            return GridText.of(grid).contains("日程安排");
        });
        // each tile shows its function's icon (the stand-in's placeholder image), not only its name
        final ImageView icon = GridText.find(grid, "日程安排").findViewById(R.id.icon);
        TestServer.waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        String[] names = {"审批流程", "通知公告", "投票", "工作浏览", "日程安排"};
        Class<?>[] screens = {ApprovalActivity.class, NoticeActivity.class, VoteListActivity.class,
                WorkBrowseActivity.class, ScheduleActivity.class};
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], GridText.of(grid).contains(names[i]));
            tap(grid, names[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("NAME"));
        }
    }
}
