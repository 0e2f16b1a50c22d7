package com.brirolio.wxb.app.repairs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.model.RepairInfo;
import com.brirolio.wxb.ui.GridText;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Repair reports from the grid; a report with its photos, tapping one opens the pager at that photo. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Test
    public void listsTheReportsAndOpensOne() throws Exception {
        TestServer.loginAdmin();
        RepairRecordActivity records = Robolectric.buildActivity(RepairRecordActivity.class, GridText.open("报修记录")).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("培养箱2\n二楼培养室\n2017-05-10 14:30:00\n13700000000\n北京市海淀区\n", GridText.of(list.getChildAt(0)));
        GridText.find(list, "离心机").performClick();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("转速不稳", ((EditText) detail.findViewById(R.id.FAULT)).getText().toString());
        assertEquals("管理员", ((EditText) detail.findViewById(R.id.USER_NAME)).getText().toString());
    }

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
