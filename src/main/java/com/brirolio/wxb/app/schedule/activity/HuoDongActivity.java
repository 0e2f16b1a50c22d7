/*
 * Creates or edits a calendar activity. The form is filled from a RiLiDate.DataBean passed in the
 * intent under "RiLiDate", or, when none is passed, with the current time and one hour later.
 * After the user confirms, updata checks the title and content and builds the D[...] form map. If
 * a reminder time is chosen, it first writes the event and its alert into the device calendar
 * through addCalendarEvent and stores the returned id as D[LOCAL_ID]. It then sends the map to the
 * schedule API, creating a record when no bean was passed or updating the bean's CAL_ID otherwise.
 * On success it broadcasts "com.action.calendar.refresh" and closes.
 */
package com.brirolio.wxb.app.schedule.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.RiLiDate;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HuoDongActivity extends BaseActivity implements View.OnClickListener {


    private TextView backTextView;
    private RelativeLayout chose_rela,start_relati,end_relati,allday_relati,ll_tixing;
    private EaseSwitchButton allDaySwitch;
    private TextView startTime,endTime;
    private EditText titleEd,connetEd;
    private TextView tix_txt;

    private ProgressDialog pd;
    /**
     * Null when creating; when set, the screen edits this record, and its LOCAL_ID links to an
     * event in the device calendar.
     */
    private RiLiDate.DataBean dataBean;
    private ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongneirong);
        initView();
    }


    private void initView() {

        dataBean= (RiLiDate.DataBean) getIntent().getSerializableExtra("RiLiDate");

        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));

        backTextView = (TextView) findViewById(R.id.backTextView);
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);


        titleEd = (EditText) findViewById(R.id.title_txt);
        connetEd = (EditText) findViewById(R.id.huodong_tsnr);
        allDaySwitch= (EaseSwitchButton) findViewById(R.id.switch_allday);
        start_relati = (RelativeLayout) findViewById(R.id.start_relati);
        startTime = (TextView) findViewById(R.id.startTime);
        end_relati = (RelativeLayout) findViewById(R.id.end_relati);
        endTime = (TextView) findViewById(R.id.endTime);
        ll_tixing = (RelativeLayout) findViewById(R.id.ll_tixing);
        allday_relati = (RelativeLayout) findViewById(R.id.allday_relati);


        tix_txt = (TextView) findViewById(R.id.tix_txt);


        backTextView.setOnClickListener(this);
        chose_rela.setOnClickListener(this);
        start_relati.setOnClickListener(this);
        end_relati.setOnClickListener(this);
        allday_relati.setOnClickListener(this);
        ll_tixing.setOnClickListener(this);



        // New activity: starts in timed mode with start now and end one hour later, for example
        // 09:15 and 10:15, shown to the minute.
        if (dataBean==null) {

            allDaySwitch.closeSwitch();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
            Date date = new Date(System.currentTimeMillis());
            Date date1 = new Date(System.currentTimeMillis()+60 * 60 * 1000);

            String time=df.format(date);
            String time1=df.format(date1);


            startTime.setText(time);
            endTime.setText(time1);
        }else{

            String title=dataBean.getTITLE(); //   D[TITLE]
            String con=dataBean.getCONTENT();//   D[CONTENT]
            String stime=dataBean.getCAL_TIME();//   D[CAL_TIME]
            String etime=dataBean.getEND_TIME();//   D[END_TIME]
            String type_time=dataBean.getTIME_TYPE();//   D[TIME_TYPE]    1,全天 2，非全天
            String tx_time=dataBean.getBEFORE_REMAIND();//   D[BEFORE_REMAIND] 提醒时间

            if (!TextUtils.isEmpty(title)) {
                titleEd.setText(title);
            } else {
                titleEd.setText("");
            }
            if (!TextUtils.isEmpty(con)) {
                connetEd.setText(con);
            } else {
                connetEd.setText("");
            }

            // TIME_TYPE "2" means timed, so the seconds are cut at the last colon: "... 09:30:00"
            // shows as "... 09:30". Expects the bean to hold both CAL_TIME and END_TIME.
            if ("2".equals(type_time)) {
                allDaySwitch.closeSwitch();
                startTime.setText(stime.substring(0,stime.lastIndexOf(":")));
                endTime.setText(etime.substring(0,etime.lastIndexOf(":")));
            } else {
                allDaySwitch.openSwitch();
                startTime.setText(stime.split(" ")[0]);
                endTime.setText(etime.split(" ")[0]);
            }

            if (!TextUtils.isEmpty(tx_time)) {
                tix_txt.setText(tx_time);
            } else {
                tix_txt.setText("");
            }

        }



    }



    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTextView:
                finish();
                break;
            case R.id.chose_rela:

                // The save button only asks for confirmation; nothing is written until the
                // positive button runs updata.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("确认提示");
                View inflate = LayoutInflater.from(this).inflate(R.layout.eq_ad_view, null);
                TextView view1= (TextView) inflate.findViewById(R.id.eq_ad_et);
                if (dataBean==null) {
                    view1.setText("是否新建活动");
                }else{
                    view1.setText("是否上传修改信息");
                }
                builder.setView(inflate);
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updata();
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.show();

                break;

            // Turning all-day off restores the bean's stored times without seconds when it has a
            // start time, and otherwise uses now and now plus one hour. Turning it on shows
            // today's date in both fields, dropping any chosen times.
            case R.id.allday_relati:
                // 全天 开关
                if (allDaySwitch.isSwitchOpen()) {
                    allDaySwitch.closeSwitch();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                    Date date = new Date(System.currentTimeMillis());
                    Date date1 = new Date(System.currentTimeMillis()+60 * 60 * 1000);

                    String time=df.format(date);
                    String time1=df.format(date1);
                    if (dataBean!=null&&!TextUtils.isEmpty(dataBean.getCAL_TIME())) {
                        startTime.setText(dataBean.getCAL_TIME().substring(0,dataBean.getCAL_TIME().lastIndexOf(":")));
                        endTime.setText(dataBean.getEND_TIME().substring(0,dataBean.getEND_TIME().lastIndexOf(":")));
                    } else {
                        startTime.setText(time);
                        endTime.setText(time1);
                    }
                } else {
                    allDaySwitch.openSwitch();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    Date date = new Date(System.currentTimeMillis());
                    String time=df.format(date);
                    startTime.setText(time);
                    endTime.setText(time);
                }
                break;
            // Each picker opens at the text currently shown and writes its choice back into the
            // same field.
            case R.id.start_relati:
                // 开始时间
                String start_time=startTime.getText().toString().trim();
                DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(this, start_time);
                dateTimePicKDialog1.dateTimePicKDialog(startTime);
                break;
            case R.id.end_relati:
                // 结束时间
                String end_time=endTime.getText().toString().trim();
                DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(this, end_time);
                dateTimePicKDialog2.dateTimePicKDialog(endTime);
                break;
            // The reminder picker opens at the current start value and writes its choice into
            // tix_txt, which updata later passes to addCalendarEvent.
            case R.id.ll_tixing:
                // 提醒时间
                String start_time2=startTime.getText().toString().trim();
                DateTimePickDialogUtil dateTimePicKDialog3 = new DateTimePickDialogUtil(this, start_time2);
                dateTimePicKDialog3.dateTimePicKDialog1(tix_txt);
                break;

        }
    }


    /**
     * Converts "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text to epoch milliseconds in the default time
     * zone, with seconds set to 0 and date-only values at midnight. The month is reduced by one
     * because Calendar months start at 0, so "05" becomes 4. Text with fewer date parts or
     * non-numeric parts throws while parsing.
     */
    private long stringlong(String date) {
        String[] arr=date.split(" ");
        String[] arrdate1,arrtime1;
        Calendar mCalendar = Calendar.getInstance();
        if (arr.length>1) {
            arrdate1=arr[0].split("-");
            arrtime1=arr[1].split(":");
            mCalendar.set(Integer.valueOf(arrdate1[0]),Integer.valueOf(arrdate1[1])-1,Integer.valueOf(arrdate1[2]),Integer.valueOf(arrtime1[0]),Integer.valueOf(arrtime1[1]),0);
        } else {
            arrdate1=arr[0].split("-");
            mCalendar.set(Integer.valueOf(arrdate1[0]),Integer.valueOf(arrdate1[1])-1,Integer.valueOf(arrdate1[2]),0,0,0);
        }
        long time= mCalendar.getTimeInMillis();


        return time;
    }

    /**
     * Writes the form's event into the first calendar the provider lists and returns its event id.
     * It returns -2 when there is no calendar and -3 when the reminder is not before the start,
     * and both cases show their own toast. With a bean holding LOCAL_ID, it looks for that event
     * and updates the event and its reminder rows. If no event matches, or there is no bean, it
     * inserts a new event and a reminder row. tix is the reminder moment, and the alert lead time
     * is the start minus tix.
     */
    private long addCalendarEvent(String tix) {

        String calanderURL;
        String calanderEventURL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calanderURL = "content://com.android.calendar/calendars";
            calanderEventURL = "content://com.android.calendar/events";
        } else{
            calanderURL = "content://calendar/calendars";
            calanderEventURL = "content://calendar/events";
        }
        long event_id;
        Cursor userCursor = getContentResolver().query(Uri.parse(calanderURL), null,
                null, null, null);
        // Only the first calendar row's _ID is used as the target calendar.
        if (userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            String calId = userCursor.getString(userCursor.getColumnIndex(BaseColumns._ID));

            String start_time=startTime.getText().toString().trim();
            String end_time=endTime.getText().toString().trim();

            long remindMillis=stringlong(tix);
            long startlong=stringlong(start_time);

            // Lead time before the start: a start of 10:00 and a reminder of 09:30 give 1,800,000
            // ms, stored below as 1,800,000/1000/60 = 30 minutes. Zero or less means the reminder
            // is at or after the start.
            long millis=startlong-remindMillis;
            if (millis<=0) {
                activityUtils.showToast("请选择正确提醒时间！");
                event_id=-3;
            } else {
                // The stored LOCAL_ID is confirmed by walking every event row before an update is
                // chosen over an insert, so an event that no longer exists on the device is
                // recreated.
                if (dataBean!=null&&!TextUtils.isEmpty(dataBean.getLOCAL_ID())) {
                    Cursor eventCursor = getContentResolver().query(Uri.parse(calanderEventURL), null,
                            null, null, null);

                    String eventid_l="";
                    if (eventCursor.getCount() > 0) {
                        while (eventCursor.moveToNext()) {
                            String eventid=eventCursor.getString(eventCursor.getColumnIndex(BaseColumns._ID));
                            if (dataBean.getLOCAL_ID().equals(eventid)) {
                                eventid_l=eventid;
                                break;
                            }
                        }
                    }
                    // No matching event: it is recreated like a new one, and the new id replaces
                    // LOCAL_ID on the server.
                    if (TextUtils.isEmpty(eventid_l)) {
                        ContentValues event = new ContentValues();
                        event.put("title", titleEd.getText().toString().trim());
                        event.put("description", connetEd.getText().toString().trim());
                        // 插入账户
                        event.put("calendar_id", calId);
                        event.put("dtstart", startlong);
                        event.put("dtend", stringlong(end_time));
                        event.put("hasAlarm", 1); // 设置有闹钟提醒

                        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());  //这个是时区，必须有，
                        //添加事件
                        Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
                        //事件提醒的设定
                        long id = Long.parseLong(newEvent.getLastPathSegment());

                        // Reminder minutes are the whole minutes of lead time; integer division
                        // drops any leftover seconds.
                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Reminders.MINUTES, millis/1000/60);
                        values.put(CalendarContract.Reminders.EVENT_ID, id);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        ContentResolver cr = getContentResolver();
                        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
                        event_id=id;
                    } else {
                        // Existing event: only the title, description and times are updated; the
                        // calendar, alarm flag and time zone keep their stored values.
                        ContentValues updateValues=new ContentValues();
                        updateValues.put("title",titleEd.getText().toString().trim());
                        updateValues.put("description", connetEd.getText().toString().trim());
                        updateValues.put("dtstart", startlong);
                        updateValues.put("dtend", stringlong(end_time));
                        Uri updateUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), Long.parseLong(eventid_l));
                        this.getContentResolver().update(updateUri, updateValues, null, null);

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Reminders.MINUTES, millis/1000/60);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        ContentResolver cr = getContentResolver();
                        // Reminder rows are matched by EVENT_ID, so every reminder of that event
                        // gets the new lead time.
                        cr.update(CalendarContract.Reminders.CONTENT_URI,values ,CalendarContract.Reminders.EVENT_ID+"="+eventid_l,null);
                        event_id=Long.parseLong(eventid_l);
                    }
                } else {
                    // No bean or no LOCAL_ID: the same insert as for an unmatched event.
                    ContentValues event = new ContentValues();
                event.put("title", titleEd.getText().toString().trim());
                event.put("description", connetEd.getText().toString().trim());
                // 插入账户
                event.put("calendar_id", calId);
                event.put("dtstart", startlong);
                event.put("dtend", stringlong(end_time));
                event.put("hasAlarm", 1); // 设置有闹钟提醒

                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());  //这个是时区，必须有，
                //添加事件
                Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
                //事件提醒的设定
                    long id = Long.parseLong(newEvent.getLastPathSegment());

                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.MINUTES, millis/1000/60);
                values.put(CalendarContract.Reminders.EVENT_ID, id);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                ContentResolver cr = getContentResolver();
                cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
                event_id=id;
                }
            }
        } else {
            activityUtils.showToast("请为手机日历添加用户！");
            event_id=-2;
        }
        return event_id;
    }


    /**
     * Validates the form, builds the request map and saves it. The title is checked before the
     * content, so only the first missing field is reported.
     */
    private void updata() {

        String title = titleEd.getText().toString().trim();
        String con = connetEd.getText().toString().trim();

        String start_time=startTime.getText().toString().trim();
        String end_time=endTime.getText().toString().trim();

        String tix=tix_txt.getText().toString();


        String log="";
        if (TextUtils.isEmpty(title)) {
            log = "请填写标题";
        } else if (TextUtils.isEmpty(con)) {
            log = "请填写内容";
        }  if (!TextUtils.isEmpty(log)) {
            activityUtils.showToast(log);
        } else {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("D[TITLE]",title);
            map.put("D[CONTENT]",con);
            map.put("D[CAL_TIME]",start_time);
            map.put("D[END_TIME]",end_time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            Date date = new Date(System.currentTimeMillis());

            String time=df.format(date);
            map.put("D[ADD_TIME]",time);
            map.put("D[TIME_TYPE]",time);

            // The switch decides the final D[TIME_TYPE]: "1" for all-day, "2" for timed.
            if (allDaySwitch.isSwitchOpen()) {
                map.put("D[TIME_TYPE]","1");
            } else {
                map.put("D[TIME_TYPE]","2");
            }


            // The user id is read from saved login info and sent with every request.
            String user_id=LMSaveInfo.getInstance().getString("USER_ID");

            map.put("D[USER_ID]",user_id);



            // D[SELECTDATE] is today's date, not the chosen start date.
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            String time2=df1.format(date);
            map.put("D[SELECTDATE]",time2);

            // The reminder is sent only when one was chosen; without it, no device calendar event
            // is written.
            if (!TextUtils.isEmpty(tix)) {
                map.put("D[BEFORE_REMAIND]",tix);
            }
            pd.show();

            // The local calendar is written before the request so that its id can be sent as
            // D[LOCAL_ID]. A negative id stops the save, and addCalendarEvent has already shown
            // its toast.
            if (!TextUtils.isEmpty(tix)) {
                long eventId=addCalendarEvent(tix);
                if (eventId<0) {
                    pd.dismiss();
                    if (eventId==-1) {
                        activityUtils.showToast("日历提醒设置失败！");
                    }
                    return;
                }
                map.put("D[LOCAL_ID]",String.valueOf(eventId));

            }


            Call<Result> call;
            // Without a bean a new record is created; otherwise the CAL_ID condition string
            // selects the record to update.
            if (dataBean==null) {
                 call = NetClient.getInstance().getScheduleApi().uprilicr(
                        map);
            } else {
                 call = NetClient.getInstance().getScheduleApi().riligx(
                         "CAL_ID='"+dataBean.getCAL_ID()+"'",map);
            }

            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call,
                                       Response<Result> response) {
                    pd.dismiss();
                    if (response.isSuccessful()) {
                        Result  riLiDateCr = response.body();
                        // The server's status flag decides success, even when the HTTP response
                        // itself succeeded.
                        if (riLiDateCr.isStatus()) {

                            activityUtils.showToast("操作成功！");

                            // The broadcast carries data 1 so that listening screens can reload
                            // before this one closes.
                            Intent intent=new Intent();
                            intent.putExtra("data",1);
                            intent.setAction("com.action.calendar.refresh");
                            sendBroadcast(intent);
                            HuoDongActivity.this.finish();
                        } else {
                            activityUtils.showToast("操作失败！");
                        }
                    } else {
                        activityUtils.showToast("操作失败！");
                    }
                }

                @Override
                public void onFailure(Call<Result> call,
                                      Throwable t) {
                    // Network and conversion failures also dismiss the progress dialog, so the
                    // screen is not left blocked.
                    pd.dismiss();
                    activityUtils.showToast("操作失败！");
                    Log.d("HuoDongActivity","失败了，"+t.getMessage());
                }
            });



        }

    }
}
