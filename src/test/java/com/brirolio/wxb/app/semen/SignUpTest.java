package com.brirolio.wxb.app.semen;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.semen.activity.Movement;
import com.brirolio.wxb.app.semen.activity.Saijing;
import com.brirolio.wxb.app.semen.activity.Xiaoxi4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.customerTile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "洗精报名" (from the "客户服务" sub-menu on the grid): a sign-up sent as a JSON body, then listed and its note read. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void signsUpAndReadsTheNoteFromTheList() throws Exception {
        final Movement movement = Robolectric.buildActivity(Movement.class, customerTile("洗精报名")).setup().get();
        ((EditText) movement.findViewById(R.id.userName)).setText("张三");
        ((EditText) movement.findViewById(R.id.telephone)).setText("13900000000");
        ((EditText) movement.findViewById(R.id.otherContact)).setText("微信 zs01");
        ((EditText) movement.findViewById(R.id.supplement)).setText("周六上午方便");
        movement.findViewById(R.id.button).performClick();
        try {
            TestServer.waitFor(() -> ((EditText) movement.findViewById(R.id.userName)).getText().length() == 0);
            Map<String, String> row = TestServer.query("SELECT telephone, otherContact FROM signUp WHERE userName='张三'").get(0);
            assertEquals("13900000000", row.get("telephone"));
            assertEquals("微信 zs01", row.get("otherContact"));

            movement.findViewById(R.id.btn).performClick();
            Saijing list = Robolectric.buildActivity(Saijing.class, shadowOf(movement).getNextStartedActivity()).setup().get();
            final ListView listView = (ListView) list.findViewById(R.id.list_view);
            TestServer.waitFor(() -> listView.getAdapter().getCount() > 0);
            listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
            Intent intent = shadowOf(list).getNextStartedActivity();
            Xiaoxi4 note = Robolectric.buildActivity(Xiaoxi4.class, intent).setup().get();
            assertEquals("周六上午方便", ((TextView) note.findViewById(R.id.ideas_details)).getText().toString());
        } finally {
            TestServer.execute("DELETE FROM signUp WHERE userName='张三'");
        }
    }
}
