package com.brirolio.wxb.app.pm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.pm.activity.ItemDianJiActivity;
import com.brirolio.wxb.app.pm.activity.ProjectManageActivity;
import com.brirolio.wxb.app.pm.activity.TianJiaActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Projects: the list from the grid, a new project, viewing and editing one. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static RecyclerView list(Activity activity) {
        final RecyclerView list = activity.findViewById(R.id.recyclerview_record);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The field with this id that the screen draws: visible, inside views that all have a height. */
    private static EditText field(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View field = drawn(activity.getWindow().getDecorView(), id);
        if (field == null) throw new AssertionError("no drawn field " + activity.getResources().getResourceEntryName(id));
        return (EditText) field;
    }

    private static View drawn(View view, int id) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = drawn(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void createsAProjectFromTheListScreen() throws Exception {
        ProjectManageActivity projects = Robolectric.buildActivity(ProjectManageActivity.class, GridText.open("项目管理")).setup().get();
        list(projects);
        projects.findViewById(R.id.bt_xianmuguali).performClick();
        Intent intent = shadowOf(projects).getNextStartedActivity();
        TianJiaActivity add = Robolectric.buildActivity(TianJiaActivity.class, intent).setup().get();
        add.findViewById(R.id.tianjia_bt).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        int[] ids = {R.id.zhubiao_mingcheng, R.id.zhubiao_bianhao, R.id.zhubiao_miaoshu, R.id.zhubiao_leixing, R.id.zhubiao_bumen,
                R.id.zhubiao_ksshijian, R.id.zhubiao_jsshijian, R.id.zhubiao_sjjsshijian, R.id.zhubiao_suoyouz, R.id.zhubiao_fuzeren,
                R.id.zhubiao_chengyuan, R.id.zhubiao_shenpiz, R.id.zhubiao_pizhu, R.id.zhubiao_jingfei, R.id.zhubiao_zhuangtai,
                R.id.zhubiao_wcbili, R.id.zhubiao_zhxgshijian};
        for (int id : ids) {
            field(add, id).setText("1");
        }
        field(add, R.id.zhubiao_mingcheng).setText("网络布线");
        field(add, R.id.zhubiao_bianhao).setText("P002");
        add.findViewById(R.id.tianjia_bt).performClick();
        try {
            TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
            // the list screen behind reloads and shows the new project
            final RecyclerView rows = projects.findViewById(R.id.recyclerview_record);
            TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
            assertEquals("网络布线", TestServer.query("SELECT PROJ_NAME FROM proj_project WHERE PROJ_NUM='P002'").get(0).get("PROJ_NAME"));
        } finally {
            TestServer.execute("DELETE FROM proj_project WHERE PROJ_NUM='P002'");
        }
    }

    @Test
    public void opensAProjectAndSavesAnEdit() throws Exception {
        ProjectManageActivity projects = Robolectric.buildActivity(ProjectManageActivity.class).setup().get();
        GridText.find(list(projects), "洁净室改造").performClick();
        ItemDianJiActivity item = Robolectric.buildActivity(ItemDianJiActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        final EditText description = field(item, R.id.djzhubiao_miaoshu);
        TestServer.waitFor(() -> description.getText().length() > 0);
        assertEquals("三楼洁净室改造", description.getText().toString());
        assertEquals(false, description.isEnabled());

        item.findViewById(R.id.dianji_bt).performClick();
        assertEquals("保存", ((TextView) item.findViewById(R.id.bianji)).getText().toString());
        description.setText("三楼洁净室与缓冲间改造");
        item.findViewById(R.id.dianji_bt).performClick();
        try {
            TestServer.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("三楼洁净室与缓冲间改造",
                    TestServer.query("SELECT PROJ_DESCRIPTION FROM proj_project WHERE PROJ_NUM='P001'").get(0).get("PROJ_DESCRIPTION"));
        } finally {
            TestServer.execute("UPDATE proj_project SET PROJ_DESCRIPTION='三楼洁净室改造' WHERE PROJ_NUM='P001'");
        }
    }

    @Test
    public void savesASecondEditAfterRenamingTheProject() throws Exception {
        ProjectManageActivity projects = Robolectric.buildActivity(ProjectManageActivity.class, GridText.open("项目管理")).setup().get();
        GridText.find(list(projects), "洁净室改造").performClick();
        ItemDianJiActivity item = Robolectric.buildActivity(ItemDianJiActivity.class, shadowOf(projects).getNextStartedActivity()).setup().get();
        final EditText name = field(item, R.id.djzhubiao_mingcheng);
        TestServer.waitFor(() -> name.getText().length() > 0);
        try {
            item.findViewById(R.id.dianji_bt).performClick();
            name.setText("洁净室改造一期");
            item.findViewById(R.id.dianji_bt).performClick();
            TestServer.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
            // a swipe to the next page and back, then the main table is edited again
            ViewPager pages = item.findViewById(R.id.dianji_vp);
            pages.setCurrentItem(1);
            pages.setCurrentItem(0);
            assertEquals("编辑", ((TextView) item.findViewById(R.id.bianji)).getText().toString());
            item.findViewById(R.id.dianji_bt).performClick();
            field(item, R.id.djzhubiao_miaoshu).setText("三楼洁净室与缓冲间改造");
            item.findViewById(R.id.dianji_bt).performClick();
            TestServer.waitFor(() -> {
                try {
                    return "三楼洁净室与缓冲间改造".equals(TestServer.query(
                            "SELECT PROJ_DESCRIPTION FROM proj_project WHERE PROJ_NUM='P001'").get(0).get("PROJ_DESCRIPTION"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            TestServer.execute("UPDATE proj_project SET PROJ_NAME='洁净室改造', PROJ_DESCRIPTION='三楼洁净室改造' WHERE PROJ_NUM='P001'");
        }
    }
}
