package com.brirolio.wxb.utils;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirolio.wxb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a point on the map from the location the device reports, as the apply screens open it. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityUtilsTest {

    @After
    public void tearDown() {
        System.clearProperty("wxb.lat");
        System.clearProperty("wxb.lng");
    }

    @Test
    public void confirmWaitsForTheAddressThenReturnsThePoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivityUtils.class);
        MapActivityUtils activity = Robolectric.buildActivity(MapActivityUtils.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("正在获取位置...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The device gets a fix only later; the client reports it at its next scan (60 s).
        System.setProperty("wxb.lat", "28.2282");
        System.setProperty("wxb.lng", "112.9388");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TextView address = (TextView) activity.findViewById(R.id.btn_HideHere);
        assertEquals("28.228200,112.938800", address.getText().toString());
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MapActivityUtils.RESULTCODE, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(28.2282, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(112.9388, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("28.228200,112.938800", result.getStringExtra("address"));
    }
}
