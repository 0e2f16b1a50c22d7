/*
 * Asks the server for a newer release of the app and walks the user through download and install.
 * updated() sends a filtered query. initData() then picks one record and chooses a screen state:
 * up to date, download already running, verified APK ready to install, or download needed. The
 * update button's label doubles as that state. Tapping it either installs a file whose MD5 matches
 * or, after a network check, starts VersionUpdate.checkVersion. The VersionUpdateImpl bindService
 * callback binds DownloadService, whose progress listener drives the progress bar. A broadcast on
 * "com.brirolio.wxb.install" tells DownLoadReceiver that the download finished, which switches the
 * button to install.
 */
package com.brirolio.wxb.app.user.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.UpdatedInfo;
import com.brirolio.wxb.model.UpdatedResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.task.DownloadService;
import com.brirolio.wxb.task.VersionUpdate;
import com.brirolio.wxb.task.VersionUpdateImpl;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.ui.MainActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.FileUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUpdatedActivity extends BaseActivity implements View.OnClickListener, VersionUpdateImpl {
    private TextView tv_back, time, size, update, line, updatedContent, edition;
    private TextView content;
    private ActivityUtils activityUtils;
    private DownLoadReceiver receiver;
    private UpdatedResult result;
    private UpdatedInfo updatedInfo;
    private String fileName;
    private ProgressBar progressBar;
    /**
     * Records whether bindService succeeded, so that unbinding happens at most once, either from
     * the progress listener or from onDestroy.
     */
    private boolean isBindService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_updated);
        activityUtils = new ActivityUtils(this);
        initReceiver();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("检查更新");
        tv_back = (TextView) findViewById(R.id.tv_back);
        time = (TextView) findViewById(R.id.tv_time);
        size = (TextView) findViewById(R.id.tv_size);
        update = (TextView) findViewById(R.id.tv_update);
        line = (TextView) findViewById(R.id.tv_line);
        updatedContent = (TextView) findViewById(R.id.tv_updated_content);
        content = (TextView) findViewById(R.id.tv_reason);
        edition = (TextView) findViewById(R.id.tv_edittion);
        activityUtils = new ActivityUtils(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        update.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        // Every detail stays hidden until the server answers, so no stale or empty fields show.
        hideView();
        updated();
    }

    private void hideView() {
        size.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        updatedContent.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        edition.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
    }

    private void showView() {
        size.setVisibility(View.VISIBLE);
        update.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        updatedContent.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        edition.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
    }

    private void updated() {
        Map<String, String> map = new HashMap<>();
        // Results are ordered by UPDATE_TIME descending, and L[0] is set to 1.
        map.put("O[UPDATE_TIME]", "desc");
        map.put("L[0]", "1");
        // Only non-test releases of SOFT_ID 1 newer than the installed code match; with installed
        // code 5 the filter reads "(VERSIONCODE > 5 and ( ISTEST=0 and SOFT_ID=1))".
        map.put("W", "(VERSIONCODE > " + activityUtils.getVersionCode() + " and ( ISTEST=0 and SOFT_ID=1))");
        NetClient.getInstance().getUserApi().install(map).enqueue(new Callback<UpdatedResult>() {
            @Override
            public void onResponse(Call<UpdatedResult> call, Response<UpdatedResult> response) {
                if (response.isSuccessful()) {
                    result = response.body();
                    if (result.isStatus()) {
                        initData();
                    } else activityUtils.showToast("网络异常");
                } else activityUtils.showToast("网络异常");
            }

            @Override
            public void onFailure(Call<UpdatedResult> call, Throwable t) {
                // On a transport failure the screen shows the up-to-date message with the
                // installed version name rather than an error.
                hideView();
                size.setVisibility(View.VISIBLE);
                size.setText("已是最新版本：" + activityUtils.getVersion());
            }
        });
    }

    private void initData() {
        // A null or empty result list means nothing newer exists, so only the up-to-date line is
        // shown.
        if (result.getData() == null || result.getData().size() == 0) {
            hideView();
            size.setVisibility(View.VISIBLE);
            size.setText("已是最新版本：" + activityUtils.getVersion());
            return;
        }
        // Uses the last element of the returned list as the release to offer.
        updatedInfo = result.getData().get(result.getData().size() - 1);
        // The slash is kept, e.g. "a/b/c.apk" gives "/c.apk", so fileName can be appended directly
        // to APK_PATH_DIR.
        fileName = updatedInfo.getDownload().substring(updatedInfo.getDownload().lastIndexOf("/"));
        time.setText("更新内容 (" + updatedInfo.getUPDATE_TIME() + ")");
        edition.setText("最新版本(" + updatedInfo.getVersion() + ")");
        size.setText("安装包大小:" + updatedInfo.getSize() + "M");
        content.setText(updatedInfo.getContent());
        // An exact version-code match is treated as up to date, even though the query filter asks
        // for newer codes.
        if (activityUtils.getVersionCode() == updatedInfo.getVERSIONCODE()) {
            hideView();
            size.setVisibility(View.VISIBLE);
            size.setText("已是最新版本：" + updatedInfo.getVersion());
        } else if (DownloadService.percent > 0) {
            showView();
            downView();
            DownloadService.setProgress(progressBar);
        } else if (FileUtils.fileIsExists(MainActivity.APK_PATH_DIR + fileName) && activityUtils.getFileMD5(MainActivity.APK_PATH_DIR + fileName).toUpperCase().equals(updatedInfo.getMD5())) {
            update.setText("安装");
            showView();
        } else {
            showView();
            update.setText(R.string.sure);
        }
    }

    private void downView() {
        progressBar.setVisibility(View.VISIBLE);
        update.setVisibility(View.GONE);
    }

    private void downedView() {
        progressBar.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("安装");
    }

    /**
     * 检查网络状态
     */
    private void checkNetworkState() {
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        } else {
            activityUtils.showToast("网络不可用,，请设置网络！");
            return;
        }
        if (flag) {
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
            // On mobile data the user must confirm: the positive button only dismisses, and the
            // negative button starts the download.
            if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("下载提示");
                builder.setMessage("您正在使用流量下载应用，是否继续？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // INSTALL is saved as false before every download start, on both the
                        // mobile and Wi-Fi paths.
                        LMSaveInfo.getInstance().save("INSTALL", false);
                        VersionUpdate.checkVersion(CheckUpdatedActivity.this, updatedInfo.getDownload(), 1, MainActivity.APK_PATH_DIR + fileName);
                        downView();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            // wifi已连接
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                LMSaveInfo.getInstance().save("INSTALL", false);
                VersionUpdate.checkVersion(this, updatedInfo.getDownload(), 1, MainActivity.APK_PATH_DIR + fileName);
                downView();
            }
        } else {
            activityUtils.showToast("网络不可用,，请设置网络！");
        }
    }

    private void initReceiver() {
        // The action string must match the broadcast sent when a download completes. The receiver
        // is registered here and always unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.brirolio.wxb.install");
        receiver = new DownLoadReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_update:
                // The label set by initData or downedView decides whether a tap installs or
                // downloads.
                if (update.getText().toString().equals("安装")) {
                    // The file is re-verified right before installing because it may have been
                    // removed or altered since the label was set. On a mismatch the button goes
                    // back to download and the bar is cleared.
                    if (FileUtils.fileIsExists(MainActivity.APK_PATH_DIR + fileName) && activityUtils.getFileMD5(MainActivity.APK_PATH_DIR + fileName).toUpperCase().equals(updatedInfo.getMD5())) {
                        ActivityUtils.installApk(this, MainActivity.APK_PATH_DIR + fileName);
                    } else {
                        activityUtils.showToast("更新下载出错,请重新下载");
                        update.setText(R.string.sure);
                        progressBar.setProgress(0);
                    }
                } else checkNetworkState();
                break;
        }
    }

    //下载完成，安装
    class DownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean complete = intent.getBooleanExtra("complete", false);
            // Broadcasts without complete=true are ignored, so a partial or failed signal leaves
            // the view unchanged.
            if (complete) {
                // Resetting the static percent keeps the next initData from treating the finished
                // download as still running.
                DownloadService.percent = 0;
                downedView();
                // Stores the downloaded release's version code locally once the download is
                // complete.
                LMSaveInfo.getInstance().putInt("VERSIONCODE", updatedInfo.getVERSIONCODE());
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press finishes; repeats from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindService(String apkUrl, int index, String apkPath) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", apkUrl);
        intent.putExtra("apk_path", apkPath);
        intent.putExtra("index", index);
        // BIND_AUTO_CREATE creates DownloadService if it is not running; the url, path and index
        // extras travel in the binding intent.
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {
                    // The fraction is scaled to the bar's percent, e.g. 0.37 gives 37.
                    progressBar.setProgress((int) (100 * fraction));
                    // When the listener reports 2.00f while still bound, the activity unbinds and
                    // clears the flag so onDestroy does not unbind again.
                    if (fraction == 2.00f && isBindService) {
                        unbindService(conn);
                        isBindService = false;
                    }

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while still bound; the receiver is unregistered unconditionally because
        // onCreate always registers it.
        if (isBindService)unbindService(conn);
        unregisterReceiver(receiver);
    }
}
