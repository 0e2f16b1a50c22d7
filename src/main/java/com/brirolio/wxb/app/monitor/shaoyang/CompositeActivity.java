/*
 * Shows the activity_composite layout in landscape, full screen, and its only handled control is a
 * back label that closes the activity. statusBar applies the orientation and immersive system-UI
 * flags before super.onCreate and the layout are set.
 */
package com.brirolio.wxb.app.monitor.shaoyang;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

public class CompositeActivity extends BaseActivity implements View.OnClickListener {

    private TextView composite_back;

    private TextView four_temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so orientation and decor flags are in place before the
        // layout is inflated.
        statusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composite);
        initView();
        initData();
    }

    private void initView() {
        composite_back = (TextView) findViewById(R.id.tv_composite_back);

        //添加监听
        composite_back.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_composite_back:
                // finish drops this activity and returns to the previous one in the task.
                this.finish();
                break;
        }
    }

    /**
     * 满屏显示
     */
    private void statusBar() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Without the sticky variant of immersive mode, a swipe from the screen edge shows the
        // bars again and clears the hide flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE //布局适应全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN// 全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 布局延伸到导航栏区域
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // 隐藏虚拟按键(导航栏)
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                | View.SYSTEM_UI_FLAG_IMMERSIVE); //沉浸模式

        // setNavigationBarColor exists only from API 21, so older devices skip it and keep the
        // default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0+  导航栏变成透明色
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
