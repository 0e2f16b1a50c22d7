/*
 * Builds a function-settings screen with a one-row grid of top-level menus and a pager of
 * FunctionSetFragment pages. getFunc, getMenu and initMenu run strictly in sequence, because
 * initMenu needs both the function list and the menu list. Top menus are those with an empty
 * FATHER_CODE. Each one gets a fragment whose argument list holds its child menus (matched through
 * SON_CODE and converted to function entries), followed by its functions (matched through
 * FUNC_TEXT). Dragging a grid item reorders topMenus and fragmentOrder together and sends the new
 * order to the server, while the pager pages themselves keep their original order.
 */
package com.brirolio.wxb.app.permission.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.permission.adapter.MenuItemAdapter;
import com.brirolio.wxb.app.permission.fragment.FunctionSetFragment;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.DefaultItemTouchHelper;
import com.brirolio.wxb.utils.DefaultItemTouchHelperCallback;
import com.brirolio.wxb.view.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunctionSetActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private NoScrollViewPager viewPager;
    private MenuItemAdapter adapter;

    /**
     * Maps a grid position to a pager page index; it starts as 0..n-1 and is permuted by drags in
     * step with topMenus.
     */
    private List<Integer> fragmentOrder;//顺序
    private List<ApplyMenuResult.ApplyMenu> menus;
    private List<ApplyFuncResult.ApplyFunction> functions;
    private List<ApplyMenuResult.ApplyMenu> topMenus;

    /**
     * Bundle key under which each fragment receives its list of entries.
     */
    public static final String FUNCTION = "function";

    private ArrayList<Fragment> fragments;
    private AdapterFragment adapterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functionset);
        initView();
        initData();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        String title = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        tv_back.setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initData() {
        adapter = new MenuItemAdapter(this, new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pages never move, so the page is looked up through fragmentOrder. For example,
                // after dragging item 0 to position 2, fragmentOrder is [1,2,0], and tapping
                // position 2 shows page 0.
                adapter.setIndex(position);
                viewPager.setCurrentItem(fragmentOrder.get(position));

            }
        });
        recyclerView.setAdapter(adapter);

        DefaultItemTouchHelper itemTouchHelper = new DefaultItemTouchHelper(new DefaultItemTouchHelperCallback(new RecyclerListener() {
            @Override
            public void dragItem(int fromPosition, int toPosition) {    //拖拽监听
                // Adjacent swaps move the dragged item one step at a time, so every item in
                // between shifts by one place instead of two items trading places.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(topMenus, i, i + 1);
                        Collections.swap(fragmentOrder, i, i + 1);

                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(topMenus, i, i - 1);
                        Collections.swap(fragmentOrder, i, i - 1);
                    }
                }
                // The order is sent on every drag callback, so a long drag can send several update
                // requests.
                orderMenu(topMenus);    //把新的顺序保存到服务器
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }));
        // Drag is enabled and swipe is disabled, so grid items can be reordered but never
        // dismissed.
        itemTouchHelper.setDragEnable(true);
        itemTouchHelper.setSwipeEnable(false);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Starts the getFunc, getMenu, initMenu chain; the grid and pager stay empty until it
        // completes.
        getFunc();
    }

    /**
     * Sends an update for sys_menu that sets MY_ORDER for each MENU_ID using the pairs from
     * getMenuMyOrder; the response is not acted on.
     */
    private void orderMenu(List<ApplyMenuResult.ApplyMenu> topMenus) {
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "update");
        map.put("table", "sys_menu");
        map.put("sorting[F]", "MY_ORDER");
        map.put("sorting[Fw]", "MENU_ID");
        map.put("sorting[D]", getMenuMyOrder(topMenus));

        NetClient.getInstance().getPermissionSetting().makeModule(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    Result result = response.body();
                    if (result.isStatus()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }

    /**
     * Joins "index|MENU_ID" pairs with commas and no trailing comma, e.g. MENU_IDs 7 and 3 give
     * "0|7,1|3"; an empty list gives an empty string.
     */
    private String getMenuMyOrder(List<ApplyMenuResult.ApplyMenu> topMenus) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < topMenus.size(); i++) {
            if (i == topMenus.size() - 1) {
                buffer.append(i + "|" + topMenus.get(i).getMENU_ID());
            } else {
                buffer.append(i + "|" + topMenus.get(i).getMENU_ID() + ",");
            }
        }
        return buffer.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void getFunc() {
        Map<String, String> map = new HashMap<>();
        // O[MY_ORDER]=ASC asks for rows in ascending MY_ORDER, which fixes the order of entries
        // within each page.
        map.put("O[MY_ORDER]", "ASC");
        NetClient.getInstance().getPermissionSetting().selectFunc(map).enqueue(new Callback<ApplyFuncResult>() {
            @Override
            public void onResponse(Call<ApplyFuncResult> call, Response<ApplyFuncResult> response) {
                // The menu request starts only after functions are stored, so initMenu never sees
                // a null function list; any failure stops the chain silently.
                if (response.isSuccessful() && response.body().isStatus()) {
                    functions = response.body().getData();
                    getMenu();
                }
            }

            @Override
            public void onFailure(Call<ApplyFuncResult> call, Throwable t) {

            }
        });
    }

    private void getMenu() {
        Map<String, String> map = new HashMap<>();
        map.put("O[MY_ORDER]", "ASC");
        NetClient.getInstance().getPermissionSetting().selectmenu(map).enqueue(new Callback<ApplyMenuResult>() {
            @Override
            public void onResponse(Call<ApplyMenuResult> call, Response<ApplyMenuResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    menus = response.body().getData();
                    initMenu();
                }
            }

            @Override
            public void onFailure(Call<ApplyMenuResult> call, Throwable t) {

            }
        });
    }

    private void initMenu() {
        topMenus = new ArrayList<>();
        for (ApplyMenuResult.ApplyMenu menu : menus) {
            // An empty FATHER_CODE marks a top-level menu; all other menus can only appear as
            // children inside a page.
            if (TextUtils.isEmpty(menu.getFATHER_CODE())) {
                topMenus.add(menu);
            }
        }

        // The span count equals the number of top menus so they fit in one row; the guard matters
        // because GridLayoutManager rejects a span count of zero.
        if (!topMenus.isEmpty()) {
            GridLayoutManager manager = new GridLayoutManager(this, topMenus.size());
            manager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(manager);
        }
        adapter.setMenus(topMenus);
        // Highlights the first tab, matching the pager's initial page 0.
        adapter.setIndex(0);
        fragments = new ArrayList<Fragment>();
        fragmentOrder = new ArrayList<Integer>();
        for (int i = 0; i < topMenus.size(); i++) {
            List<ApplyFuncResult.ApplyFunction> list = new ArrayList<>();
            FunctionSetFragment fragment = new FunctionSetFragment();

            fragmentOrder.add(i);

            //添加menu
            if (!TextUtils.isEmpty(topMenus.get(i).getSON_CODE())) {
                List<String> sonCode = new ArrayList<String>();
                String[] son = topMenus.get(i).getSON_CODE().split(",");
                for (String s : son) {
                    sonCode.add(s);
                }
                for (int j = 0; j < menus.size(); j++) {
                    if (sonCode.contains(menus.get(j).getMENU_CODE() + "")) {
                        ApplyFuncResult.ApplyFunction function = new ApplyFuncResult.ApplyFunction();
                        function.setFUNC_NAME(menus.get(j).getMENU_NAME());
                        function.setIMAGE(menus.get(j).getIMAGE());
                        function.setMY_ORDER(menus.get(j).getMY_ORDER());
                        function.setFUNC_ID(menus.get(j).getMENU_ID());
                        function.setSON_CODE(menus.get(j).getSON_CODE());
                        function.setFUNC_TEXT(menus.get(j).getFUNC_TEXT());
                        function.setIsMenu(true);
                        list.add(function);
                    }
                }
            }

            //添加func
            if (!TextUtils.isEmpty(topMenus.get(i).getFUNC_TEXT())) {
                List<String> funcText = new ArrayList<String>();
                String[] funcs = topMenus.get(i).getFUNC_TEXT().split(",");
                for (String s : funcs) {
                    funcText.add(s);
                }

                for (int j = 0; j < functions.size(); j++) {
                    if (funcText.contains(functions.get(j).getFUNC_ID() + "")) {
                        list.add(functions.get(j));
                    }
                }
            }

            fragments.add(fragment);
            Bundle bundle = new Bundle();
            // The cast relies on list being an ArrayList, which is Serializable.
            bundle.putSerializable(FUNCTION, (Serializable) list);
            fragment.setArguments(bundle);
        }
        // Fragments are added in topMenus order at load time, which is why later drags go through
        // fragmentOrder instead of reordering pages.
        adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapterFragment);
        adapterFragment.setFragments(fragments);
    }
}
