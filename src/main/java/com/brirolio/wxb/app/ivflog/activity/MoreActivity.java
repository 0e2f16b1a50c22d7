/*
 * Shows a fixed menu of IVF log features in a ListView and opens the matching screen when a row is
 * tapped. getData supplies the row labels, and onItemClick switches on the tapped row's position.
 * The order of labels in getData must therefore match the switch cases. The rows at positions 4
 * and 6 only show a "not yet available" toast.
 */
package com.brirolio.wxb.app.ivflog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.ivflog.onekeyreg.OneKeyHospActivity;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {
    private TextView backTextView;
    private ListView listview;
    private ActivityUtils activityUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ivfmore_layout);
        activityUtils=new ActivityUtils(this);
        initView();
    }

    private void initView() {
        backTextView= (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.this.finish();
            }
        });
        listview= (ListView) findViewById(R.id.listview);
        // Each label from getData becomes one row rendered with the item_phase layout.
        listview.setAdapter(new ArrayAdapter(this,R.layout.item_phase,getData()));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                String user_id;
                // position is the index into getData's list. For example, tapping position 2,
                // "IVF日志设置", opens IVFSettingActivity. Inserting a label in the middle shifts
                // every later row onto the wrong screen.
                switch (position){
                    case 0:
                        intent=new Intent(MoreActivity.this,AddLogActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent=new Intent(MoreActivity.this,MyIVFLogActivity.class);
                       // Only this row passes data: the stored USER_ID travels as the "user_id"
                       // extra, and the other screens start with no extras.
                       user_id= LMSaveInfo.getInstance().getString("USER_ID");
                        intent.putExtra("user_id",user_id);
                        startActivity(intent);
                        break;
                    case 2:
                        intent=new Intent(MoreActivity.this,IVFSettingActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent=new Intent(MoreActivity.this,OneKeyHospActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        activityUtils.showToast("暂未开放！");

                        break;
                    case 5:
                        intent=new Intent(MoreActivity.this,PlanActivitty.class);
                        startActivity(intent);
                        break;
                    case 6:
                        activityUtils.showToast("暂未开放！");
                        break;
                }

            }
        });
    }
    /**
     * Seven labels at indexes 0 to 6, one per switch case above; a position with no case does
     * nothing when tapped.
     */
    private List<String> getData() {
        List<String> data=new ArrayList<>();
        data.add("发表日志");
        data.add("我的IVF日志");
        data.add("IVF日志设置");
        data.add("预约挂号");
        data.add("我的病例");
        data.add("查看治疗流程");
        data.add("查看相同阶段的人");
        return data;
    }
}
