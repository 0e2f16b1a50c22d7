/*
 * Shows a four-column grid of checkable functions and adds or removes each function's ID in a
 * comma-separated permission string on either a user privilege or a department record, whichever
 * the arguments carry (the user privilege wins when both are set). onStart reads the arguments,
 * sorts the functions and ticks each one whose ID is in that string. A tap on a plain function
 * edits funcIds, writes the joined string into the local record and sends it to the server. If the
 * request fails, restoreFuncIds rolls back to the earlier string. Menu entries open
 * CascadeFuncActivity instead, and onActivityResult copies back the string that screen returns.
 */
package com.brirolio.wxb.app.permission.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.permission.activity.CascadeFuncActivity;
import com.brirolio.wxb.app.permission.adapter.FunctionAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunctionCheckFragment extends BaseFragment{
    private View view;
    private FunctionAdapter adapter;
    private DepartmentInfo departmentInfo;
    private UserPriv.DataBean userPriv;
    /**
     * Items shown in the grid; each item's selected flag mirrors whether its ID is in funcIds.
     */
    private List<ApplyFuncResult.ApplyFunction> functions;
    /**
     * The permission string split on commas, as strings, so IDs are compared with "" +
     * getFUNC_ID().
     */
    private List<String> funcIds;
    /**
     * Marks results from CascadeFuncActivity so onActivityResult can tell them apart from other
     * results.
     */
    private static final int REQUEST_CODE = 0x43;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recyclerview, container, false);
        initView();
        return view;
    }

    private void initView(){
        SwipeRefreshLayout swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        // Pull-to-refresh and the no-data label are turned off; this screen only edits the list it
        // is given.
        swip.setEnabled(false);
        TextView tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        tvNoData.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new FunctionAdapter(getContext());
        adapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Menu entries are not toggled here; they open a sub-screen with the same priv and
                // dept, so changes made there apply to the same record.
                if (functions.get(position).isMenu()){
                    Intent intent = new Intent(getActivity(), CascadeFuncActivity.class);
                    intent.putExtra("function", (Serializable) functions.get(position));
                    intent.putExtra("priv", userPriv);
                    intent.putExtra("dept", departmentInfo);
                    startActivityForResult(intent, REQUEST_CODE);
                }else {
                    // 其他页面或下级菜单可能已改过权限串，勾选前按当前值重建
                    funcIds = ActivityUtils.stringToList(userPriv != null ? userPriv.getFUNC_ID_STR() : departmentInfo.getDEPT_FUNC_ID(), ",");
                    // isCheck still holds the state from before this tap: a ticked item has its
                    // first matching ID removed, an unticked one has its ID appended, e.g.
                    // ["3","7"] with 7 ticked becomes ["3"].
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
                    // The flag is flipped only after funcIds is edited, because the branch above
                    // reads the old flag.
                    functions.get(position).setIsSelect(!functions.get(position).isCheck());
                    adapter.notifyItemChanged(position);
                    updateFuncId();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void updateFuncId(){
        final StringBuffer buffer = new StringBuffer();
        // Joins with commas and no trailing separator, e.g. ["3","7","9"] becomes "3,7,9"; an
        // empty list becomes "".
        for (int i = 0; i < funcIds.size(); i++){
            if (i == funcIds.size() - 1){
                buffer.append(funcIds.get(i));
            } else {
                buffer.append(funcIds.get(i) + ",");
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "update");
        // Captured before the local record is changed below, so a failed request can roll back to
        // it.
        final String previous = userPriv != null ? userPriv.getFUNC_ID_STR() : departmentInfo != null ? departmentInfo.getDEPT_FUNC_ID() : null;
        if (userPriv != null) {
            map.put("table", "user_priv");
            map.put("D[FUNC_ID_STR]", buffer.toString());
            map.put("W", "USER_PRIV=" + userPriv.getUSER_PRIV());
            // The local record is updated before the server replies, so later taps and other
            // screens see the new string straight away.
            userPriv.setFUNC_ID_STR(buffer.toString());
        } else if (departmentInfo != null){
            map.put("table", "department");
            map.put("D[DEPT_FUNC_ID]", buffer.toString());
            map.put("W", "DEPT_ID="+departmentInfo.getDEPT_ID());
            departmentInfo.setDEPT_FUNC_ID(buffer.toString());
        }
        Call<Result> resultCall = NetClient.getInstance().getPermissionSetting().makeModule(map);
        resultCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // An HTTP error, an empty body and a false status all count as failure and trigger
                // the rollback.
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()){
                    restoreFuncIds(buffer.toString(), previous);
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.i("user", "更新失败！！！");
                restoreFuncIds(buffer.toString(), previous);
            }
        });
    }

    private void restoreFuncIds(String sent, String previous){
        String current = userPriv != null ? userPriv.getFUNC_ID_STR() : departmentInfo != null ? departmentInfo.getDEPT_FUNC_ID() : null;
        // Rolls back only if the record still holds the string this request sent; if a later tap
        // already changed it, the newer value stays. Example: tap A sends "3,7", then tap B sends
        // "3"; if A fails afterwards, the current value is "3", nothing is restored, but the toast
        // still shows.
        if (sent.equals(current)){
            if (userPriv != null){
                userPriv.setFUNC_ID_STR(previous);
            } else if (departmentInfo != null){
                departmentInfo.setDEPT_FUNC_ID(previous);
            }
            funcIds = ActivityUtils.stringToList(previous, ",");
            for (int i = 0; i < functions.size(); i++){
                // Every tick is recomputed from the restored string rather than undoing a single
                // item.
                functions.get(i).setIsSelect(funcIds != null && funcIds.contains("" + functions.get(i).getFUNC_ID()));
            }
            adapter.notifyDataSetChanged();
        }
        // getContext is null once the fragment is detached, so the toast is skipped then.
        if (getContext() != null){
            Toast.makeText(getContext(), "更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments are read again in every onStart, so the list and the ticks are rebuilt each
        // time the fragment starts.
        userPriv = (UserPriv.DataBean) getArguments().getSerializable("priv");
        departmentInfo = (DepartmentInfo) getArguments().getSerializable("dept");
        functions = (List<ApplyFuncResult.ApplyFunction>) getArguments().getSerializable("function");
        // Uses ApplyFunction's own natural ordering; the adapter positions used by the click
        // handler refer to this sorted list.
        Collections.sort(functions);
        if (userPriv != null){
            funcIds = ActivityUtils.stringToList(userPriv.getFUNC_ID_STR(), ",");
        } else if (departmentInfo != null){
            funcIds = ActivityUtils.stringToList(departmentInfo.getDEPT_FUNC_ID(), ",");
        }
        for (int i = 0; i < functions.size(); i++){
            // With no permission string, or an empty one, every function starts unticked.
            if (funcIds != null && funcIds.size() > 0 && funcIds.contains("" + functions.get(i).getFUNC_ID())){
                functions.get(i).setIsSelect(true);
            }else {
                functions.get(i).setIsSelect(false);
            }
        }
        adapter.setShowCheck(true);
        adapter.setFunctions(functions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying CascadeFuncActivity.RESULT_CODE and data is applied; any other
        // result leaves the local record unchanged.
        if (requestCode == REQUEST_CODE && resultCode == CascadeFuncActivity.RESULT_CODE && data != null){
            Bundle bundle = data.getBundleExtra("bundle");
            if (departmentInfo != null){
                DepartmentInfo dept = (DepartmentInfo) bundle.getSerializable("dept");
                // Copies the sub-screen's string into the local record, so the next tap rebuilds
                // funcIds from it.
                departmentInfo.setDEPT_FUNC_ID(dept.getDEPT_FUNC_ID());
            }else if (userPriv != null){
                UserPriv.DataBean priv = (UserPriv.DataBean) bundle.getSerializable("priv");
                userPriv.setFUNC_ID_STR(priv.getFUNC_ID_STR());
            }
        }
    }
}
