/*
 * Shows a paged, pull-to-refresh list of users joined with their department names. initView sets
 * up the RecyclerView, a scroll listener that loads the next page at the bottom, and the refresh
 * gestures. getStartdata replaces the list with the first page, and getMoredata appends later
 * pages. mgtChecks is shared by reference with the adapter, and the loading flag stops a second
 * request from starting while one is in flight. Each request joins the user and department tables
 * on DEPT_ID, sorts by UID descending and limits the rows through an L[start] key whose value is
 * the page size of 20.
 */
package com.brirolio.wxb.app.mgtdepartment.mgtfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.mgtdepartment.mgtadapter.Check_RecyclerAdapter;
import com.brirolio.wxb.model.MGTCheck;
import com.brirolio.wxb.model.MGTCheckResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link EaseBaseFragment} subclass.
 */
public class MGTCheckFragment extends EaseBaseFragment {

	private View view;
	private LinkedList<MGTCheck> mgtChecks;
	private RecyclerView mgt_recyclerview;
	private Check_RecyclerAdapter check_recyclerAdapter;
	private SwipeRefreshLayout swip;
	private ActivityUtils activityUtils;
	/**
	 * Sent as its own argument to getAllUserDEPT rather than in the part map; DEPT_ID is qualified
	 * with user because the ON clause shows both joined tables have that column.
	 */
	private final String fields="USER_ID|USER_NAME|USER_PRIV_NAME|user.DEPT_ID|DEPT_NAME";//传递的字段
	private boolean loading=false;//是否正在加载
	private final int end=20;//每一次加载的条目数


	public MGTCheckFragment() {
		// Required empty public constructor
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.checkfragment_layout,container,false);
		return view;
	}

	@Override
	protected void setUpView() {

	}

	@Override
	protected void initView() {
		activityUtils = new ActivityUtils(getActivity());
		// The adapter receives this same instance below, so changes show after a notify call.
		mgtChecks = new LinkedList<>();
		mgt_recyclerview = (RecyclerView) view.findViewById(R.id.mgt_recyclerview);
		swip = (SwipeRefreshLayout) view.findViewById(R.id.mgt_swip);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		linearLayoutManager.setAutoMeasureEnabled(true);
		mgt_recyclerview.setLayoutManager(linearLayoutManager);
		mgt_recyclerview.setItemAnimator(new DefaultItemAnimator());          //添加的动画
		check_recyclerAdapter = new Check_RecyclerAdapter(getActivity(), mgtChecks);         //适配器
		mgt_recyclerview.setAdapter(check_recyclerAdapter);
		mgt_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//是否正在加载更多
				if(!loading){
					//判断是否到底了>>是
					if(!recyclerView.canScrollVertically(1)){
						// Set before the checks so further onScrolled calls at the bottom do not
						// start another load.
						loading= true ;
						if(mgtChecks!=null&&mgtChecks.size()>0){
							// A first page shorter than 20 rows means there is nothing further to
							// fetch.
							if(check_recyclerAdapter.getItemCount()<end){
								return;
							}
							// A null entry is appended as the load-more row and scrolled into
							// view; every getMoredata outcome removes it.
							mgtChecks.add(null);
							check_recyclerAdapter.notifyItemInserted(mgtChecks.size()-1);
							recyclerView.scrollToPosition(mgtChecks.size()-1);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// After one second, the adapter count minus the placeholder
									// gives the start index. If the adapter counts one row per
									// entry, 20 rows plus the null give 21, so the request uses
									// L[20].
									int itemCount = check_recyclerAdapter.getItemCount();
									getMoredata(itemCount-1);
								}
							},1000);
						}
					}
				}

			}
		});
		swip.setColorSchemeColors(Color.RED,Color.BLUE);
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getStartdata();
			}
		});

		// Posted so the spinner and first load run from the view's message queue after initView
		// returns, once the layout is attached.
		swip.post(new Runnable() {
			@Override
			public void run() {
				swip.setRefreshing(true);
				getStartdata();
			}
		});
	}

	/**
	 * 加载第一页用户信息
	 */
	private void getStartdata(){
		// Marks a request in flight so the scroll listener waits; both callbacks reset it.
		loading = true;
		String tag ="L[0]";
		HashMap<String,RequestBody> map = new HashMap<>();
		// The table, ON and O[UID] parts are identical in both loaders; only the L key differs,
		// and here it is L[0].
		map.put("table",RequestBody.create(null,"user|department"));
		map.put("ON",RequestBody.create(null,"user.DEPT_ID = department.DEPT_ID"));
		map.put(tag,RequestBody.create(null,String.valueOf(end)));
		map.put("O[UID]",RequestBody.create(null,"DESC"));
		Call<MGTCheckResult> mgtCheck = NetClient.getInstance().getDepartmentApi().getAllUserDEPT(fields,map);
		mgtCheck.enqueue(new Callback<MGTCheckResult>() {
			@Override
			public void onResponse(Call<MGTCheckResult> call, Response<MGTCheckResult> response) {
				if(response.isSuccessful()){
					MGTCheckResult check = response.body();
					if (check.isStatus()){
						// Clearing with removeAll on itself before addAll means a pull-to-refresh
						// replaces rows rather than appending to them.
						mgtChecks.removeAll(mgtChecks);
						mgtChecks.addAll(response.body().getData());
						check_recyclerAdapter.notifyDataSetChanged();
					}else{
						activityUtils.showToast("加载失败");
					}
				}else{
					activityUtils.showToast("加载失败");
				}

				if(swip!=null){
					swip.setRefreshing(false);
				}
				loading=false;
			}

			@Override
			public void onFailure(Call<MGTCheckResult> call, Throwable t) {
				if(swip!=null){
					swip.setRefreshing(false);
				}
				loading=false;
				activityUtils.showToast("加载失败");
				Log.d("MGTCheckFragment","失败了:"+t.getMessage());
			}
		});
	}

	/**
	 * 向列表最后添加新数据
	 * @param num 起始位置
	 */
	private void getMoredata(int num){
		loading = true;
		// For num 20 the key is "L[20]" with value "20", that is, the start index and the page
		// size.
		String tag ="L["+num+"]";
		HashMap<String,RequestBody> map = new HashMap<>();
		map.put("table",RequestBody.create(null,"user|department"));
		map.put("ON",RequestBody.create(null,"user.DEPT_ID = department.DEPT_ID"));
		map.put(tag,RequestBody.create(null,String.valueOf(end)));
		map.put("O[UID]",RequestBody.create(null,"DESC"));
		Call<MGTCheckResult> mgtCheck = NetClient.getInstance().getDepartmentApi().getAllUserDEPT(fields,map);
		mgtCheck.enqueue(new Callback<MGTCheckResult>() {
			@Override
			public void onResponse(Call<MGTCheckResult> call, Response<MGTCheckResult> response) {
				if(response.isSuccessful()){
					MGTCheckResult check = response.body();
					if(check.isStatus()){
						// The placeholder is removed on every branch, including a false status or
						// an HTTP error, so the list never keeps the null row.
						mgtChecks.remove(null);
						mgtChecks.addAll(response.body().getData());
						check_recyclerAdapter.notifyDataSetChanged();
					}else{
						mgtChecks.remove(null);
						check_recyclerAdapter.notifyDataSetChanged();
						activityUtils.showToast("加载失败");
					}
				}else {
					mgtChecks.remove(null);
					check_recyclerAdapter.notifyDataSetChanged();
					activityUtils.showToast("加载失败");
				}
				if(swip!=null){
					swip.setRefreshing(false);
				}
				loading=false;
			}

			@Override
			public void onFailure(Call<MGTCheckResult> call, Throwable t) {
				if(swip!=null){
					swip.setRefreshing(false);
				}
				loading=false;
				// A network failure is reported as having no more content; the placeholder is
				// dropped and the spinner stopped.
				mgtChecks.remove(null);
				check_recyclerAdapter.notifyDataSetChanged();
				activityUtils.showToast("没有更多内容了");
				Log.d("MGTCheckFragment","失败了:"+ t.getMessage());

			}
		});
	}
}
