/*
 * Shows pending equipment alarms in a list and keeps the list in step with each alarm list passed
 * to updateData. While any alarm is pending, it plays a sound and vibrates. updateData merges the
 * incoming list by UID: entries whose POLICE_ROSTER already holds the current user id are dropped,
 * unseen entries are added, and entries missing from the incoming list are removed. Tapping a
 * row's button appends the user id to that alarm's roster on the server and removes the row. The
 * UID is kept in shared preferences when the call fails or reports a false status. closeDialog is
 * the shared teardown for the window, vibration and sound.
 */
package com.brirolio.wxb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.WXBApplication;
import com.brirolio.wxb.model.EquipPoliceResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PrefUtils;
import com.brirolio.wxb.utils.RecycleViewDivider;
import com.brirolio.wxb.utils.VibratorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EquipPoliceDialog extends Dialog {

    /**
     * Backs the adapter and is changed in place. Each add or remove is followed by the matching
     * notify call at the same index, so RecyclerView stays in step with the list.
     */
    private List<EquipPoliceResult.EquipPolice> mEquipPolices = new ArrayList<>();
    private RecyclerView recyclerView;
    private EquipPoliceAdapter mAdapter;
    /**
     * The vibrator and player are non-null only while an alarm is sounding. closeDialog sets them
     * back to null, so the next updateData with alarms creates fresh ones.
     */
    private Vibrator vibrator;
    private MediaPlayer player;

    public EquipPoliceDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_equip_police, null);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.VERTICAL));
        mAdapter = new EquipPoliceAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // 返回键或点击窗口外关闭时，同样停止震动和声音
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
            }
        });
        super.setContentView(mView);
    }


    /**
     * Example: the list holds [A, B]; the incoming list is [B, C], and B's roster contains "|id|"
     * for the current user. The first pass removes B and adds C, giving [A, C]. The second pass
     * removes A because it is absent from the input, leaving [C].
     */
    public void updateData(List<EquipPoliceResult.EquipPolice> equipPolices) {
        // The "|id|" pattern matched below is the same format that addEquipPoliceRoster writes.
        String userId = LMSaveInfo.getInstance().getString("USER_ID");
        // 如果返回的数据为空，则清空当前数据
        if (equipPolices == null || equipPolices.size() == 0) {
            // An empty or null input stops sound and vibration as well as clearing the rows.
            closeDialog();

            mEquipPolices.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // 如果报警的POLICE_ROSTER包含“|当前Id|”，则当前用户已处理，从列表中移除
        for (int i = 0; i < equipPolices.size(); i++) {
            if (!TextUtils.isEmpty(equipPolices.get(i).getPOLICE_ROSTER())
                    && equipPolices.get(i).getPOLICE_ROSTER().contains("|" + userId + "|")) {
                for (int j = 0; j < mEquipPolices.size(); j++) {
                    if (mEquipPolices.get(j).getUID() == equipPolices.get(i).getUID()) {
                        mEquipPolices.remove(mEquipPolices.get(j));
                        if (mAdapter != null) {
                            mAdapter.notifyItemRemoved(j);
                        }
                        // At most one entry per UID can be in the list, because the add branch
                        // below skips UIDs already present, so the search stops at the first
                        // match.
                        break;
                    }
                }
            } else {
                // 当前用户未处理，列表中没有则添加
                boolean isAdd = true;
                for (EquipPoliceResult.EquipPolice equipPolice : mEquipPolices) {
                    if (equipPolice.getUID() == equipPolices.get(i).getUID()) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    mEquipPolices.add(equipPolices.get(i));
                    if (mAdapter != null) {
                        mAdapter.notifyItemInserted(mEquipPolices.size() - 1);
                    }
                }
            }
        }

        // The second pass removes entries the server no longer reports, including rows that were
        // already handled elsewhere.
        for (int k = 0; k < mEquipPolices.size(); k++) {
            boolean needDelete = true;
            for (int i = 0; i < equipPolices.size(); i++) {
                if (mEquipPolices.get(k).getUID() == equipPolices.get(i).getUID()) {
                    needDelete = false;
                    break;
                }
            }
            // 返回数据中已不存在，则需要清除该条数据
            if (needDelete) {
                mEquipPolices.remove(k);
                if (mAdapter != null) {
                    mAdapter.notifyItemRemoved(k);
                }
                // Removal shifts later entries left, so k steps back to test the element that
                // moved into slot k.
                k--;
            }
        }
        // 如果当前列表中有数据，则显示字窗口，有声音，震动
        if (mEquipPolices.size() > 0) {
            // Vibration starts once per alarm session. The player is reused, and start() is called
            // again on every update that still has alarms.
            if (vibrator == null) {
                vibrator = VibratorUtils.startVibrator(getContext(), VibratorUtils.REPEAT);
            }
            if (!isShowing()) {
                show();
            }
            if (player == null) {
                player = MediaPlayer.create(WXBApplication.getInstance(), R.raw.police);
            }
            player.start();
        } else if (mEquipPolices.size() == 0 && isShowing()) {
            closeDialog();
        }
    }

    /**
     * Builds an update keyed by "W" = "UID=uid" and sets the roster with the user id appended.
     * Example for user 7: an empty roster becomes "|7|", and "|3|" becomes "|3|7|". A non-empty
     * roster is expected to already end in "|".
     */
    public void addEquipPoliceRoster(final int uid, String policeRoster) {
        Map<String, String> map = new HashMap<>();
        map.put("W", "UID=" + uid);
        if (TextUtils.isEmpty(policeRoster)) {
            map.put("D[POLICE_ROSTER]", "|" + LMSaveInfo.getInstance().getString("USER_ID") + "|");
        } else {
            map.put("D[POLICE_ROSTER]", policeRoster + LMSaveInfo.getInstance().getString("USER_ID") + "|");
        }
        NetClient.getInstance().getApi(IEquipmentApi.class)
                .updateEquipPolice(map)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // A response that is not successful leaves the stored preferences
                        // untouched.
                        if (response.isSuccessful()) {
                            // A false status replaces any stored entry for this UID with a fresh
                            // one, and a true status clears it.
                            if (!response.body().isStatus()) {
                                removePolice(uid);
                                savePolice(uid);
                            } else {
                                removePolice(uid);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // A transport failure keeps the UID in preferences.
                        savePolice(uid);
                    }
                });
    }

    /**
     * 保存警情单
     */
    public void savePolice(int uid) {
        // The key is the UID itself, so a new entry never replaces another alarm's entry.
        String UID_KEY = String.valueOf(uid);
        // The value stored under the UID key is the UID itself, in the "sp_equip_police"
        // preferences file.
        PrefUtils.setInt(WXBApplication.getInstance(), "sp_equip_police", UID_KEY, uid);
    }

    /**
     * 清除警情单
     */
    public void removePolice(int uid) {
        PrefUtils.removeShar(WXBApplication.getInstance(), "sp_equip_police", uid);
    }

    /**
     * Dismisses first, then cancels vibration and stops and releases the player. Both references
     * are set to null, so a repeat call only dismisses again and a later alarm builds new ones.
     */
    private void closeDialog() {
        this.dismiss();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    class EquipPoliceAdapter extends RecyclerView.Adapter<EquipPoliceAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_equip_police, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.tvPoliceInfo.setText(mEquipPolices.get(position).getUNIT_FAULT_NAME()
                    + "  " + mEquipPolices.get(position).getPOLICE_TIME());
        }

        @Override
        public int getItemCount() {
            // Each row shows the fault name and the alarm time separated by two spaces.
            return mEquipPolices == null ? 0 : mEquipPolices.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private TextView tvPoliceInfo;
            private Button btnOK;

            public Holder(View view) {
                super(view);
                tvPoliceInfo = (TextView) view.findViewById(R.id.tv_police_info);
                btnOK = (Button) view.findViewById(R.id.btn_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not bound once, so it stays correct
                        // after earlier rows have been removed.
                        int position = getAdapterPosition();
                        // A second tap while the row animates out has no position any more.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The UID and roster are read before the row is removed, because removal
                        // shifts the list.
                        addEquipPoliceRoster(mEquipPolices.get(position).getUID(), mEquipPolices.get(position).getPOLICE_ROSTER());
                        mEquipPolices.remove(position);
                        notifyItemRemoved(position);
                        // Acknowledging the last row closes the dialog at once, without waiting
                        // for the next updateData.
                        if (mEquipPolices.size() == 0) {
                            closeDialog();
                        }
                    }
                });
            }
        }
    }
}
