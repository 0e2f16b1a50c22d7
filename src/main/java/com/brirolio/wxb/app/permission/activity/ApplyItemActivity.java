/*
 * Shows the top-level permission menus as tabs above a paging view. Each page is a
 * FunctionCheckFragment listing the child menus and functions under one tab, for the privilege or
 * department passed in the intent. Data loads as a fixed chain: getFunc fetches functions and,
 * only on success, getMenu fetches menus, after which initMenu builds the tabs and fragments. On a
 * failed or unsuccessful response the chain stops and no tabs appear. Tapping a tab highlights it
 * and moves the pager to the matching page. Activity results are passed down to every fragment and
 * all of their nested child fragments.
 */
package com.brirolio.wxb.app.permission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.permission.adapter.MenuItemAdapter;
import com.brirolio.wxb.app.permission.fragment.FunctionCheckFragment;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.view.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyItemActivity extends FragmentActivity implements View.OnClickListener {
    private TextView tv_title;
    /**
     * Argument key under which each page's list of functions is stored.
     */
    public static final String FUNCTION = "function";
    private ArrayList<Fragment> fragments;
    private RecyclerView recyclerView;
    /**
     * Maps a tab position to a pager page; initMenu fills it with 0..n-1, so tab i opens page i.
     */
    private List<Integer> fragmentOrder;
    private NoScrollViewPager viewPager;
    private UserPriv.DataBean userPriv;
    private DepartmentInfo departmentInfo;
    private List<ApplyFuncResult.ApplyFunction> functions;
    private MenuItemAdapter adapter;
    private List<ApplyMenuResult.ApplyMenu> menus;
    private List<ApplyMenuResult.ApplyMenu> topMenus;
    private AdapterFragment adapterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functionset);
        initView();
        initData();
    }
    private void initView(){
        tv_title= (TextView) findViewById(R.id.tv_title);
        TextView tv_back= (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
    }
    private void initData(){
        final Intent intent=getIntent();
        // When both extras are present, the privilege wins over the department, both for the title
        // here and for the fragment arguments.
        userPriv= (UserPriv.DataBean) intent.getSerializableExtra("priv");
        departmentInfo= (DepartmentInfo) intent.getSerializableExtra("dept");
        if (userPriv!=null){
            tv_title.setText(userPriv.getPRIV_NAME());
        }else if (departmentInfo!=null){
            tv_title.setText(departmentInfo.getDEPT_NAME());
        }
        adapter = new MenuItemAdapter(ApplyItemActivity.this, new RecyclerListener() {
            @Override
            public void onItemClick(View v, int position) {
                adapter.setIndex(position);
                // Tabs exist only after initMenu has filled fragmentOrder, so this lookup has data
                // when a tab is clicked.
                viewPager.setCurrentItem(fragmentOrder.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        getFunc();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }



    private void getFunc(){
        Map<String,String> map=new HashMap<>();
        map.put("O[MY_ORDER]","ASC");
        NetClient.getInstance().getPermissionSetting().selectFunc(map).enqueue(new Callback<ApplyFuncResult>() {
            @Override
            public void onResponse(Call<ApplyFuncResult> call, Response<ApplyFuncResult> response) {
                if (response.isSuccessful()&&response.body().isStatus()){
                    functions = response.body().getData();
                    // Menus are requested only after functions arrive, because initMenu reads the
                    // functions list.
                    getMenu();
                }
            }

            @Override
            public void onFailure(Call<ApplyFuncResult> call, Throwable t) {

            }
        });


    }
    private void getMenu(){
        Map<String,String> map=new HashMap<>();
        map.put("O[MY_ORDER]","ASC");
        NetClient.getInstance().getPermissionSetting().selectmenu(map).enqueue(new Callback<ApplyMenuResult>() {
            @Override
            public void onResponse(Call<ApplyMenuResult> call, Response<ApplyMenuResult> response) {
                if (response.isSuccessful()&&response.body().isStatus()){
                    menus=response.body().getData();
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
            // A menu with an empty FATHER_CODE counts as top-level and becomes a tab.
            if (TextUtils.isEmpty(menu.getFATHER_CODE())) {
                topMenus.add(menu);
            }
        }
        if (!topMenus.isEmpty()) {
            // One grid column per top menu puts all tabs in a single row; with no top menus no
            // layout manager is set, so the list draws nothing.
            GridLayoutManager manager = new GridLayoutManager(this,topMenus.size());
            manager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(manager);
        }
        adapter.setMenus(topMenus);
        // Selects the first tab to match the pager's initial page 0.
        adapter.setIndex(0);
        fragments = new ArrayList<>();
        fragmentOrder = new ArrayList<>();
        for (int i=0 ; i<topMenus.size(); i++) {
            List<ApplyFuncResult.ApplyFunction>functionList=new ArrayList<>();
            FunctionCheckFragment fragment=new FunctionCheckFragment();
            fragmentOrder.add(i);
                // SON_CODE is a comma list of child menu codes; for example "12,15" adds the menus
                // whose MENU_CODE is 12 or 15. Each match is copied into a function object flagged
                // as a menu. The ""+ turns the code into a String so contains can compare it.
                if (!TextUtils.isEmpty(topMenus.get(i).getSON_CODE())) {
                    List<String> sonCodes = new ArrayList<>();
                    String[] sonCode = topMenus.get(i).getSON_CODE().split(",");
                    for (String code : sonCode) {
                        sonCodes.add(code);
                    }
                    for(int j = 0; j < menus.size(); j++){
                        if (sonCodes.contains(""+menus.get(j).getMENU_CODE())){
                            ApplyFuncResult.ApplyFunction function=new ApplyFuncResult.ApplyFunction();
                            function.setFUNC_NAME(menus.get(j).getMENU_NAME());
                            function.setIMAGE(menus.get(j).getIMAGE());
                            function.setMY_ORDER(menus.get(j).getMY_ORDER());
                            function.setFUNC_ID(menus.get(j).getMENU_ID());
                            function.setSON_CODE(menus.get(j).getSON_CODE());
                            function.setFUNC_TEXT(menus.get(j).getFUNC_TEXT());
                            function.setIsMenu(true);
                        functionList.add(function);
                        }
                    }

                }
                // FUNC_TEXT is a comma list of function ids matched against FUNC_ID; these
                // functions follow the child menus in the page list, each group in its source
                // order.
                if (!TextUtils.isEmpty(topMenus.get(i).getFUNC_TEXT())){
                    List<String>funcTexts=new ArrayList<>();
                    String[] funcText = topMenus.get(i).getFUNC_TEXT().split(",");
                    for (String textId : funcText) {
                        funcTexts.add(textId);
                    }
                    for(int z=0;z<functions.size();z++){
                        if (funcTexts.contains(""+functions.get(z).getFUNC_ID())){
                            functionList.add(functions.get(z));
                        }
                    }
                }
                fragments.add(fragment);
                Bundle bundle = new Bundle();
                if (userPriv!=null){
                    bundle.putSerializable("priv",userPriv);
                }else if (departmentInfo!=null){
                    bundle.putSerializable("dept",departmentInfo);
                }
                // The page list is an ArrayList, which is Serializable, so the cast holds.
                bundle.putSerializable(FUNCTION, (Serializable) functionList);
                fragment.setArguments(bundle);
            }
            adapterFragment = new AdapterFragment(getSupportFragmentManager(),fragments);
            viewPager.setAdapter(adapterFragment);
            adapterFragment.setFragments(fragments);
        }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Every fragment the manager holds gets the result, skipping null slots in its list.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }
    /**
     * Recurses through child fragment managers, so fragments nested at any depth also receive the
     * result.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }
}
