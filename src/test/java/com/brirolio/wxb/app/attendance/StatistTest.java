package com.brirolio.wxb.app.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.attendance.activity.StatistActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The monthly statistics: a department's month counted per person. */
@RunWith(RobolectricTestRunner.class)
public class StatistTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    /** Taps the field and picks the entry that shows text in the drop-down list it opens. */
    private static void pick(StatistActivity activity, int id, String text) {
        activity.findViewById(id).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = window.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static boolean loaded(Object activity, String name) {
        try {
            Field field = StatistActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aMonthIsCountedPerPerson() throws Exception {
        final StatistActivity activity = Robolectric.buildActivity(StatistActivity.class, GridText.open("考勤统计")).setup().get();
        TestServer.waitFor(() -> loaded(activity, "result"));
        pick(activity, R.id.tv_dept, "综合办公室");
        TestServer.waitFor(() -> loaded(activity, "allUsers"));
        pick(activity, R.id.tv_year, "2017年");
        pick(activity, R.id.tv_month, "02月份");
        ViewGroup drawer = activity.findViewById(R.id.fl);
        GridText.find((ViewGroup) drawer.getChildAt(0), "查询").performClick();

        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0 && activity.findViewById(R.id.imageview).getVisibility() == View.VISIBLE);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // late, early, visit, out, trip, leave
        assertEquals("管理员\n2017年02月份\n1\n1\n1\n0\n0\n0\n", GridText.of(GridText.find(list, "管理员")));
        assertEquals("李四\n2017年02月份\n0\n0\n0\n1\n1\n1\n", GridText.of(GridText.find(list, "李四")));

        // a second search counts afresh instead of showing the first one's counts
        pick(activity, R.id.tv_month, "03月份");
        GridText.find((ViewGroup) drawer.getChildAt(0), "查询").performClick();
        TestServer.waitFor(() -> "2017年03月份".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString()));
        list.layout(0, 0, 480, 4000);
        assertEquals("管理员\n2017年03月份\n0\n0\n0\n0\n0\n0\n", GridText.of(GridText.find(list, "管理员")));

        // a department with no one in it finds no records
        pick(activity, R.id.tv_dept, "技术部");
        GridText.find((ViewGroup) drawer.getChildAt(0), "查询").performClick();
        final android.widget.TextView noData = activity.findViewById(R.id.tv_no_data);
        TestServer.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("搜索不到符合记录！", noData.getText().toString());
    }
}
