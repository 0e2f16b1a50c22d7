package com.brirolio.wxb.app.customer;

import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.view.PullDownMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.brirolio.wxb.app.permission.PermissionTest.confirm;
import static com.brirolio.wxb.app.permission.PermissionTest.customerTile;
import static org.junit.Assert.assertEquals;

/** "添加客户" (from the "客户服务" sub-menu on the grid): a hospital contact with status and type. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void addsACustomer() throws Exception {
        final AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, customerTile("添加客户")).setup().get();
        ((EditText) add.findViewById(R.id.ACCOUNT_NAME)).setText("刘主任");
        ((EditText) add.findViewById(R.id.ACCOUNT_MOBILE)).setText("13700000000");
        ((EditText) add.findViewById(R.id.ACCOUNT_POST)).setText("liu@example.com");
        ((PullDownMenu) add.findViewById(R.id.ACCOUNT_STATUS)).setText("正式客户");
        ((PullDownMenu) add.findViewById(R.id.ACCOUNT_TYPE)).setText("医院");
        try {
            add.findViewById(R.id.button).performClick();
            confirm();
            TestServer.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
            Map<String, String> row = TestServer.query("SELECT * FROM crm_account WHERE ACCOUNT_NAME='刘主任'").get(0);
            assertEquals("男", row.get("ACCOUNT_SEX"));
            assertEquals("13700000000", row.get("ACCOUNT_MOBILE"));
            assertEquals("liu@example.com", row.get("ACCOUNT_POST"));
            assertEquals("正式客户", row.get("ACCOUNT_STATUS"));
            assertEquals("医院", row.get("ACCOUNT_TYPE"));
        } finally {
            TestServer.execute("DELETE FROM crm_account WHERE ACCOUNT_NAME='刘主任'");
        }
    }
}
