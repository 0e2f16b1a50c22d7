/*
 * Lets a user compose and publish a notice: title, content, a validity period, recipients chosen
 * by department, role or individual, optional pinning for 1 to 30 days, and optional file
 * attachments with print and download flags. On creation it starts four independent requests:
 * three fill the recipient pick lists and one enables the send button, and each control stays
 * inert until its request succeeds with status true. Picked names are kept in lists and turned
 * back into "|id|id|" strings at send time by matching them against the loaded results. With
 * attachments, sending first asks for a description, uploads every file in one request, then posts
 * the notice with the returned attachment id; without them, it posts directly. A successful post
 * clears the form, sets a static refresh flag on NoticeActivity and closes the screen.
 */
package com.brirolio.wxb.app.notice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.adapter.EnclosureAdapter;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.model.FileListResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.FileUtils;
import com.brirolio.wxb.utils.KaoQinUtil;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MyProgressDialog;
import com.brirolio.wxb.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @todo 发布公告Activity
 */
public class SendNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "SendNoticeActivity";
    /**
     * The three sp_ views are plain TextViews, not Spinners. They show the picked recipients
     * joined with 、 and open the pick dialog when tapped, and their click listeners are attached
     * only once the matching list has loaded.
     */
    private TextView back,//返回
            send,//发送
            top_days,//置顶天数
            sp_dept,
            sp_user,
            sp_chara,
            start_time;//公告有效期时间

    private TextView end_time;

    private CheckBox download,//下载
            print,//打印
            top;//置顶

    private EditText title,//公告标题
            content;//公告内容

    private Spinner sp_days;//选择置顶天数
    private LoginResult loginResult;
    private UserPriv userPriv;
    /**
     * Values 1 to 30 behind the pin-days spinner, filled in initData; onItemSelected copies the
     * chosen one into day.
     */
    private List<Integer> days;
    private boolean istop;//是否置顶
    private MyProgressDialog progressDialog;
    /**
     * Pin length sent as D[TOP_DAYS], read only when istop is set.
     */
    private int day;
    private DepartmentResult departmentResult;
    /**
     * Check states for the department, user and role dialogs, parallel by index to deptNames,
     * userNames and userPrivNames. Each array is created when its list loads, so it is null until
     * then.
     */
    private boolean[] bdepart;
    private boolean[] buser;
    private boolean[] buserpriv;
    private ArrayList<String> userNames;
    /**
     * cuserNames, cuserPrivNames and cdeptNames hold the picked names in the order they were
     * ticked, without duplicates; getUserID, getCharaID and getDeptID map them back to ids.
     */
    private ArrayList<String> cuserNames;
    private ArrayList<String> cuserPrivNames;

    private ArrayList<String> deptNames;
    private ArrayList<String> cdeptNames;
    private ArrayList<String> userPrivNames;
    /**
     * Shared scratch builder for the display text in show() and for getDeptID, getCharaID and
     * getUserID. Each of these empties it first and takes toString() before returning, so no
     * content carries over between uses.
     */
    private StringBuffer buffer;
    private boolean isprint;//是否可打印
    private boolean isdownload;//是否可下载
    private FileListResult fileListResult;
    private DateTimePickDialogUtil dateTimePicKDialog;
    private MyGridView gridView;
    private EnclosureAdapter enclosureAdapter;
    /**
     * images and description are parallel lists that feed the grid, and their last entry is the
     * add-attachment tile. So tile i, for any i below the last, is the attachment at paths.get(i).
     */
    private List<Integer> images;
    private List<String> description;
    private List<String> paths;
    private LinearLayout ll_download, ll_print;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notice);
        activityUtils = new ActivityUtils(this);
        deptNames = new ArrayList<>();
        userPrivNames = new ArrayList<>();
        userNames = new ArrayList<>();
        cdeptNames = new ArrayList<>();
        cuserNames = new ArrayList<>();
        cuserPrivNames = new ArrayList<>();
        description = new ArrayList<>();
        buffer = new StringBuffer();
        paths = new ArrayList<>();
        days = new ArrayList<>();
        // Created with a null second argument; the target TextView is passed on each call from
        // onClick.
        dateTimePicKDialog = new DateTimePickDialogUtil(this, null);
        // Must run after the lists above exist, because initView reads paths and initData adds to
        // description and days.
        initView();
        progressDialog = new MyProgressDialog(this);
    }

    private void initView() {
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        ll_print = (LinearLayout) findViewById(R.id.ll_print);
        back = (TextView) findViewById(R.id.tv_back);
        send = (TextView) findViewById(R.id.tv_send);
        title = (EditText) findViewById(R.id.et_title);
        content = (EditText) findViewById(R.id.et_content);
        start_time = (TextView) findViewById(R.id.tv_start_time);
        end_time = (TextView) findViewById(R.id.tv_end_time);
        top_days = (TextView) findViewById(R.id.tv_top_days);
        sp_days = (Spinner) findViewById(R.id.sp_days);
        sp_dept = (TextView) findViewById(R.id.sp_dept);
        sp_user = (TextView) findViewById(R.id.sp_user);
        sp_chara = (TextView) findViewById(R.id.sp_chara);
        download = (CheckBox) findViewById(R.id.cb_download);
        print = (CheckBox) findViewById(R.id.cb_print);
        top = (CheckBox) findViewById(R.id.cb_top);
        gridView = (MyGridView) findViewById(R.id.gridview);

        back.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        sp_days.setOnItemSelectedListener(this);
        top.setOnCheckedChangeListener(this);
        download.setOnCheckedChangeListener(this);
        print.setOnCheckedChangeListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        //默认选项
        top_days.setVisibility(View.GONE);
        sp_days.setVisibility(View.GONE);
        // paths is still empty here, so the download and print rows start hidden and appear with
        // the first attachment.
        if (paths.size() <= 0) {
            ll_download.setVisibility(View.GONE);
            ll_print.setVisibility(View.GONE);
        }
        initData();

    }


    private void initData() {
        // The grid starts with a single tile: the add-attachment icon and its caption.
        images = new ArrayList<>();
        enclosureAdapter = new EnclosureAdapter(this);
        images.add(R.drawable.icon_enclosure);
        description.add("添加附件");
        enclosureAdapter.setData(images, description);

        gridView.setAdapter(enclosureAdapter);


        // Fills 1 to 30, so position 0 of the spinner means one day.
        for (int i = 0; i < 30; i++) {
            days.add(i + 1);
        }

        ArrayAdapter dayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, days);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_days.setAdapter(dayAdapter);

        // The four requests run independently and finish in no fixed order; each one enables only
        // its own control.
        getChara();

        getDept();

        getUsers();

        list();

    }

    /**
     * @todo 获取部门
     */
    private void getDept() {
        Map<String, RequestBody> map = new HashMap<>();
        // F names the wanted fields, separated by |. This call wraps it in a RequestBody, while
        // the role and user calls send it as a plain string.
        map.put("F", RequestBody.create(null, "DEPT_ID|DEPT_NAME"));
        NetClient.getInstance().getDepartmentApi().getAllDEPT(map).enqueue(new Callback<DepartmentResult>() {
            @Override
            public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
                if (response.isSuccessful()) {
                    departmentResult = response.body();
                    if (departmentResult.isStatus()) {
                        bdepart = new boolean[departmentResult.getData().size()];
                        for (int i = 0; i < departmentResult.getData().size(); i++) {
                            bdepart[i] = false;
                            // A department without a name is listed by its ID as text, which is
                            // why getDeptID matches on either form.
                            if (TextUtils.isEmpty(departmentResult.getData().get(i).getDEPT_NAME())) {

                                deptNames.add(departmentResult.getData().get(i).getDEPT_ID()+"");
                            } else {
                                deptNames.add(departmentResult.getData().get(i).getDEPT_NAME());
                            }
                        }
                        // The department field becomes tappable only from this point, so show() is
                        // never handed a null bdepart from it.
                        sp_dept.setOnClickListener(SendNoticeActivity.this);
                    }
                }
            }

            // A failed request leaves the department field without a click listener, so its dialog
            // cannot be opened.
            @Override
            public void onFailure(Call<DepartmentResult> call, Throwable t) {

            }
        });
    }

    /**
     * @todo 获取角色
     */
    private void getChara() {
        Map<String, String> map = new HashMap<>();
        map.put("F", "USER_PRIV|PRIV_NAME");
        NetClient.getInstance().getUserApi().getUserpriv(map).enqueue(new Callback<UserPriv>() {
            @Override
            public void onResponse(Call<UserPriv> call, Response<UserPriv> response) {
                if (response.isSuccessful()) {
                    userPriv = response.body();
                    // A false status leaves buserpriv null and the role field untappable.
                    if (!userPriv.isStatus()) {
                        return;
                    }
                    buserpriv = new boolean[userPriv.getData().size()];
                    for (int i = 0; i < userPriv.getData().size(); i++) {
                        buserpriv[i] = false;
                        // Roles are listed by PRIV_NAME only, with no fallback, so getCharaID
                        // matches on the name alone.
                        userPrivNames.add(userPriv.getData().get(i).getPRIV_NAME());
                    }
                    sp_chara.setOnClickListener(SendNoticeActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UserPriv> call, Throwable t) {

            }
        });
    }


    /**
     * @todo 获取用户
     */
    private void getUsers() {
        Map<String, String> map = new HashMap<>();
        map.put("F", "USER_ID|USER_NAME");
        NetClient.getInstance().getUserApi().getAllUser(map).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    loginResult = response.body();
                    if (loginResult.isStatus()) {
                        buser = new boolean[loginResult.getData().size()];
                        for (int i = 0; i < loginResult.getData().size(); i++) {
                            buser[i] = false;
                            // Same fallback as for departments: a user without a name appears
                            // under USER_ID.
                            if (TextUtils.isEmpty(loginResult.getData().get(i).getUSER_NAME())) {
                                userNames.add(loginResult.getData().get(i).getUSER_ID());
                            } else {
                                userNames.add(loginResult.getData().get(i).getUSER_NAME());
                            }
                        }
                        sp_user.setOnClickListener(SendNoticeActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {

            }
        });
    }

    /**
     * @todo 验证公告信息是否填写完整
     */

    private void validateAndSend() {
        // Checks run in order and stop at the first failure, so the user sees one toast at a time.
        if (TextUtils.isEmpty(title.getText().toString())) {
            activityUtils.showToast("请填写公告标题");
        } else if (TextUtils.isEmpty(content.getText().toString())) {
            activityUtils.showToast("请填写公告内容");
        } else if (TextUtils.isEmpty(start_time.getText().toString())) {
            activityUtils.showToast("请填选择公告生效时间");
        } else if (TextUtils.isEmpty(end_time.getText().toString())) {
            activityUtils.showToast("请填选择公告结束时间");
        } else if (!KaoQinUtil.compareDate(start_time.getText().toString(),end_time.getText().toString())){
            activityUtils.showToast("公告通知生效时间必须少于结束时间");
        } else if (TextUtils.isEmpty(sp_chara.getText().toString()) && TextUtils.isEmpty(sp_user.getText().toString()) && TextUtils.isEmpty(sp_dept.getText().toString())) {
            activityUtils.showToast("公告发布必须选择发布范围");
        } else if (paths.size() > 0) {
            enclosureName(1);
        } else {
            // Without attachments the notice goes out with a null id and name, which sendNotice
            // leaves out of the map in this case.
            sendNotice(null, null);
        }

    }


    /**
     * Builds a pipe-delimited ID list for D[TO_ID]: the first match gets a leading and a trailing
     * |, later ones only a trailing one. For example, picking Sales (ID 3) then HR (ID 7) gives
     * "|3|7|". Picking nothing gives "" and departmentResult is not read.
     */
    private String getDeptID() {
        buffer.setLength(0);
        for (int i = 0; i < cdeptNames.size(); i++) {
            // A picked name that equals more than one department adds every matching ID.
            for (int j = 0; j < departmentResult.getData().size(); j++) {
                if (cdeptNames.get(i).equals(departmentResult.getData().get(j).getDEPT_ID() + "") || cdeptNames.get(i).equals(departmentResult.getData().get(j).getDEPT_NAME())) {
                    if (i == 0) {
                        buffer.append("|" + departmentResult.getData().get(j).getDEPT_ID() + "|");
                    } else {
                        buffer.append(departmentResult.getData().get(j).getDEPT_ID() + "|");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Same format for D[PRIV_ID], mapping picked role names to USER_PRIV; two roles with ids 2 and
     * 5 give "|2|5|".
     */
    private String getCharaID() {
        buffer.setLength(0);
        for (int i = 0; i < cuserPrivNames.size(); i++) {
            for (int j = 0; j < userPriv.getData().size(); j++) {
                if (cuserPrivNames.get(i).equals(userPriv.getData().get(j).getPRIV_NAME())) {
                    if (i == 0) {
                        buffer.append("|" + userPriv.getData().get(j).getUSER_PRIV() + "|");
                    } else {
                        buffer.append(userPriv.getData().get(j).getUSER_PRIV() + "|");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Same "|a|b|" format, using USER_ID. Matching is on ID or name, because getUsers lists the
     * ID when USER_NAME is empty.
     */
    private String getUserID() {
        // As in getDeptID, an empty cuserNames returns "" without touching loginResult.
        buffer.setLength(0);
        for (int i = 0; i < cuserNames.size(); i++) {
            for (int j = 0; j < loginResult.getData().size(); j++) {
                if (cuserNames.get(i).equals(loginResult.getData().get(j).getUSER_ID()) || cuserNames.get(i).equals(loginResult.getData().get(j).getUSER_NAME())) {
                    if (i == 0) {
                        buffer.append("|" + loginResult.getData().get(j).getUSER_ID() + "|");
                    } else {
                        buffer.append(loginResult.getData().get(j).getUSER_ID() + "|");
                    }

                }
            }
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        // The send button and the three recipient fields reach this switch only after the load
        // callbacks attach their listeners.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_start_time://公告生效时间选择
                // The picker writes the chosen time into the TextView passed in, and
                // validateAndSend and sendNotice read that text back as it is.
                dateTimePicKDialog.dateTimePicKDialog(start_time);
                break;
            case R.id.tv_end_time://公告结束时间选择
                dateTimePicKDialog.dateTimePicKDialog(end_time);
                break;
            case R.id.tv_send:
                //发送
                validateAndSend();
                break;
            case R.id.sp_dept:
                // The state number tells show() which selection list and field to update: 1 for
                // department, 2 for role, 3 for user.
                show(1, deptNames, "按部门发布", bdepart);
                break;
            case R.id.sp_chara:
                show(2, userPrivNames, "按角色发布", buserpriv);
                break;
            case R.id.sp_user:
                show(3, userNames, "按个人发布", buser);
                break;
            default:
                break;
        }
    }

    /**
     * Empties the text inputs and recipient fields but leaves the pick lists, check arrays and
     * attachments as they are. The only caller shown finishes the activity right after.
     */
    private void clear() {
        title.getText().clear();
        content.getText().clear();
        start_time.setText(null);
        end_time.setText(null);
        sp_chara.setText(null);
        sp_dept.setText(null);
        sp_user.setText(null);

    }

    /**
     * 打开文件管理器
     */
    private void openFlieManager() {
        // Request code 1 here is the one onActivityResult checks for.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//当请求码是1并且响应码令是没有错误的时候
            Uri uri = data.getData();
            // FileUtils.getPath turns the content Uri into a file path, which is stored in paths
            // and later opened as a File by upenclose.
            String newPath = FileUtils.getPath(this, uri);
            paths.add(newPath);
            if (paths.size() > 0) {
                ll_download.setVisibility(View.VISIBLE);
                ll_print.setVisibility(View.VISIBLE);

            } else {
                ll_download.setVisibility(View.GONE);
                ll_print.setVisibility(View.GONE);
            }
            String realFileType;
            int index;
            // The type is the text after the last dot. For example, /sdcard/a.report.pdf gives
            // pdf, upper-cased to PDF, which the default branch handles. A path with no dot yields
            // the whole path, which also falls to default.
            index = newPath.lastIndexOf(".");//找出 “.”位置
            realFileType = newPath.substring(index + 1, newPath.length());//从.的位置截取

            File myFile = new File(newPath);

            // Each branch drops the trailing add tile from both lists and puts the type icon in
            // its place. The file name and a new add tile are appended after the switch, so the
            // grid grows by exactly one attachment, still ending with the add tile.
            switch (realFileType.toUpperCase()) {//匹配文件类型

                case "JPEG":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.em_empty_photo);
                    break;

                case "JPG":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.em_empty_photo);
                    break;

                case "GIF":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.em_empty_photo);
                    break;

                case "PNG":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.em_empty_photo);
                    break;

                case "BMP":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.em_empty_photo);
                    break;

                case "TXT":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_file);
                    break;

                case "WORD":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_file);
                    break;

                case "PPT":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_file);
                    break;

                case "EXELC":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_file);
                    break;

                case "WAV":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_audio);
                    break;

                case "MP3":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_audio);
                    break;

                case "WMA":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_audio);
                    break;

                case "OGG":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_audio);
                    break;

                case "APE":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_audio);
                    break;

                case "AAC":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_audio);
                    break;

                case "AVI":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                case "RMVB":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                case "RM":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                case "FLASH":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                case "MP4":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                case "MID":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                case "3GP":
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_video);
                    break;

                default:
                    images.remove(images.size() - 1);
                    description.remove(description.size() - 1);
                    images.add(R.drawable.icon_file);
                    break;
            }

            // description gets the file name here rather than in the branches, which keeps images
            // and description the same length.
            description.add(myFile.getName());
            images.add(R.drawable.icon_enclosure);
            description.add("添加附件");
            // The adapter is handed the same lists again so it picks up the change.
            enclosureAdapter.setData(images, description);
        }
    }

    /**
     * Asks for one description before the upload; which is passed through to upenclose as the
     * position id. The dialog appears once however many files are attached, and its text becomes
     * the name for all of them.
     */
    private void enclosureName(final int which) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_etidtext, null);
        // This local title is the dialog's heading view, not the notice title field. It is hidden
        // in favour of the dialog's own title.
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setVisibility(View.GONE);
        dialog.setTitle("附件说明");
        final EditText contents = (EditText) view.findViewById(R.id.et_content);
        contents.setHint("附件说明名称");
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);//取消
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        dialog.setContentView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description keeps the dialog open and shows a toast. Cancel just closes
                // the dialog, and nothing is uploaded or sent.
                if (TextUtils.isEmpty(contents.getText().toString())) {
                    activityUtils.showToast("请填写附件说明名称");
                } else {
                    activityUtils.hideSoftKeyboard();
                    upenclose(which + "", contents.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * @param name  附件说明名称
     * @todo 发送公告
     */
    private void sendNotice(String attachmentId, final String name) {
        // The notice is sent as D[...] form fields. The sender's department and ID come from
        // values stored by LMSaveInfo, and the recipients come from the three ID strings, any of
        // which may be empty.
        final Map<String, String> map = new HashMap<>();
        map.put("D[FROM_DEPT]", LMSaveInfo.getInstance().getInt("DEPT_ID") + "");
        map.put("D[FROM_ID]", LMSaveInfo.getInstance().getString("USER_ID"));
        map.put("D[TO_ID]", getDeptID());
        map.put("D[SUBJECT]", title.getText().toString());
        map.put("D[CONTENT]", content.getText().toString());
        // SEND_TIME is the current date from DateUtils, while BEGIN_DATE and END_DATE are the
        // picked texts.
        map.put("D[SEND_TIME]", DateUtils.getInstance().getDate());
        map.put("D[BEGIN_DATE]", start_time.getText().toString());
        map.put("D[END_DATE]", end_time.getText().toString());
        map.put("D[PRIV_ID]", getCharaID());
        map.put("D[USER_ID]", getUserID());
        map.put("D[TOP]", istop ? "1" : "0");
        // TOP_DAYS is included only when pinning is on; day then holds the spinner value, from 1
        // to 30.
        if (istop) {
            map.put("D[TOP_DAYS]", day + "");
        }
        map.put("D[PUBLISH]", "1");
        // Attachment fields and the print and download flags are sent only when there are
        // attachments. In that path upenclose has already opened the progress dialog, so it is
        // shown here only in the no-attachment branch.
        if (paths.size() > 0) {
            map.put("D[ATTACHMENT_ID]", attachmentId);
            map.put("D[ATTACHMENT_NAME]", name);
            map.put("D[PRINT]", isprint ? "1" : "0");
            map.put("D[DOWNLOAD]", isdownload ? "1" : "0");
        } else {
            progressDialog.showProgress("正在发布公告...");
        }

        // The shared callback field handles the response for both paths.
        NetClient.getInstance().getNoticeApi().sendNotice(map).enqueue(callback);
    }

    private void upenclose(final String index, final String name) {
        // The progress dialog opened here stays up through the notice post. It is hidden by
        // callback or by the failure branches below.
        progressDialog.showProgress("正在发布公告...");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("D[ATTACH_NAME]", RequestBody.create(null, name));
        map.put("D[OWNER]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
        map.put("D[DEL_FLAG]", RequestBody.create(null, "0"));
        map.put("D[ATTACH_SIGN]", RequestBody.create(null, "0"));
        map.put("D[UPLOAD_TIME]", RequestBody.create(null, DateUtils.getInstance().getDate()));
        map.put("D[TABLE_NAME]", RequestBody.create(null, "notify"));
        // index is the which value from enclosureName, which validateAndSend passes as 1.
        map.put("D[POSITION_ID]", RequestBody.create(null, index));
        // Every picked file goes into the one upload request under a key that carries its file
        // name after uploadfile. Two files with the same name give the same key, so the map keeps
        // only the last of them.
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            map.put("uploadfile\";filename=\"" + file.getName(), RequestBody.create(null, file));
        }
        NetClient.getInstance().getNoticeApi().upEnclose(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    Result result = response.body();
                    if (result.isStatus()) {
                        // The upload's data becomes the attachment id and the dialog text becomes
                        // its name; the post reuses the progress dialog that is already showing.
                        sendNotice(result.getData(), name);
                    } else {
                        activityUtils.showToast("上传失败!");
                        progressDialog.hideProgress();
                    }
                } else {
                    activityUtils.showToast("上传失败!");
                    progressDialog.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressDialog.hideProgress();
                activityUtils.showToast("上传失败!");
            }
        });
    }

    private void list() {
        // The result is stored in fileListResult; its only effect here is to make the send button
        // clickable when the status is true.
        NetClient.getInstance().getNoticeApi().list().enqueue(new Callback<FileListResult>() {
            @Override
            public void onResponse(Call<FileListResult> call, Response<FileListResult> response) {
                if (response.isSuccessful()) {
                    fileListResult = response.body();
                    if (fileListResult.isStatus()) {
                        send.setOnClickListener(SendNoticeActivity.this);
                    }
                }
            }

            // A failure leaves send without a listener, so tapping it does nothing.
            @Override
            public void onFailure(Call<FileListResult> call, Throwable t) {
                progressDialog.hideProgress();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes days directly, so position 4 gives a pin of 5 days.
        day = days.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_top:
                // Ticking shows the days spinner. Unticking hides it, and sendNotice then leaves
                // TOP_DAYS out while day keeps the last chosen value.
                istop = isChecked;
                if (istop) {
                    top_days.setVisibility(View.VISIBLE);
                    sp_days.setVisibility(View.VISIBLE);
                } else {
                    top_days.setVisibility(View.GONE);
                    sp_days.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_download:
                // The download and print flags are sent only when at least one attachment exists.
                isdownload = isChecked;
                break;
            case R.id.cb_print:
                isprint = isChecked;
                break;
            default:
                break;
        }
    }

    /**
     * Opens a multi-choice dialog over list with isChecks as the initial ticks. The field arrays
     * are passed in and updated on each tap, so ticks survive closing and reopening the dialog.
     */
    private void show(final int state, final ArrayList<String> list, String title, final boolean[] isChecks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // items is copied from list when the dialog opens.
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i);
        }
        builder.setMultiChoiceItems(items, isChecks, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // buffer is reset and rebuilt from the picked list on every tap, and the field
                // text is replaced. For example, ticking A then B gives A、B, and then unticking A
                // gives B.
                buffer.setLength(0);
                if (state == 1) {
                    bdepart[which] = isChecked;
                    if (isChecked) {
                        // The contains checks keep each name in the list at most once and skip
                        // removing a name that is not there.
                        if (!cdeptNames.contains(items[which])) {
                            cdeptNames.add(items[which]);
                        }
                    } else {
                        if (cdeptNames.contains(items[which])) {
                            cdeptNames.remove(items[which]);
                        }
                    }
                    for (int i = 0; i < cdeptNames.size(); i++) {
                        if (i == cdeptNames.size() - 1) {
                            buffer.append(cdeptNames.get(i));
                        } else {
                            buffer.append(cdeptNames.get(i) + "、");
                        }
                    }
                    sp_dept.setText(buffer.toString());
                } else if (state == 2) {
                    buserpriv[which] = isChecked;
                    if (isChecked) {
                        if (!cuserPrivNames.contains(items[which])) {
                            cuserPrivNames.add(items[which]);
                        }
                    } else {
                        if (cuserPrivNames.contains(items[which])) {
                            cuserPrivNames.remove(items[which]);
                        }
                    }
                    for (int i = 0; i < cuserPrivNames.size(); i++) {
                        if (i == cuserPrivNames.size() - 1) {
                            buffer.append(cuserPrivNames.get(i));
                        } else {
                            buffer.append(cuserPrivNames.get(i) + "、");
                        }
                    }
                    sp_chara.setText(buffer.toString());
                } else if (state == 3) {
                    buser[which] = isChecked;
                    if (isChecked) {
                        if (!cuserNames.contains(items[which])) {
                            cuserNames.add(items[which]);
                        }
                    } else {
                        if (cuserNames.contains(items[which])) {
                            cuserNames.remove(items[which]);
                        }
                    }
                    for (int i = 0; i < cuserNames.size(); i++) {
                        if (i == cuserNames.size() - 1) {
                            buffer.append(cuserNames.get(i));
                        } else {
                            buffer.append(cuserNames.get(i) + "、");
                        }
                    }
                    sp_user.setText(buffer.toString());
                }
            }
        });
        // The confirm button only closes the dialog; the tap handler has already saved the
        // selections.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last tile, the add-attachment one, opens the file picker; a short tap on any
        // other tile does nothing.
        if (position == description.size() - 1) {
            openFlieManager();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否确定删除附件");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is a grid index. Tiles before the add tile line up with paths, so the
                // same index is removed from all three lists.
                images.remove(position);
                description.remove(position);
                enclosureAdapter.setData(images, description);
                paths.remove(position);
                // Removing the last attachment hides the print and download rows again.
                if (paths.size() > 0) {
                    ll_download.setVisibility(View.VISIBLE);
                    ll_print.setVisibility(View.VISIBLE);
                } else {
                    ll_download.setVisibility(View.GONE);
                    ll_print.setVisibility(View.GONE);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // A long press on the add tile shows no dialog, so that tile cannot be removed this way.
        // The method returns true in both cases, which consumes the press.
        if (description.size() - 1 != position) {
            builder.create().show();
        }
        return true;
    }

    /**
     * Handles the notice post for both paths. The progress dialog is hidden before any outcome is
     * checked, so every branch leaves it closed, and only a successful response with status true
     * closes the activity.
     */
    private retrofit2.Callback<Result> callback = new Callback<Result>() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            progressDialog.hideProgress();
            if (response.isSuccessful()) {
                Result result = response.body();
                if (result.isStatus()) {
                    clear();
                    activityUtils.showToast("发布成功");
                    // isRefresh is static, so the value remains after this activity finishes.
                    NoticeActivity.isRefresh = true;
                    finish();
                } else {
                    activityUtils.showToast("发布失败");
                }
            } else {
                activityUtils.showToast("发布失败");
            }
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
            progressDialog.hideProgress();
            activityUtils.showToast("发布失败");
        }
    };
}
