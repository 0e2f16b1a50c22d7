package com.brirolio.wxb.app.mgtdepartment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PullDownMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.confirm;
import static com.brirolio.wxb.app.permission.PermissionTest.one;
import static com.brirolio.wxb.app.permission.PermissionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "部门管理" in the grid: who is in which department, editing and creating departments. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        LMSaveInfo.getInstance().putString("FUNC_ID_STR", one("SELECT FUNC_ID_STR FROM user_priv WHERE USER_PRIV=1"));
    }

    private static MGTDeptActivity open() throws Exception {
        assertEquals(MGTDeptActivity.class.getName(), one("SELECT FUNC_CODE FROM sys_function WHERE FUNC_ID=3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGTDeptActivity.class).putExtra("NAME", "部门管理");
        return Robolectric.buildActivity(MGTDeptActivity.class, intent).setup().get();
    }

    private static RecyclerView page(final MGTDeptActivity activity, final int id) {
        TestServer.waitFor(() -> find(activity, id) != null);
        return find(activity, id);
    }

    private static RecyclerView find(MGTDeptActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) return (RecyclerView) f.getView().findViewById(id);
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void showsEachUsersDepartment() throws Exception {
        MGTDeptActivity activity = open();
        String texts = GridText.of(row(page(activity, R.id.mgt_recyclerview), "李四"));
        assertTrue(texts, texts.contains("综合办公室"));
    }

    @Test
    public void editsADepartmentAndItsParent() throws Exception {
        MGTDeptActivity activity = open();
        activity.findViewById(R.id.rb_change_mgt_dept).performClick();
        row(page(activity, R.id.mgt_recyclerview_change), "技术部").performClick();
        MgtChangeDetailActivity detail = Robolectric.buildActivity(MgtChangeDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PullDownMenu parent = (PullDownMenu) detail.findViewById(R.id.DEPT_PARENT);
        assertEquals("综合办公室", parent.getText());
        type(detail, R.id.TEL_NO, "010-88888888");
        parent.setText("财务部");
        try {
            detail.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(detail::isFinishing);
            Map<String, String> row = TestServer.query("SELECT TEL_NO, DEPT_PARENT, DEPT_NAME FROM department WHERE DEPT_ID=2").get(0);
            assertEquals("010-88888888", row.get("TEL_NO"));
            assertEquals("3", row.get("DEPT_PARENT"));
            assertEquals("技术部", row.get("DEPT_NAME"));
        } finally {
            TestServer.execute("UPDATE department SET TEL_NO='010-12345679', DEPT_PARENT=1, FAX_NO=NULL, DEPT_ADDRESS=NULL,"
                    + " MANAGER=NULL, ASSISTANT_ID=NULL, LEADER1=NULL, LEADER2=NULL, DEPT_FUNC=NULL WHERE DEPT_ID=2");
        }
    }

    @Test
    public void createsADepartmentUnderAParent() throws Exception {
        MGTDeptActivity activity = open();
        activity.findViewById(R.id.readd).performClick();
        final AddDeptActivity add = Robolectric.buildActivity(AddDeptActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String[] fields = {"DEPT_NO", "TEL_NO", "FAX_NO", "DEPT_ADDRESS", "MANAGER", "ASSISTANT_ID", "LEADER1", "LEADER2", "DEPT_FUNC", "DEPT_NAME"};
        int[] ids = {R.id.DEPT_NO, R.id.TEL_NO, R.id.FAX_NO, R.id.DEPT_ADDRESS, R.id.MANAGER, R.id.ASSISTANT_ID, R.id.LEADER1, R.id.LEADER2, R.id.DEPT_FUNC, R.id.DEPT_NAME};
        for (int i = 0; i < ids.length; i++) type(add, ids[i], fields[i].equals("DEPT_NAME") ? "测试组" : "x" + i);
        ((PullDownMenu) add.findViewById(R.id.DEPT_PARENT)).setText("技术部");
        try {
            Field names = AddDeptActivity.class.getDeclaredField("listName");
            names.setAccessible(true);
            TestServer.waitFor(() -> {
                try {
                    return names.get(add) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            add.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(() -> {
                try {
                    return !TestServer.query("SELECT DEPT_ID FROM department WHERE DEPT_NAME='测试组'").isEmpty();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            List<Map<String, String>> rows = TestServer.query("SELECT DEPT_PARENT, LEADER2 FROM department WHERE DEPT_NAME='测试组'");
            assertEquals("2", rows.get(0).get("DEPT_PARENT"));
            assertEquals("x7", rows.get(0).get("LEADER2"));
        } finally {
            TestServer.execute("DELETE FROM department WHERE DEPT_NAME='测试组'");
        }
    }
}
