package com.brirolio.wxb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.app.user.person.ChangeContentActivity;
import com.brirolio.wxb.app.user.person.CheckUpdatedActivity;
import com.brirolio.wxb.app.user.person.UserActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        LMSaveInfo.getInstance().clear();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the login screen and taps the button; returns the screen. */
    public static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        login.login(null);
        return login;
    }

    @Test
    public void splashRoutesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedRightOneShowsTheGrid() {
        final LoginActivity wrong = login(TestServer.ADMIN_ID, "nope");
        TestServer.waitFor(() -> "账号或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(wrong));
        assertNull(LMSaveInfo.getInstance().getString("PASSWORD"));

        final LoginActivity right = login(TestServer.ADMIN_ID, TestServer.ADMIN_PASSWORD);
        TestServer.waitFor(() -> shadowOf(right).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(right).getComponent().getClassName());

        // after a login the splash screen goes on to the main screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = main.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        String texts = GridText.of(grid);
        assertTrue(texts, texts.contains("系统管理") && texts.contains("权限设置") && texts.contains("个人信息"));

        // tapping an entry opens the class its row names
        GridText.find(grid, "个人信息").performClick();
        assertEquals(UserActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aPasswordWithAQuoteStillRefreshesTheProfileAtStart() throws Exception {
        TestServer.execute("UPDATE user SET PASSWORD=? WHERE USER_ID=?", "it's-admin", TestServer.ADMIN_ID);
        try {
            final LoginActivity login = login(TestServer.ADMIN_ID, "it's-admin");
            TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            TestServer.execute("UPDATE user SET USER_NAME=? WHERE USER_ID=?", "管理员甲", TestServer.ADMIN_ID);
            Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestServer.waitFor(() -> "管理员甲".equals(LMSaveInfo.getInstance().getString("USER_NAME")));
        } finally {
            TestServer.execute("UPDATE user SET PASSWORD=?, USER_NAME=? WHERE USER_ID=?",
                    TestServer.ADMIN_PASSWORD, "管理员", TestServer.ADMIN_ID);
        }
    }

    private static int shownPages(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.fragment_container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void turningTheMainScreenKeepsOnePageShown() throws Exception {
        TestServer.loginAdmin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(1, shownPages(main));
        main.findViewById(R.id.btn_setting).performClick();
        assertEquals(1, shownPages(main));
    }

    @Test
    public void editsOneProfileField() throws Exception {
        TestServer.loginAdmin();
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.tv_email).performClick();
        Intent intent = next(user);
        assertEquals("EMAIL", intent.getStringExtra("field"));
        ChangeContentActivity change = Robolectric.buildActivity(ChangeContentActivity.class, intent).setup().get();
        type(change, R.id.et_content, "not-an-email");
        change.findViewById(R.id.tv_save).performClick();
        assertEquals("格式不正确，请检查", ShadowToast.getTextOfLatestToast());

        type(change, R.id.et_content, "boss@example.org");
        change.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(change::isFinishing);
        try {
            assertEquals("boss@example.org", TestServer.query("SELECT EMAIL FROM user WHERE USER_ID=?", "admin").get(0).get("EMAIL"));
            assertEquals("boss@example.org", LMSaveInfo.getInstance().getString("EMAIL"));
        } finally {
            TestServer.execute("UPDATE user SET EMAIL=? WHERE USER_ID=?", "admin@example.com", "admin");
        }
    }

    @Test
    public void checkUpdateOffersNewerRowOnly() throws Exception {
        TestServer.loginAdmin();
        final CheckUpdatedActivity none = Robolectric.buildActivity(CheckUpdatedActivity.class).setup().get();
        final TextView size = none.findViewById(R.id.tv_size);
        TestServer.waitFor(() -> size.getText().length() > 0);
        assertEquals("已是最新版本：1.0", size.getText().toString());

        TestServer.execute("INSERT INTO soft_install (SOFT_ID, VERSION, VERSIONCODE, UPDATE_CONTENT, UPDATE_TIME, SIZE, MD5, DOWNLOAD, ISTEST)"
                + " VALUES (1, '2.0', 2, '修复问题', '2018-01-01 00:00:00', 12.0, 'X', 'http://127.0.0.1/wxb-2.0.apk', 0)");
        try {
            CheckUpdatedActivity offer = Robolectric.buildActivity(CheckUpdatedActivity.class).setup().get();
            final TextView edition = offer.findViewById(R.id.tv_edittion);
            TestServer.waitFor(() -> edition.getText().length() > 0);
            assertEquals("最新版本(2.0)", edition.getText().toString());
            assertEquals("修复问题", ((TextView) offer.findViewById(R.id.tv_reason)).getText().toString());
            assertNotNull(((TextView) offer.findViewById(R.id.tv_time)).getText());
        } finally {
            TestServer.execute("DELETE FROM soft_install WHERE VERSIONCODE=2");
        }
    }
}
