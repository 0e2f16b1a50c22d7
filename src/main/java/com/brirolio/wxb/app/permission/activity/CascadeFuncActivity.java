/*
 * Shows one menu node's functions and submenus in a four-column grid and works in one of two
 * modes, chosen by whether a user privilege or a department arrived in the intent. With either
 * one, each entry shows a check box: tapping a function toggles its id in that holder's
 * comma-separated permission string and saves it at once, and tapping a submenu opens another
 * instance of this screen for result. With neither, the grid is a reorder editor where dragging
 * posts the new order. Loading always runs getFunc, then getMenu, then loadData, each step
 * starting only after the previous request succeeds.
 */
package com.brirolio.wxb.app.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.permission.adapter.FunctionAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DefaultItemTouchHelper;
import com.brirolio.wxb.utils.DefaultItemTouchHelperCallback;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CascadeFuncActivity extends BaseActivity implements View.OnClickListener {

    private List<ApplyFuncResult.ApplyFunction> functions;
    private RecyclerView recyclerView;
    private FunctionAdapter adapter;
    /**
     * Rebuilt from the holder's permission string before each toggle, so it only mirrors the
     * latest local value after a rebuild.
     */
    private List<String> funcIds;//勾选的id
    private List<ApplyMenuResult.ApplyMenu> menus;
    /**
     * At most one of userPriv and departmentInfo drives permission mode; userPriv is checked first
     * wherever both are tested.
     */
    private UserPriv.DataBean userPriv;
    private DepartmentInfo departmentInfo;
    /**
     * The menu node being shown; its FUNC_TEXT and SON_CODE are the id lists that loading queries.
     */
    private ApplyFuncResult.ApplyFunction function;
    /**
     * Sent back by finishIntent and required by onActivityResult, so a nested instance's result is
     * only accepted when it carries this code.
     */
    public final static int RESULT_CODE = 12;
    private static final int REQUEST_CODE = 34;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cascade);
        initView();
        initData();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Intent intent = getIntent();
        userPriv = (UserPriv.DataBean) intent.getSerializableExtra("priv");
        departmentInfo = (DepartmentInfo) intent.getSerializableExtra("dept");
        function = (ApplyFuncResult.ApplyFunction) intent.getSerializableExtra("function");
        if (!TextUtils.isEmpty(function.getFUNC_NAME()))
            tv_title.setText(function.getFUNC_NAME());
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.swip);
        // Pull-to-refresh is switched off; the layout is kept but the gesture does nothing.
        swipe.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new FunctionAdapter(this);
        recyclerView.setAdapter(adapter);
        tv_back.setOnClickListener(this);

        // Neither holder present means reorder mode, so no tap listener is set and entries can
        // only be dragged.
        if (userPriv == null && departmentInfo == null) {
            initDragView();
        } else {
            adapter.setListener(new RecyclerListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Submenu entries open a nested copy of this screen with the same holder,
                    // which edits the same permission string deeper in the tree.
                    if (functions.get(position).isMenu()) {
                        Intent intent = new Intent(CascadeFuncActivity.this, CascadeFuncActivity.class);
                        intent.putExtra("function", (Serializable) functions.get(position));
                        intent.putExtra("priv", userPriv);
                        intent.putExtra("dept", departmentInfo);
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        // 其他页面或下级菜单可能已改过权限串，勾选前按当前值重建
                        funcIds = ActivityUtils.stringToList(userPriv != null ? userPriv.getFUNC_ID_STR() : departmentInfo.getDEPT_FUNC_ID(), ",");
                        // The flag still holds the state before the tap, so a checked entry has
                        // its id removed (first match only) and an unchecked one has it appended;
                        // for ["3","7"], untoggling 7 leaves ["3"].
                        if (functions.get(position).isCheck()) {
                            for (int i = 0; i < funcIds.size(); i++) {
                                if (funcIds.get(i).equals("" + functions.get(position).getFUNC_ID())) {
                                    funcIds.remove(i);
                                    break;
                                }
                            }
                        } else {
                            funcIds.add("" + functions.get(position).getFUNC_ID());
                        }
                        // The flag flips only after funcIds is edited, because the branch above
                        // reads the old value.
                        functions.get(position).setIsSelect(!functions.get(position).isCheck());
                        adapter.notifyItemChanged(position);
                        // Saving happens per tap, so every toggle sends one update request.
                        updateFuncId(position);
                    }
                }
            });
        }
    }

    private void initDragView() {
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onLongItemClick(View view, int position) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // A 100 ms vibration only signals that a long press was felt; the drag itself is
                // handled by the touch helper below.
                vibrator.vibrate(100);
            }
        });
        DefaultItemTouchHelper itemTouchHelper = new DefaultItemTouchHelper(new DefaultItemTouchHelperCallback(new RecyclerListener() {
            @Override
            public void dragItem(int fromPosition, int toPosition) {
                // Adjacent swaps slide the item one slot at a time so every entry in between
                // shifts by one; dragging from 1 to 3 swaps (1,2) then (2,3), leaving the dragged
                // item at index 3.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(functions, i, i + 1);

                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(functions, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Both orders are posted after every single move, using list positions as the new
                // order values.
                orderMenu();
                orderFunction();
            }
        }));
        itemTouchHelper.setDragEnable(true);
        itemTouchHelper.setSwipeEnable(false);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void initData() {
        getFunc(function.getFUNC_TEXT(), function.getSON_CODE());
    }

    private void getFunc(String funcText, final String menuCode) {
        Map<String, String> map = new HashMap<>();
        // W is sent as a raw condition built from the comma-separated id text, and O[MY_ORDER]
        // asks for ascending order.
        map.put("W", "FUNC_ID in (" + funcText + ")");
        map.put("O[MY_ORDER]", "ASC");
        NetClient.getInstance().getPermissionSetting().selectFunc(map).enqueue(new retrofit2.Callback<ApplyFuncResult>() {
            @Override
            public void onResponse(Call<ApplyFuncResult> call, Response<ApplyFuncResult> response) {
                if (response.isSuccessful()) {
                    // On HTTP failure, a false status or onFailure, functions stays unset and the
                    // chain stops, so the grid stays empty.
                    if (response.body().isStatus()) {
                        functions = response.body().getData();
                        getMenu(menuCode);

                    }

                }


            }

            @Override
            public void onFailure(Call<ApplyFuncResult> call, Throwable t) {

            }
        });

    }


    private void getMenu(String menuCode) {
        // With no submenu codes the menu request is skipped and menus stays null, so only
        // functions are shown.
        if (TextUtils.isEmpty(menuCode)) {
            loadData();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("W", "MENU_CODE in (" + menuCode + ")");
            map.put("O[MY_ORDER]", "ASC");
            NetClient.getInstance().getPermissionSetting().selectmenu(map).enqueue(new retrofit2.Callback<ApplyMenuResult>() {
                @Override
                public void onResponse(Call<ApplyMenuResult> call, Response<ApplyMenuResult> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            menus = response.body().getData();
                            loadData();

                        }

                    }

                }

                @Override
                public void onFailure(Call<ApplyMenuResult> call, Throwable t) {

                }
            });

        }
    }

    private void loadData() {
        // Each submenu becomes a pseudo-function flagged as a menu whose MENU_ID is stored in
        // FUNC_ID, so later id lookups treat menus and functions alike.
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                ApplyFuncResult.ApplyFunction function = new ApplyFuncResult.ApplyFunction();
                function.setFUNC_NAME(menus.get(i).getMENU_NAME());
                function.setIMAGE(menus.get(i).getIMAGE());
                function.setMY_ORDER(menus.get(i).getMY_ORDER());
                function.setFUNC_ID(menus.get(i).getMENU_ID());
                function.setSON_CODE(menus.get(i).getSON_CODE());
                function.setFUNC_TEXT(menus.get(i).getFUNC_TEXT());
                function.setIsMenu(true);
                functions.add(function);
            }
        }
        // In permission mode every entry, menu entries included, is marked checked when its
        // FUNC_ID as text is in the holder's id list; a null or empty list clears all marks.
        if (userPriv != null || departmentInfo != null) {
            if (userPriv != null)
                funcIds = ActivityUtils.stringToList(userPriv.getFUNC_ID_STR(), ",");
            else if (departmentInfo != null)
                funcIds = ActivityUtils.stringToList(departmentInfo.getDEPT_FUNC_ID(), ",");
            for (int i = 0; i < functions.size(); i++) {
                if (funcIds != null && funcIds.size() > 0 && funcIds.contains(functions.get(i).getFUNC_ID() + ""))
                    functions.get(i).setIsSelect(true);
                else
                    functions.get(i).setIsSelect(false);
            }
            adapter.setShowCheck(true);
        }
        // Sorting uses the element type's natural order and runs after the menus are merged in, so
        // menus and functions are interleaved by that order.
        Collections.sort(functions);
        adapter.setFunctions(functions);

    }

    private void updateFuncId(int position) {
        // Joins the ids with commas and no trailing comma, so ["3","9"] gives "3,9" and an empty
        // list gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < funcIds.size(); i++) {
            if (i == funcIds.size() - 1)
                buffer.append(funcIds.get(i));
            else
                buffer.append(funcIds.get(i) + ",");
        }
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "update");
        if (userPriv != null) {
            map.put("table", "user_priv");
            map.put("D[FUNC_ID_STR]", buffer.toString());
            map.put("W", "USER_PRIV=" + userPriv.getUSER_PRIV());
        } else if (departmentInfo != null) {
            map.put("table", "department");
            map.put("D[DEPT_FUNC_ID]", buffer.toString());
            map.put("W", "DEPT_ID=" + departmentInfo.getDEPT_ID());
        }
        // The holder is updated before the request so later taps and nested screens see the new
        // value right away; revertFunc undoes it if the save fails.
        if (userPriv != null)
            userPriv.setFUNC_ID_STR(buffer.toString());
        else if (departmentInfo != null)
            departmentInfo.setDEPT_FUNC_ID(buffer.toString());
        NetClient.getInstance().getPermissionSetting().makeModule(map).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Only a successful response with a body whose status is true keeps the change;
                // anything else, including a missing body, reverts it.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    return;
                }
                revertFunc(position);

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                revertFunc(position);
            }
        });

    }

    /**
     * Undoes one toggle after a failed save by working from the flag's current (already flipped)
     * value and the holder's current string.
     */
    private void revertFunc(int position) {
        ApplyFuncResult.ApplyFunction func = functions.get(position);
        List<String> ids = ActivityUtils.stringToList(userPriv != null ? userPriv.getFUNC_ID_STR() : departmentInfo.getDEPT_FUNC_ID(), ",");
        String id = "" + func.getFUNC_ID();
        // A flag that now reads checked means the id was added, so it is removed; otherwise it was
        // removed and is re-added only if absent. For "3" with entry 9 checked, the string returns
        // to "3" and the flag goes back to unchecked.
        if (func.isCheck())
            ids.remove(id);
        else if (!ids.contains(id))
            ids.add(id);
        if (userPriv != null)
            userPriv.setFUNC_ID_STR(TextUtils.join(",", ids));
        else if (departmentInfo != null)
            departmentInfo.setDEPT_FUNC_ID(TextUtils.join(",", ids));
        func.setIsSelect(!func.isCheck());
        adapter.notifyItemChanged(position);
        // The toast text tells the user that saving the permission failed.
        Toast.makeText(CascadeFuncActivity.this, "权限保存失败", Toast.LENGTH_SHORT).show();
    }

    private void orderMenu() {
        String menuMyOrder = getMenuMyOrder();
        // No menu entries gives an empty string and no menu request; the function order below is
        // sent even when empty.
        if (!TextUtils.isEmpty(menuMyOrder)) {
            Map<String, String> map = new HashMap<>();
            map.put("selStr", "update");
            map.put("table", "sys_menu");
            map.put("sorting[F]", "MY_ORDER");
            map.put("sorting[Fw]", "MENU_ID");
            // The payload pairs each menu's position with its MENU_ID, which the sorting keys map
            // to MY_ORDER and MENU_ID.
            map.put("sorting[D]", menuMyOrder);
            NetClient.getInstance().getPermissionSetting().makeModule(map).enqueue(new retrofit2.Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // The response is read but changes nothing, so a failed reorder leaves the
                    // local order as dragged.
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                        }
                    }

                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                }
            });
        }
    }

    private String getMenuMyOrder() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < functions.size(); i++) {
            if (functions.get(i).isMenu()) {
                // Positions come from the whole mixed list, so for a menu 5 at index 0, function 9
                // at index 1 and menu 2 at index 2 this returns "0|5,2|2," with a trailing comma.
                buffer.append(i + "|" + functions.get(i).getFUNC_ID() + ",");
            }
        }
        return buffer.toString();
    }

    private void orderFunction() {
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "update");
        // Same sorting request as orderMenu, aimed at sys_function with FUNC_ID as the key column.
        map.put("table", "sys_function");
        map.put("sorting[F]", "MY_ORDER");
        map.put("sorting[Fw]", "FUNC_ID");
        map.put("sorting[D]", getModuleMyOrder());
        // As with the menu order, the outcome is ignored.
        NetClient.getInstance().getPermissionSetting().makeModule(map).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                    }
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });

    }

    private String getModuleMyOrder() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < functions.size(); i++) {
            if (!functions.get(i).isMenu()) {
                // Only non-menu entries are listed, with the same position|id format and trailing
                // comma as getMenuMyOrder.
                buffer.append(i + "|" + functions.get(i).getFUNC_ID() + ",");

            }
        }
        return buffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from a nested instance of this screen with RESULT_CODE are used; backing
        // out of a reorder screen sets no result and is ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data != null) {
                // finishIntent() wraps the results in a "bundle" extra
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    // Only the holder this screen already has is replaced by the child's copy,
                    // which may carry permission changes made deeper in the tree.
                    if (departmentInfo != null)
                        departmentInfo = (DepartmentInfo) bundle.getSerializable("dept");
                    else if (userPriv != null)
                        userPriv = (UserPriv.DataBean) bundle.getSerializable("priv");
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finishIntent();
                break;
        }
    }

    private void finishIntent() {
        // A result is set only in permission mode; both keys go into the bundle, and one of them
        // is null.
        if (userPriv != null || departmentInfo != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("priv", userPriv);
            bundle.putSerializable("dept", departmentInfo);
            intent.putExtra("bundle", bundle);
            setResult(RESULT_CODE, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes through finishIntent so the parent still receives the updated
        // holder, and returning true stops the default finish; key repeats fall through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishIntent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
