package com.brirolio.wxb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brirolio.wxb.app.user.login.LoginActivity;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.ui.MainActivity;
import com.brirolio.wxb.ui.SplashActivity;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from SplashActivity against the server stand-in; with USER PASSWORD
 * it types them into the login screen and taps the button. Each screen reached is written to
 * target/screens/*.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int count;

    public static void main(String[] args) {
        if (args.length >= 2) {
            System.setProperty("wxb.user", args[0]);
            System.setProperty("wxb.password", args[1]);
        }
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f + "\n" + f.getTrace());
        }
        // Robolectric leaves a non-daemon main thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        TestServer.start();
        LMSaveInfo.getInstance().clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        show(login);
        String user = System.getProperty("wxb.user");
        if (user == null) return;
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("wxb.password"));
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            show(login);
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        show(main);
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + (++count) + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + out + ")\n" + GridText.of(decor));
    }
}
