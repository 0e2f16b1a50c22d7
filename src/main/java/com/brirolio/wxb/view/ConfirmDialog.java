/*
 * Drives an app update from a dialog by sending install broadcasts that carry a "start",
 * "complete" or "unregister" extra. Tapping the sure button first checks the network and starts
 * the download, asking first when on mobile data. Once setComplete(true) has been called, the same
 * button sends the install request instead. The setProgress and setProgressBar methods push
 * progress in from outside. With force set, the dialog cannot be declined: cancel is hidden, and a
 * tap that starts the download leaves the dialog open.
 */
package com.brirolio.wxb.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView sureBtn;
    private TextView cancleBtn;
    private TextView content;
    private TextView tv_version;

    private ProgressBar progressBar;

    /**
     * When true, the cancel button and its divider are hidden and onClick does not dismiss after a
     * download starts.
     */
    private boolean force;
    private Activity activity;
    /**
     * Set only through setComplete. It chooses whether the sure button starts a download or sends
     * the "complete" broadcast.
     */
    private boolean complete;

    public ConfirmDialog(Context context, boolean force, Activity activity) {
        super(context, R.style.CustomDialog);
        this.force = force;
        this.activity = activity;
        // The view is built in the constructor, so the setters can be called straight after
        // construction, before show().
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_confirm, null);
        sureBtn = (TextView) mView.findViewById(R.id.dialog_confirm_sure);
        cancleBtn = (TextView) mView.findViewById(R.id.dialog_confirm_cancle);
        content = (TextView) mView.findViewById(R.id.dialog_confirm_title);
        tv_version=(TextView)mView.findViewById(R.id.tv_version) ;
        TextView line = (TextView) mView.findViewById(R.id.tv_line);
        progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        sureBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        // In force mode the sure button fills the bottom alone, so it gets the blue bottom
        // background in place of the split layout.
        if(force){
            cancleBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            sureBtn.setBackgroundResource(R.drawable.tv_select_blue_bottom);
        }
        super.setContentView(mView);
    }
    public void setTv_version(String versionName){

          // Prefixes a fixed label to the version name passed in.
          tv_version.setText("检测最新版本："+versionName);
    }


    public void setContent(String message) {
        content.setText(message);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Declining sends "unregister" on the install action so the receiver can stop
            // listening, then closes.
            case R.id.dialog_confirm_cancle:
                Intent intent1 = new Intent("com.brirolio.wxb.install");
                intent1.putExtra("unregister", true);
                getContext().sendBroadcast(intent1);
                dismiss();
                break;
            case R.id.dialog_confirm_sure:
                // After the download finishes, the progress bar is hidden and reset to 0 before
                // the install broadcast is sent, so a reused dialog starts from empty.
                if(complete){
                    Intent intent = new Intent("com.brirolio.wxb.install");
                    intent.putExtra("complete", true);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                    getContext().sendBroadcast(intent);
                    dismiss();
                }else{
                    checkNetworkState();
                }
                // Outside force mode the dialog closes even when checkNetworkState has just opened
                // the mobile-data prompt. That prompt is a separate AlertDialog, so it stays up.
                if(!force){
                    dismiss();
                }
                break;
        }
    }

    public void setProgressBar(boolean isShow){
        progressBar.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Both branches enable the button, which undoes the disable from startDownLoad; only the label
     * differs.
     */
    public void setComplete(boolean complete){
        this.complete=complete;
        if(complete){
            sureBtn.setText("安装");
            sureBtn.setEnabled(true);
        }else{
            sureBtn.setText(R.string.sure);
            sureBtn.setEnabled(true);
        }
    }

    /**
     * 检查网络是否可用
     */
    private void checkNetworkState(){
        // Requires an active, available network. Mobile and Wi-Fi are then tested separately, each
        // on CONNECTED or CONNECTING. A missing NetworkInfo counts as UNKNOWN, so it matches
        // neither branch.
        ConnectivityManager connManger=(ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 如果仅仅是用来判断网络连接 则可以使用 cm.getActiveNetworkInfo().isAvailable();
        if (connManger.getActiveNetworkInfo() != null && connManger.getActiveNetworkInfo().isAvailable()) {
            NetworkInfo mobileInfo = connManger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connManger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
            if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("下载提示");
                builder.setMessage("您正在使用流量下载应用，是否继续？");
                // The positive slot carries the cancel label and only closes the prompt. The
                // negative slot carries the continue label and starts the download.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownLoad();
                    }
                });
                builder.create().show();
            }
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                startDownLoad();
            }
        }else{
            // With no active network, the only effect is a short toast; the sure button keeps its
            // label and stays enabled.
            Toast.makeText(getContext(), "网络不可用,，请设置网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the sure button so repeated taps cannot send another "start" broadcast until
     * setComplete enables it again.
     */
    private void startDownLoad() {
        sureBtn.setText("正在下载");
        sureBtn.setEnabled(false);
        Intent intent_start = new Intent("com.brirolio.wxb.install");
        intent_start.putExtra("start", true);
        getContext().sendBroadcast(intent_start);
        progressBar.setVisibility(View.VISIBLE);
    }
}
