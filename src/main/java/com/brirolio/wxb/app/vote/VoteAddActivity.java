/*
 * Lets a user create a new vote or edit an existing one. It takes department, role and user lists
 * from the launching intent and turns each into checkable name entries. It then fills a form whose
 * three scope fields open multi-choice dialogs over those entries. When a "voteInfo" extra is
 * present, the form starts filled from it, and its stored pipe-delimited id strings mark the
 * matching entries as chosen. Submitting validates the form, encodes each chosen scope as a
 * pipe-delimited id string and sends an insert or update through the vote API. A successful insert
 * opens the submit-result screen, while a successful update fetches the vote's items and opens the
 * item editor.
 */
package com.brirolio.wxb.app.vote;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.vote.view.DeptMultiChoiceDialog;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.NameCheck;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserNameResult;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.model.VoteInfo;
import com.brirolio.wxb.model.Vote_Item;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PullDownMenu;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 新建或修改投票
 */
public class VoteAddActivity extends BaseActivity {
    /**************/
    private DeptMultiChoiceDialog deptdialog;
    /**
     * Each dialog field is rebuilt on every tap of its form field and kept so that the confirm and
     * cancel callbacks can dismiss that same instance.
     */
    private DeptMultiChoiceDialog privdialog;
    private DeptMultiChoiceDialog userdialog;
    /**************/

    private PullDownMenu resulted;
    private TextView backTextView;
    private ActivityUtils activityUtils;
    private EditText titled;
    private EditText contented;
    private EditText depted;
    private EditText prived;
    private EditText end_timeEd;
    private RelativeLayout submit;
    private CheckBox noname, top;

    /**
     * Full option lists, built once in onCreate from the intent extras. Their NameCheck objects
     * carry the checked flag and are handed to each new dialog, so the same objects are reused
     * each time a dialog opens.
     */
    private List<NameCheck> listDeptName, listPrivName, listUserName;
    /**
     * Current selections for the three scope fields. A confirmed dialog replaces the list with the
     * one it returns, and the edit-mode prefill appends matching entries. updata reads these lists
     * to build the id strings and to check that none is empty.
     */
    private List<NameCheck> listDEPT_dialog, listPriv_dialog, listUser_dialog;
    private EditText personneled;
    private EditText start_timeEd;
    private TextView title_right;
    /**
     * Set in onCreate from whether a "voteInfo" extra exists. It switches the screen texts, the
     * submit path, the API call chosen and what happens after a successful save.
     */
    private boolean editMode = false;
    /**
     * The vote being edited, non-null only in edit mode. Its VOTE_ID selects the row to update and
     * the items to load.
     */
    private VoteInfo.DataBean info;
    private Button submitBtn;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voteadd_layout);
        activityUtils = new ActivityUtils(this);
        // One progress dialog is shared by both network calls. It is shown before each request and
        // dismissed in the callbacks; after a successful update it stays up while updateItem runs
        // its own request.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        listDeptName = new LinkedList<>();
        listPrivName = new LinkedList<>();
        listUserName = new LinkedList<>();
        listDEPT_dialog = new ArrayList<>();
        listPriv_dialog = new ArrayList<>();
        listUser_dialog = new ArrayList<>();
        // All three lists must be present and non-empty. Otherwise the screen shows a toast and
        // closes before reading the vote or building any view.
        List<DeparmentName> listDeptName_noll = (List<DeparmentName>) getIntent().getSerializableExtra("deptName");
        List<UserPriv.DataBean> listPrivName_nonull = (List<UserPriv.DataBean>) getIntent().getSerializableExtra("privName");
        List<UserNameResult.DataBase> listUserName_nonull = (List<UserNameResult.DataBase>) getIntent().getSerializableExtra("userName");
        if (listDeptName_noll == null || listDeptName_noll.size() == 0
                || listPrivName_nonull == null || listPrivName_nonull.size() == 0
                || listUserName_nonull == null || listUserName_nonull.size() == 0) {
            activityUtils.showToast("数据获取失败!");
            finish();
            return;
        }
        info = (VoteInfo.DataBean) getIntent().getSerializableExtra("voteInfo");
        if (info != null) {//修改
            editMode = true;
        } else {
            //新建
            editMode = false;
        }
        // Conversion has to come before initView, because the edit-mode prefill looks up stored
        // ids in the converted lists.
        toDeparmentNameCheck(listDeptName_noll);
        toUserPrivCheck(listPrivName_nonull);
        toUserNameCheck(listUserName_nonull);
        initView();
    }

    /**
     * Turns each department into an unchecked NameCheck. The DEPT_ID is rendered as a string so it
     * can be compared with the split pieces of a stored TO_ID value.
     */
    private void toDeparmentNameCheck(List<DeparmentName> listDeptName_noll) {
        for (DeparmentName deparmentName : listDeptName_noll) {
            NameCheck nameCheck = new NameCheck();
            nameCheck.setID(String.valueOf(deparmentName.getDEPT_ID()));
            nameCheck.setNAME(deparmentName.getDEPT_NAME());
            nameCheck.setChecked(false);
            listDeptName.add(nameCheck);
        }
    }

    /**
     * Same conversion for roles, with USER_PRIV as the id and PRIV_NAME as the label.
     */
    private void toUserPrivCheck(List<UserPriv.DataBean> listPrivName_nonull) {
        for (UserPriv.DataBean bean : listPrivName_nonull) {
            NameCheck nameCheck = new NameCheck();
            nameCheck.setID(bean.getUSER_PRIV());
            nameCheck.setNAME(bean.getPRIV_NAME());
            nameCheck.setChecked(false);
            listPrivName.add(nameCheck);
        }
    }

    /**
     * Same conversion for users, with USER_ID as the id and USER_NAME as the label.
     */
    private void toUserNameCheck(List<UserNameResult.DataBase> listUserName_nonull) {
        for (UserNameResult.DataBase bean : listUserName_nonull) {
            NameCheck nameCheck = new NameCheck();
            nameCheck.setID(bean.getUSER_ID());
            nameCheck.setNAME(bean.getUSER_NAME());
            nameCheck.setChecked(false);
            listUserName.add(nameCheck);
        }
    }

    /**
     * Binds the views and listeners and sets up the result-visibility menu. In edit mode it also
     * fills the form and the selections from info, so the converted lists and info must already be
     * set.
     */
    private void initView() {
        titled = (EditText) findViewById(R.id.TITLE);
        contented = (EditText) findViewById(R.id.CONTENT);
        submit = (RelativeLayout) findViewById(R.id.submit);
        backTextView = (TextView) findViewById(R.id.backTextView);
        noname = (CheckBox) findViewById(R.id.noname);
        submitBtn = (Button) findViewById(R.id.button);
        top = (CheckBox) findViewById(R.id.top);
        // The submit area and the button share clickListener, which tells them apart by view id.
        submit.setOnClickListener(clickListener);
        submitBtn.setOnClickListener(clickListener);

        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VoteAddActivity.this.finish();
            }

        });

        depted = (EditText) findViewById(R.id.DEPT);
        prived = (EditText) findViewById(R.id.PRIV);
        personneled = (EditText) findViewById(R.id.personnel);
        resulted = (PullDownMenu) findViewById(R.id.result);
        start_timeEd = (EditText) findViewById(R.id.START_TIME);
        end_timeEd = (EditText) findViewById(R.id.END_TIME);

        title_right = (TextView) findViewById(R.id.title_right);
        title = (TextView) findViewById(R.id.title);
        depted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dialog is built per tap over the shared department list, so entries
                // checked earlier are still the same NameCheck objects passed in.
                deptdialog = new DeptMultiChoiceDialog(VoteAddActivity.this, "选择部门", listDeptName);
                deptdialog.setClicklistener(new DeptMultiChoiceDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm(List<NameCheck> checkedDepts) {
                        // The confirmed list replaces the current department selection outright.
                        // The names are joined with commas and no trailing separator, so two
                        // choices named A and B show as "A,B".
                        listDEPT_dialog = checkedDepts;
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < listDEPT_dialog.size(); i++) {
                            if (i != listDEPT_dialog.size() - 1) {
                                buffer.append(listDEPT_dialog.get(i).getNAME() + ",");
                            } else {
                                buffer.append(listDEPT_dialog.get(i).getNAME());
                            }

                        }
                        depted.setText(buffer.toString());
                        deptdialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        // Cancel only closes the dialog; listDEPT_dialog and the field text keep
                        // their previous values.
                        deptdialog.dismiss();
                    }
                });
                deptdialog.show();

            }
        });

        prived.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Role selection works like the department picker, storing the result in
                // listPriv_dialog and showing the comma-joined names in the role field.
                privdialog = new DeptMultiChoiceDialog(VoteAddActivity.this, "选择角色", listPrivName);
                privdialog.setClicklistener(new DeptMultiChoiceDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm(List<NameCheck> checkedDepts) {
                        listPriv_dialog = checkedDepts;
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < listPriv_dialog.size(); i++) {
                            if (i != listPriv_dialog.size() - 1) {
                                buffer.append(listPriv_dialog.get(i).getNAME() + ",");
                            } else {
                                buffer.append(listPriv_dialog.get(i).getNAME());
                            }

                        }
                        prived.setText(buffer.toString());
                        privdialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        privdialog.dismiss();
                    }
                });
                privdialog.show();

            }
        });
        personneled.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // User selection follows the same pattern, feeding listUser_dialog and the
                // personnel field.
                userdialog = new DeptMultiChoiceDialog(VoteAddActivity.this, "选择角色", listUserName);
                userdialog.setClicklistener(new DeptMultiChoiceDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm(List<NameCheck> listUser) {
                        listUser_dialog = listUser;
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < listUser_dialog.size(); i++) {
                            if (i != listUser_dialog.size() - 1) {
                                buffer.append(listUser_dialog.get(i).getNAME() + ",");
                            } else {
                                buffer.append(listUser_dialog.get(i).getNAME());
                            }

                        }
                        personneled.setText(buffer.toString());
                        userdialog.dismiss();

                    }

                    @Override
                    public void doCancel() {
                        userdialog.dismiss();

                    }
                });
                userdialog.show();

            }
        });

        // updata maps only these three labels to a VIEW_PRIV code, and the edit-mode prefill maps
        // codes back to the same labels. Changing a label here therefore requires changing both
        // mappings.
        List<String> listType = new ArrayList<>();
        listType.add("投票后允许查看");
        listType.add("投票前允许查看");
        listType.add("不允许查看");
        // The first label is the default shown for a new vote.
        resulted.setData("投票后允许查看", listType, false);

        start_timeEd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the current date each time, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(VoteAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, hence the plus one. No zero padding is
                        // added, so a month index of 0 with day 9 ends the text with "-1-9".
                        start_timeEd.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        end_timeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(VoteAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // End dates use the same unpadded year-month-day text as the start field.
                        end_timeEd.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Edit mode retitles the screen, makes the extra submit button visible and copies the
        // vote's stored values into the form.
        if (editMode) {
            //修改显示
            title.setText("管理投票项目");
            title_right.setText("选项");
            submitBtn.setVisibility(View.VISIBLE);
            titled.setText(info.getSUBJECT());
            contented.setText(info.getCONTENT());
            start_timeEd.setText(info.getBEGIN_DATE());
            end_timeEd.setText(info.getEND_DATE());
            // TOP and ANONYMITY count as checked only when stored as "1"; any other value leaves
            // the box unchecked.
            top.setChecked("1".equals(info.getTOP()));
            noname.setChecked("1".equals(info.getANONYMITY()));
            //结果查看权限
            if ("0".equals(info.getVIEW_PRIV())) {
                // VIEW_PRIV codes "0", "1" and "2" select the matching label. Any other code
                // leaves the default label set by setData.
                resulted.setText("投票后允许查看");
            } else if ("1".equals(info.getVIEW_PRIV())) {
                resulted.setText("投票前允许查看");
            } else if ("2".equals(info.getVIEW_PRIV())) {
                resulted.setText("不允许查看");
            }

            //部门处理
            String depts = info.getTO_ID();
            // Stored ids look like "|3|7|". Dropping the first and last character gives "3|7",
            // which splits into "3" and "7". The length check skips values too short to hold one
            // id between the outer pipes.
            if (!TextUtils.isEmpty(depts) && depts.length() >= 3) {
                String[] arr = depts.substring(1, depts.length() - 1).split("\\|");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < arr.length; i++) {

                    String id = arr[i];
                    // Each id is looked up in the department list, and ids with no match are
                    // skipped. A match is appended to the field text and marked checked so the
                    // dialog shows it selected. It is also added to the selection so that saving
                    // without reopening the dialog keeps it. The comma choice uses the position in
                    // the id array, not the number of matches so far.
                    for (int j = 0; j < listDeptName.size(); j++) {
                        if (!TextUtils.isEmpty(id) && id.equals(listDeptName.get(j).getID())) {
                            if (i == 0) {
                                buffer.append(listDeptName.get(j).getNAME());
                            } else {
                                buffer.append("," + listDeptName.get(j).getNAME());
                            }
                            listDeptName.get(j).setChecked(true);
                            listDEPT_dialog.add(listDeptName.get(j));
                            break;
                        }
                    }

                }
                depted.setText(buffer.toString());
            }
            //权限处理
            String privs = info.getPRIV_ID();
            // Role ids are parsed and matched the same way as departments, filling listPriv_dialog
            // and the role field.
            if (!TextUtils.isEmpty(privs) && privs.length() >= 3) {
                String[] arr = privs.substring(1, privs.length() - 1).split("\\|");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < arr.length; i++) {

                    String id = arr[i];
                    for (int j = 0; j < listPrivName.size(); j++) {
                        if (!TextUtils.isEmpty(id) &&
                                id.equals(listPrivName.get(j).getID())) {
                            if (i == 0) {
                                buffer.append(listPrivName.get(j).getNAME());
                            } else {
                                buffer.append("," + listPrivName.get(j).getNAME());
                            }
                            listPrivName.get(j).setChecked(true);
                            listPriv_dialog.add(listPrivName.get(j));
                            break;
                        }
                    }

                }
                prived.setText(buffer.toString());

            }
            //人员处理
            String users = info.getUSER_ID();
            // User ids go through the same parsing and matching, filling listUser_dialog and the
            // personnel field.
            if (!TextUtils.isEmpty(users) && users.length() >= 3) {
                String[] arr = users.substring(1, users.length() - 1).split("\\|");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < arr.length; i++) {

                    String id = arr[i];

                    for (int j = 0; j < listUserName.size(); j++) {
                        if (!TextUtils.isEmpty(id) && id.equals(listUserName.get(j).getID())) {
                            if (i == 0) {
                                buffer.append(listUserName.get(j).getNAME());
                            } else {
                                buffer.append("," + listUserName.get(j).getNAME());
                            }
                            listUserName.get(j).setChecked(true);
                            listUser_dialog.add(listUserName.get(j));
                            break;
                        }
                    }

                }
                personneled.setText(buffer.toString());

            }
        }


    }

    private ProgressDialog pd;
    /**
     * In edit mode the submit area skips saving and goes straight to loading the vote's items. The
     * button made visible in edit mode, and the submit area for a new vote, both go through the
     * confirm dialog and updata.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:

                    if (editMode) {
                        //修改
                        updateItem(info.getVOTE_ID());
                    } else {
                        //新建
                        dialogShow();
                    }

                    break;
                case R.id.button:
                    dialogShow();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Asks for confirmation with a custom view. Only the positive button triggers updata; cancel
     * just closes the dialog.
     */
    private void dialogShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("确认提示");

        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.eq_ad_view, null);

        TextView infotv = (TextView) view.findViewById(R.id.eq_ad_et);
        infotv.setText("确认提交投票项目");

        builder.setView(view);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updata();
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Validates the form, builds the multipart fields and sends either an insert or an update
     * depending on editMode.
     */
    private void updata() {
        //投票标题
        String title = titled.getText().toString().trim();
        String content = contented.getText().toString().trim();
        String stime = start_timeEd.getText().toString().trim();
        String etime = end_timeEd.getText().toString().trim();
        String resultStr = resulted.getText().toString().trim();
        boolean nonameb = noname.isChecked();
        boolean topb = top.isChecked();
        String msg = "";
        // The field checks stop at the first empty value among title, content, start date and end
        // date.
        if (TextUtils.isEmpty(title)) {
            msg = "请填写标题!";
        } else if (TextUtils.isEmpty(content)) {
            msg = "请填写投票描述!";
        } else if (TextUtils.isEmpty(stime)) {
            msg = "请选择开始有效期!";
        } else if (TextUtils.isEmpty(etime)) {
            msg = "请选择结束有效期!";
        }


        // The scope checks run afterwards. When one of the three selections is empty, its message
        // replaces any message set above, so only one toast is shown.
        if (listDEPT_dialog.size() <= 0) {
            msg = "请选择发布范围(部门)!";
        } else if (listPriv_dialog.size() <= 0) {
            msg = "请选择发布范围(角色)!";
        } else if (listUser_dialog.size() <= 0) {
            msg = "请选择发布范围(人员)!";
        }


        if (!TextUtils.isEmpty(msg)) {
            activityUtils.showToast(msg);
            return;
        }

        HashMap<String, RequestBody> map = new HashMap<>();
        // FROM_ID comes from the saved login info under the key USER_ID.
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        map.put("D[FROM_ID]", RequestBody.create(null, user_id));
        map.put("D[SUBJECT]", RequestBody.create(null, title));
        map.put("D[CONTENT]", RequestBody.create(null, content));
        // SEND_TIME is the device's current time, formatted with a 24-hour clock.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        map.put("D[SEND_TIME]", RequestBody.create(null, sDateFormat.format(date)));

        //部门
        StringBuffer deptbuffer = new StringBuffer();
        int i;
        // Builds "|id1|id2|...|": the first id gets a pipe on both sides and each later id only a
        // trailing pipe. Ids 3 and 7 thus give "|3|7|", the same shape the edit-mode prefill
        // parses.
        for (i = 0; i < listDEPT_dialog.size(); i++) {
            if (i == 0) {
                deptbuffer.append("|" + listDEPT_dialog.get(i).getID() + "|");
            } else {
                deptbuffer.append(listDEPT_dialog.get(i).getID() + "|");
            }

        }
        map.put("D[TO_ID]", RequestBody.create(null, deptbuffer.toString()));
        //权限
        StringBuffer privbuffer = new StringBuffer();
        // Role ids use the same pipe encoding.
        for (i = 0; i < listPriv_dialog.size(); i++) {
            if (i == 0) {
                privbuffer.append("|" + listPriv_dialog.get(i).getID() + "|");
            } else {
                privbuffer.append(listPriv_dialog.get(i).getID() + "|");
            }

        }
        map.put("D[PRIV_ID]", RequestBody.create(null, privbuffer.toString()));
        //人员
        StringBuffer userbuffer = new StringBuffer();
        // User ids use the same pipe encoding.
        for (i = 0; i < listUser_dialog.size(); i++) {
            if (i == 0) {
                userbuffer.append("|" + listUser_dialog.get(i).getID() + "|");
            } else {
                userbuffer.append(listUser_dialog.get(i).getID() + "|");
            }

        }
        map.put("D[USER_ID]", RequestBody.create(null, userbuffer.toString()));
        // Maps the chosen label to its code. A label that matches none of the three sends an empty
        // string.
        String viewPriv = "";
        if ("投票后允许查看".equals(resultStr)) {
            viewPriv = "0";
        } else if ("投票前允许查看".equals(resultStr)) {
            viewPriv = "1";
        } else if ("不允许查看".equals(resultStr)) {
            viewPriv = "2";
        }

        map.put("D[VIEW_PRIV]", RequestBody.create(null, viewPriv));
        map.put("D[BEGIN_DATE]", RequestBody.create(null, stime));
        map.put("D[END_DATE]", RequestBody.create(null, etime));
        // Checkbox states are sent as "1" or "0", the same values the edit-mode prefill checks
        // for.
        String nonameStr;
        if (nonameb) {
            nonameStr = "1";
        } else {
            nonameStr = "0";
        }
        map.put("D[ANONYMITY]", RequestBody.create(null, nonameStr));
        String topStr;
        if (topb) {
            topStr = "1";
        } else {
            topStr = "0";
        }
        map.put("D[TOP]", RequestBody.create(null, topStr));

        // The progress dialog is shown before the request and cleared in the callbacks below.
        pd.show();
        Call<Result> call;
        if (editMode) {
            //编辑
            map.put("W", RequestBody.create(null, "VOTE_ID = '" + info.getVOTE_ID() + "'"));
            // In edit mode a W field naming the vote's VOTE_ID is added before calling updateVote.
            // New votes call inserVote without that field.
            call = NetClient.getInstance().getVoteApi().updateVote(map);
        } else {
            //新建
            call = NetClient.getInstance().getVoteApi().inserVote(map);
        }

        // The callback runs after the request completes. Every failure path dismisses the progress
        // dialog and shows the same failure toast.
        call.enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.d("11111111", "response=" + String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    Result result = response.body();
                    // Only a true status counts as success. A false status, an unsuccessful HTTP
                    // response or a transport failure all end in the failure toast, and the screen
                    // stays open.
                    if (result.isStatus()) {
                        activityUtils.showToast("提交成功");
                        Intent intent = new Intent();
                        intent.putExtra("data", 1);
                        intent.setAction("com.action.votelist.refresh");
                        // The broadcast is sent before either navigation path, carrying the action
                        // shown and an extra "data" of 1.
                        sendBroadcast(intent);
                        // After an update, the progress dialog is left up and updateItem loads the
                        // items. After an insert, the returned data is passed as "id" to
                        // VoteSubmitResultActivity and this screen closes.
                        if (editMode) {
                            //修改后
                            updateItem(info.getVOTE_ID());
                        } else {
                            //新建后
                            pd.dismiss();
                            Intent intent1 = new Intent();
                            intent1.setClass(VoteAddActivity.this, VoteSubmitResultActivity.class);
                            intent1.putExtra("id", result.getData());
                            startActivity(intent1);
                            finish();
                        }

                    } else {
                        pd.dismiss();
                        activityUtils.showToast("提交失败!");
                    }
                } else {
                    pd.dismiss();
                    activityUtils.showToast("提交失败!");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.d("VoteAddActivity", "失败了，" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("提交失败!");
            }
        });


    }

    /**
     * 投票项
     *
     * @param id
     */
    private void updateItem(String id) {
        // Requests the vote's items filtered by VOTE_ID and sorted by ITEM_ID ascending, then
        // opens VoteEditActivity with them and closes this screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("W", "VOTE_ID=" + id);
        map.put("O[ITEM_ID]", "ASC");

        pd.show();
        Call<Vote_Item> call = NetClient.getInstance().getVoteApi().getVoteItem(map);
        call.enqueue(new retrofit2.Callback<Vote_Item>() {
            @Override
            public void onResponse(Call<Vote_Item> call, Response<Vote_Item> response) {
                // The progress dialog is dismissed first so every outcome clears it. A false
                // status, an unsuccessful response or a failure all show the same no-data toast
                // and leave this screen open.
                pd.dismiss();
                if (response.isSuccessful()) {
                    Vote_Item vote_item = response.body();
                    if (vote_item.isStatus()) {
                        Intent intent1 = new Intent();
                        intent1.setClass(VoteAddActivity.this, VoteEditActivity.class);
                        // The item list is cast to Serializable so it can travel as an intent
                        // extra.
                        intent1.putExtra("items", (Serializable) vote_item.getData());
                        startActivity(intent1);
                        finish();
                    } else {
                        activityUtils.showToast("没有数据");
                    }
                } else {
                    activityUtils.showToast("没有数据");
                }
            }

            @Override
            public void onFailure(Call<Vote_Item> call, Throwable t) {
                Log.d("VoteDetailTActivity", "失败了" + t.getMessage());
                pd.dismiss();
                activityUtils.showToast("没有数据");
            }
        });

    }

}
