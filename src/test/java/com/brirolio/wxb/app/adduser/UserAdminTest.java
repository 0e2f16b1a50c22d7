package com.brirolio.wxb.app.adduser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.confirm;
import static com.brirolio.wxb.app.permission.PermissionTest.one;
import static com.brirolio.wxb.app.permission.PermissionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user directory ("用户管理" in the grid): browsing and filtering, creating and editing a user. */
@RunWith(RobolectricTestRunner.class)
public class UserAdminTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        // the grid saves the rights it read; the add and edit controls check module 28 in them
        LMSaveInfo.getInstance().putString("FUNC_ID_STR", one("SELECT FUNC_ID_STR FROM user_priv WHERE USER_PRIV=1"));
    }

    private static UserRecordActivity directory() throws Exception {
        assertEquals(UserRecordActivity.class.getName(), one("SELECT FUNC_CODE FROM sys_function WHERE FUNC_ID=2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRecordActivity.class).putExtra("NAME", "用户管理");
        return Robolectric.buildActivity(UserRecordActivity.class, intent).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void listsUsersWithTheirDepartmentAndFiltersBySex() throws Exception {
        UserRecordActivity activity = directory();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_record);
        String all = GridText.of(row(list, "管理员"));
        assertTrue(all, all.contains("综合办公室"));

        ((PullDownMenu) activity.findViewById(R.id.SEX_RIGHT)).setText("女");
        activity.findViewById(R.id.btn_ok).performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, "李四");
    }

    @Test
    public void createsAUserInTheChosenDepartment() throws Exception {
        UserRecordActivity directory = directory();
        directory.findViewById(R.id.readd).performClick();
        final AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class,
                shadowOf(directory).getNextStartedActivity()).setup().get();
        type(add, R.id.USER_ID, "zhaoliu");
        type(add, R.id.USER_NAME, "赵六");
        type(add, R.id.USER_PSD, "zl123456");
        type(add, R.id.USER_PSD_CONFIRM, "zl000000");
        ((PullDownMenu) add.findViewById(R.id.SEX)).setText("男");
        ((PullDownMenu) add.findViewById(R.id.DEPT_ID_OTHER)).setText("技术部");
        try {
            add.findViewById(R.id.button).performClick();
            confirm();
            assertEquals(add.getString(R.string.Two_input_password), ShadowToast.getTextOfLatestToast());

            type(add, R.id.USER_PSD, "zl123456");
            type(add, R.id.USER_PSD_CONFIRM, "zl123456");
            // a name longer than the server takes is refused; the corrected form is created on the next tap
            type(add, R.id.USER_NAME, "赵六".repeat(33));
            add.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
            type(add, R.id.USER_NAME, "赵六");
            add.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
            List<Map<String, String>> rows = TestServer.query("SELECT USER_NAME, PASSWORD, DEPT_ID, SEX FROM user WHERE USER_ID='zhaoliu'");
            assertEquals("赵六", rows.get(0).get("USER_NAME"));
            assertEquals("zl123456", rows.get(0).get("PASSWORD"));
            assertEquals("2", rows.get(0).get("DEPT_ID"));
            assertEquals("男", rows.get(0).get("SEX"));
        } finally {
            TestServer.execute("DELETE FROM user WHERE USER_ID='zhaoliu'");
        }
    }

    @Test
    public void editsOnlyTheChangedFieldsOfAUser() throws Exception {
        UserRecordActivity directory = directory();
        row((RecyclerView) directory.findViewById(R.id.recyclerview_record), "王五").performClick();
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class,
                shadowOf(directory).getNextStartedActivity()).setup().get();
        assertFalse(detail.findViewById(R.id.USER_NAME).isEnabled());
        detail.findViewById(R.id.bj).performClick();
        type(detail, R.id.USER_NAME, "王五一");
        type(detail, R.id.EMAIL, "ww@example.org");
        try {
            detail.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(detail::isFinishing);
            Map<String, String> row = TestServer.query("SELECT USER_NAME, EMAIL, PASSWORD, DEPT_ID FROM user WHERE USER_ID='wangwu'").get(0);
            assertEquals("王五一", row.get("USER_NAME"));
            assertEquals("ww@example.org", row.get("EMAIL"));
            assertEquals("ww123456", row.get("PASSWORD"));
            assertEquals("1", row.get("DEPT_ID"));
        } finally {
            TestServer.execute("UPDATE user SET USER_NAME='王五', EMAIL=NULL WHERE USER_ID='wangwu'");
        }
    }
}
