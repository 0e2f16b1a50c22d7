package com.brirolio.wxb.app.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.guide.activity.ModelDialog;
import com.brirolio.wxb.app.guide.activity.OrderDetailActivity;
import com.brirolio.wxb.app.guide.activity.SearchActivity;
import com.brirolio.wxb.model.GuideST;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product guide: keyword search from the grid; adding a product line to an order. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static String hits(String keyword) throws Exception {
        return TestServer.query("SELECT HITS FROM order_products_keyword WHERE KEYWORD=?", keyword).get(0).get("HITS");
    }

    @Test
    public void suggestsKeywordsAndCountsTheSearch() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, GridText.open("产品搜索")).setup().get();
        final RecyclerView recent = search.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> recent.getAdapter().getItemCount() >= 2);

        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("培养");
        final ListView suggestions = search.findViewById(R.id.main_lv_search_results);
        TestServer.waitFor(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals("培养箱", suggestions.getAdapter().getItem(0));

        input.setText("培养箱");
        shadowOf(search).setCurrentFocus(input);
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(search.isFinishing());
        try {
            TestServer.waitFor(() -> {
                try {
                    return "4".equals(hits("培养箱"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            TestServer.execute("UPDATE order_products_keyword SET HITS=3 WHERE KEYWORD='培养箱'");
        }
    }

    @Test
    public void addsAProductLineToAnOrder() throws Exception {
        GuideST.DataBean order = NetClient.getInstance().getGuideApi().getResultsx("ORDER_ID='D001'").execute().body().getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("info", order);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertEquals("实验室耗材采购", ((TextView) detail.findViewById(R.id.tv_detailorder)).getText().toString());
        detail.findViewById(R.id.add_relati).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals("D001", add.getStringExtra("ORDER_ID"));

        final ModelDialog form = Robolectric.buildActivity(ModelDialog.class, add).setup().get();
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写产品名称", ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.et_product_name, R.id.et_specification, R.id.et_measure, R.id.et_number, R.id.et_price};
        String[] values = {"离心管", "15ml", "包", "20", "12"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.tv_sure).performClick();
        try {
            TestServer.waitFor(form::isFinishing);
            assertEquals("D001", TestServer.query("SELECT ORDER_ID FROM order_products_list WHERE PRODUCT_NAME='离心管'").get(0).get("ORDER_ID"));
        } finally {
            TestServer.execute("DELETE FROM order_products_list WHERE PRODUCT_NAME='离心管'");
        }
    }
}
