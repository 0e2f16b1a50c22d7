/*
 * Edits a donor profile split into seven collapsible sections and submits it to the sperm API.
 * onCreate reads the stored JLK_ID into uid. initView then inflates each section into its frame
 * and binds its fields, and getData loads any existing record so initData can show its values as
 * hints. Picker views open a list through popwindow or a date dialog, and the two location buttons
 * start a map screen whose address comes back through onActivityResult. commit builds the shared
 * map in fillParams and inserts or updates depending on uid; after a first insert, bind links the
 * new record id to the logged-in user.
 */
package com.brirolio.wxb.app.spermbank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.JLKUser;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.MapActivityUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles every view registered with this, dispatching on the view id; the two
 * location buttons and the list popups use their own anonymous listeners instead.
 */
public class AddsbActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Frames that host the inflated section content; each starts GONE and is toggled by its header
     * row or arrow icon.
     */
    private FrameLayout fl_base_info, fl_healthy, fl_details, fl_introduce, fl_hobby, fl_education, fl_communication;
    private ImageView iv_base_info, iv_communication, iv_details, iv_healthy, iv_introduce, iv_hobby, iv_education;
    private TextView tv_back;
    private ScrollView scrollView;
    /**
     * Header rows for the sections are clickable like the arrow icons; ll_loading is the spinner
     * part of the loading overlay, hidden on failure so tv_refresh can show instead.
     */
    private LinearLayout ll_base, ll_details, ll_communication, ll_healthy, ll_introduce, ll_hobby, ll_education, ll_loading;

    /**
     * Section views inflated in initView; the per-section helpers look up fields inside these
     * views rather than the activity, because two of them share the ids edittext_input and
     * ib_location.
     */
    private View content_baseinfo, content_details, content_introduce, content_education, content_hobby, content_healthy, content_communication;

    //基本资料
    private EditText et_name, et_identity, et_high, et_weight, et_income;
    /**
     * tv_human and tv_nation are both bound to the same R.id.tv_nation view: the click and popup
     * go through tv_nation, while fillParams and initData read and write the same view as
     * tv_human.
     */
    private TextView tv_ivf_type, tv_sex, tv_human, tv_birthday, tv_boold, tv_nation, tv_marry, tv_eye_color, tv_eye_type, tv_skin_colour, tv_zodiac, tv_faith, tv_smoke, tv_drink;
    //学习经历
    private RadioGroup rg;
    private RadioButton rb_specialty, rb_undergraduate, rb_master, rb_doctor;
    private EditText et_school_name, et_major, et_industry, et_company_name, et_job;
    private TextView tv_year_start, tv_year_end, tv_work_start, tv_work_end;

    //自我介绍
    private EditText et_introduce, et_require;
    //沟通方式
    private EditText et_qq, et_zfb, et_wechat, et_email, et_postcode, et_sina, et_phone, et_phone_number;
    //健康状况
    private TextView tv_tooth, tv_hair, tv_cosmetic, tv_bear, tv_brother, tv_sisters, tv_virus, tv_myopia;

    //爱好
    private RecyclerView recycler_hobby, recycler_motion;
    //户口
    private ImageButton ib_location;
    /**
     * Postal address field of the contact section, filled by the map screen for request code 112
     * and sent as D[POSTAL_ADDRESS].
     */
    private EditText edittext_input;
    /**
     * Form parameters shared by fillParams, which clears and refills it, and commit, which may add
     * the W filter before sending.
     */
    private Map<String, String> map;
    /**
     * Profile record id as a string; the code treats "0" as no record yet, which makes getData
     * skip loading and commit insert instead of update. It is replaced with the server's id after
     * a successful insert.
     */
    private String uid;
    /**
     * Last body received by getData; only its first user entry is read.
     */
    private JLKUser  jlkUser;
    private ActivityUtils  activityUtils;
    /**
     * Job address field of the education section, filled by the map screen for request code 111
     * and sent as D[JOBADDRESS].
     */
    private EditText ec_edittext_input;
    private ImageButton ec_ib_location;

    /**
     * Loading overlay shown while getData runs; hidden once any response arrives, left visible
     * with the refresh text on a network failure.
     */
    private  RelativeLayout rl_loading;

    /**
     * Created during construction on the main thread, so posted Runnables run on the UI thread;
     * used only to delay section scrolling.
     */
    private Handler handler = new Handler() ;

    /**
     * Labels for the general hobby grid, handed to its adapter in hobby().
     */
    private String[]hobbys = {"星座", "园艺", "汽车", "读书", "运动", "收藏", "听音乐",
                              "计算机", "互联网", "网络游戏", "科学", "厨艺",
                              "购物", "美食", "时尚", "看电影", "看电视",
                              "美术", "跳舞", "喜剧", "茶艺", "功夫",
                              "网上购物", "读报", "旅游", "摄影", "乐器/唱歌", "其它"};
    private String[]sport = {"羽毛球", "兵兵球", "跳舞", "健美操", "极限运动",
                              "背包运足", "钓鱼", "跳伞","篮球", "高尔夫",
                              "足球", "自行车", "冲浪", "台球", "骑马",
                              "网球", "划船", "排球", "保龄球", "水上运动", "赛跑", "滑冰", "其它"};
    /**
     * Display labels for the IVF type picker; fillParams and initData translate these exact
     * strings to and from IVFJ, IVFL and IVFD, so the labels and those comparisons must stay
     * identical.
     */
    private String[] ivftypes = {"捐精", "供卵", "代孕"};
    /**
     * Sex picker labels; when sending, only "女" maps to "2" and anything else to "1".
     */
    private String[] sexs = {"男", "女"};
    private String[] nations = {"汉族", "满族", "蒙古族", "回族", "藏族"
            , "维吾尔族", "苗族", "彝族", "壮族", "布依族"
            , "朝鲜族", "侗族", "瑶族", "白族", "土家族"
            , "哈尼族", "哈萨克族", "傣族", "黎族", "僳僳族"
            , "佤族", "仡佬族", "畲族", "高山族", "拉祜族"
            , "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族"
            , "土族", "达斡尔族", "羌族", "布朗族", "撒拉族"
            , "毛南族", "仫佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族"
            , "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族"
            , "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族"
            , "门巴族", "珞巴族", "基诺族"};
    /**
     * Like most picker arrays here, the chosen string itself is what fillParams sends, so these
     * texts are the stored values.
     */
    private String[] boolds = {"A", "B", "AB", "O"};
    private String[] marries = {"未婚", "已婚", "离婚", "丧偶"};
    private String[] eye_types = {"单眼皮", "双眼皮"};
    private String[] eye_colors = {"黑色", "蓝色", "褐色"};
    private String[] skin_colours = {"黄皮肤", "黑皮肤", "白皮肤"};
    private String[] zodiacs = {"鼠", "牛", "兔", "虎", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private String[] faiths = {"无", "佛教", "基督教", "伊斯兰教"};
    private String[] smokes = {"从不吸", "常吸", "无聊的时候吸"};
    private String[] drinks = {"从不喝", "常喝", "无聊的时候喝"};
    private String[] tooths = {"正常牙齿", "有点龅牙", "不整齐", "长有虎牙", "四环素牙", "严重蛀牙", "牙齿缺失"};
    private String[] brothers = {"没有", "一个", "二个", "更多"};
    private String[] myopias = {"否", "近视", "高度近视"};
    private String[] viruses = {"不是携带者", "是携带者"};
    private String[] births = {"没有", "有过"};
    /**
     * Hair options; with nine entries, five or more, the popup uses the fixed 400 pixel height.
     */
    private String[] hairs = {"茂密直发且无白发",
            "茂密直发且几根白发",
            "茂密微卷发且无白发",
            "茂密微卷发且几根白发",
            "稀松直发且无白发",
            "稀松直发且几根白发",
            "稀松卷发且无白发",
            "稀松卷发且几根白发",
            "其他"};

    /**
     * Order matters: activityUtils, uid and map must exist before initView, because initView ends
     * with getData, which reads uid, and commit later relies on map and activityUtils.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addsb);

        activityUtils = new ActivityUtils(this);
        // The int is concatenated with "" to make a string, e.g. a stored 25 becomes "25", so the
        // comparisons against "0" elsewhere work on strings.
        uid = LMSaveInfo.getInstance().getInt("JLK_ID") + "";
        map = new HashMap<>();
        initView();

    }

    /**
     * Binds the shell views, puts each inflated section into its frame, wires the header toggles
     * and the overlay, then binds the section fields; getData runs last because initData writes
     * into every field the helpers bind.
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        iv_base_info = (ImageView) findViewById(R.id.iv_base_info);
        iv_communication = (ImageView) findViewById(R.id.iv_communication);
        iv_details = (ImageView) findViewById(R.id.iv_details);
        iv_healthy = (ImageView) findViewById(R.id.iv_healthy);
        iv_introduce = (ImageView) findViewById(R.id.iv_introduce);
        iv_hobby = (ImageView) findViewById(R.id.iv_hobby);
        iv_education = (ImageView) findViewById(R.id.iv_education);

        //外框
        fl_base_info = (FrameLayout) findViewById(R.id.fl_base_info);
        // Each frame receives exactly one inflated section view further down.
        fl_communication = (FrameLayout) findViewById(R.id.fl_communication);
        fl_healthy = (FrameLayout) findViewById(R.id.fl_healthy);
        fl_details = (FrameLayout) findViewById(R.id.fl_details);
        fl_introduce = (FrameLayout) findViewById(R.id.fl_introduce);
        fl_hobby = (FrameLayout) findViewById(R.id.fl_hobby);
        fl_education = (FrameLayout) findViewById(R.id.fl_education);

        ll_base = (LinearLayout) findViewById(R.id.ll_base);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        ll_communication = (LinearLayout) findViewById(R.id.ll_communicate);
        ll_healthy = (LinearLayout) findViewById(R.id.ll_healthy);
        ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);
        ll_hobby = (LinearLayout) findViewById(R.id.ll_hobby);
        ll_education = (LinearLayout) findViewById(R.id.ll_education);

        //内容
        content_baseinfo = LayoutInflater.from(this).inflate(R.layout.content_baseinfo, null);
        // Inflated with no parent and attached by addView below; field lookups must go through
        // these views.
        content_details = LayoutInflater.from(this).inflate(R.layout.content_details, null);
        content_introduce = LayoutInflater.from(this).inflate(R.layout.content_introduce, null);
        content_education = LayoutInflater.from(this).inflate(R.layout.content_education, null);
        content_hobby = LayoutInflater.from(this).inflate(R.layout.content_hobby, null);
        content_healthy = LayoutInflater.from(this).inflate(R.layout.content_healthy, null);
        content_communication = LayoutInflater.from(this).inflate(R.layout.content_communicate, null);

        //添加内容到外框
        fl_base_info.addView(content_baseinfo);
        // After addView the section views belong to the window and lay out inside the ScrollView
        // whenever their frame is shown.
        fl_communication.addView(content_communication);
        fl_details.addView(content_details);
        fl_healthy.addView(content_healthy);
        fl_introduce.addView(content_introduce);
        fl_hobby.addView(content_hobby);
        fl_education.addView(content_education);

        //设置监听
        iv_base_info.setOnClickListener(this);
        // Arrow icon and header row of a section both route to the same toggle case in onClick.
        iv_communication.setOnClickListener(this);
        iv_details.setOnClickListener(this);
        iv_healthy.setOnClickListener(this);
        iv_introduce.setOnClickListener(this);
        iv_hobby.setOnClickListener(this);
        iv_education.setOnClickListener(this);

        ll_base.setOnClickListener(this);
        ll_details.setOnClickListener(this);
        ll_communication.setOnClickListener(this);
        ll_healthy.setOnClickListener(this);
        ll_introduce.setOnClickListener(this);
        ll_hobby.setOnClickListener(this);
        ll_education.setOnClickListener(this);
        //隐藏内容
        fl_base_info.setVisibility(View.GONE);
        // All sections start collapsed; onClick swaps the arrow icons only on a toggle, so the
        // starting icon comes from the layout.
        fl_communication.setVisibility(View.GONE);
        fl_details.setVisibility(View.GONE);
        fl_healthy.setVisibility(View.GONE);
        fl_introduce.setVisibility(View.GONE);
        fl_hobby.setVisibility(View.GONE);
        fl_education.setVisibility(View.GONE);

        // tv_refresh is declared lower in the class; it is found here together with the other
        // overlay views.
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Hidden by default; getData shows it only when there is a record to load.
        rl_loading.setVisibility(View.GONE);
        tv_back.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);

        // Each helper binds fields inside its own inflated section, so these calls must come after
        // the inflation above.
        baseInfo();
        details();
        introduce();
        education();
        hobby();
        healthy();
        communication();

        // Loads existing data, if any, once every field has been bound.
        getData();

    }

    /**
     * Binds the basic-data fields and registers the picker views with the shared onClick; the
     * typed fields need no listener.
     */
    private void baseInfo() {

        et_name = (EditText) content_baseinfo.findViewById(R.id.et_name);
        et_identity = (EditText) content_baseinfo.findViewById(R.id.et_identity);
        tv_ivf_type = (TextView) content_baseinfo.findViewById(R.id.tv_ivf_type);
        tv_sex = (TextView) content_baseinfo.findViewById(R.id.tv_sex);
        // Same id as tv_nation below, so both fields refer to one view.
        tv_human= (TextView) content_baseinfo.findViewById(R.id.tv_nation);
        tv_birthday = (TextView) content_baseinfo.findViewById(R.id.tv_birthday);
        et_high = (EditText) content_baseinfo.findViewById(R.id.et_high);
        et_weight = (EditText) content_baseinfo.findViewById(R.id.et_weight);
        tv_boold = (TextView) content_baseinfo.findViewById(R.id.tv_boold);
        tv_nation = (TextView) content_baseinfo.findViewById(R.id.tv_nation);

        tv_ivf_type.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_boold.setOnClickListener(this);
        tv_nation.setOnClickListener(this);
    }

    /**
     * Binds detail fields; every picker here opens a popup list through onClick, while income is
     * typed.
     */
    private void details() {
        tv_marry = (TextView) content_details.findViewById(R.id.tv_marry);
        et_income = (EditText) content_details.findViewById(R.id.et_income);
        tv_eye_type = (TextView) content_details.findViewById(R.id.tv_eye_type);
        tv_eye_color = (TextView) content_details.findViewById(R.id.tv_eye_color);
        tv_skin_colour = (TextView) content_details.findViewById(R.id.tv_skin_colour);
        tv_zodiac = (TextView) content_details.findViewById(R.id.tv_zodiac);
        tv_faith = (TextView) content_details.findViewById(R.id.tv_faith);
        tv_smoke = (TextView) content_details.findViewById(R.id.tv_smoke);
        tv_drink = (TextView) content_details.findViewById(R.id.tv_drink);

        tv_marry.setOnClickListener(this);
        tv_eye_type.setOnClickListener(this);
        tv_eye_color.setOnClickListener(this);
        tv_skin_colour.setOnClickListener(this);
        tv_zodiac.setOnClickListener(this);
        tv_faith.setOnClickListener(this);
        tv_smoke.setOnClickListener(this);
        tv_drink.setOnClickListener(this);

    }

    /**
     * The introduction and requirement texts are plain inputs with no listeners; fillParams reads
     * them directly.
     */
    private void introduce() {
        et_introduce = (EditText) content_introduce.findViewById(R.id.et_introduce);
        et_require = (EditText) content_introduce.findViewById(R.id.et_require);
    }

    /**
     * Binds education and work fields; the degree is a RadioGroup read button by button in
     * fillParams, and the four time views open the year list.
     */
    private void education() {

        rg = (RadioGroup) content_education.findViewById(R.id.rg);
        rb_specialty = (RadioButton) content_education.findViewById(R.id.rb_specialty);
        rb_undergraduate = (RadioButton) content_education.findViewById(R.id.rb_undergraduate);
        rb_master = (RadioButton) content_education.findViewById(R.id.rb_master);
        rb_doctor = (RadioButton) content_education.findViewById(R.id.rb_doctor);
        et_school_name = (EditText) content_education.findViewById(R.id.et_school_name);
        et_major = (EditText) content_education.findViewById(R.id.et_major);
        tv_year_start = (TextView) content_education.findViewById(R.id.tv_year_start);
        tv_year_end = (TextView) content_education.findViewById(R.id.tv_year_end);
        et_industry = (EditText) content_education.findViewById(R.id.et_industry);
        tv_work_start = (TextView) content_education.findViewById(R.id.tv_work_start);
        tv_work_end = (TextView) content_education.findViewById(R.id.tv_work_end);
        et_company_name = (EditText) content_education.findViewById(R.id.et_company_name);
        et_job = (EditText) content_education.findViewById(R.id.et_job);
        // Looked up in content_education, because content_communicate has views with the same ids
        // and an activity-wide lookup would not tell them apart.
        ec_edittext_input = (EditText) content_education.findViewById(R.id.edittext_input);
        ec_ib_location = (ImageButton) content_education.findViewById(R.id.ib_location);

        tv_year_start.setOnClickListener(this);
        tv_year_end.setOnClickListener(this);
        et_industry.setOnClickListener(this);
        tv_work_start.setOnClickListener(this);
        tv_work_end.setOnClickListener(this);

        ec_ib_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddsbActivity.this, MapActivityUtils.class);
                // Request code 111 marks the job address; onActivityResult writes the returned
                // address into ec_edittext_input.
                startActivityForResult(intent, 111);

            }
        });
        ec_edittext_input.setSingleLine();
    }

    /**
     * Sets up two three-column grids, one for general hobbies and one for sports, each with its
     * own HobbyAdapter and layout manager; a RecyclerView needs a layout manager not attached
     * elsewhere, so one cannot be shared.
     */
    private void hobby() {
        recycler_hobby = (RecyclerView) content_hobby.findViewById(R.id.recycler_hobby);
        recycler_motion = (RecyclerView) content_hobby.findViewById(R.id.recycler_motion);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager1.setOrientation(GridLayoutManager.VERTICAL);
        // Auto-measure lets each grid measure its height from its items while nested in the outer
        // ScrollView.
        manager.setAutoMeasureEnabled(true);
        manager1.setAutoMeasureEnabled(true);
        recycler_hobby.setLayoutManager(manager);
        recycler_motion.setLayoutManager(manager1);
        HobbyAdapter hobbyAdapter = new HobbyAdapter(this);
        HobbyAdapter sportAdapter = new HobbyAdapter(this);
        recycler_hobby.setAdapter(hobbyAdapter);
        recycler_motion.setAdapter(sportAdapter);
        // The names are handed to the adapters after they are attached to their grids.
        hobbyAdapter.setNames(hobbys);
        sportAdapter.setNames(sport);
        hobbyAdapter.setOnItemClickListener(new HobbyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CompoundButton buttonView, boolean isChecked, int position) {

            }
        });

    }

    /**
     * Binds health fields; every one of them is a picker handled in onClick.
     */
    private void healthy() {

        tv_tooth = (TextView) content_healthy.findViewById(R.id.tv_tooth);
        tv_bear = (TextView) content_healthy.findViewById(R.id.tv_bear);
        tv_hair = (TextView) content_healthy.findViewById(R.id.tv_hair);
        tv_cosmetic = (TextView) content_healthy.findViewById(R.id.tv_cosmetic);
        tv_brother = (TextView) content_healthy.findViewById(R.id.tv_brother);
        tv_sisters = (TextView) content_healthy.findViewById(R.id.tv_sisters);
        tv_myopia = (TextView) content_healthy.findViewById(R.id.tv_myopia);
        tv_virus = (TextView) content_healthy.findViewById(R.id.tv_virus);

        tv_tooth.setOnClickListener(this);
        tv_bear.setOnClickListener(this);
        tv_hair.setOnClickListener(this);
        tv_cosmetic.setOnClickListener(this);
        tv_brother.setOnClickListener(this);
        tv_sisters.setOnClickListener(this);
        tv_myopia.setOnClickListener(this);
        tv_virus.setOnClickListener(this);
    }

    /**
     * Binds contact fields; the address field and location button are looked up in
     * content_communication because content_education uses the same ids.
     */
    private void communication() {
        et_email = (EditText) content_communication.findViewById(R.id.et_email);
        et_qq = (EditText) content_communication.findViewById(R.id.et_qq);
        et_wechat = (EditText) content_communication.findViewById(R.id.et_wechat);
        et_zfb = (EditText) content_communication.findViewById(R.id.et_zfb);
        et_phone_number = (EditText) content_communication.findViewById(R.id.et_phone_number);
        et_phone = (EditText) content_communication.findViewById(R.id.et_phone);
        et_sina = (EditText) content_communication.findViewById(R.id.et_sina);
        et_postcode = (EditText) content_communication.findViewById(R.id.et_postcode);
        edittext_input = (EditText) content_communication.findViewById(R.id.edittext_input);
        ib_location = (ImageButton) content_communication.findViewById(R.id.ib_location);
        ib_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddsbActivity.this, MapActivityUtils.class);
                // Request code 112 marks the postal address; onActivityResult writes the returned
                // address into edittext_input.
                startActivityForResult(intent, 112);

            }
        });
        edittext_input.setSingleLine();

    }


    /**
     * Turns the visible form state into D[...] parameters. Each field is added only when its text
     * is non-empty, and initData only sets hints, so untouched fields stay out of the map and the
     * server gets only what was typed or picked in this session. Most values are sent as shown
     * text; IVF type and sex are translated to codes.
     */
    private void fillParams() {

        // Clearing first drops keys from an earlier commit, including the W filter commit adds for
        // updates, so a field emptied since then is no longer sent.
        map.clear();
        if (!TextUtils.isEmpty(et_name.getText().toString())) {
            map.put("D[REALNAME]", et_name.getText().toString());
        }

        if (!TextUtils.isEmpty(et_identity.getText().toString())) {
            map.put("D[IDENTIFICATION]", et_identity.getText().toString());
        }

        // Only the three picker labels are mapped, e.g. "供卵" is sent as IVFL; any other text
        // leaves D[IVFTYPE] out.
        if (!TextUtils.isEmpty(tv_ivf_type.getText().toString())) {
            if (tv_ivf_type.getText().toString().equals("捐精")) {
                map.put("D[IVFTYPE]", "IVFJ");
            } else if (tv_ivf_type.getText().toString().equals("供卵")) {
                map.put("D[IVFTYPE]", "IVFL");
            } else if (tv_ivf_type.getText().toString().equals("代孕")) {
                map.put("D[IVFTYPE]", "IVFD");
            }
        }

        // "女" becomes "2"; "男", or any other non-empty text, becomes "1".
        if (!TextUtils.isEmpty(tv_sex.getText().toString())) {
            map.put("D[SEX]", tv_sex.getText().toString().equals("女") ? "2" : "1");
        }

        // tv_human is the same view as tv_nation, so this sends the entry picked from the nations
        // list.
        if (!TextUtils.isEmpty(tv_human.getText().toString())) {
            map.put("D[NATION]", tv_human.getText().toString());
        }

        if (!TextUtils.isEmpty(tv_birthday.getText().toString())) {
            map.put("D[BDAY]", tv_birthday.getText().toString());
        }

        if (!TextUtils.isEmpty(et_high.getText().toString())) {
            map.put("D[HEIGHT]", et_high.getText().toString());
        }

        if (!TextUtils.isEmpty(et_weight.getText().toString())) {
            map.put("D[WEIGHT]", et_weight.getText().toString());
        }

        if (!TextUtils.isEmpty(tv_boold.getText().toString())) {
            map.put("D[BLOODTYPE]", tv_boold.getText().toString());
        }

        if (!TextUtils.isEmpty(et_income.getText().toString())) {
            map.put("D[INCOME]", et_income.getText().toString());
        }

        if (!TextUtils.isEmpty(tv_marry.getText().toString())) {
            map.put("D[MARRIED]", tv_marry.getText().toString());
        }

        if (!TextUtils.isEmpty(tv_eye_type.getText().toString())) {
            map.put("D[EYELID]", tv_eye_type.getText().toString());
        }


        if (!TextUtils.isEmpty(tv_eye_color.getText().toString())) {
            map.put("D[EYE_COLOR]", tv_eye_color.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_skin_colour.getText().toString())) {
            map.put("D[SKIN_COLOUR]", tv_skin_colour.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_zodiac.getText().toString())) {
            map.put("D[SHENGXIAO]", tv_zodiac.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_faith.getText().toString())) {
            map.put("D[XINYANG]", tv_faith.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_smoke.getText().toString())) {
            map.put("D[SMOKING]", tv_smoke.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_drink.getText().toString())) {
            map.put("D[DRINK]", tv_drink.getText().toString());
        }

        if (!TextUtils.isEmpty(et_introduce.getText().toString())) {
            map.put("D[PERSONAL_DETAIL]", et_introduce.getText().toString());
        }
        if (!TextUtils.isEmpty(et_require.getText().toString())) {
            map.put("D[PERSONAL_REQUIREMENTS]", et_require.getText().toString());
        }

        // The buttons are tested in this order and the first checked one wins; with none checked
        // no D[SCHOOLTYPE] is sent. Because initData checks a button from the stored value, a
        // loaded degree is sent again on every commit.
        if (rb_specialty.isChecked()) {
            map.put("D[SCHOOLTYPE]", "专科");
        } else if (rb_undergraduate.isChecked()) {
            map.put("D[SCHOOLTYPE]", "本科");
        } else if (rb_master.isChecked()) {
            map.put("D[SCHOOLTYPE]", "硕士");
        } else if (rb_doctor.isChecked()) {
            map.put("D[SCHOOLTYPE]", "博士");
        }
        if (!TextUtils.isEmpty(et_school_name.getText().toString())) {
            map.put("D[SCHOOL]", et_school_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_major.getText().toString())) {
            map.put("D[MAJOR]", et_major.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_year_start.getText().toString())) {
            map.put("D[ENTRANCETIME]", tv_year_start.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_year_end.getText().toString())) {
            map.put("D[GRADUATIONTIME]", tv_year_end.getText().toString());
        }
        if (!TextUtils.isEmpty(et_industry.getText().toString())) {
            map.put("D[OCCUPATION]", et_industry.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_work_start.getText().toString())) {
            map.put("D[INDUCTIONTIME]", tv_work_start.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_work_end.getText().toString())) {
            map.put("D[DEPARTURETIME]", tv_work_end.getText().toString());
        }
        if (!TextUtils.isEmpty(et_company_name.getText().toString())) {
            map.put("D[UNITNAME]", et_company_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_job.getText().toString())) {
            map.put("D[POSITION]", et_job.getText().toString());
        }
        // Postal address comes from the contact section's field, while the job address below comes
        // from the education section's field, despite their shared id.
        if (!TextUtils.isEmpty(edittext_input.getText().toString())) {
            map.put("D[POSTAL_ADDRESS]", edittext_input.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_tooth.getText().toString())) {
            map.put("D[TOOTH]", tv_tooth.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_hair.getText().toString())) {
            map.put("D[HAIR]", tv_hair.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_cosmetic.getText().toString())) {
            map.put("D[PLASTIC]", tv_cosmetic.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_bear.getText().toString())) {
            map.put("D[FERTILITY]", tv_bear.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_brother.getText().toString())) {
            map.put("D[BROTHER]", tv_brother.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_sisters.getText().toString())) {
            map.put("D[SISTER]", tv_sisters.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_myopia.getText().toString())) {
            map.put("D[MYOPIA]", tv_myopia.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_virus.getText().toString())) {
            map.put("D[HEPATITIS]", tv_virus.getText().toString());
        }
        if (!TextUtils.isEmpty(et_email.getText().toString())) {
            map.put("D[EMAIL]", et_email.getText().toString());
        }
        if (!TextUtils.isEmpty(et_qq.getText().toString())) {
            map.put("D[QQ]", et_qq.getText().toString());
        }
        if (!TextUtils.isEmpty(et_wechat.getText().toString())) {
            map.put("D[WECHAT]", et_wechat.getText().toString());
        }
        if (!TextUtils.isEmpty(et_zfb.getText().toString())) {
            map.put("D[ALIPAY]", et_zfb.getText().toString());
        }
        if (!TextUtils.isEmpty(et_phone_number.getText().toString())) {
            map.put("D[MOBILE]", et_phone_number.getText().toString());
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            map.put("D[PHONE]", et_phone.getText().toString());
        }
        if (!TextUtils.isEmpty(et_sina.getText().toString())) {
            map.put("D[WEIBO]", et_sina.getText().toString());
        }
        // Holds whatever the map screen returned for request 111, or text typed by hand.
        if (!TextUtils.isEmpty(ec_edittext_input.getText().toString())) {
            map.put("D[JOBADDRESS]", ec_edittext_input.getText().toString());
        }
        if (!TextUtils.isEmpty(et_postcode.getText().toString())) {
            map.put("D[ZIP]", et_postcode.getText().toString());
        }
    }

    //提交
    public void commit(View v) {

        // Handles the submit action for the clicked view. The dialog is created before the request
        // so both callbacks can dismiss it; it is shown only after the call is built.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在修改个人资料...");
        // fillParams must run before the W key is added, because it clears the map.
        fillParams();
        Call<Result> call;
        // With no record id a new record is inserted; otherwise the same fields go to update,
        // limited by the W filter, e.g. uid "25" sends W=UID=25.
        if (uid.equals("0")) {
            call = NetClient.getInstance().getSpermApi().insert(map);
        } else {
            map.put("W", "UID=" + uid);
            call = NetClient.getInstance().getSpermApi().update(map);
        }

        pd.show();

        call.enqueue(new Callback<Result>() {
            // Only a successful result closes the activity, directly for an update or through bind
            // for an insert; a false status, a non-success HTTP code or a failure leaves the form
            // open with a toast.
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    Result body = response.body();
                    if (body.isStatus()) {
                        if (uid.equals("0")) {
                            // On insert the body's data is the new record id; it is stored as an
                            // int under JLK_ID so later launches take the update path, and uid is
                            // switched so another commit here updates instead of inserting again.
                            // parseInt throws if the data is not a number.
                            LMSaveInfo.getInstance().save("JLK_ID", Integer.parseInt(body.getData()));
                            uid = body.getData();
                            // The dialog stays open here; bind dismisses it once linking finishes.
                            bind(pd, body.getData());
                        } else {
                            pd.dismiss();
                            finish();
                        }
                    } else {
                        // Same toast for a false status and for a non-success HTTP code.
                        pd.dismiss();
                        activityUtils.showToast("个人资料没有修改过");
                    }
                } else {
                    pd.dismiss();
                    activityUtils.showToast("个人资料没有修改过");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                pd.dismiss();
                activityUtils.showToast("修改失败");
            }
        });


    }

    /**
     * Links the new profile record to the logged-in user by updating that user's D[JLK_ID] through
     * the user API, filtered by the USER_ID read from LMSaveInfo. It dismisses the dialog passed
     * from commit on every outcome and closes the screen only when the server reports success.
     */
    private void bind(final ProgressDialog pd, String data) {

        Map<String, RequestBody> map1 = new HashMap<>();
        // The id string returned by the insert is wrapped in a RequestBody with a null media type.
        map1.put("D[JLK_ID]", RequestBody.create(null, data));
        // The filter wraps the stored user id in single quotes, e.g. an id abc gives
        // USER_ID='abc'.
        NetClient.getInstance().getUserApi().updateUserInfo("USER_ID='" + LMSaveInfo.getInstance().getString("USER_ID") + "'", map1)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Dismissed first so the dialog closes whatever the result.
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            Result result = response.body();
                            // On a false status the activity stays open with no message, while the
                            // record id is already saved locally by commit.
                            if (result.isStatus()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        pd.dismiss();
                    }
                });

    }

    /**
     * Loads the stored profile, only when uid is not "0", and fills the form hints from the first
     * entry of the response. The overlay shows the spinner while loading; on a network failure the
     * spinner is replaced by tv_refresh, whose click calls this method again.
     */
    private void getData() {

        Log.d("AddsbActivity", uid);
        // A new user has nothing to load, so the overlay stays hidden.
        if (!uid.equals("0")) {
            rl_loading.setVisibility(View.VISIBLE);
            // Resets the overlay for a retry, since a previous failure leaves the spinner hidden
            // and the refresh text shown.
            ll_loading.setVisibility(View.VISIBLE);
            tv_refresh.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            // Local map, separate from the field commit uses; L[0]=1 is sent together with the UID
            // filter, e.g. W=UID=25.
            map.put("L[0]", "1");
            map.put("W", "UID=" + uid);
            NetClient.getInstance().getSpermApi().getData(map).enqueue(new Callback<JLKUser>() {
                @Override
                public void onResponse(Call<JLKUser> call, Response<JLKUser> response) {
                    // Any response, even an error code or an empty list, removes the overlay; the
                    // form then keeps the hints from its layout.
                    rl_loading.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        jlkUser = response.body();
                        // Requires a true status and a non-empty data list; only the first user is
                        // used.
                        if (jlkUser.isStatus() && jlkUser.getData() != null && !jlkUser.getData().isEmpty()) {
                            Log.d("AddsbActivity", jlkUser.getData().get(0).getSEX() + "");
                            JLKUser.User user = jlkUser.getData().get(0);
                            initData(user);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JLKUser> call, Throwable t) {
                    // The overlay itself stays visible, now showing only the refresh text until a
                    // retry.
                    ll_loading.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.VISIBLE);
                    Log.d("AddsbActivity", t.getMessage() + "=====");
                }
            });
        }
    }

    /**
     * Retry text in the loading overlay; clicking it reruns getData.
     */
    private TextView tv_refresh;

    /**
     * Shows stored values as hints, not text, so they appear without being returned by getText,
     * and fillParams sends only what the user changes. Empty stored values show "请填写" for typed
     * fields or "请选择" for pickers. Some fields use sentinels instead of empty: "0000-00-00" for
     * dates, "0" for height, weight, zip and job address, and 0 for income.
     */
    private void initData(JLKUser.User user) {
        if (!TextUtils.isEmpty(user.getREALNAME())) {
            et_name.setHint(user.getREALNAME());
        } else {
            et_name.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getIDENTIFICATION())) {
            et_identity.setHint(user.getIDENTIFICATION());
        } else {
            et_identity.setHint("请填写");
        }
        // Reverses the IVF code mapping of fillParams; an unknown code is shown as it is.
        if (!TextUtils.isEmpty(user.getIVFTYPE())) {
            if (user.getIVFTYPE().equals("IVFJ")) {
                tv_ivf_type.setHint("捐精");
            } else if (user.getIVFTYPE().equals("IVFL")) {
                tv_ivf_type.setHint("供卵");
            } else if (user.getIVFTYPE().equals("IVFD")) {
                tv_ivf_type.setHint("代孕");
            } else {
                tv_ivf_type.setHint(user.getIVFTYPE());
            }

        } else {
            tv_ivf_type.setHint("请选择");
        }
        // Mirror of fillParams: "2" shows "女", any other value "男".
        if (user.getSEX() != null && !TextUtils.isEmpty(user.getSEX() + "")) {
            tv_sex.setHint(user.getSEX().equals("2") ? "女" : "男");
        } else {
            tv_sex.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getNATION())) {
            tv_human.setHint(user.getNATION());
        } else {
            tv_human.setHint("请选择");
        }
        // Dates are compared with the "0000-00-00" sentinel instead of an empty check, e.g. a
        // stored "0000-00-00" shows "请选择".
        if (!user.getBDAY().equals("0000-00-00")) {
            tv_birthday.setHint(user.getBDAY());
        } else {
            tv_birthday.setHint("请选择");
        }
        // The unit is added to the hint, e.g. "175" shows "175cm"; a "0" leaves the layout's hint
        // in place.
        if (!user.getHEIGHT().equals("0")) {
            et_high.setHint(user.getHEIGHT() + "cm");
        }
        if (!user.getWEIGHT().equals("0")) {
            et_weight.setHint(user.getWEIGHT() + "kg");
        }
        if (!TextUtils.isEmpty(user.getBLOODTYPE())) {
            tv_boold.setHint(user.getBLOODTYPE());
        } else {
            tv_boold.setHint("请选择");
        }
        // Income is numeric; 0 counts as unset and shows "请填写".
        if (user.getINCOME() != 0) {
            et_income.setHint(user.getINCOME() + "");
        } else {
            et_income.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getMARRIED())) {
            tv_marry.setHint(user.getMARRIED());
        } else {
            tv_marry.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getEYELID())) {
            tv_eye_type.setHint(user.getEYELID());
        } else {
            tv_eye_type.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getEYECOLOR())) {
            tv_eye_color.setHint(user.getEYECOLOR());
        } else {
            tv_eye_color.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getSKINCOLOUR())) {
            tv_skin_colour.setHint(user.getSKINCOLOUR());
        } else {
            tv_skin_colour.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getSHENGXIAO())) {
            tv_zodiac.setHint(user.getSHENGXIAO());
        } else {
            tv_zodiac.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getXINYANG())) {
            tv_faith.setHint(user.getXINYANG());
        } else {
            tv_faith.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getSMOKING())) {
            tv_smoke.setHint(user.getSMOKING());
        } else {
            tv_smoke.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getDRINK())) {
            tv_drink.setHint(user.getDRINK());
        } else {
            tv_drink.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getPERSONALDETAIL())) {
            et_introduce.setHint(user.getPERSONALDETAIL());
        }
        if (!TextUtils.isEmpty(user.getPERSONALREQUIREMENTS())) {
            et_require.setHint(user.getPERSONALREQUIREMENTS());
        }
        // The degree is restored by checking a radio button rather than by a hint, so it becomes
        // form state that fillParams sends.
        if (!TextUtils.isEmpty(user.getSCHOOLTYPE())) {
            if (user.getSCHOOLTYPE().equals("专科")) {
                rb_specialty.setChecked(true);
            } else if (user.getSCHOOLTYPE().equals("本科")) {
                rb_undergraduate.setChecked(true);
            } else if (user.getSCHOOLTYPE().equals("硕士")) {
                rb_master.setChecked(true);
            } else if (user.getSCHOOLTYPE().equals("博士")) {
                rb_doctor.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(user.getSCHOOL())) {
            et_school_name.setHint(user.getSCHOOL());
        } else {
            et_school_name.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getMAJOR())) {
            et_major.setHint(user.getMAJOR());
        } else {
            et_major.setHint("请填写");
        }
        if (!user.getENTRANCETIME().equals("0000-00-00")) {
            tv_year_start.setHint(user.getENTRANCETIME());
        } else {
            tv_year_start.setHint("请选择");
        }
        if (!user.getGRADUATIONTIME().equals("0000-00-00")) {
            tv_year_end.setHint(user.getGRADUATIONTIME());
        } else {
            tv_year_end.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getOCCUPATION())) {
            et_industry.setHint(user.getOCCUPATION());
        } else {
            et_industry.setHint("请填写");
        }
        if (!user.getINDUCTIONTIME().equals("0000-00-00")) {
            tv_work_start.setHint(user.getINDUCTIONTIME());
        } else {
            tv_work_start.setHint("请选择");
        }
        if (!user.getDEPARTURETIME().equals("0000-00-00")) {
            tv_work_end.setHint(user.getDEPARTURETIME());
        } else {
            tv_work_end.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getUNITNAME())) {
            et_company_name.setHint(user.getUNITNAME());
        } else {
            et_company_name.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getPOSITION())) {
            et_job.setHint(user.getPOSITION());
        } else {
            et_job.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getPOSTALADDRESS())) {
            edittext_input.setHint(user.getPOSTALADDRESS());
        } else {
            edittext_input.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getTOOTH())) {
            tv_tooth.setHint(user.getTOOTH());
        } else {
            tv_tooth.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getHAIR())) {
            tv_hair.setHint(user.getHAIR());
        } else {
            tv_hair.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getPLASTIC())) {
            tv_cosmetic.setHint(user.getPLASTIC());
        } else {
            tv_cosmetic.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getFERTILITY())) {
            tv_bear.setHint(user.getFERTILITY());
        } else {
            tv_bear.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getBROTHER())) {
            tv_brother.setHint(user.getBROTHER());
        } else {
            tv_brother.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getSISTER())) {
            tv_sisters.setHint(user.getSISTER());
        } else {
            tv_sisters.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getMYOPIA())) {
            tv_myopia.setHint(user.getMYOPIA());
        } else {
            tv_myopia.setHint("请选择");
        }
        if (!TextUtils.isEmpty(user.getHEPATITIS())) {
            tv_virus.setHint(user.getHEPATITIS());
        } else {
            tv_virus.setHint("请选择");
        }


        if (!TextUtils.isEmpty(user.getEMAIL())) {
            et_email.setHint(user.getEMAIL());
        } else {
            et_email.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getQQ())) {
            et_qq.setHint(user.getQQ());
        } else {
            et_qq.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getWECHAT())) {
            et_wechat.setHint(user.getWECHAT());
        } else {
            et_wechat.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getALIPAY())) {
            et_zfb.setHint(user.getALIPAY());
        } else {
            et_zfb.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getMOBILE())) {
            et_phone_number.setHint(user.getMOBILE());
        } else {
            et_phone_number.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getPHONE())) {
            et_phone.setHint(user.getPHONE());
        } else {
            et_phone.setHint("请填写");
        }
        if (!TextUtils.isEmpty(user.getWEIBO())) {
            et_sina.setHint(user.getWEIBO());
        } else {
            et_sina.setHint("请填写");
        }
        // Job address counts as unset when empty or "0".
        if (!TextUtils.isEmpty(user.getJOBADDRESS()) && !user.getJOBADDRESS().equals("0")) {
            ec_edittext_input.setHint(user.getJOBADDRESS());
        } else {
            ec_edittext_input.setHint("请填写");
        }
        // Zip checks only the "0" sentinel.
        if (!user.getZIP().equals("0")) {
            et_postcode.setHint(user.getZIP());
        } else {
            et_postcode.setHint("请填写");
        }
    }

    /**
     * Dispatches every registered click by view id: header rows and arrows toggle sections, picker
     * views open popwindow with their option list, tv_birthday opens a date dialog, tv_back closes
     * and tv_refresh reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_base:
            case R.id.iv_base_info:
                // Flips the frame between VISIBLE and GONE; the checks below read the new state to
                // pick the arrow icon. This section does not scroll.
                fl_base_info.setVisibility(fl_base_info.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_base_info.getVisibility()== View.VISIBLE){
                    iv_base_info.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_base_info.getVisibility() == View.GONE){
                    iv_base_info.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.ll_details:
            case R.id.iv_details:
                fl_details.setVisibility(fl_details.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_details.getVisibility()== View.VISIBLE){
                    // The scroll waits 200 ms so the newly shown frame is laid out first; the
                    // header's getY is its offset in its parent, and 100 pixels above it becomes
                    // the top, e.g. getY 900 scrolls to 800.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, (int) (ll_details.getY() - 100));
                        }
                    }, 200);

                    iv_details.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_details.getVisibility() == View.GONE){
                    iv_details.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.ll_introduce:
            case R.id.iv_introduce:
                fl_introduce.setVisibility(fl_introduce.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_introduce.getVisibility()== View.VISIBLE){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, (int) (ll_introduce.getY() - 100));
                        }
                    }, 200);

                    iv_introduce.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_introduce.getVisibility() == View.GONE){
                    iv_introduce.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.ll_education:
            case R.id.iv_education:
                fl_education.setVisibility(fl_education.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_education.getVisibility()== View.VISIBLE){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, (int) (ll_education.getY() - 100));
                        }
                    }, 200);

                    iv_education.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_education.getVisibility() == View.GONE){
                    iv_education.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.ll_hobby:
            case R.id.iv_hobby:
                fl_hobby.setVisibility(fl_hobby.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_hobby.getVisibility()== View.VISIBLE){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This section and the two after it scroll 100 pixels past the header
                            // instead of above it, e.g. getY 1500 scrolls to 1600.
                            scrollView.scrollTo(0, (int) (ll_hobby.getY() + 100));
                        }
                    }, 200);

                    iv_hobby.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_hobby.getVisibility() == View.GONE){
                    iv_hobby.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.ll_healthy:
            case R.id.iv_healthy:
                fl_healthy.setVisibility(fl_healthy.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_healthy.getVisibility()== View.VISIBLE){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, (int) (ll_healthy.getY() + 100));
                        }
                    }, 200);

                    iv_healthy.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_healthy.getVisibility() == View.GONE){
                    iv_healthy.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.ll_communicate:
            case R.id.iv_communication:
                fl_communication.setVisibility(fl_communication.getVisibility()== View.VISIBLE? View.GONE:View.VISIBLE);
                if (fl_communication.getVisibility()== View.VISIBLE){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, (int) (ll_communication.getY() + 100));
                        }
                    }, 200);

                    iv_communication.setBackgroundResource(R.drawable.icon_arrow_round_up);
                }else if (fl_communication.getVisibility() == View.GONE){
                    iv_communication.setBackgroundResource(R.drawable.icon_arrow_round_down);
                }
                break;
            case R.id.tv_sex:
                popwindow(tv_sex, sexs);
                break;
            case R.id.tv_birthday:
                // Given the birthday view as its target; fillParams later sends tv_birthday's text
                // as D[BDAY].
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(this, null);
                dateTimePickDialogUtil.datePicKDialog(tv_birthday);
                break;
            case R.id.tv_marry:
                popwindow(tv_marry, marries);
                break;
            case R.id.tv_eye_type:
                popwindow(tv_eye_type, eye_types);
                break;
            case R.id.tv_eye_color:
                popwindow(tv_eye_color, eye_colors);
                break;
            case R.id.tv_skin_colour:
                popwindow(tv_skin_colour, skin_colours);
                break;
            case R.id.tv_zodiac:
                popwindow(tv_zodiac, zodiacs);
                break;
            case R.id.tv_faith:
                popwindow(tv_faith, faiths);
                break;
            case R.id.tv_smoke:
                popwindow(tv_smoke, smokes);
                break;
            case R.id.tv_drink:
                popwindow(tv_drink, drinks);
                break;
            case R.id.tv_tooth:
                popwindow(tv_tooth, tooths);
                break;
            case R.id.tv_hair:
                popwindow(tv_hair, hairs);
                break;
            case R.id.tv_cosmetic:
                popwindow(tv_cosmetic, births);
                break;
            case R.id.tv_brother:
                popwindow(tv_brother, brothers);
                break;
            case R.id.tv_myopia:
                popwindow(tv_myopia, myopias);
                break;
            case R.id.tv_virus:
                popwindow(tv_virus, viruses);
                break;
            case R.id.tv_ivf_type:
                popwindow(tv_ivf_type, ivftypes);
                break;
            case R.id.tv_nation:
                popwindow(tv_nation, nations);
                break;
            case R.id.tv_boold:
                popwindow(tv_boold, boolds);
                break;
            case R.id.tv_year_start:
                // All four time fields share the same year list, rebuilt on every click.
                popwindow(tv_year_start, years());
                break;
            case R.id.tv_year_end:
                popwindow(tv_year_end, years());
                break;
            case R.id.tv_work_start:
                popwindow(tv_work_start, years());
                break;
            case R.id.tv_work_end:
                popwindow(tv_work_end, years());
                break;
            case R.id.tv_bear:
                popwindow(tv_bear, births);
                break;
            case R.id.tv_sisters:
                popwindow(tv_sisters, brothers);
                break;
            // Retry after getData failed.
            case R.id.tv_refresh:
                getData();
                break;
        }
    }

    /**
     * Shows a drop-down list of datas under btnPopup and writes the tapped entry into btnPopup as
     * its text. The window is as wide as the anchor; lists with fewer than five entries wrap their
     * height, longer ones are fixed at 400 pixels, e.g. sexs with 2 entries wraps, nations with 56
     * is 400 high.
     */
    private void popwindow(final TextView btnPopup, final String[] datas) {

        View popupView = getLayoutInflater().inflate(R.layout.pop_listview, null);
        ListView lsvMore = (ListView) popupView.findViewById(R.id.listview);
        // Uses the platform one-line item layout, so each row shows its string as it is.
        lsvMore.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas));


        // btnPopup.getWidth() is read at click time, after layout, so it is the field's real
        // width.
        final PopupWindow window = new PopupWindow(popupView, btnPopup.getWidth(),
                datas.length < 5 ? ViewGroup.LayoutParams.WRAP_CONTENT : 400);
        // PopupWindow浮动下拉框布局
        window.setAnimationStyle(R.style.PopupAnimation);
        // 设置浮动框的背景
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // 点击框外区域时浮动框自动消失
        window.setFocusable(true);
        // Focusable plus outside-touchable, with the background set above, lets a touch outside
        // the window close it.
        window.setOutsideTouchable(true);
        window.update();

        // 显示在某个View左下角
        window.showAsDropDown(btnPopup, 0, 0);

        // The listener is set after showing; position indexes datas directly because the adapter
        // shows the same array.
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The picked text becomes the value fillParams reads, and the popup closes after
                // one choice.
                btnPopup.setText(datas[position]);
                window.dismiss();
            }
        });

    }

    /**
     * Builds year labels from the current year down to 1981 with the suffix 年, newest first. The
     * length is the current year minus 1980, e.g. a current year of 1985 gives five entries, 1985年
     * through 1981年.
     */
    private String[] years() {
        Calendar calendar = Calendar.getInstance();
        String[] years = new String[calendar.get(calendar.YEAR) - 1980];
        for (int i = 0; i < (calendar.get(calendar.YEAR) - 1980); i++) {
            // Index 0 is the current year and each step goes one year back.
            int year = calendar.get(calendar.YEAR) - i;
            years[i] = year + "年";
        }
        return years;
    }


    /**
     * Fills the address field that started the map screen: 111 for the job address, 112 for the
     * postal address. Both need the map screen's RESULTCODE; any other result leaves the fields
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == MapActivityUtils.RESULTCODE) {
            ec_edittext_input.setText(data.getStringExtra("address"));
        } else if (requestCode == 112 && resultCode == MapActivityUtils.RESULTCODE) {
            edittext_input.setText(data.getStringExtra("address"));
        }
    }
}
