package com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.monitor.MonitorUtil;
import com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.JZFreshAirActivity;
import com.brirolio.wxb.view.RoomLinearLayout;

/**
 * 新风机组运行图：每3秒显示 JZFreshAirActivity.result（[2]启停 [3]室外温度 [4]室内温度
 * [5][6]外机 [7]-[9]电热 [10]-[12]三个净化机组开关机）
 */
public class RunFragment extends Fragment {

    private TextView wendu_txt, wendu_txt1;
    private ImageView fen;
    private ImageView[] arrows = new ImageView[9];
    private ImageView[] bars = new ImageView[5];
    private RoomLinearLayout[] rooms = new RoomLinearLayout[3];
    private AnimationDrawable fanGif;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                setUI();
                handler.sendEmptyMessageDelayed(16, 3000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fresh_air_run, container, false);
        wendu_txt = (TextView) view.findViewById(R.id.wendu_txt);
        wendu_txt1 = (TextView) view.findViewById(R.id.wendu_txt1);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(getActivity().getIntent().getStringExtra("HOSPITAL_NAME"));
        fen = (ImageView) view.findViewById(R.id.fen);
        int[] arrowIds = {R.id.image1, R.id.image2, R.id.image3, R.id.image5, R.id.image6, R.id.image7,
                R.id.image8, R.id.image9, R.id.image10};
        for (int i = 0; i < arrowIds.length; i++) {
            arrows[i] = (ImageView) view.findViewById(arrowIds[i]);
        }
        int[] barIds = {R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5};
        for (int i = 0; i < barIds.length; i++) {
            bars[i] = (ImageView) view.findViewById(barIds[i]);
        }
        rooms[0] = (RoomLinearLayout) view.findViewById(R.id.room1);
        rooms[1] = (RoomLinearLayout) view.findViewById(R.id.room2);
        rooms[2] = (RoomLinearLayout) view.findViewById(R.id.room3);
        fanGif = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_fan);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.removeMessages(16);
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(16);
    }

    private void setUI() {
        String[] result = JZFreshAirActivity.result;
        if (result == null || result.length < 13 || !"OK".equals(result[0])) {
            return;
        }
        boolean run = "1".equals(result[2]);
        wendu_txt.setText(MonitorUtil.retainDecimal(result[3], 2));
        wendu_txt1.setText(MonitorUtil.retainDecimal(result[4], 2));
        if (run) {
            fen.setImageDrawable(fanGif);
            fanGif.start();
        } else {
            fanGif.stop();
            fen.setImageResource(R.drawable.fan1);
        }
        arrows[0].setImageResource(run ? R.drawable.arrow_three_p : R.drawable.arrow_three);
        arrows[1].setImageResource(run ? R.drawable.arrow_two_hp : R.drawable.arrow_two_h);
        arrows[2].setImageResource(run ? R.drawable.arrow_two_vp : R.drawable.arrow_two_v);
        for (int i = 3; i < arrows.length; i++) {
            arrows[i].setImageResource(run ? R.drawable.arrow_left_hp : R.drawable.arrow_left_h);
        }
        bars[0].setImageResource("0".equals(result[5]) ? R.drawable.bar_v : R.drawable.bar_v_p1);
        bars[1].setImageResource("0".equals(result[6]) ? R.drawable.bar_v : R.drawable.bar_v_p1);
        for (int i = 2; i < bars.length; i++) {
            bars[i].setImageResource("0".equals(result[i + 5]) ? R.drawable.bar_v : R.drawable.bar_v_p2);
        }
        String[] names = {"实验室", "IUI宫腔", "取卵室"};
        for (int i = 0; i < rooms.length; i++) {
            if ("0".equals(result[10 + i])) {
                rooms[i].setEnd();
            } else {
                rooms[i].setStart();
            }
            rooms[i].setText(names[i]);
        }
    }
}
