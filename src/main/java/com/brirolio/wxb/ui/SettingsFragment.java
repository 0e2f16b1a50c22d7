/*
 * Builds the personal settings screen. It shows the avatar, name and account from LMSaveInfo, and
 * its rows open the profile, message settings, update check and QR code screens, or a share
 * chooser. Each time the fragment starts, it reloads the profile values and registers a local
 * receiver that finishes MainActivity when its action arrives. A progress dialog covers the gap
 * between tapping share and coming back to the fragment.
 */
package com.brirolio.wxb.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.user.person.CheckUpdatedActivity;
import com.brirolio.wxb.app.user.person.MsgSetActivity;
import com.brirolio.wxb.app.user.person.QRcodeActivity;
import com.brirolio.wxb.app.user.person.UserActivity;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.FastBlur;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout im;
	private TextView nmg, ll_shard,ll_two;
	private TextView lid;

	/**
	 * Shown just before the share chooser opens and dismissed in onResume.
	 */
	private ProgressDialog pd;

	//修改了头像和昵称 结束all界面 刷新数据
	private FinishMainBroadcast localReceiver;
	private ImageView icon;
	private TextView name,account;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.em_fragment_conversation_settings, container, false);
		initview();
		return view;
	}

	private void initview(){
		pd = new ProgressDialog(getActivity());
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getString(R.string.dl_waiting));

		//更新修改昵称和头像所的第一步
		icon = (ImageView) view.findViewById(R.id.iv_icon);
		name = (TextView) view.findViewById(R.id.tv_name);
		account = (TextView) view.findViewById(R.id.tv_account);
		im = (RelativeLayout) view.findViewById(R.id.rl_im);
		nmg = (TextView) view.findViewById(R.id.ll_nmg);
		lid = (TextView) view.findViewById(R.id.ll_id);
		ll_shard = (TextView) view.findViewById(R.id.ll_shard);
		ll_two = (TextView) view.findViewById(R.id.ll_two);
		ScrollView scrollView= (ScrollView) view.findViewById(R.id.scroll_view);
		// Uses the same blurred application_bg as the apply grid, here as the scroll view's
		// background.
		Bitmap bitmap = FastBlur.fastblur(getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.application_bg), 25);
		scrollView.setBackground(new BitmapDrawable(bitmap));

		im.setOnClickListener(this);
		nmg.setOnClickListener(this);
		lid.setOnClickListener(this);
		ll_shard.setOnClickListener(this);
		ll_two.setOnClickListener(this);

	}
	@Override
	public void onStart() {
		super.onStart();
		// 刷新界面
		initData();
	}

	private void initData(){
		// The avatar uses separate placeholders while loading, for an empty URI and on failure, is
		// drawn as a circle, and is cached in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.em_empty_photo).showImageOnFail(R.drawable.icon_default_avatar)
				.displayer(new CircleBitmapDisplayer()).cacheInMemory(true).build();
		// The stored AVATAR string is passed straight to ImageLoader as the image URI.
		ImageLoader.getInstance().displayImage(LMSaveInfo.getInstance().getString("AVATAR"),icon,options);
		name.setText(LMSaveInfo.getInstance().getString("USER_NAME"));
		account.setText("账号:"+LMSaveInfo.getInstance().getString("USER_ID"));

		//接受修改界面的修改 结束all界面 刷新数据
		localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brirolio.wxb.ui.SettingsFragment.FinishMainBroadcast");
		// Because initData runs on every onStart, the previous receiver is unregistered first, so
		// only one instance is ever registered.
		if (localReceiver != null) localBroadcastManager.unregisterReceiver(localReceiver);
		localReceiver = new FinishMainBroadcast();
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_im:
				Intent intent = new Intent(getActivity(), UserActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.ll_nmg:
				//跳转到消息配置界面
				Intent intent1=new Intent(getActivity(), MsgSetActivity.class);
				getActivity().startActivity(intent1);
				break;
			case R.id.ll_id:
				//跳转到检查更新界面

				Intent intent2=new Intent(getActivity(), CheckUpdatedActivity.class);

				getActivity().startActivity(intent2);
				break;
			case R.id.ll_shard:
				//跳转到应用分享界面

				pd.show();
				// The share text is the app name followed by a fixed download line, sent as
				// text/plain through a chooser.
				final Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,getActivity().getResources().getString(R.string.app_name) +
						" 最新版本:http://www.apphost.example/down/index.php");     //分享内容为应用名和下载地址

				shareIntent.setType("text/plain");
				// Any exception from starting the chooser is caught and reported with a toast
				// instead of ending the screen.
				try {
					startActivity(Intent.createChooser(shareIntent, "分享到"));

				}
				catch (Exception e){
					Toast.makeText(getActivity(),"未安装分享应用!",Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.ll_two:
				Intent intent5=new Intent(getActivity(), QRcodeActivity.class);
				intent5.putExtra("NAME","应用二维码");
				getActivity().startActivity(intent5);
				break;

			default:
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from the chooser resumes the fragment, which closes the dialog that the
		// share click opened.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Assumes the host is MainActivity. A conflict takes precedence, so at most one of the two
		// flags is written.
		if(((MainActivity)getActivity()).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}

	class FinishMainBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			//结束掉all界面
			MainActivity mainActivity = (MainActivity) getActivity();
			// getActivity is null once the fragment is detached. In that case the broadcast is
			// ignored.
			if(mainActivity != null)
				mainActivity.finish();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver last registered by initData.
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

	/**
	 * Assigned in initData, which means after onStart has run at least once.
	 */
	private LocalBroadcastManager localBroadcastManager;
}
