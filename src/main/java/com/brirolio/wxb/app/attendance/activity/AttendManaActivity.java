/*
 * Shows the functions and submenus of one application menu as a four-column grid. The menu arrives
 * as the "function" Intent extra, and its FUNC_TEXT and SON_CODE drive two chained requests.
 * getFunc fetches the listed functions, then getMenu fetches the listed submenus, or goes straight
 * on when there are none. loadData keeps only the functions the user has permission for, wraps
 * each submenu as a menu-flagged ApplyFunction, sorts the lot and hands it to the adapter. Tapping
 * a cell opens the activity class named by its FUNC_CODE.
 */
package com.brirolio.wxb.app.attendance.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.ApplyItemAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.FastBlur;
import com.brirolio.wxb.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendManaActivity extends BaseActivity implements View.OnClickListener {
    private ApplyItemAdapter adapter; // 功能适配器
    private RecyclerView recyclerView;
    private TextView tv_back;
    private TextView tv_title;
    private List<ApplyFuncResult.ApplyFunction> functions; // 功能集合
    private ApplyFuncResult.ApplyFunction function; // 功能对象
    private List<ApplyMenuResult.ApplyMenu> menus; // 菜单集合
    private List<ApplyFuncResult.ApplyFunction> applyFunctions; // 菜单的功能集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cascade);
        // Created before the requests start, because loadData appends to it and the item click
        // handler reads positions from it.
        functions = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        SwipeRefreshLayout swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Pull-to-refresh is turned off; the layout serves only as the holder of the blurred
        // background.
        swip.setEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);


        swip.setBackground(new BitmapDrawable(FastBlur.fastblur(this, BitmapFactory.decodeResource(getResources(), R.drawable.application_bg), 25)));
        tv_back.setOnClickListener(this);
    }

    private void initData() {
        // The "function" extra is required; its FUNC_NAME becomes the title only when non-empty,
        // otherwise the layout's title text stays.
        function = (ApplyFuncResult.ApplyFunction) getIntent().getSerializableExtra("function");
        if (!TextUtils.isEmpty(function.getFUNC_NAME())) {
            tv_title.setText(function.getFUNC_NAME());
        }
        adapter = new ApplyItemAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Positions index into functions, the same list later given to setList, so grid order and
        // lookup order agree.
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转
                ApplyFuncResult.ApplyFunction function = functions.get(position);
                Class<?> clazz;
                try {
                    // FUNC_CODE must be a fully qualified activity class name; any other value
                    // shows a "not open" toast and nothing starts.
                    clazz = Class.forName(function.getFUNC_CODE());
                } catch (ClassNotFoundException e) {
                    Toast.makeText(AttendManaActivity.this, "此功能没开放", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(AttendManaActivity.this, clazz);
                // Submenus pass the whole object under "function", the same extra this activity
                // reads, so a submenu whose FUNC_CODE names this class opens its next level; plain
                // functions get only their name as the NAME extra.
                if (function.isMenu()) {
                    intent.putExtra("function", function);
                } else {

                    intent.putExtra("NAME", function.getFUNC_NAME());
                }
                startActivity(intent);
            }
        });

        // 获取功能
        getFunc(function.getFUNC_TEXT(), function.getSON_CODE());
    }

    // 获取菜单所包含的功能
    private void getFunc(String funcText, final String menuCode) {
        Map<String, String> map = new HashMap<>();
        // The server takes a raw where clause in "W", and funcText is inserted as-is, so it must
        // already be a comma-separated id list: "3,7" gives FUNC_ID in (3,7).
        map.put("W", "FUNC_ID in (" + funcText + ")");
        map.put("O[MY_ORDER]", "ASC");
        NetClient.getInstance().getPermissionSetting().selectFunc(map).enqueue(new Callback<ApplyFuncResult>() {
            @Override
            public void onResponse(Call<ApplyFuncResult> call, Response<ApplyFuncResult> response) {
                // Only a successful HTTP response with a true status continues; any other outcome,
                // and onFailure, stops the chain so the grid stays empty.
                if (response.isSuccessful() && response.body().isStatus()) {
                    applyFunctions = response.body().getData();
                    // 第二步：获取子菜单
                    getMenu(menuCode);
                }
            }

            @Override
            public void onFailure(Call<ApplyFuncResult> call, Throwable t) {

            }
        });
    }

    private void getMenu(String menuCode) {
        // With no submenu codes the second request is skipped and menus stays null.
        if (TextUtils.isEmpty(menuCode)) {
            loadData();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("W", "MENU_CODE in (" + menuCode + ")");
            map.put("O[MY_ORDER]", "ASC");
            NetClient.getInstance().getPermissionSetting().selectmenu(map).enqueue(new Callback<ApplyMenuResult>() {
                @Override
                public void onResponse(Call<ApplyMenuResult> call, Response<ApplyMenuResult> response) {
                    if (response.isSuccessful() && response.body().isStatus()) {
                        menus = response.body().getData();
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<ApplyMenuResult> call, Throwable t) {

                }
            });
        }


    }

    /**
     * Runs once at the end of the chain; it appends to functions without clearing, so each entry
     * is added once per creation.
     */
    private void loadData() {
        if (applyFunctions != null) {
            for (int i = 0; i < applyFunctions.size(); i++) {
                // A function is kept only when its FUNC_ID, turned into a string, is contained in
                // the current user's module IDs from PermissionUtils.
                if (PermissionUtils.getInstance().getModuleIDs().contains("" + applyFunctions.get(i).getFUNC_ID())) {
                    functions.add(applyFunctions.get(i));
                }
            }
        }

        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                // Submenus are not permission-filtered; each is copied into an ApplyFunction so
                // that both kinds share one list and one adapter.
                ApplyFuncResult.ApplyFunction function = new ApplyFuncResult.ApplyFunction();
                function.setFUNC_NAME(menus.get(i).getMENU_NAME());
                function.setIMAGE(menus.get(i).getIMAGE());
                function.setMY_ORDER(menus.get(i).getMY_ORDER());
                function.setFUNC_ID(menus.get(i).getMENU_ID());
                function.setSON_CODE(menus.get(i).getSON_CODE());
                function.setFUNC_TEXT(menus.get(i).getFUNC_TEXT());
                // MENU_EXT supplies the class name that the click handler loads.
                function.setFUNC_CODE(menus.get(i).getMENU_EXT());
                // Marks the item so the click handler passes the whole object instead of just the
                // name.
                function.setIsMenu(true);
                functions.add(function);
            }
        }

        // Uses ApplyFunction's natural ordering, merging functions and submenus into one sequence.
        Collections.sort(functions);
        Log.d("AttendManaActivity", "functions.size():" + functions.size());

        adapter.setList(functions);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
