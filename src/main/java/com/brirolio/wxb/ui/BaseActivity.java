package com.brirolio.wxb.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brirolio.wxb.utils.MyProgressDialog;

/**
 * 所有界面的基类：进度框与返回键
 */
public class BaseActivity extends AppCompatActivity {
    private MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private MyProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        return progressDialog;
    }

    public void showProgressDialogMessage(String msg) {
        if (!isFinishing()) {
            getProgressDialog().showProgress(msg);
        }
    }

    public void showProgressDialogMessage(int resId) {
        showProgressDialogMessage(getString(resId));
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hideProgress();
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isshow();
    }

    public void setCancelable(boolean cancelable) {
        getProgressDialog().setCancelable(cancelable);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
