package com.brirolio.wxb.app.permission.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.permission.activity.CascadeFuncActivity;
import com.brirolio.wxb.app.permission.adapter.FunctionAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.DefaultItemTouchHelper;
import com.brirolio.wxb.utils.DefaultItemTouchHelperCallback;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能排序：一个顶级菜单下的子菜单与功能，长按拖动保存 MY_ORDER，点击子菜单进入下一级排序
 */
public class FunctionSetFragment extends BaseFragment {
    private View view;
    private FunctionAdapter adapter;
    private List<ApplyFuncResult.ApplyFunction> functions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recyclerview, container, false);
        initView();
        return view;
    }

    private void initView() {
        SwipeRefreshLayout swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setEnabled(false);
        TextView tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        tvNoData.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        functions = (List<ApplyFuncResult.ApplyFunction>) getArguments().getSerializable("function");
        Collections.sort(functions);
        adapter = new FunctionAdapter(getContext());
        adapter.setShowCheck(false);
        adapter.setFunctions(functions);
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (functions.get(position).isMenu()) {
                    Intent intent = new Intent(getActivity(), CascadeFuncActivity.class);
                    intent.putExtra("function", (Serializable) functions.get(position));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        DefaultItemTouchHelper itemTouchHelper = new DefaultItemTouchHelper(new DefaultItemTouchHelperCallback(new RecyclerListener() {
            @Override
            public void dragItem(int fromPosition, int toPosition) {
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
                order("sys_menu", "MENU_ID", true);
                order("sys_function", "FUNC_ID", false);
            }
        }));
        itemTouchHelper.setDragEnable(true);
        itemTouchHelper.setSwipeEnable(false);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /** 把本页子菜单（menu=true）或功能的新顺序写回服务器 */
    private void order(String table, String idField, boolean menu) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < functions.size(); i++) {
            if (functions.get(i).isMenu() == menu) {
                buffer.append(i + "|" + functions.get(i).getFUNC_ID() + ",");
            }
        }
        if (buffer.length() == 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "update");
        map.put("table", table);
        map.put("sorting[F]", "MY_ORDER");
        map.put("sorting[Fw]", idField);
        map.put("sorting[D]", buffer.toString());
        NetClient.getInstance().getPermissionSetting().makeModule(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });
    }
}
