/*
 * Shows users of one IVF type in a three-column grid, loaded from the search API in pages of 12.
 * The type comes from the arguments bundle that newInstance fills, and an optional extra filter
 * comes from setWhere. Every load goes through search(). Its response callback reads the shared
 * page counter, the refresh flag and the jlkUsers list to decide what to do: on a pull-to-refresh
 * or a new filter it replaces the list, and on a load-more it removes the placeholder row and
 * appends the new page. After that the adapter is handed the whole list again.
 */
package com.brirolio.wxb.app.spermbank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.JLKUser;
import com.brirolio.wxb.network.NetClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpermFragment extends Fragment {
    private SwipeRefreshLayout swip;
    private RecyclerView recyclerView;
    private JLKUser.User user;
    private List<JLKUser.User> jlkUsers;
    private Handler handler;
    private SpermAdapter spermAdapter;
    private Map<String, String> map;
    private String type;
    /**
     * Zero-based page index that search() turns into a row offset. For example, page 2 gives the
     * key "L[24]" with the value "12".
     */
    private int page = 0;
    private final static int NUMBER = 12;
    private TextView tv_no_data;
    /**
     * Tells the shared callback which kind of load is in flight. True means stop the spinner and
     * replace the list. False means drop the trailing null placeholder and append the new rows.
     */
    private boolean refresh = true;
    private String where;

    public static SpermFragment newInstance(String type) {
        SpermFragment sf = new SpermFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the type that newInstance stored. initView and search() both read it, so it must
        // be set before onCreateView runs.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_check, container, false);

        initView(view);

        // jlkUsers, handler and map must exist before the first search(), because search() clears
        // map and its callback writes to jlkUsers.
        jlkUsers = new ArrayList<>();

        handler = new Handler();

        map = new HashMap<>();

       // First load: page is 0 and refresh is true, so the list is filled from scratch.
       search();

        user = new JLKUser.User();
        user.setSEX("5");

        return view;
    }

    private void initView(View view) {

        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        tv_no_data.setVisibility(View.GONE);
        // Picks the empty-state message by type. Any other type keeps the text from the layout.
        if (type.equals("IVFJ"))
            tv_no_data.setText("没有捐精的人");
        else if (type.equals("IVFL"))
            tv_no_data.setText("没有供卵的人");
        tv_no_data.setTextSize(20);
        tv_no_data.setTextColor(Color.parseColor("#c0c0c0"));

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);

        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundResource(R.color.bg_light_grey);


        spermAdapter = new SpermAdapter(getContext(),recyclerView);
        recyclerView.setAdapter(spermAdapter);
        /**
         * 滑动刷新
         */
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at the first page and waits 1500 ms before querying.
                page = 0;
                refresh = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        search();
                    }
                }, 1500);

            }
        });
        /**
         * 加载更多和点击监听
         */
        spermAdapter.setOnMoreDataLoadListener(new SpermAdapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Appends a null entry as a placeholder row. The callback removes the last entry
                // whenever refresh is false, so this entry must be added before the request is
                // posted.
                jlkUsers.add(null);
                spermAdapter.setJlkUsers(jlkUsers);
                spermAdapter.notifyItemInserted(jlkUsers.size() - 1);
                recyclerView.scrollToPosition(jlkUsers.size() - 1);

                page++;
                refresh = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        search();
                    }
                }, 1500);

            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), SpermDetailsActivity.class);

                // The position indexes jlkUsers directly, so it relies on the adapter's positions
                // matching this list.
                intent.putExtra("uid",jlkUsers.get(position).getUID());
                intent.putExtra("title",jlkUsers.get(position).getREALNAME());

                startActivity(intent);
            }
        });

    }

    /**
     * Applies an outside filter, resets to the first page in refresh mode and queries at once,
     * with no delay.
     */
    public void setWhere(String where) {
        this.where = where;

        page = 0;
        refresh = true;

        search();
    }
    private void search() {
        map.clear();

        // The limit key carries the row offset and the value carries the page size. For example,
        // page 1 gives "L[12]" with "12".
        map.put("L[" + page * NUMBER + "]", NUMBER + "");
        map.put("F", "REALNAME|PHOTOS|UID");

        // Without a filter the W clause is "IVFTYPE='IVFJ'". With one it becomes "(IVFTYPE='IVFJ'
        // and <where>)".
        if (TextUtils.isEmpty(where))
            map.put("W", "IVFTYPE='" + type + "'");
        else
            map.put("W", "(IVFTYPE='" + type + "' and " + where + ")");

        NetClient.getInstance().getSpermApi().search(map).enqueue(new Callback<JLKUser>() {
            @Override
            public void onResponse(Call<JLKUser> call, Response<JLKUser> response) {
                tv_no_data.setVisibility(View.GONE);
                // Runs on every HTTP response, before any status check.
                spermAdapter.setLoaded();

                if (refresh) {
                    swip.setRefreshing(false);
                } else {
                    // Removes the placeholder that loadMoreData appended.
                    jlkUsers.remove(jlkUsers.size() - 1);
                }

                if (response.isSuccessful()) {
                    JLKUser jlkUser = response.body();

                    if (jlkUser.isStatus()) {
                        // Old rows are cleared only on refresh, and only after a successful
                        // status.
                        if (refresh) {
                            jlkUsers.clear();
                        }


                        jlkUsers.addAll(jlkUser.getData());

                    }
                }
                // The list is handed over and fully redrawn even when the body's status was false,
                // so the placeholder removal still shows.
                spermAdapter.setJlkUsers(jlkUsers);
                spermAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<JLKUser> call, Throwable t) {
                // The empty message depends on the size before the clear or remove below. It is
                // therefore shown only when nothing had been loaded.
                if (jlkUsers.size() == 0)
                    tv_no_data.setVisibility(View.VISIBLE);

                // A failed refresh empties the list. A failed load-more only removes its
                // placeholder.
                if (refresh){
                    swip.setRefreshing(false);
                    jlkUsers.clear();
                }else
                    jlkUsers.remove(jlkUsers.size() - 1);

                spermAdapter.setJlkUsers(jlkUsers);
                spermAdapter.notifyDataSetChanged();
            }
        });
    }

}
