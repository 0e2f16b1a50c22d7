/*
 * Loads records from the server and lists them in a ListView through MyAdapter; tapping a row
 * opens Xiaoxi4 with that row's supplement text. onCreate starts the asynchronous Semencx request,
 * and its callback hands the result to the adapter and keeps it in semenResultcx so onItemClick
 * can read rows by position.
 */
package com.brirolio.wxb.app.semen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.semen.adapter.MyAdapter;
import com.brirolio.wxb.model.SemenResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Saijing extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lv;

    private MyAdapter mAdapter;

    /**
     * onItemClick indexes this result's data list with the ListView position, so the row order
     * here must match the order the adapter shows.
     */
    private SemenResultcx semenResultcx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saijing);
        // The request starts before the adapter is built; Retrofit posts the callback to the main
        // thread, where mAdapter is used.
        getDataFromserver();
        lv = (ListView) findViewById(R.id.list_view);
        mAdapter = new MyAdapter(this);
        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(this);

    }

    private void getDataFromserver() {

        // The single argument is the four field names joined by "|".
        Call<SemenResultcx> semencx = NetClient.getInstance().getSemenApi().Semencx("userName|telephone|otherContact|supplement");
        semencx.enqueue(new Callback<SemenResultcx>() {
            @Override
            public void onResponse(Call<SemenResultcx> call, Response<SemenResultcx> response) {
                if (response.isSuccessful()) {
                    semenResultcx = response.body();
                    Log.d("Saijing", "semenResultcx:" + semenResultcx);
                    // The body is stored even when status is false, but only a true status is
                    // pushed into the adapter.
                    if (semenResultcx.isStatus()) {
                        mAdapter.setBody(semenResultcx);
                        Log.d("Saijing", "获取数据成功");
                    } else {

                        Toast.makeText(Saijing.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            @Override
            public void onFailure(Call<SemenResultcx> call, Throwable t) {
                Toast.makeText(Saijing.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(Saijing.this, Xiaoxi4.class);
        String supplement = semenResultcx.getData().get(position).getSupplement();
        // The supplement goes under the key "Saijing", which the opened screen must use to read
        // it.
        intent.putExtra("Saijing",supplement);
        startActivity(intent);
    }

}
