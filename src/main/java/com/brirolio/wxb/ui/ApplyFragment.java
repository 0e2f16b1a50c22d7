/*
 * Builds the application grid. On creation it shows a frame loading animation and runs four
 * Retrofit requests in a chain, where each request starts only from the previous one's successful
 * callback. It then flattens the results into a list of top-level menu headers, each followed by
 * the functions and sub-menus the user may open. That list is built on a worker thread and handed
 * to ApplyItemAdapter on the UI thread. Swipe-to-refresh restarts the whole chain, while a local
 * REFRESH_MODULE broadcast restarts it from the function query. Tapping an item starts the
 * activity whose class name is held in FUNC_CODE.
 */
package com.brirolio.wxb.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.ApplyItemAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.model.ApplyUser;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.FastBlur;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    private AnimationDrawable animation;
    private ImageView tv_load_error, load;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swip;
    private ApplyItemAdapter adapter;
    private ActivityUtils activityUtils;

    //数据适配的list
    private List list;
    //功能和菜单数据源
    private List<ApplyFuncResult.ApplyFunction> functions;
    private List<ApplyMenuResult.ApplyMenu> menus;
    //接收模块修改的本地通知
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.em_apply, container, false);
        activityUtils = new ActivityUtils(this);
        initView();
        initReceiver();
        // initAnimation must run before startAnimation, and before any callback calls
        // stopAnimation, because the animation field stays null until it is assigned there.
        initAnimation();
        startAnimation();
        // Starts the request chain. The loading state ends only in a failure callback or once
        // screenData posts its result.
        getFuncIdStr();
        return view;
    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_load_error = (ImageView) view.findViewById(R.id.tv_load_error);
        load = (ImageView) view.findViewById(R.id.tv_load);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        TextView tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data.setVisibility(View.GONE);

        //颜色
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        // Decodes application_bg and blurs it on every view creation, then uses the result as the
        // screen background.
        Bitmap bitmap = FastBlur.fastblur(getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.application_bg), 25);
        iv_bg.setImageBitmap(bitmap);
        // 创建一个GridLayoutManager网格显示，每行4个item
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        // The adapter stays empty until screenData calls setList.
        adapter = new ApplyItemAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);
        tv_load_error.setOnClickListener(this);
        //默认不显示
        tv_load_error.setVisibility(View.GONE);

        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //延迟1秒后刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reruns from the first request, so FUNC_ID_STR and DEPT_FUNC_ID are
                        // fetched and stored again before functions and menus are reloaded.
                        getFuncIdStr();
                    }
                }, 1000);
            }
        });

        adapter.setListener(new RecyclerListener() {
            //item点击事件
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list that screenData last handed to the adapter.
                ApplyFuncResult.ApplyFunction function = (ApplyFuncResult.ApplyFunction) list.get(position);
                // An entry with an empty FUNC_CODE only shows a toast and opens nothing.
                if (TextUtils.isEmpty(function.getFUNC_CODE())) {
                    Toast.makeText(getActivity(), "功能未开放", Toast.LENGTH_SHORT).show();
                } else {
                    Class clazz = null;
                    try {
                        // FUNC_CODE is used as a fully qualified class name. If no class of that
                        // name exists, a toast is shown and the method returns without starting
                        // anything.
                        clazz = Class.forName(function.getFUNC_CODE());
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(getActivity(), "功能未开放", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), clazz);
                    // Sub-menu entries built in screenData have isMenu set and receive the whole
                    // function object under "function". Plain functions pass only their name under
                    // "NAME".
                    if (function.isMenu())
                        intent.putExtra("function", function);
                    else
                        intent.putExtra("NAME", function.getFUNC_NAME());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_loading);
        load.setImageDrawable(animation);
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        load.setVisibility(View.VISIBLE);
        animation.start();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Every end of the chain calls this, whether it fails or finishes, so the loading image is
        // hidden.
        animation.stop();
        load.setVisibility(View.GONE);
    }

    /**
     * 初始化广播
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_MODULE");
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localReceiver = new LocalReceiver();
        // Listens only for REFRESH_MODULE. onDestroy unregisters the receiver.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * 获取模块
     */
    private void getFuncIdStr() {
        Map<String, String> map = new HashMap<>();
        // The "W" value wraps the stored USER_ID in single quotes inside a condition string. "F"
        // names the fields to return.
        map.put("W", "user.USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'");
        map.put("F", "user_priv.FUNC_ID_STR|user.USER_PRIV");
        NetClient.getInstance().getApplyApi().getPermission(map).enqueue(new Callback<ApplyUser>() {
            @Override
            public void onResponse(Call<ApplyUser> call, Response<ApplyUser> response) {
                // A response counts as success only if the HTTP call succeeded and the body's
                // status flag is set. Only the first element of data is read.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // The value is stored before getDeptFuncID runs, so every later step runs
                    // after it is saved.
                    LMSaveInfo.getInstance().putString("FUNC_ID_STR", response.body().getData().get(0).getFUNC_ID_STR());
                    getDeptFuncID();
                } else {
                    // A rejected response stops the chain here: the refresh spinner and loading
                    // animation end, and the grid keeps its previous contents.
                    swip.setRefreshing(false);
                    stopAnimation();
                }
            }

            @Override
            public void onFailure(Call<ApplyUser> call, Throwable t) {
                swip.setRefreshing(false);
                stopAnimation();
            }
        });

    }

    /**
     * 获取部门的模块
     */
    private void getDeptFuncID() {
        Map<String, String> map = new HashMap<>();
        // Besides the same "W" condition, this request sends an "ON" entry pairing user.DEPT_ID
        // with department.DEPT_ID and asks for department.DEPT_FUNC_ID.
        map.put("ON", "user.DEPT_ID=department.DEPT_ID");
        map.put("W", "user.USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'");
        map.put("F", "department.DEPT_FUNC_ID");
        NetClient.getInstance().getApplyApi().deptModuleID(map).enqueue(new Callback<DepartmentResult>() {
            @Override
            public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Stores the first row's DEPT_FUNC_ID and only then moves on to getFunc.
                    LMSaveInfo.getInstance().putString("DEPT_FUNC_ID", response.body().getData().get(0).getDEPT_FUNC_ID());
                    getFunc();
                } else {
                    swip.setRefreshing(false);
                    stopAnimation();
                }
            }

            @Override
            public void onFailure(Call<DepartmentResult> call, Throwable t) {
                swip.setRefreshing(false);
                stopAnimation();
            }
        });
    }

    /**
     * 获取应用平台功能列表
     */
    private void getFunc() {
        Map<String, String> map = new HashMap<>();
        // The module ID string from PermissionUtils is placed inside "FUNC_ID in (...)", so the
        // request names exactly those function IDs. The "O[MY_ORDER]" entry is sent as ASC.
        map.put("W", "FUNC_ID in (" + PermissionUtils.getInstance().getModuleIDs(PermissionUtils.getInstance().getModuleIDs()) + ")");
        map.put("O[MY_ORDER]", "ASC");
        NetClient.getInstance().getPermissionSetting().selectFunc(map).enqueue(new Callback<ApplyFuncResult>() {
            @Override
            public void onResponse(Call<ApplyFuncResult> call, Response<ApplyFuncResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Kept in a field for screenData. getMenu is started only after this field is
                    // set.
                    functions = response.body().getData();
                    getMenu();
                } else {
                    swip.setRefreshing(false);
                    stopAnimation();
                }
            }

            @Override
            public void onFailure(Call<ApplyFuncResult> call, Throwable t) {
                swip.setRefreshing(false);
                stopAnimation();
            }
        });
    }

    private void getMenu() {
        Map<String, String> map = new HashMap<>();
        // Menus are requested without a "W" entry. Filtering by permission happens later in
        // screenData.
        map.put("O[MY_ORDER]", "ASC");
        NetClient.getInstance().getPermissionSetting().selectmenu(map).enqueue(new Callback<ApplyMenuResult>() {
            @Override
            public void onResponse(Call<ApplyMenuResult> call, Response<ApplyMenuResult> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    menus = response.body().getData();
                    // screenData needs both functions and menus, which this ordering guarantees.
                    screenData();
                } else {
                    swip.setRefreshing(false);
                    stopAnimation();
                }
            }

            @Override
            public void onFailure(Call<ApplyMenuResult> call, Throwable t) {
                swip.setRefreshing(false);
                stopAnimation();
            }
        });
    }

    /**
     * 处理数据源
     */
    private void screenData() {
        // A fresh list is built on each run. The adapter keeps showing the previous one until
        // setList is called.
        list = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                //首先遍历所有无父节点的数据
                for (int i = 0; i < menus.size(); i++) {
                    // Only menus with an empty FATHER_CODE become headers. Every other menu can
                    // appear only as a child of some header.
                    if (TextUtils.isEmpty(menus.get(i).getFATHER_CODE())) {
                        list.add(menus.get(i));
                        //保存子节点
                        List<String> sonCodeList = ActivityUtils.stringToList(menus.get(i).getSON_CODE(), ",");
                        List<ApplyFuncResult.ApplyFunction> functionList = new ArrayList<>();
                        if (sonCodeList != null && sonCodeList.size() > 0) {
                            for (ApplyMenuResult.ApplyMenu menu : menus) {
                                //获取到模块功能
                                List<String> sonCodeFuncList = ActivityUtils.stringToList(menu.getFUNC_TEXT(), ",");
                                // A menu becomes a child entry when its MENU_CODE is listed in the
                                // header's SON_CODE and ActivityUtils.include accepts the module
                                // IDs against its comma-split FUNC_TEXT.
                                if (sonCodeList.contains("" + menu.getMENU_CODE()) && ActivityUtils.include(PermissionUtils.getInstance().getModuleIDs(), sonCodeFuncList)) {
                                    // Copies the child menu into an ApplyFunction so the adapter
                                    // and the click handler treat it like a function. MENU_EXT
                                    // becomes FUNC_CODE, which is the class launched on click.
                                    ApplyFuncResult.ApplyFunction function = new ApplyFuncResult.ApplyFunction();
                                    function.setFUNC_NAME(menu.getMENU_NAME());
                                    function.setIMAGE(menu.getIMAGE());
                                    function.setMY_ORDER(menu.getMY_ORDER());
                                    function.setFUNC_ID(menu.getMENU_ID());
                                    function.setSON_CODE(menu.getSON_CODE());
                                    function.setFUNC_TEXT(menu.getFUNC_TEXT());
                                    function.setFUNC_CODE(menu.getMENU_EXT());
                                    function.setIsMenu(true);
                                    functionList.add(function);
                                }
                            }
                        }
                        //当前模块的功能
                        List<String> funcTextList = ActivityUtils.stringToList(menus.get(i).getFUNC_TEXT(), ",");
                        for (ApplyFuncResult.ApplyFunction function : functions) {
                            // A function is listed under this header only when its FUNC_ID appears
                            // both in the header's FUNC_TEXT and in the module IDs.
                            if (funcTextList.contains("" + function.getFUNC_ID()) && PermissionUtils.getInstance().getModuleIDs().contains("" + function.getFUNC_ID()))
                                functionList.add(function);
                        }
                        // For example, header A with FUNC_TEXT "1,2", where only function 1 is in
                        // the module IDs, yields [A, f1]. If neither matches and no child menu
                        // passes, A is removed again, since it is the last item added.
                        if (functionList.size() > 0) {
                            Collections.sort(functionList);
                            for (ApplyFuncResult.ApplyFunction function : functionList)
                                list.add(function);
                        } else {
                            //无权限则不显示
                            list.remove(list.size() - 1);
                        }
                    }
                }
                // The fragment may have been detached while the loop ran. In that case nothing is
                // posted to the UI.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread: the adapter gets the new list, and the spinner
                        // and animation stop together.
                        adapter.setList(list);
                        swip.setRefreshing(false);
                        stopAnimation();
                    }
                });
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        // The only handled click is tv_load_error, which just hides itself.
        switch (v.getId()) {
            case R.id.tv_load_error:
                tv_load_error.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when initReceiver never assigned these fields.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts from getFunc and reuses the stored FUNC_ID_STR and DEPT_FUNC_ID, so the
            // first two requests are skipped.
            getFunc();
        }
    }
}
