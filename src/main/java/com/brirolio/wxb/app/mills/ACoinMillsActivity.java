/*
 * Shows a screen meant to host a web page for the logged-in user, titled from the NAME extra. When
 * no URL is set, it shows a toast saying the feature is not yet available instead of loading a
 * page. Tapping back closes it.
 */
package com.brirolio.wxb.app.mills;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

public class ACoinMillsActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView back, title;
	private ActivityUtils activityUtils;
    private static final String URL=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tubebaby);
	    activityUtils = new ActivityUtils(this);

        webView = (WebView) findViewById(R.id.webview);
        back = (TextView) findViewById(R.id.tv_back);
        title = (TextView) findViewById(R.id.tv_title);
        // An absent or empty NAME extra leaves the layout's own title text in place.
        String name = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        back.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on, so the named built-in bridge objects are removed and
        // file-scheme access is switched off before any page is loaded.
        webSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (URL!=null) {
            // The request takes the form URL?UID='<id>', with the stored USER_ID wrapped in single
            // quotes.
            webView.loadUrl(URL + "?UID='" + LMSaveInfo.getInstance().getString("USER_ID")+"'");
        }else{
	        activityUtils.showToast("功能暂未开放！");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back label has this listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown so that it releases its
        // resources.
        webView.destroy();
    }

}
