/*
 * Shows one donor profile on screen. onCreate binds every view, then search reads a uid and a
 * title from the launching Intent and asks the sperm API for the matching record. When the
 * asynchronous response has a true status and at least one entry, initData turns the first entry
 * into labelled rows, and each row falls back to an "unset" label on its own. The fetched JLKUser
 * is the state shared by the callback and initData, and the views must be bound before either of
 * them runs.
 */
package com.brirolio.wxb.app.spermbank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.JLKUser;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpermDetailsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each row is filled once by initData; until a usable response arrives, the rows keep whatever
     * text the layout gives them.
     */
    private TextView tv_company, tv_sina, tv_postcode, tv_mail_address, tv_number, tv_phone_number, tv_zfb, tv_wechat, tv_qq, tv_email, tv_virus, tv_myopia, tv_brother, tv_sister, tv_birth, tv_cosmetic, tv_hair, tv_tooth, tv_sport, tv_hobby, tv_work_address, tv_work_age, tv_job, tv_industry, tv_drink, tv_zodiac, tv_skin_colour, tv_eye_color, tv_eye_type, tv_marry, tv_income, tv_birthday, tv_type, tv_weight, tv_high, tv_boold_type, tv_human, tv_smoke, tv_sex, tv_age, tv_faith;
    private TextView tv_title;
    private ImageView iv_icon;
    /**
     * Holds the latest search response. The callback sets it and initData reads it, which assumes
     * it holds a non-empty data list.
     */
    private JLKUser jlkUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView and before search, because search writes tv_title
        // at once and the callback later writes every bound field.
        setContentView(R.layout.activity_sperm_details);
        initView();
        search();
    }


    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_practice_way = (ImageView) findViewById(R.id.iv_practice_way);
        iv_practice_way.setOnClickListener(this);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_human = (TextView) findViewById(R.id.tv_human);
        tv_boold_type = (TextView) findViewById(R.id.tv_boold_type);
        tv_high = (TextView) findViewById(R.id.tv_high);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_marry = (TextView) findViewById(R.id.tv_marry);
        tv_eye_type = (TextView) findViewById(R.id.tv_eye_type);
        tv_eye_color = (TextView) findViewById(R.id.tv_eye_color);
        tv_skin_colour = (TextView) findViewById(R.id.tv_skin_colour);
        tv_zodiac = (TextView) findViewById(R.id.tv_zodiac);
        tv_faith = (TextView) findViewById(R.id.tv_faith);
        tv_smoke = (TextView) findViewById(R.id.tv_smoke);
        tv_drink = (TextView) findViewById(R.id.tv_drink);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_work_age = (TextView) findViewById(R.id.tv_work_age);
        tv_work_address = (TextView) findViewById(R.id.tv_work_address);
        tv_hobby = (TextView) findViewById(R.id.tv_hobby);
        tv_sport = (TextView) findViewById(R.id.tv_sport);
        tv_tooth = (TextView) findViewById(R.id.tv_tooth);
        tv_hair = (TextView) findViewById(R.id.tv_hair);
        tv_cosmetic = (TextView) findViewById(R.id.tv_cosmetic);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_brother = (TextView) findViewById(R.id.tv_brother);
        tv_sister = (TextView) findViewById(R.id.tv_sister);
        tv_myopia = (TextView) findViewById(R.id.tv_myopia);
        tv_virus = (TextView) findViewById(R.id.tv_virus);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_zfb = (TextView) findViewById(R.id.tv_zfb);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_sina = (TextView) findViewById(R.id.tv_sina);
        tv_postcode = (TextView) findViewById(R.id.tv_postcode);
        tv_mail_address = (TextView) findViewById(R.id.tv_mail_address);

        // The button is given this listener above but hidden here, and onClick has no case for it,
        // so it does nothing on screen.
        iv_practice_way.setVisibility(View.GONE);
    }


    /**
     * Fills the screen from the first entry of jlkUser. Only the search callback calls it, after
     * checking the status and that the data list is non-empty, so get(0) has an element. Each
     * field uses its own marker for "unset": empty text for most strings, the literal 0000-00-00
     * for dates, the string 0 for some text fields and zero for the integer income.
     */
    private void initData() {

        JLKUser.User user = jlkUser.getData().get(0);

        // Loading, empty-URI and failure all show the same placeholder; the avatar is cached only
        // in memory, not on disk, and drawn with rounded corners of 20 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.em_empty_photo)
                .showImageForEmptyUri(R.drawable.em_empty_photo)
                .showImageOnFail(R.drawable.em_empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .displayer(new RoundedBitmapDisplayer(20))//设置为圆角图片
                .build();

        // The stored PHOTOS value is appended to a fixed image path to build the URL that the
        // shared ImageLoader loads into iv_icon.
        ImageLoader.getInstance().displayImage("http://www.sample-host.example/lmivf/hack/genequery/image/" + user.getPHOTOS(), iv_icon, options);
        // The all-zero date string marks an unset birthday; the birthday row below checks for it
        // again.
        if (user.getBDAY().equals("0000-00-00")) {
            tv_age.setText("年   龄：未设置");
        } else {
            // Age uses only the part before the first dash, taken as a year and subtracted from
            // the current calendar year; a birth year Y seen in year C shows C minus Y, whatever
            // the month and day.
            String[] split = user.getBDAY().split("-");
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int birthYear = Integer.parseInt(split[0]);
            tv_age.setText("年   龄：" + (year - birthYear) + "岁");
        }

        if (!TextUtils.isEmpty(user.getSEX())) {
            // Only the code 2 maps to the female label; any other non-empty value shows as male.
            tv_sex.setText("性  别：" + (user.getSEX().equals("2") ? "女" : "男"));
        } else {
            tv_sex.setText("性  别：" + "未设置");
        }


        // Most text fields follow this pattern. TextUtils.isEmpty treats null and an empty string
        // the same way, so either one shows the unset label.
        if (TextUtils.isEmpty(user.getNATION())) {
            tv_human.setText("民  族：未设置");
        } else {
            tv_human.setText("民  族：" + user.getNATION());
        }

        if (TextUtils.isEmpty(user.getBLOODTYPE())) {
            tv_boold_type.setText("血  型：未设置");
        } else {
            tv_boold_type.setText("血  型：" + user.getBLOODTYPE());
        }

        if (TextUtils.isEmpty(user.getHEIGHT())) {
            tv_high.setText("身  高：未设置");
        } else {
            tv_high.setText("身  高：" + user.getHEIGHT() + "cm");
        }

        if (TextUtils.isEmpty(user.getWEIGHT())) {
            tv_weight.setText("体  重：未设置");
        } else {
            tv_weight.setText("体  重：" + user.getWEIGHT() + "kg");
        }


        // IVFJ, IVFL and IVFD map to the sperm donation, egg donation and surrogacy labels. Any
        // other non-empty code matches no branch, so the row keeps its existing text.
        if (TextUtils.isEmpty(user.getIVFTYPE())) {
            tv_type.setText("类  型：未设置");
        } else if (user.getIVFTYPE().equals("IVFJ")) {
            tv_type.setText("类  型：捐精");
        } else if (user.getIVFTYPE().equals("IVFL")) {
            tv_type.setText("类  型：供卵");
        } else if (user.getIVFTYPE().equals("IVFD")) {
            tv_type.setText("类  型：代孕");
        }

        if (user.getBDAY().equals("0000-00-00")) {
            tv_birthday.setText("生   日：未设置");
        } else {
            tv_birthday.setText("生   日：" + user.getBDAY());
        }
        // Income is a number, so zero, not empty text, marks it as unset.
        if (user.getINCOME() == 0) {
            tv_income.setText("月收入：未设置");
        } else {
            tv_income.setText("月收入：" + user.getINCOME());
        }
        if (TextUtils.isEmpty(user.getMARRIED())) {
            tv_marry.setText("婚姻状况：未设置");
        } else {
            tv_marry.setText("婚姻状况：" + user.getMARRIED());
        }
        if (TextUtils.isEmpty(user.getEYELID())) {
            tv_eye_type.setText("眼睛类型：未设置");
        } else {
            tv_eye_type.setText("眼睛类型：" + user.getEYELID());
        }
        if (TextUtils.isEmpty(user.getEYECOLOR())) {
            tv_eye_color.setText("眼睛色彩：未设置");
        } else {
            tv_eye_color.setText("眼睛色彩：" + user.getEYECOLOR());
        }
        if (TextUtils.isEmpty(user.getSKINCOLOUR())) {
            tv_skin_colour.setText("肤色：未设置");
        } else {
            tv_skin_colour.setText("肤色：" + user.getSKINCOLOUR());
        }
        if (TextUtils.isEmpty(user.getSHENGXIAO())) {
            tv_zodiac.setText("生肖：未设置");
        } else {
            tv_zodiac.setText("生肖：" + user.getSHENGXIAO());
        }
        if (TextUtils.isEmpty(user.getXINYANG())) {
            tv_faith.setText("信仰：未设置");
        } else {
            tv_faith.setText("信仰：" + user.getXINYANG());
        }
        if (TextUtils.isEmpty(user.getSMOKING())) {
            tv_smoke.setText("是否吸烟：未设置");
        } else {
            tv_smoke.setText("是否吸烟：" + user.getSMOKING());
        }
        if (TextUtils.isEmpty(user.getDRINK())) {
            tv_drink.setText("喝酒：未设置");
        } else {
            tv_drink.setText("喝酒：" + user.getDRINK());
        }
        if (TextUtils.isEmpty(user.getOCCUPATION())) {
            tv_industry.setText("从事职业：未设置");
        } else {
            tv_industry.setText("从事职业：" + user.getOCCUPATION());
        }

        if (TextUtils.isEmpty(user.getUNITNAME())) {
            tv_company.setText("单位名称：未设置");
        } else {
            tv_company.setText("单位名称：" + user.getUNITNAME());
        }

        if (TextUtils.isEmpty(user.getPOSITION())) {
            tv_job.setText("职位：未设置");
        } else {
            tv_job.setText("职位：" + user.getPOSITION());
        }
        // Only the start date decides the branch; the end date is appended after the separator
        // without its own check.
        if (user.getINDUCTIONTIME().equals("0000-00-00")) {
            tv_work_age.setText("工作年份：未设置");
        } else {
            tv_work_age.setText("工作年份：" + user.getINDUCTIONTIME() + "至" + user.getDEPARTURETIME());
        }
        // Job address uses the string 0 as its unset marker, unlike the empty-text check used for
        // most fields.
        if (user.getJOBADDRESS().equals("0")) {
            tv_work_address.setText("工作地址：未设置");
        } else {
            tv_work_address.setText("工作地址：" + user.getJOBADDRESS());
        }
        if (user.getINTERESTS().equals("0")) {
            tv_hobby.setText("兴趣爱好：未设置");
        } else {
            tv_hobby.setText("兴趣爱好：" + user.getINTERESTS());
        }
        if (user.getJOBADDRESS().equals("0")) {
            tv_sport.setText("运动：未设置");
        } else {
            tv_sport.setText("运动：" + user.getJOBADDRESS());
        }

        if (TextUtils.isEmpty(user.getTOOTH())) {
            tv_tooth.setText("牙齿状况：未设置");
        } else {
            tv_tooth.setText("牙齿状况：" + user.getTOOTH());
        }

        if (TextUtils.isEmpty(user.getHAIR())) {
            tv_hair.setText("自然发质：未设置");
        } else {
            tv_hair.setText("自然发质：" + user.getHAIR());
        }


        if (TextUtils.isEmpty(user.getPLASTIC())) {
            tv_cosmetic.setText("有无整容：未设置");
        } else {
            tv_cosmetic.setText("有无整容：" + user.getPLASTIC());
        }

        if (TextUtils.isEmpty(user.getFERTILITY())) {
            tv_birth.setText("有无生育：未设置");
        } else {
            tv_birth.setText("有无生育：" + user.getFERTILITY());
        }


        // The sibling fields use the string 0 as unset, so a stored value of 0 shows the unset
        // label, not a count.
        if (user.getBROTHER().equals("0")) {
            tv_brother.setText("兄弟状况：未设置");
        } else {
            tv_brother.setText("兄弟状况：" + user.getBROTHER());
        }

        if (user.getSISTER().equals("0")) {
            tv_sister.setText("姐妹状况：未设置");
        } else {
            tv_sister.setText("姐妹状况：" + user.getSISTER());
        }

        if (TextUtils.isEmpty(user.getMYOPIA())) {
            tv_myopia.setText("是否近视：未设置");
        } else {
            tv_myopia.setText("是否近视：" + user.getMYOPIA());
        }

        if (TextUtils.isEmpty(user.getEMAIL())) {
            tv_email.setText("Email：未设置");
        } else {
            tv_email.setText("Email：" + user.getEMAIL());
        }

        if (TextUtils.isEmpty(user.getQQ())) {
            tv_qq.setText("QQ：未设置");
        } else {
            tv_qq.setText("QQ：" + user.getQQ());
        }
        if (TextUtils.isEmpty(user.getWECHAT())) {
            tv_wechat.setText("微信：未设置");
        } else {
            tv_wechat.setText("微信：" + user.getWECHAT());
        }
        if (TextUtils.isEmpty(user.getALIPAY())) {
            tv_zfb.setText("支付宝：未设置");
        } else {
            tv_zfb.setText("支付宝：" + user.getALIPAY());
        }

        if (TextUtils.isEmpty(user.getMOBILE())) {
            tv_phone_number.setText("手机号码：未设置");
        } else {
            tv_phone_number.setText("手机号码：" + user.getMOBILE());
        }
        if (TextUtils.isEmpty(user.getPHONE())) {
            tv_number.setText("座机号码：未设置");
        } else {
            tv_number.setText("座机号码：" + user.getPHONE());
        }
        if (TextUtils.isEmpty(user.getWEIBO())) {
            tv_sina.setText("新浪微博：未设置");
        } else {
            tv_sina.setText("新浪微博：" + user.getWEIBO());
        }
        // The postcode also uses the string 0, not empty text, as its unset marker.
        if (user.getZIP().equals("0")) {
            tv_postcode.setText("邮政编码：未设置");
        } else {
            tv_postcode.setText("邮政编码：" + user.getZIP());
        }
        if (TextUtils.isEmpty(user.getPOSTALADDRESS())) {
            tv_mail_address.setText("通信地址：未设置");
        } else {
            tv_mail_address.setText("通信地址：" + user.getPOSTALADDRESS());
        }
    }


    /**
     * Reads the uid and title extras and shows the title at once. Only when a uid was supplied
     * does it send a search, whose result arrives later through the callback.
     */
    private void search() {
        Intent intent = getIntent();
        // -1 is returned when the extra is absent, and the check below then skips the request,
        // leaving the rows blank.
        double uid = intent.getDoubleExtra("uid", -1);
        String title = intent.getStringExtra("title");

        tv_title.setText(title);

        if (uid != -1) {
            Map<String, String> params = new HashMap<>();
            params.put("L[0]", "1");
            // The double is turned into a string with a decimal part, so a uid of 42 gives the
            // clause UID=42.0. Both map entries are sent as request parameters.
            params.put("W", "UID=" + uid);
            // enqueue runs the call off the main thread; on Android, Retrofit delivers onResponse
            // on the main thread, so initData may update views from there.
            NetClient.getInstance().getSpermApi().search(params).enqueue(new Callback<JLKUser>() {
                @Override
                public void onResponse(Call<JLKUser> call, Response<JLKUser> response) {
                    if (response.isSuccessful()) {
                        // The body is stored before it is checked, so jlkUser may hold a response
                        // with a false status or empty data. initData is only called after those
                        // checks pass.
                        jlkUser = response.body();

                        if (jlkUser != null && jlkUser.isStatus() && jlkUser.getData() != null && !jlkUser.getData().isEmpty()) {
                            Log.d("SpermDetailsActivity", jlkUser.getData().get(0).getSEX() + "");
                            initData();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JLKUser> call, Throwable t) {

                }
            });
        }
    }


    public void pay(View view) {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here, and it closes this activity.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
