package com.brirolio.wxb.app.factoryorders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.factoryorders.activity.FactoryOrderActivity;
import com.brirolio.wxb.app.factoryorders.activity.FactoryOrderDetailsActivity;
import com.brirolio.wxb.app.factoryorders.activity.OrderRecordActivity;
import com.brirolio.wxb.model.OrderFactoryResult;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Factory orders: the list from the grid, placing an order, approving it. */
@RunWith(RobolectricTestRunner.class)
public class FactoryOrderTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void listFromTheGridOpensTheOrder() {
        Intent intent = GridText.open("工厂订单");
        assertEquals(OrderRecordActivity.class.getName(), intent.getComponent().getClassName());
        OrderRecordActivity list = Robolectric.buildActivity(OrderRecordActivity.class, intent).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        GridText.find(rows, "培养箱托盘").performClick();

        Intent details = shadowOf(list).getNextStartedActivity();
        FactoryOrderDetailsActivity screen = Robolectric.buildActivity(FactoryOrderDetailsActivity.class, details).setup().get();
        final TextView shipments = screen.findViewById(R.id.tv_shipments);
        TestServer.waitFor(() -> shipments.getText().length() > 0);
        assertTrue(shipments.getText().toString().endsWith("2017-03-20 09:00:00"));
        assertEquals("培养箱托盘", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void placesAnOrderWithItsShipTime() throws Exception {
        final FactoryOrderActivity order = Robolectric.buildActivity(FactoryOrderActivity.class).setup().get();
        order.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入品名", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isShowing());

        int[] ids = {R.id.et_name, R.id.et_specification, R.id.et_texture, R.id.et_color, R.id.et_requirement, R.id.et_remark};
        String[] texts = {"移液器架", "10孔", "塑料", "白色", "耐高温", "加急"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) order.findViewById(ids[i])).setText(texts[i]);
        }
        ((TextView) order.findViewById(R.id.tv_shipmenttime)).setText("2017-05-01 10:00:00");
        order.findViewById(R.id.btn_commit).performClick();
        TestServer.waitFor(order::isFinishing);
        try {
            assertEquals(FactoryOrderActivity.RESULTCODE, shadowOf(order).getResultCode());
            List<Map<String, String>> rows = TestServer.query("SELECT * FROM factory_orders WHERE PRODUCT_NAME=?", "移液器架");
            assertEquals("2017-05-01 10:00:00", rows.get(0).get("SHIPPING_TIME"));
            assertEquals(TestServer.ADMIN_ID, rows.get(0).get("USER_ID"));
        } finally {
            TestServer.execute("DELETE FROM factory_orders WHERE PRODUCT_NAME=?", "移液器架");
        }
    }

    @Test
    public void approvalNeedsACommentToRefuseAndRecordsTheApprover() throws Exception {
        String id = TestServer.execute("INSERT INTO factory_orders (USER_ID, PRODUCT_NAME) VALUES ('lisi', '冷冻架')");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryOrderDetailsActivity.class);
            OrderFactoryResult.OrderInfo info = new OrderFactoryResult.OrderInfo();
            info.setFACTORY_ORDERS_ID(id);
            intent.putExtra(OrderRecordActivity.ORDERINFO, info);
            final FactoryOrderDetailsActivity screen = Robolectric.buildActivity(FactoryOrderDetailsActivity.class, intent).setup().get();
            final TextView title = screen.findViewById(R.id.tv_title);
            TestServer.waitFor(() -> "冷冻架".equals(title.getText().toString()));

            screen.findViewById(R.id.iv_edit).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            TextView refuse = popup.findViewById(R.id.tv_cancel);
            assertEquals("不准", refuse.getText().toString());
            refuse.performClick();
            assertEquals("请填写意见...", ShadowToast.getTextOfLatestToast());

            ((EditText) popup.findViewById(R.id.et_reason)).setText("同意生产");
            popup.findViewById(R.id.tv_sure).performClick();
            TestServer.waitFor(screen::isFinishing);
            Map<String, String> row = TestServer.query("SELECT * FROM factory_orders WHERE FACTORY_ORDERS_ID=?", id).get(0);
            assertEquals("1", row.get("ALLOW"));
            assertEquals(TestServer.ADMIN_ID, row.get("APPROVAL_ID"));
            assertEquals("同意生产", row.get("APPROVAL_COMMENTS"));
        } finally {
            TestServer.execute("DELETE FROM factory_orders WHERE FACTORY_ORDERS_ID=?", id);
        }
    }
}
