package com.brirolio.wxb.app.repairs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Opening a record's photo full screen, as the detail screens do, and paging on. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void opensAtTheTappedImageAndPages() throws Exception {
        TestServer.start();
        String base = System.getProperty("wxb.base_url");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("imageUrl", new String[]{base + "/upload/1.png", base + "/upload/2.png", base + "/upload/3.png"});
        intent.putExtra("imageurlPosition", 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TextView indicator = (TextView) activity.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }
}
