package com.brirolio.wxb.app.synectics;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.synectics.activity.Ideas;
import com.brirolio.wxb.app.synectics.activity.IdeasBuy;
import com.brirolio.wxb.app.synectics.activity.IdeasDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.one;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "合理化建议": a proposal is submitted, listed in the library and read. */
@RunWith(RobolectricTestRunner.class)
public class IdeasTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static Ideas open() throws Exception {
        assertEquals(Ideas.class.getName(), one("SELECT FUNC_CODE FROM sys_function WHERE FUNC_ID=401"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ideas.class).putExtra("NAME", "合理化建议");
        return Robolectric.buildActivity(Ideas.class, intent).setup().get();
    }

    @Test
    public void submitsAProposal() throws Exception {
        final Ideas ideas = open();
        ((EditText) ideas.findViewById(R.id.proposer)).setText("李四");
        ((EditText) ideas.findViewById(R.id.content)).setText("打印纸双面使用");
        ((EditText) ideas.findViewById(R.id.money)).setText("50");
        ideas.findViewById(R.id.submit).performClick();
        try {
            TestServer.waitFor(() -> ((EditText) ideas.findViewById(R.id.proposer)).getText().length() == 0);
            Map<String, String> row = TestServer.query("SELECT name, money FROM ideas WHERE ideas='打印纸双面使用'").get(0);
            assertEquals("李四", row.get("name"));
            assertEquals("50", row.get("money"));
        } finally {
            TestServer.execute("DELETE FROM ideas WHERE ideas='打印纸双面使用'");
        }
    }

    @Test
    public void readsAProposalFromTheLibrary() throws Exception {
        Ideas ideas = open();
        ideas.ideas(null);
        IdeasBuy library = Robolectric.buildActivity(IdeasBuy.class, shadowOf(ideas).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) library.findViewById(R.id.list1);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        IdeasDetails details = Robolectric.buildActivity(IdeasDetails.class, shadowOf(library).getNextStartedActivity()).setup().get();
        assertEquals("下班随手关灯，空调定时关闭", ((TextView) details.findViewById(R.id.ideas_details)).getText().toString());
    }
}
