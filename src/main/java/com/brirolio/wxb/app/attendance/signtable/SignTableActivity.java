/*
 * Shows a month of attendance marks as a table, with one row of names and one of 31 day cells per
 * user, and lets the viewer add, modify or open a day's sign-in record. onCreate builds the views
 * and then calls initData, which sends a two-table select for the month and fills three parallel
 * lists in the response callback. leftAdapter and rightAdapter read those lists by row index, so
 * names, user_ids and symbols must always have the same length and order. A cell tap sets the
 * shared fields day and user_id, which choiceDialog's buttons later read to build the target date.
 * A RESULT_OK from a started screen runs initData again to reload the table.
 */
package com.brirolio.wxb.app.attendance.signtable;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.TableSignResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.AListView;
import com.brirolio.wxb.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到——填表签到
 */
public class SignTableActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the add and modify screens; onActivityResult does not compare them, so
     * either one returning RESULT_OK triggers the same reload.
     */
    private final int ADD_REQUEST_CODE = 101;
    private final int MODIFY_REQUEST_CODE = 102;
    /**
     * Left list holds the fixed name column; the right list holds the day cells for the same rows,
     * so row i in both lists is the same user.
     */
    private AListView left_container_listview;
    private AListView right_container_listview;
    /**
     * Parallel to user_ids: entry i is the name shown for user_ids.get(i), in the order users
     * first appear in the response.
     */
    private List<String> names;
    private List<String> user_ids;
    /**
     * One inner list per user, always 31 entries long, where index j holds the mark for day j + 1
     * or null when no record of a known type matched.
     */
    private List<List<String>> symbols;
    /**
     * Year and month arrive as strings from the launching intent and are parsed with
     * Integer.parseInt every time a date is built, so they must hold plain numeric text.
     */
    private String year;
    private String month;
    /**
     * Two-digit day ("01" to "31") set by the most recent cell tap and read later by the dialog
     * buttons.
     */
    private String day;
    /**
     * Owner of the most recently tapped row, taken from the cell's tag; compared with the stored
     * login USER_ID to decide what the viewer may do.
     */
    private String user_id;
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String COMPANY = "company";
    public static final String DATE = "date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_table);
        initView();
        initData();
    }

    /**
     * Looks up the views once and links the two horizontal scroll views to each other in both
     * directions, so the day header and the cell body form one pair whichever side is scrolled.
     */
    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);

        left_container_listview = (AListView) findViewById(R.id.left_container_listview);
        right_container_listview = (AListView) findViewById(R.id.right_container_listview);
        SyncHorizontalScrollView titleHorScv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        SyncHorizontalScrollView contentHorScv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
        titleHorScv.setScrollView(contentHorScv);
        contentHorScv.setScrollView(titleHorScv);
    }

    /**
     * Can run more than once (from onCreate and after a RESULT_OK), and each run starts from fresh
     * empty lists, so reloading never appends to the previous month's rows.
     */
    private void initData() {
        // The progress dialog is closed in both onResponse and onFailure, so every request path
        // ends with dismissDialog.
        showProgressDialogMessage("正在加载数据中...");

        names = new ArrayList<>();
        user_ids = new ArrayList<>();
        symbols = new ArrayList<>();

        // The adapters are attached before any data arrives; their getCount reads the list fields
        // at call time, so they report zero rows until the callback fills the new lists and
        // notifies them.
        left_container_listview.setAdapter(leftAdapter);
        right_container_listview.setAdapter(rightAdapter);

        Intent intent = getIntent();
        // Integer.parseInt below throws if the YEAR or MONTH extra is missing or non-numeric, so
        // the launching screen must always supply both.
        year = intent.getStringExtra(YEAR);
        month = intent.getStringExtra(MONTH);
        intent.getStringExtra(COMPANY);

        // startAndEnd[0] and startAndEnd[1] are the first and last dates of the month and become
        // the inclusive bounds of the ATTENDANCE_DATE filter below.
        String[] startAndEnd = DateUtils.getInstance().getMonthOfStartAndEnd(Integer.parseInt(year), Integer.parseInt(month));

        // The request is described by a string map: selStr and T choose a two-table select, table
        // and ON name the joined tables and their USER_ID link, W is the where clause and F lists
        // the returned columns separated by "|".
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "select");
        map.put("T", "two_table");
        map.put("table", "self_recording_attendance|user");
        map.put("ON", "self_recording_attendance.USER_ID=user.USER_ID");
        map.put("W", "(self_recording_attendance.ATTENDANCE_DATE >= '" + startAndEnd[0] + "' AND self_recording_attendance.ATTENDANCE_DATE <= '" + startAndEnd[1] + "')");
        // The column list supplies exactly what the loops below read: the user name and id for the
        // rows, and the attendance date and type for each cell.
        map.put("F", "user.USER_NAME|self_recording_attendance.USER_ID|self_recording_attendance.ATTENDANCE_ID|self_recording_attendance.ATTENDANCE_DATE|self_recording_attendance.ATTENDANCE_TYPE|self_recording_attendance.MORNING|self_recording_attendance.AFTERNOON|self_recording_attendance.NIGHT");
        NetClient.getInstance().getTableSignApi().select(map).enqueue(new Callback<TableSignResult>() {
            @Override
            public void onResponse(Call<TableSignResult> call, Response<TableSignResult> response) {
                dismissDialog();
                // A non-successful HTTP response or a result whose status is false leaves the
                // lists empty and the table blank, with no message shown.
                if (response.isSuccessful()) {
                    TableSignResult result = response.body();
                    if (result.isStatus()) {
                        //初始化姓名
                        for (int i = 0; i < result.getData().size(); i++) {
                            if (!user_ids.contains(result.getData().get(i).getUSER_ID())) {
                                user_ids.add(result.getData().get(i).getUSER_ID());
                                names.add(result.getData().get(i).getUSER_NAME());
                            }
                        }
                        //初始化每月的签到情况
                        for (int i = 0; i < names.size(); i++) {
                            // Builds row i by looping over all 31 day slots and, for each,
                            // scanning every record for a matching date and user, so the work
                            // grows with users × 31 × records.
                            List<String> symbol = new ArrayList<>();
                            for (int j = 0; j < 31; j++) {
                                // The slot is filled with null first so set(j, ...) below always
                                // has an index to write to, and days with no matching record stay
                                // null and later show as empty text.
                                symbol.add(null);
                                // today is the date string for day j + 1; it is compared with
                                // ATTENDANCE_DATE by string equality, so both sides must use the
                                // same format for a cell to match.
                                String today = DateUtils.getInstance().YMDtoDate(Integer.parseInt(year), Integer.parseInt(month), j + 1);
                                for (int k = 0; k < result.getData().size(); k++) {
                                    // Every matching record overwrites the slot, so if one user
                                    // has two records on the same day the later one in the
                                    // response decides the mark.
                                    if (today.equals(result.getData().get(k).getATTENDANCE_DATE()) && user_ids.get(i).equals(result.getData().get(k).getUSER_ID())) {
                                        // Each ATTENDANCE_TYPE from 1 to 7 maps to its own glyph;
                                        // for example type 2 on the 5th puts "☆" at index 4. Any
                                        // other type leaves the slot unchanged, usually null.
                                        if (result.getData().get(k).getATTENDANCE_TYPE() == 1) {
                                            symbol.set(j, "√");
                                        } else if (result.getData().get(k).getATTENDANCE_TYPE() == 2) {
                                            symbol.set(j, "☆");
                                        } else if (result.getData().get(k).getATTENDANCE_TYPE() == 3) {
                                            symbol.set(j, "＋");
                                        } else if (result.getData().get(k).getATTENDANCE_TYPE() == 4) {
                                            symbol.set(j, "○");
                                        } else if (result.getData().get(k).getATTENDANCE_TYPE() == 5) {
                                            symbol.set(j, "△");
                                        } else if (result.getData().get(k).getATTENDANCE_TYPE() == 6) {
                                            symbol.set(j, "#");
                                        } else if (result.getData().get(k).getATTENDANCE_TYPE() == 7) {
                                            symbol.set(j, "◇");
                                        }
                                    }
                                }
                            }
                            // Rows are appended in the same order as user_ids and names, which
                            // keeps all three lists aligned by index.
                            symbols.add(symbol);
                        }
                        // Both adapters are refreshed together so the name column and the cell
                        // rows always redraw with the same row count.
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<TableSignResult> call, Throwable t) {
                // On a network failure only the dialog is closed; the lists stay as initData left
                // them, which is empty.
                dismissDialog();
            }
        });
    }

    /**
     * Name column adapter: each row is a new centred TextView 30dp high, created on every call
     * without reusing convertView.
     */
    private BaseAdapter leftAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // names is null only before initData first runs, and this guard returns zero rows for
            // that window.
            return names == null ? 0 : names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = new TextView(SignTableActivity.this);
            text.setText(names.get(position));
            text.setBackgroundResource(R.color.white);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            // The 30dp row height is given in AbsListView.LayoutParams because the view is placed
            // directly in a list; the cell layout needs the same height for the rows of the two
            // lists to line up.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ActivityUtils.dip2px(30, SignTableActivity.this));
            text.setLayoutParams(lp);
            return text;
        }
    };

    /**
     * Day cell adapter: each row inflates table_right_item and fills its 31 cells from
     * symbols.get(position).
     */
    private BaseAdapter rightAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return symbols == null ? 0 : symbols.size();
        }

        @Override
        public Object getItem(int position) {
            return symbols.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The cell row is inflated without a parent, so the layout's root size parameters are
            // not applied from any container.
            View right_content_item = LayoutInflater.from(SignTableActivity.this).inflate(R.layout.table_right_item, null);
            TextView tv_symbol1 = (TextView) right_content_item.findViewById(R.id.tv_symbol1);
            TextView tv_symbol2 = (TextView) right_content_item.findViewById(R.id.tv_symbol2);
            TextView tv_symbol3 = (TextView) right_content_item.findViewById(R.id.tv_symbol3);
            TextView tv_symbol4 = (TextView) right_content_item.findViewById(R.id.tv_symbol4);
            TextView tv_symbol5 = (TextView) right_content_item.findViewById(R.id.tv_symbol5);
            TextView tv_symbol6 = (TextView) right_content_item.findViewById(R.id.tv_symbol6);
            TextView tv_symbol7 = (TextView) right_content_item.findViewById(R.id.tv_symbol7);
            TextView tv_symbol8 = (TextView) right_content_item.findViewById(R.id.tv_symbol8);
            TextView tv_symbol9 = (TextView) right_content_item.findViewById(R.id.tv_symbol9);
            TextView tv_symbol10 = (TextView) right_content_item.findViewById(R.id.tv_symbol10);
            TextView tv_symbol11 = (TextView) right_content_item.findViewById(R.id.tv_symbol11);
            TextView tv_symbol12 = (TextView) right_content_item.findViewById(R.id.tv_symbol12);
            TextView tv_symbol13 = (TextView) right_content_item.findViewById(R.id.tv_symbol13);
            TextView tv_symbol14 = (TextView) right_content_item.findViewById(R.id.tv_symbol14);
            TextView tv_symbol15 = (TextView) right_content_item.findViewById(R.id.tv_symbol15);
            TextView tv_symbol16 = (TextView) right_content_item.findViewById(R.id.tv_symbol16);
            TextView tv_symbol17 = (TextView) right_content_item.findViewById(R.id.tv_symbol17);
            TextView tv_symbol18 = (TextView) right_content_item.findViewById(R.id.tv_symbol18);
            TextView tv_symbol19 = (TextView) right_content_item.findViewById(R.id.tv_symbol19);
            TextView tv_symbol20 = (TextView) right_content_item.findViewById(R.id.tv_symbol20);
            TextView tv_symbol21 = (TextView) right_content_item.findViewById(R.id.tv_symbol21);
            TextView tv_symbol22 = (TextView) right_content_item.findViewById(R.id.tv_symbol22);
            TextView tv_symbol23 = (TextView) right_content_item.findViewById(R.id.tv_symbol23);
            TextView tv_symbol24 = (TextView) right_content_item.findViewById(R.id.tv_symbol24);
            TextView tv_symbol25 = (TextView) right_content_item.findViewById(R.id.tv_symbol25);
            TextView tv_symbol26 = (TextView) right_content_item.findViewById(R.id.tv_symbol26);
            TextView tv_symbol27 = (TextView) right_content_item.findViewById(R.id.tv_symbol27);
            TextView tv_symbol28 = (TextView) right_content_item.findViewById(R.id.tv_symbol28);
            TextView tv_symbol29 = (TextView) right_content_item.findViewById(R.id.tv_symbol29);
            TextView tv_symbol30 = (TextView) right_content_item.findViewById(R.id.tv_symbol30);
            TextView tv_symbol31 = (TextView) right_content_item.findViewById(R.id.tv_symbol31);

            // Every cell reports to the activity's onClick, which uses the view id to learn the
            // day and the tag to learn the user.
            tv_symbol1.setOnClickListener(SignTableActivity.this);
            tv_symbol2.setOnClickListener(SignTableActivity.this);
            tv_symbol3.setOnClickListener(SignTableActivity.this);
            tv_symbol4.setOnClickListener(SignTableActivity.this);
            tv_symbol5.setOnClickListener(SignTableActivity.this);
            tv_symbol6.setOnClickListener(SignTableActivity.this);
            tv_symbol7.setOnClickListener(SignTableActivity.this);
            tv_symbol8.setOnClickListener(SignTableActivity.this);
            tv_symbol9.setOnClickListener(SignTableActivity.this);
            tv_symbol10.setOnClickListener(SignTableActivity.this);
            tv_symbol11.setOnClickListener(SignTableActivity.this);
            tv_symbol12.setOnClickListener(SignTableActivity.this);
            tv_symbol13.setOnClickListener(SignTableActivity.this);
            tv_symbol14.setOnClickListener(SignTableActivity.this);
            tv_symbol15.setOnClickListener(SignTableActivity.this);
            tv_symbol16.setOnClickListener(SignTableActivity.this);
            tv_symbol17.setOnClickListener(SignTableActivity.this);
            tv_symbol18.setOnClickListener(SignTableActivity.this);
            tv_symbol19.setOnClickListener(SignTableActivity.this);
            tv_symbol20.setOnClickListener(SignTableActivity.this);
            tv_symbol21.setOnClickListener(SignTableActivity.this);
            tv_symbol22.setOnClickListener(SignTableActivity.this);
            tv_symbol23.setOnClickListener(SignTableActivity.this);
            tv_symbol24.setOnClickListener(SignTableActivity.this);
            tv_symbol25.setOnClickListener(SignTableActivity.this);
            tv_symbol26.setOnClickListener(SignTableActivity.this);
            tv_symbol27.setOnClickListener(SignTableActivity.this);
            tv_symbol28.setOnClickListener(SignTableActivity.this);
            tv_symbol29.setOnClickListener(SignTableActivity.this);
            tv_symbol30.setOnClickListener(SignTableActivity.this);
            tv_symbol31.setOnClickListener(SignTableActivity.this);

            // Cell k shows entry k - 1 of the row's list; null entries give empty text, which
            // onClick later treats as "no record".
            tv_symbol1.setText(symbols.get(position).get(0));
            tv_symbol2.setText(symbols.get(position).get(1));
            tv_symbol3.setText(symbols.get(position).get(2));
            tv_symbol4.setText(symbols.get(position).get(3));
            tv_symbol5.setText(symbols.get(position).get(4));
            tv_symbol6.setText(symbols.get(position).get(5));
            tv_symbol7.setText(symbols.get(position).get(6));
            tv_symbol8.setText(symbols.get(position).get(7));
            tv_symbol9.setText(symbols.get(position).get(8));
            tv_symbol10.setText(symbols.get(position).get(9));
            tv_symbol11.setText(symbols.get(position).get(10));
            tv_symbol12.setText(symbols.get(position).get(11));
            tv_symbol13.setText(symbols.get(position).get(12));
            tv_symbol14.setText(symbols.get(position).get(13));
            tv_symbol15.setText(symbols.get(position).get(14));
            tv_symbol16.setText(symbols.get(position).get(15));
            tv_symbol17.setText(symbols.get(position).get(16));
            tv_symbol18.setText(symbols.get(position).get(17));
            tv_symbol19.setText(symbols.get(position).get(18));
            tv_symbol20.setText(symbols.get(position).get(19));
            tv_symbol21.setText(symbols.get(position).get(20));
            tv_symbol22.setText(symbols.get(position).get(21));
            tv_symbol23.setText(symbols.get(position).get(22));
            tv_symbol24.setText(symbols.get(position).get(23));
            tv_symbol25.setText(symbols.get(position).get(24));
            tv_symbol26.setText(symbols.get(position).get(25));
            tv_symbol27.setText(symbols.get(position).get(26));
            tv_symbol28.setText(symbols.get(position).get(27));
            tv_symbol29.setText(symbols.get(position).get(28));
            tv_symbol30.setText(symbols.get(position).get(29));
            tv_symbol31.setText(symbols.get(position).get(30));
            // All 31 cells of a row carry the same tag, the row's user id, which is how a tap
            // finds whose record it belongs to.
            tv_symbol1.setTag(user_ids.get(position));
            tv_symbol2.setTag(user_ids.get(position));
            tv_symbol3.setTag(user_ids.get(position));
            tv_symbol4.setTag(user_ids.get(position));
            tv_symbol5.setTag(user_ids.get(position));
            tv_symbol6.setTag(user_ids.get(position));
            tv_symbol7.setTag(user_ids.get(position));
            tv_symbol8.setTag(user_ids.get(position));
            tv_symbol9.setTag(user_ids.get(position));
            tv_symbol10.setTag(user_ids.get(position));
            tv_symbol11.setTag(user_ids.get(position));
            tv_symbol12.setTag(user_ids.get(position));
            tv_symbol13.setTag(user_ids.get(position));
            tv_symbol14.setTag(user_ids.get(position));
            tv_symbol15.setTag(user_ids.get(position));
            tv_symbol16.setTag(user_ids.get(position));
            tv_symbol17.setTag(user_ids.get(position));
            tv_symbol18.setTag(user_ids.get(position));
            tv_symbol19.setTag(user_ids.get(position));
            tv_symbol20.setTag(user_ids.get(position));
            tv_symbol21.setTag(user_ids.get(position));
            tv_symbol22.setTag(user_ids.get(position));
            tv_symbol23.setTag(user_ids.get(position));
            tv_symbol24.setTag(user_ids.get(position));
            tv_symbol25.setTag(user_ids.get(position));
            tv_symbol26.setTag(user_ids.get(position));
            tv_symbol27.setTag(user_ids.get(position));
            tv_symbol28.setTag(user_ids.get(position));
            tv_symbol29.setTag(user_ids.get(position));
            tv_symbol30.setTag(user_ids.get(position));
            tv_symbol31.setTag(user_ids.get(position));
            return right_content_item;

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            user_id = (String) v.getTag();
            // Converts the cell id into a two-digit day; for example tv_symbol9 gives "09", which
            // the dialog turns back into 9 with Integer.parseInt.
            switch (v.getId()) {
                case R.id.tv_symbol1:
                    day = "01";
                    break;
                case R.id.tv_symbol2:
                    day = "02";
                    break;
                case R.id.tv_symbol3:
                    day = "03";
                    break;
                case R.id.tv_symbol4:
                    day = "04";
                    break;
                case R.id.tv_symbol5:
                    day = "05";
                    break;
                case R.id.tv_symbol6:
                    day = "06";
                    break;
                case R.id.tv_symbol7:
                    day = "07";
                    break;
                case R.id.tv_symbol8:
                    day = "08";
                    break;
                case R.id.tv_symbol9:
                    day = "09";
                    break;
                case R.id.tv_symbol10:
                    day = "10";
                    break;
                case R.id.tv_symbol11:
                    day = "11";
                    break;
                case R.id.tv_symbol12:
                    day = "12";
                    break;
                case R.id.tv_symbol13:
                    day = "13";
                    break;
                case R.id.tv_symbol14:
                    day = "14";
                    break;
                case R.id.tv_symbol15:
                    day = "15";
                    break;
                case R.id.tv_symbol16:
                    day = "16";
                    break;
                case R.id.tv_symbol17:
                    day = "17";
                    break;
                case R.id.tv_symbol18:
                    day = "18";
                    break;
                case R.id.tv_symbol19:
                    day = "19";
                    break;
                case R.id.tv_symbol20:
                    day = "20";
                    break;
                case R.id.tv_symbol21:
                    day = "21";
                    break;
                case R.id.tv_symbol22:
                    day = "22";
                    break;
                case R.id.tv_symbol23:
                    day = "23";
                    break;
                case R.id.tv_symbol24:
                    day = "24";
                    break;
                case R.id.tv_symbol25:
                    day = "25";
                    break;
                case R.id.tv_symbol26:
                    day = "26";
                    break;
                case R.id.tv_symbol27:
                    day = "27";
                    break;
                case R.id.tv_symbol28:
                    day = "28";
                    break;
                case R.id.tv_symbol29:
                    day = "29";
                    break;
                case R.id.tv_symbol30:
                    day = "30";
                    break;
                case R.id.tv_symbol31:
                    day = "31";
                    break;
            }
            // The clicked view must be a TextView, which holds for the cells this class registers.
            TextView textView = (TextView) v;
            // An empty cell in someone else's row only shows a toast. Every other case opens the
            // dialog: for example, an empty cell in the viewer's own row opens it without the
            // details button.
            if (TextUtils.isEmpty(textView.getText().toString()) && !LMSaveInfo.getInstance().getString("USER_ID").equals(user_id)) {//没有考勤记录
                Toast.makeText(this, "没有考勤记录", Toast.LENGTH_SHORT).show();
            } else {
                // The empty-text result is passed as isNUll, so the dialog hides the details
                // button exactly when the cell has no mark.
                choiceDialog(TextUtils.isEmpty(textView.getText().toString()));
            }
        }
    }

    /**
     * Reloads the whole month when a started screen returns RESULT_OK, whatever its request code;
     * any other result leaves the table unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Builds the action dialog from the tapped cell's state, hiding buttons based on isNUll and on
     * whether the row belongs to the logged-in user.
     */
    private void choiceDialog(boolean isNUll) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choice, null);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        TextView tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        TextView tv_details = (TextView) view.findViewById(R.id.tv_details);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // With no mark there is no record to show, so the details action is removed.
        if (isNUll) {
            tv_details.setVisibility(View.GONE);
        }

        // For another user's row, add and modify are hidden, so together with the isNUll rule a
        // filled cell in someone else's row offers only details.
        if (!LMSaveInfo.getInstance().getString("USER_ID").equals(user_id)) {//查看其他人的签到情况
            tv_add.setVisibility(View.GONE);
            tv_modify.setVisibility(View.GONE);
        }

        builder.setView(view);
        // The dialog is built and shown first and kept in a final local so each button's listener
        // can dismiss it after starting its screen.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        //添加签到
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date is passed to the add screen, with no user id, and the request code
                // lets a RESULT_OK reply trigger the reload.
                Intent intent = new Intent(SignTableActivity.this, AddSignActivity.class);
                // The date is rebuilt from the year, month and day fields, so it uses whichever
                // cell was tapped last before the dialog opened.
                intent.putExtra(DATE, DateUtils.getInstance().YMDtoDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                startActivityForResult(intent, ADD_REQUEST_CODE);
                alertDialog.dismiss();
            }
        });
        //修改签到
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date is passed to the modify screen as well; a RESULT_OK reply reloads
                // the table like the add path.
                Intent intent = new Intent(SignTableActivity.this, RepairSignActivity.class);
                intent.putExtra(DATE, DateUtils.getInstance().YMDtoDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                startActivityForResult(intent, MODIFY_REQUEST_CODE);
                alertDialog.dismiss();
            }
        });
        //详情
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details is started with plain startActivity, so closing it never triggers a
                // reload.
                Intent intent = new Intent(SignTableActivity.this, SignDetailsActivity.class);
                intent.putExtra(DATE, DateUtils.getInstance().YMDtoDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                // Unlike add and modify, details also gets the row's user id, because it can show
                // another user's record.
                intent.putExtra("USER_ID", user_id);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }
}
