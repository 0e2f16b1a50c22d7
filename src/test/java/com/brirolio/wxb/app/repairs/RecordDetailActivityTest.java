package com.brirolio.wxb.app.repairs;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.model.RepairInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A repair report with its photos; tapping one opens the pager at that photo. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Test
    public void showsTheReportAndOpensTheTappedPhoto() throws Exception {
        TestServer.start();
        String base = System.getProperty("wxb.base_url");
        RepairInfo info = new Gson().fromJson("{\"DEVICE_NAME\":\"培养箱1\",\"FAULT\":\"温度不稳\",\"PHOTOIMG\":\""
                + base + "/upload/a.png," + base + "/upload/b.png\"}", RepairInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("RecordInfo", info);
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        assertEquals("培养箱1", ((EditText) activity.findViewById(R.id.DEVICE_NAME)).getText().toString());
        assertEquals("温度不稳", ((EditText) activity.findViewById(R.id.FAULT)).getText().toString());

        GridView grid = (GridView) activity.findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("imageurlPosition", -1));
        assertArrayEquals(new String[]{base + "/upload/a.png", base + "/upload/b.png"}, pager.getStringArrayExtra("imageUrl"));
    }
}
