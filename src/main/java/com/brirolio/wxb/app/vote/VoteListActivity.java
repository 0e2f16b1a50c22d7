/*
 * Shows the vote titles the signed-in user may see, in a paged list with pull-to-refresh, and
 * sends taps to detail, voting or editing screens. onCreate registers a refresh receiver and
 * builds the views. It then starts three lookups (departments, roles, users) whose lists are later
 * handed to VoteAddActivity. getStartdata fills infoList with the first page, and getMoredata
 * appends later pages when the list is scrolled to its end; the loading flag keeps the scroll
 * listener from starting a page while a load runs. A mode flag toggled from the title bar decides
 * whether a tap opens a vote or opens it for editing.
 */
package com.brirolio.wxb.app.vote;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.vote.adapter.VoteRecord_RecyclerAdapter;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.model.VoteInfo;
import com.brirolio.wxb.model.Vote_Item;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class VoteListActivity extends BaseActivity {

	private TextView no_data_tv, backTextView,title;

	private VoteRecord_RecyclerAdapter recyclerAdapter;
	private SwipeRefreshLayout swip;
	private RecyclerView recyclerview;
	/**
	 * Set by both load methods and cleared in every one of their callbacks; the scroll listener
	 * starts no further page while it is true.
	 */
	private boolean loading = false;
	/**
	 * Page size sent with every list request and also the minimum row count before paging is
	 * offered, so a first page of fewer than five rows never triggers load-more.
	 */
	private final int end = 5;
	private ActivityUtils activityUtils;
	/**
	 * Backing list for the adapter; while a further page loads it holds one trailing null, which
	 * getMoredata removes before appending.
	 */
	private LinkedList<VoteInfo.DataBean> infoList;
	private ProgressDialog pd;
	private CardView add;

	private ReceiveBroadCast receiveBroadCast;
	private RelativeLayout chose_rela;
	/**
	 * True in normal mode, where a tap opens a vote; false in management mode, where a tap opens
	 * VoteAddActivity with that vote.
	 */
	private boolean normalMode = true;
	private TextView title_right;

	/**
	 * These three lists stay null until their lookups succeed, so an extra built before then
	 * carries null; once filled, each starts with a synthetic entry of ID 0 standing for all
	 * departments, roles or users.
	 */
	private List<DeparmentName> listDeptName_nonull;
	private List<UserPriv.DataBean> listPrivName_nonull;
	private List<UserNameResult.DataBase> listUserName_nonull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);

		// Registered here and unregistered in onDestroy; a broadcast of this action with int extra
		// "data" equal to 1 reloads the first page.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.votelist.refresh");
		registerReceiver(receiveBroadCast, filter);

		activityUtils = new ActivityUtils(this);
		infoList = new LinkedList<>();
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.dl_waiting));

		// initView must run first, because the mode toggle and the permission check below use add,
		// title and title_right, which it binds.
		initView();
		getDeptName();
		getprivName();
		getUserName();

		chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
		chose_rela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering management mode hides the add card, so the only way into
				// VoteAddActivity is tapping an existing vote; leaving it restores the card and
				// the original titles.
				if (normalMode) {
					activityUtils.showToast("进入管理模式!");
					add.setVisibility(View.GONE);
					normalMode = false;
					title_right.setText("退出");
					title.setText("管理");
				} else {
					activityUtils.showToast("恢复正常模式!");
					add.setVisibility(View.VISIBLE);
					normalMode = true;
					title_right.setText("管理");
					title.setText("投票"); 
				}
			}
		});

		// Without module ID "34" in the user's module list, both the mode toggle and the add card
		// are hidden, so the screen stays in normal mode.
		if (getPermission()) {
			chose_rela.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
		} else {
			chose_rela.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
		}

	}

	/*
	获取权限
	 */
	private boolean getPermission() {
		List<String> list = PermissionUtils.getInstance().getModuleIDs();
		return list.contains("34");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backTextView = (TextView) findViewById(R.id.backTextView);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
		add = (CardView) findViewById(R.id.readd);
		chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
		title =  (TextView) findViewById(R.id.title);
		title_right = (TextView) findViewById(R.id.right_title);
		swip = (SwipeRefreshLayout) findViewById(R.id.swip_record);
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview_record);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setAutoMeasureEnabled(true);
		recyclerview.setLayoutManager(layoutManager);
		recyclerview.setBackgroundResource(R.color.bg_recyc);
		recyclerview.setItemAnimator(new DefaultItemAnimator());

		recyclerAdapter = new VoteRecord_RecyclerAdapter(this, infoList);
		recyclerview.setAdapter(recyclerAdapter);

		// 设置刷新时动画的颜色
		swip.setColorSchemeColors(Color.RED, Color.BLUE);
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 重新加载最新数据
				getStartdata(true);
			}
		});

		//数据开始自动刷新
		swip.post(new Runnable() {
			@Override
			public void run() {
				// Posting to the view runs this after it is attached, so the spinner can show
				// during the first load; passing false suppresses the success toast.
				swip.setRefreshing(true);
				getStartdata(false);
			}
		});

		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newstate) {
				super.onScrollStateChanged(recyclerView, newstate);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// canScrollVertically(1) is false once the list cannot move further down, meaning
				// the last row has been reached.
				if (!loading && !recyclerView.canScrollVertically(1)) {
					// Example, assuming the adapter shows one row per list entry: with five rows
					// loaded, a null is appended (size 6) as a placeholder row. One second later
					// getMoredata receives 6 - 1 = 5, the number of real rows, as its offset.
					if (recyclerAdapter.getItemCount() >= end) {
						loading = true;
						if (infoList != null && infoList.size() > 0) {
							infoList.add(null);
							recyclerAdapter.notifyItemInserted(infoList.size() - 1);
							recyclerView.scrollToPosition(infoList.size() - 1);

							// 延时1s后获取更多数据
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									getMoredata(recyclerAdapter.getItemCount() - 1);
								}
							}, 1000);
						}
					}
				}
			}
		});

		backTextView.setOnClickListener(clickListener);
		add.setOnClickListener(clickListener);

		recyclerAdapter.setOnItemClickLitener(new VoteRecord_RecyclerAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(int position, String status) {
				final VoteInfo.DataBean info = infoList.get(position);
				if (normalMode) {//正常模式
					Intent intent = new Intent();
					// VIEW_PRIV "0" needs the vote's items fetched first to choose the screen; "1"
					// always opens VoteDetailActivity and "2" always opens VoteDetailTActivity;
					// any other value opens nothing.
					if ("0".equals(info.getVIEW_PRIV())) {//先查询投票选项，再决定进入的页面
						getItemData(info.getVOTE_ID(), info, status);
					} else if ("1".equals(info.getVIEW_PRIV())) {
						intent.setClass(VoteListActivity.this, VoteDetailActivity.class);
						intent.putExtra("voteInfo", info);
						intent.putExtra("status", status);
						startActivity(intent);
					} else if ("2".equals(info.getVIEW_PRIV())) {
						intent.setClass(VoteListActivity.this, VoteDetailTActivity.class);
						intent.putExtra("voteInfo", info);
						intent.putExtra("status", status);
						startActivity(intent);
					}
				} else {//管理模式

					// Management mode opens the editor with the tapped vote plus the three lookup
					// lists, passed as Serializable extras.
					Intent intent = new Intent();
					intent.setClass(VoteListActivity.this, VoteAddActivity.class);
					intent.putExtra("voteInfo", info);
					intent.putExtra("deptName", (Serializable) listDeptName_nonull);
					intent.putExtra("privName", (Serializable) listPrivName_nonull);
					intent.putExtra("userName", (Serializable) listUserName_nonull);
					startActivity(intent);
				}


			}
		});

	}

	/**
	 * 获取投票选项，并判断当前用户是否已投票
	 */
	private void getItemData(String Vote_id, final VoteInfo.DataBean info, final String status) {
		// Items are requested for this one vote, ordered by ITEM_ID ascending; the progress dialog
		// stays up until either callback dismisses it.
		HashMap<String, String> map = new HashMap<>();
		map.put("W", "VOTE_ID=" + Vote_id);
		map.put("O[ITEM_ID]", "ASC");

		pd.show();
		Call<Vote_Item> call = NetClient.getInstance().getVoteApi().getVoteItem(map);
		call.enqueue(new retrofit2.Callback<Vote_Item>() {
			@Override
			public void onResponse(Call<Vote_Item> call, Response<Vote_Item> response) {
				pd.dismiss();
				if (response.isSuccessful()) {
					Vote_Item vote_item = response.body();
					// A false status or an unsuccessful response shows the no-data toast and opens
					// no screen.
					if (vote_item.isStatus()) {
						isVote(vote_item.getData(), info, status);
					} else {
						activityUtils.showToast("没有数据");
					}

				} else {
					activityUtils.showToast("没有数据");
				}


			}

			@Override
			public void onFailure(Call<Vote_Item> call, Throwable t) {
				Log.d("VoteDetailTActivity", "失败了" + t.getMessage());
				pd.dismiss();
				activityUtils.showToast("没有数据");

			}
		});
	}

	private void isVote(List<Vote_Item.DataBean> data, VoteInfo.DataBean info, String status) {
		boolean alreadyVoted = false;
		// The user counts as having voted when their USER_ID appears in the comma-separated
		// VOTE_USER of any item. Example: VOTE_USER "12,7,30" with USER_ID "7" matches, so
		// VoteDetailActivity opens; with no match on any item, VoteDetailTActivity opens. Empty
		// VOTE_USER values are skipped, and entries are compared whole, so "7" does not match
		// "17".
		String user_id = LMSaveInfo.getInstance().getString("USER_ID");
		for (Vote_Item.DataBean dataBean : data) {
			String users = dataBean.getVOTE_USER();
			if (TextUtils.isEmpty(users)) continue;
			String[] arr = users.split(",");
			if (arr == null || arr.length <= 0) continue;
			List<String> list = new ArrayList<>();
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
			}
			if (list.contains(user_id)) {
				pd.dismiss();
				alreadyVoted = true;
				break;
			}
		}
		Intent intent = new Intent();
		if (alreadyVoted) {
			intent.setClass(VoteListActivity.this, VoteDetailActivity.class);
		} else {
			intent.setClass(VoteListActivity.this, VoteDetailTActivity.class);
		}
		intent.putExtra("voteInfo", info);
		intent.putExtra("status", status);
		startActivity(intent);
	}


	/**
	 * 刚开始加载
	 */
	private void getStartdata(final boolean falg) {
		// Marks a load as running so the scroll listener cannot start paging while the first page
		// is fetched.
		loading = true;
		HashMap<String, String> map = new HashMap<>();
		// The first page starts at offset 0 and asks for end (5) rows; getMoredata uses the same
		// key pattern with the current row count in the brackets.
		map.put("L[0]", String.valueOf(end));
		map.put("O[TOP desc,VOTE_NO ASC,VOTE_ID]", "DESC");//按TOP降序、VOTE_NO升序、VOTE_ID降序排列
		map.put("table", "vote_title as a|user as b");
		map.put("ON", "a.FROM_ID = b.USER_ID");
		map.put("F", "a.*,b.USER_NAME as USER_NAME");

		// TO_ID, PRIV_ID and USER_ID are matched as pipe-delimited lists: a row passes a group if
		// it contains the user's value wrapped as '%|v|%' or the entry 0, and all three groups
		// must pass. Example: DEPT_ID 3 gives '%|3|%', which matches a TO_ID of "|1|3|".
		String user_id = "'%|" + LMSaveInfo.getInstance().getString("USER_ID") + "|%'";
		String user_dept = "'%|" + LMSaveInfo.getInstance().getInt("DEPT_ID") + "|%'";
		String user_priv = "'%|" + LMSaveInfo.getInstance().getString("USER_PRIV") + "|%'";
		String where = "(a.TO_ID LIKE " + user_dept + " or a.TO_ID LIKE '%|0|%') and (a.PRIV_ID LIKE " + user_priv + " or a.PRIV_ID LIKE '%|0|%') and (a.USER_ID LIKE " + user_id + " or a.USER_ID LIKE '%|0|%')";
		map.put("W", where);

		Call<VoteInfo> call = NetClient.getInstance().getVoteApi().getVote(map);
		call.enqueue(new retrofit2.Callback<VoteInfo>() {
			@Override
			public void onResponse(Call<VoteInfo> call, Response<VoteInfo> response) {
				if (response.isSuccessful()) {
					VoteInfo result = response.body();
					Log.d("VoteListActivity", result.toString());
					if (result.isStatus()) {
						// The list is emptied and refilled in place rather than replaced, because
						// the adapter was constructed with this same object.
						infoList.removeAll(infoList);
						infoList.addAll(result.getData());
						recyclerAdapter.notifyDataSetChanged();
						no_data_tv.setVisibility(View.GONE);
						// falg is true only for a pull-to-refresh, so only a user-started reload
						// shows the success toast.
						if (falg) {
							activityUtils.showToast("刷新成功");
						}
					} else {
						activityUtils.showToast("加载失败");
						no_data_tv.setVisibility(View.VISIBLE);
					}
				} else {
					activityUtils.showToast("加载失败");
					no_data_tv.setVisibility(View.VISIBLE);
				}

				if (swip != null)
					swip.setRefreshing(false);
				loading = false;

			}

			@Override
			public void onFailure(Call<VoteInfo> call, Throwable t) {
				Log.d("CashadRecordActivity", "失败了" + t.getMessage());
				activityUtils.showToast("没有数据");
				no_data_tv.setVisibility(View.VISIBLE);

				// On failure the old rows are cleared as well, leaving an empty list under the
				// no-data text.
				infoList.removeAll(infoList);
				recyclerAdapter.notifyDataSetChanged();
				if (swip != null)
					swip.setRefreshing(false);
				loading = false;

			}
		});

	}

	/**
	 * 加载更多数据
	 * position为当前最后一条，下面的从offset开始获取数据
	 * @param position
	 */
	private void getMoredata(int position) {
		loading = true;
		HashMap<String, String> map = new HashMap<>();
		// Example: with five rows loaded, the key is "L[5]" with value "5"; filter, order and join
		// match getStartdata, so later pages continue the same sequence.
		String str = "L[" + position + "]";
		map.put(str, String.valueOf(end));
		map.put("O[TOP desc,VOTE_NO ASC,VOTE_ID]", "DESC");//按TOP降序、VOTE_NO升序、VOTE_ID降序排列
		map.put("table", "vote_title as a|user as b");
		map.put("ON", "a.FROM_ID = b.USER_ID");
		map.put("F", "a.*,b.USER_NAME as USER_NAME");

		String user_id = "'%|" + LMSaveInfo.getInstance().getString("USER_ID") + "|%'";
		String user_dept = "'%|" + LMSaveInfo.getInstance().getInt("DEPT_ID") + "|%'";
		String user_priv = "'%|" + LMSaveInfo.getInstance().getString("USER_PRIV") + "|%'";
		String where = "(a.TO_ID LIKE " + user_dept + " or a.TO_ID LIKE '%|0|%') and (a.PRIV_ID LIKE " + user_priv + " or a.PRIV_ID LIKE '%|0|%') and (a.USER_ID LIKE " + user_id + " or a.USER_ID LIKE '%|0|%')";
		map.put("W", where);

		Call<VoteInfo> call = NetClient.getInstance().getVoteApi().getVote(map);
		call.enqueue(new retrofit2.Callback<VoteInfo>() {
			@Override
			public void onResponse(Call<VoteInfo> call, Response<VoteInfo> response) {
				// The placeholder null is removed first, on success and on failure alike, so the
				// loading row never outlives the request.
				infoList.remove(null);
				recyclerAdapter.notifyDataSetChanged();
				if (response.isSuccessful()) {
					VoteInfo result = response.body();
					if (result.isStatus()) {
						infoList.addAll(result.getData());
						recyclerAdapter.notifyDataSetChanged();
					} else {
						//没有新数据了
						activityUtils.showToast("加载失败");
					}
				} else {
					activityUtils.showToast("加载失败");
				}
				if (swip != null)
					swip.setRefreshing(false);
				loading = false;
			}

			@Override
			public void onFailure(Call<VoteInfo> call, Throwable t) {
				if (swip != null)
					swip.setRefreshing(false);
				loading = false;
				infoList.remove(null);
				recyclerAdapter.notifyDataSetChanged();
				activityUtils.showToast("没有更多内容了");
				Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
			}
		});

	}

	/**
	 * Back finishes the screen; the add card opens VoteAddActivity without a voteInfo extra,
	 * unlike the management-mode tap.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.backTextView:
					finish();
					break;
				case R.id.readd://添加投票
					intent = new Intent(VoteListActivity.this, VoteAddActivity.class);
					intent.putExtra("deptName", (Serializable) listDeptName_nonull);
					intent.putExtra("privName", (Serializable) listPrivName_nonull);
					intent.putExtra("userName", (Serializable) listUserName_nonull);
					startActivity(intent);
					break;
			}
		}
	};

	private void getDeptName() {
		String strF = "DEPT_ID|DEPT_NAME|DEPT_PARENT";
		HashMap<String, RequestBody> map = new HashMap<>();
		map.put("O[DEPT_ID]", RequestBody.create(null, "asc"));
		Call<DepartmentNameResult> call = NetClient.getInstance()
				.getDepartmentApi().getAllDEPTNAME(strF, map);
		call.enqueue(new retrofit2.Callback<DepartmentNameResult>() {

			@Override
			public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
				if (response.isSuccessful()) {
					if (response.body().isStatus()) {
						List<DeparmentName> listDeptName = response.body().getData();
						// Rebuilt on each success, starting with a synthetic department of ID 0
						// named "所有部门"; departments whose name is empty are dropped.
						listDeptName_nonull = new ArrayList<>();
						DeparmentName deparmentName = new DeparmentName();
						deparmentName.setDEPT_ID(0);
						deparmentName.setDEPT_NAME("所有部门");
						listDeptName_nonull.add(deparmentName);
						for (int i = 0; i < listDeptName.size(); i++) {
							if (TextUtils.isEmpty(listDeptName.get(i).getDEPT_NAME())) {//去除部门名为空的
								continue;
							} else
								listDeptName_nonull.add(listDeptName.get(i));

						}
					}
				}
			}

			@Override
			public void onFailure(Call<DepartmentNameResult> call,
			                      Throwable t) {
				Log.d("AddDeptActivity",
						"失败了，" + t.getMessage());
			}
		});

	}

	private void getprivName() {
		String strF = "USER_PRIV|PRIV_NAME";
		HashMap<String, String> map = new HashMap<>();
		map.put("O[USER_PRIV]", "asc");
		map.put("F", strF);

		retrofit2.Call<UserPriv> call = NetClient.getInstance()
				.getUserApi().getUserpriv(map);
		call.enqueue(new retrofit2.Callback<UserPriv>() {

			@Override
			public void onResponse(Call<UserPriv> call, Response<UserPriv> response) {
				if (response.isSuccessful()) {
					if (response.body().isStatus()) {
						List<UserPriv.DataBean> listPrivName = response.body().getData();
						// Same shape as the department list: a synthetic role "0" comes first,
						// followed by every role whose PRIV_NAME is not empty.
						listPrivName_nonull = new ArrayList<>();
						UserPriv.DataBean dataBean = new UserPriv.DataBean();
						dataBean.setUSER_PRIV("0");
						dataBean.setPRIV_NAME("所有角色");
						listPrivName_nonull.add(dataBean);
						for (int i = 0; i < listPrivName.size(); i++) {
							if (TextUtils.isEmpty(listPrivName.get(i).getPRIV_NAME())) {//去除角色名为空的
								continue;
							} else
								listPrivName_nonull.add(listPrivName.get(i));

						}
					}
				}
			}

			@Override
			public void onFailure(Call<UserPriv> call,
			                      Throwable t) {
				Log.d("AddDeptActivity",
						"失败了，" + t.getMessage());
			}
		});

	}

	private void getUserName() {

		Map<String, RequestBody> map = new HashMap<>();
		String strF = "USER_ID|USER_NAME";
		map.put("O[USER_ID]", RequestBody.create(null, "asc"));
		map.put("F", RequestBody.create(null, strF));
		retrofit2.Call<UserNameResult> call = NetClient.getInstance()
				.getUserApi().getUserName(map);
		call.enqueue(new retrofit2.Callback<UserNameResult>() {

			@Override
			public void onResponse(Call<UserNameResult> call, Response<UserNameResult> response) {
				if (response.isSuccessful()) {
					if (response.body().isStatus()) {
						List<UserNameResult.DataBase> listUserName = response.body().getData();
						listUserName_nonull = new ArrayList<>();
						UserNameResult.DataBase dataBase = new UserNameResult.DataBase();
						dataBase.setUSER_ID("0");
						dataBase.setUSER_NAME("所有用户");
						listUserName_nonull.add(dataBase);
						for (int i = 0; i < listUserName.size(); i++) {
							// Unlike departments and roles, users without a name are kept, and
							// their USER_ID is copied into USER_NAME so the entry still has a
							// label.
							if (TextUtils.isEmpty(listUserName.get(i).getUSER_NAME())) {
								listUserName.get(i).setUSER_NAME(listUserName.get(i).getUSER_ID());
								listUserName_nonull.add(listUserName.get(i));
							} else
								listUserName_nonull.add(listUserName.get(i));
						}
					}
				}
			}

			@Override
			public void onFailure(retrofit2.Call<UserNameResult> call,
			                      Throwable t) {
				Log.d("AddDeptActivity",
						"失败了，" + t.getMessage());
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiveBroadCast);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only an int extra "data" equal to 1 triggers a reload; a missing extra reads as 0
			// and is ignored.
			int message = intent.getIntExtra("data", 0);
			if (message == 1) {
				swip.setRefreshing(true);
				getStartdata(false);
			}
		}
	}
}
