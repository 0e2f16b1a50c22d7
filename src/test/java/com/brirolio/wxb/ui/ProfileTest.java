package com.brirolio.wxb.ui;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.WXBHelper;
import com.brirolio.wxb.app.attendance.ReportTest;
import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.app.user.person.UserActivity;
import com.brirolio.wxb.photoalbum.AlbumActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile from the settings tab: loaded from the server, a new avatar from the album, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static String avatar() {
        try {
            return TestServer.query("SELECT AVATAR FROM user WHERE USER_ID=?", TestServer.ADMIN_ID).get(0).get("AVATAR");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drawn from low on the screen to high on it, in steps as a hand moves. */
    private static void dragUp(View window) {
        float x = window.getWidth() / 2f, from = window.getHeight() * 0.9f, step = window.getHeight() * 0.08f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from - i * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, from - 10 * step, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadsChangesTheAvatarAndLogsOut() throws Exception {
        TestServer.start();
        LMSaveInfo.getInstance().clear();
        final LoginActivity login = StartPathTest.login(TestServer.ADMIN_ID, TestServer.ADMIN_PASSWORD);
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartPathTest.next(login)).setup().get();
        main.findViewById(R.id.btn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_im).performClick();

        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(camera, "me.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a value that only the server holds
        TestServer.execute("UPDATE user SET OICQ_NO=? WHERE USER_ID=?", "12345", TestServer.ADMIN_ID);
        try {
            ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, StartPathTest.next(main)).setup();
            final UserActivity user = controller.get();
            final TextView qq = user.findViewById(R.id.tv_qq);
            TestServer.waitFor(() -> "QQ：12345".equals(qq.getText().toString()));
            assertEquals("姓名：管理员", ((TextView) user.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("手机：13800000000", ((TextView) user.findViewById(R.id.tv_mobile)).getText().toString());

            user.findViewById(R.id.iv_icon).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.btn_pick_photo).performClick();
            controller.pause().stop();
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, StartPathTest.next(user)).setup().get();
            ((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
            album.findViewById(R.id.ok_button).performClick();
            assertEquals(UserActivity.class.getName(), StartPathTest.next(album).getComponent().getClassName());
            controller.restart().resume();
            TestServer.waitFor(() -> avatar() != null && avatar().equals(LMSaveInfo.getInstance().getString("AVATAR")));
            assertTrue(avatar(), avatar().endsWith(".png"));
            assertTrue(WXBHelper.getInstance().isLoggedIn());

            // 退出登录 lies below the 320x470 screen: a finger drags the rows up, then taps it where it is drawn
            View logout = user.findViewById(R.id.tv_logout);
            ReportTest.touch(logout);
            assertNull(StartPathTest.next(user));
            dragUp(logout.getRootView());
            ReportTest.touch(logout);
            assertEquals(LoginActivity.class.getName(), StartPathTest.next(user).getComponent().getClassName());
            assertNull(LMSaveInfo.getInstance().getString("PASSWORD"));
            assertFalse(WXBHelper.getInstance().isLoggedIn());
            assertTrue(main.isFinishing());
        } finally {
            TestServer.execute("UPDATE user SET OICQ_NO=NULL, AVATAR=NULL WHERE USER_ID=?", TestServer.ADMIN_ID);
        }
    }
}
