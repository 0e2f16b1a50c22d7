/*
 * Shows three radio buttons on a layout and, when one is tapped, opens the matching record screen
 * through an explicit intent. The back handler only closes this screen.
 */
package com.brirolio.wxb.app.workbrowse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.brirolio.wxb.R;
import com.brirolio.wxb.ui.BaseActivity;

public class WorkBrowseActivity extends BaseActivity {

    private RadioButton shigonrizhi,gongzuozongjie,gongzuojihua;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_browse);
        // These three ids are also the case labels in ClickListener, so the layout ids decide
        // which screen each button opens.
        shigonrizhi = (RadioButton)findViewById(R.id.shigonrizhi);
        gongzuozongjie = (RadioButton)findViewById(R.id.gongzuozongjie);
        gongzuojihua = (RadioButton)findViewById(R.id.gongzuojihua);
        // Each button gets its own listener instance, so each instance keeps a separate Intent
        // that is re-targeted on every click.
        shigonrizhi.setOnClickListener(new ClickListener());
        gongzuozongjie.setOnClickListener(new ClickListener());
        gongzuojihua.setOnClickListener(new ClickListener());

    }

    @Override
    public void back(View view) {
        finish();
    }

    private class ClickListener implements View.OnClickListener {

        /**
         * This Intent is reused across clicks on the same button; setClass replaces the previous
         * target class each time before startActivity runs.
         */
        Intent intent = new Intent();
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shigonrizhi:
                    intent.setClass(WorkBrowseActivity.this,BuiderRecordActivity.class);
                    break;
                case R.id.gongzuozongjie:
                    intent.setClass(WorkBrowseActivity.this,WorkSummarRecordActivity.class);
                    break;
                case R.id.gongzuojihua:
                    intent.setClass(WorkBrowseActivity.this,WorkPlanRecordActivity.class);

                    break;
            }
            startActivity(intent);
        }
    }
}
