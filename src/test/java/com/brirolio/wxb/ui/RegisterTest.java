package com.brirolio.wxb.ui;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.permission.PermissionTest;
import com.brirolio.wxb.app.permission.activity.PermissionActivity;
import com.brirolio.wxb.app.permission.activity.PermissionSetting;
import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.app.user.register.RegisterActivity;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.ImageItem;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: SMS code, password, profile; the user row the stand-in holds afterwards; the new account's logins. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersWithSmsCodePasswordAndProfile() throws Exception {
        TestServer.start();
        LMSaveInfo.getInstance().clear();
        final String[] sms = new String[1];
        Logger log = Logger.getLogger("SMSSDK");
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                sms[0] = record.getMessage().replaceAll(".*: ", "");
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        try {
            register(sms);
            logsInWithoutRightsThenWithTheAdministratorsRole();
        } finally {
            TestServer.execute("DELETE FROM user WHERE USER_ID=?", "13900001111");
        }
    }

    private void register(final String[] sms) throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        StartPathTest.type(register, R.id.et_account, "13900001111");
        register.findViewById(R.id.tv_sendcode).performClick();
        assertNotNull(sms[0]);

        StartPathTest.type(register, R.id.et_code, "x" + sms[0]);
        register.findViewById(R.id.btn_next).performClick();
        TestServer.waitFor(() -> "验证码校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StartPathTest.type(register, R.id.et_code, sms[0]);
        register.findViewById(R.id.btn_next).performClick();
        TestServer.waitFor(() -> register.findViewById(R.id.et_pwd) != null);

        StartPathTest.type(register, R.id.et_pwd, "abc123");
        StartPathTest.type(register, R.id.et_confirm_pwd, "abc123");
        register.findViewById(R.id.btn_next).performClick();
        TestServer.waitFor(() -> register.findViewById(R.id.et_realname) != null);
        assertEquals("abc123", TestServer.query("SELECT PASSWORD FROM user WHERE USER_ID=?", "13900001111").get(0).get("PASSWORD"));

        // the photo the album hands back
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(item);
        StartPathTest.type(register, R.id.et_realname, "李四");
        ((TextView) register.findViewById(R.id.tv_birthday)).setText("1990-05-06");
        StartPathTest.type(register, R.id.et_email, "lisi@example.com");
        ((RadioButton) register.findViewById(R.id.rb_women)).setChecked(true);
        register.findViewById(R.id.btn_next).performClick();
        TestServer.waitFor(register::isFinishing);

        Map<String, String> row = TestServer.query("SELECT * FROM user WHERE USER_ID=?", "13900001111").get(0);
        assertEquals("李四", row.get("USER_NAME"));
        assertEquals("1990-05-06", row.get("BIRTHDAY"));
        assertEquals("lisi@example.com", row.get("EMAIL"));
        assertEquals("女", row.get("SEX"));
        assertTrue(row.get("AVATAR"), row.get("AVATAR").endsWith(".png"));
    }

    /** The main screen the new account's login opens, once its grid has loaded. */
    private static RecyclerView grid() {
        final LoginActivity login = StartPathTest.login("13900001111", "abc123");
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartPathTest.next(login)).setup().get();
        final View loading = main.findViewById(R.id.tv_load);
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        main.findViewById(R.id.btn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号:13900001111", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        return grid;
    }

    /** No rights yet: an empty grid. The administrator's role, given on 权限设置's user screen: its tiles. */
    private void logsInWithoutRightsThenWithTheAdministratorsRole() throws Exception {
        assertEquals(0, grid().getAdapter().getItemCount());

        TestServer.loginAdmin();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, GridText.open("权限设置")).setup().get();
        permission.findViewById(R.id.tv_author).performClick();
        PermissionSetting setting = Robolectric.buildActivity(PermissionSetting.class, StartPathTest.next(permission)).setup().get();
        setting.findViewById(R.id.tv_user_name).performClick();
        TestServer.pickUsers(setting, StartPathTest.next(setting), "13900001111");
        TestServer.waitFor(() -> true); // the roles and the user's own role arrive
        setting.findViewById(R.id.ll_user_priv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.waitFor(() -> "角色更改成功".equals(ShadowToast.getTextOfLatestToast()));

        PermissionTest.row(grid(), "权限设置");
    }
}
