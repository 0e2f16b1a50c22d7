/*
 * Shows a paged, pull-to-refresh list of departments and opens a detail screen for a tapped row.
 * initView wires the RecyclerView, the scroll listener, the refresh gestures and a broadcast
 * receiver. All of them lead into getStartdata, which replaces the list with the first page, or
 * getMoredata, which appends the next page. The mgtChange list is shared with the adapter, so
 * every change to it is followed by a notify call. The loading flag stops scroll events from
 * starting a second request while one is in flight.
 */
package com.brirolio.wxb.app.mgtdepartment.mgtfragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
import com.brirolio.wxb.app.mgtdepartment.MgtChangeDetailActivity;
import com.brirolio.wxb.app.mgtdepartment.mgtadapter.Change_RecyclerAdapter;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MGTChangeFragment extends EaseBaseFragment {

	/**
	 * Registered in initView for the "com.action.mgt.refresh" action and unregistered in
	 * onDestroy, so the two calls stay paired.
	 */
	private ReceiveBroadCast receiveBroadCast;
	private View view;
	/**
	 * The adapter holds this list by reference; while getMoredata is pending, a trailing null
	 * entry marks the load-more row.
	 */
	private LinkedList<DepartmentInfo> mgtChange;
	private RecyclerView mgt_recyclerview;
	private Change_RecyclerAdapter change_recyclerAdapter;
	private SwipeRefreshLayout swip;
	/**
	 * True from the start of a request until its callback finishes; the scroll listener checks it
	 * so only one page request runs at a time.
	 */
	private boolean loading=false;
	/**
	 * Page size, sent as the value of the L[...] key; also the minimum row count before the scroll
	 * listener tries to load more.
	 */
	private final int end=10;
	private ActivityUtils activityUtils;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.changefragment_layout,container,false);
		return view;
	}

	@Override
	protected void setUpView() {

	}

	@Override
	protected void initView() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.action.mgt.refresh");
		// A broadcast with extra "data" equal to 1 triggers a full reload through
		// ReceiveBroadCast.
		getActivity().registerReceiver(receiveBroadCast,intentFilter);

		activityUtils = new ActivityUtils(getActivity());
		mgtChange = new LinkedList<>();
		mgt_recyclerview = (RecyclerView) view.findViewById(R.id.mgt_recyclerview_change);
		swip = (SwipeRefreshLayout) view.findViewById(R.id.mgt_swip_chang);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		linearLayoutManager.setAutoMeasureEnabled(true);
		mgt_recyclerview.setLayoutManager(linearLayoutManager);
		mgt_recyclerview.setItemAnimator(new DefaultItemAnimator());
		// The adapter gets the same list instance, so whatever mgtChange holds is what it displays
		// once notified.
		change_recyclerAdapter = new Change_RecyclerAdapter(getActivity(),mgtChange);
		mgt_recyclerview.setAdapter(change_recyclerAdapter);
		mgt_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//是否正在加载更多
				if(!loading){
					//判断是否到底了>>是
					if(!recyclerView.canScrollVertically(1)){
						// Set before the size checks so repeated onScrolled calls at the bottom do
						// not queue more loads.
						loading= true ;
						if(mgtChange!=null&&mgtChange.size()>0){
							// Fewer rows than one page means the first request already returned
							// everything, so no further page is requested.
							if(change_recyclerAdapter.getItemCount()<end){
								return;
							}
							// A null placeholder is appended and scrolled to so the pending-load
							// row is visible at the bottom; getMoredata's callbacks remove it.
							mgtChange.add(null);
							change_recyclerAdapter.notifyItemInserted(mgtChange.size()-1);
							recyclerView.scrollToPosition(mgtChange.size()-1);
							// After a one-second delay, the start index is the adapter count minus
							// the placeholder. If the adapter counts one row per entry, 10 rows
							// plus the null give 11, so this calls getMoredata(10).
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									int itemCount = change_recyclerAdapter.getItemCount();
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

		// Posted to the view's queue so the spinner is switched on and the first page is requested
		// once the layout is attached, not during initView.
		swip.post(new Runnable() {
			@Override
			public void run() {
				swip.setRefreshing(true);
				getStartdata();
			}
		});

		change_recyclerAdapter.setOnItemClickLitener(new Change_RecyclerAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(int position) {
				// The clicked entry is sent whole; parents copies the id, name and parent of every
				// loaded department, skipping the null placeholder.
				DepartmentInfo department = mgtChange.get(position);
				List<DeparmentName> parents = new ArrayList<>();
				for (int i = 0; i <mgtChange.size(); i++) {
					if(mgtChange.get(i)==null) continue;
					DeparmentName parent = new DeparmentName();
					parent.setDEPT_ID(mgtChange.get(i).getDEPT_ID());
					parent.setDEPT_NAME(mgtChange.get(i).getDEPT_NAME());
					parent.setDEPT_PARENT(mgtChange.get(i).getDEPT_PARENT());
					parents.add(parent);
				}
				Intent intent = new Intent(getActivity(), MgtChangeDetailActivity.class);
				intent.putExtra("DeptInfo",department);
				// The cast selects the Serializable putExtra overload; ArrayList implements
				// Serializable.
				intent.putExtra("parents",(Serializable)parents);
				startActivity(intent);
			}
		});
	}
	/**
	 * Requests the first page and, when the status is true, replaces the whole list; every outcome
	 * clears the spinner and the loading flag.
	 */
	private void getStartdata(){
		loading = true;
		// Start index 0 with value end (10) asks for the first ten departments, ordered by DEPT_NO
		// ascending.
		String tag ="L[0]";
		HashMap<String,RequestBody> map = new HashMap<>();
		map.put(tag,RequestBody.create(null,String.valueOf(end)));
		map.put("O[DEPT_NO]",RequestBody.create(null,"asc"));
		Call<DepartmentResult> mgtChnagrCall = NetClient.getInstance().getDepartmentApi().getAllDEPT(map);
		mgtChnagrCall.enqueue(new Callback<DepartmentResult>() {
			@Override
			public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
				if(response.isSuccessful()){
					DepartmentResult result = response.body();
					if(result.isStatus()){
						// removeAll with the list itself empties it before the new page is added,
						// so a refresh never duplicates rows.
						mgtChange.removeAll(mgtChange);
						mgtChange.addAll(response.body().getData());
						change_recyclerAdapter.notifyDataSetChanged();
						Log.d("MGTChangeFragment",response.body().getSql());
					}else{
						activityUtils.showToast("刷新失败");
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
			public void onFailure(Call<DepartmentResult> call, Throwable t) {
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
	 * Fetches the page starting at num and appends it; the placeholder is removed first on every
	 * response so it never stays at the end.
	 */
	private void getMoredata(int num){
		loading = true;
		// For num 10 the key is "L[10]" with value "10", the same start-index and page-size format
		// that getStartdata uses.
		String tag ="L["+num+"]";
		HashMap<String,RequestBody> map = new HashMap<>();
		map.put(tag,RequestBody.create(null,String.valueOf(end)));
		map.put("O[DEPT_NO]",RequestBody.create(null,"asc"));
		Call<DepartmentResult> mgtChnagrCall = NetClient.getInstance().getDepartmentApi().getAllDEPT(map);
		mgtChnagrCall.enqueue(new Callback<DepartmentResult>() {
			@Override
			public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
				// remove(null) drops only the first null, which is the single placeholder added by
				// the scroll listener.
				mgtChange.remove(null);
				change_recyclerAdapter.notifyDataSetChanged();
				if(response.isSuccessful()){
					DepartmentResult result = response.body();
					if(result.isStatus()){
						mgtChange.addAll(response.body().getData());
						change_recyclerAdapter.notifyDataSetChanged();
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
			public void onFailure(Call<DepartmentResult> call, Throwable t) {
				if(swip!=null){
					swip.setRefreshing(false);
				}
				loading=false;
				mgtChange.remove(null);
				change_recyclerAdapter.notifyDataSetChanged();
				// A transport failure is reported as the end of the list; the placeholder and
				// spinner are cleared just as a response would clear them.
				activityUtils.showToast("没有更多内容了");
				Log.d("MGTCheckFragment","失败了:"+ t.getMessage());

			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView so the receiver does not stay registered with
		// the activity after this fragment is destroyed.
		getActivity().unregisterReceiver(receiveBroadCast);
	}

	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 0, so only an explicit value of 1 shows the spinner and
			// reloads the first page.
			int tag = intent.getIntExtra("data",0);
			if(tag==1){
				swip.setRefreshing(true);
				getStartdata();
			}
		}
	}

}
