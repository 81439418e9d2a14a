/*
 * Shows a coach's booking calendar and the appointments for a chosen day, and lets the coach
 * approve pending ones. On create it fetches day states and marks each date whose state is 1; with
 * no such date it offers a dialog that opens YuLiuNewActivity. Clicking a day of the shown month
 * fetches that day's appointments into the list; clicking a pending row sends an update to status
 * 2, and the reply toasts a message and refetches the same day. Each request stores its URL in a
 * field, and onSuccess compares the reply mark with those fields to pick the handler message.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.TOrderCarDetailDto;
import com.telmevo.xxt.dto.TOrderCarStateDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.YuLiuNewActivity;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.TCalendar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeacherOrderCarActivity extends BaseActivity1 implements HttpResponseCallBack {
    String date = null;
    private TCalendar calendar;
    /**
     * Holds the day-state request URL, used as the mark that identifies its reply.
     */
    private String orderState;
    private List<TOrderCarStateDto> orderCarList;
    private ListView lv;
    private myAdapter adapter;
    /**
     * Appointments of the selected day; the adapter reads this list, so it must be set before the
     * adapter is created.
     */
    private List<TOrderCarDetailDto> orderCarDetailList;
    /**
     * Holds the URL of the last day query; only a reply with this exact mark is treated as day
     * data.
     */
    private String orderCarDay;
    /**
     * Holds the URL of the last status update, used to recognise its reply.
     */
    private String orderCarAlter;
    private String mes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.teacher_ordercar_calendar);
        setTitle("我的约车");
        XXTApplication.addActivity(this);
        goBack(this);
        initView();
        request1();
    }

    /**
     * Queries the state of each day for the id stored under "uid"; the progress dialog shown here
     * is dismissed by handler case 1 or by onFail.
     */
    protected void request1() {
        showProgressDialog();
        HttpRequestClient requestClient = new HttpRequestClient(TeacherOrderCarActivity.this);
        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append("&" + "UserId" + "=");
        stringBuffer1.append(SystemParamShared.getString("uid"));
        orderState = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.getCoachDayStatus&AssName=TK" + stringBuffer1.toString();
        requestClient.request2Apache(orderState, false);
    }

    /**
     * Sends a new status for one appointment; the item click handler passes 2 for a row whose
     * status is 1.
     */
    protected void request2(int id, int status) {
        showProgressDialog();
        HttpRequestClient requestClient = new HttpRequestClient(TeacherOrderCarActivity.this);
        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append("&" + "AppointmentId" + "=");
        stringBuffer1.append(id);
        stringBuffer1.append("&" + "AppointmentStatus" + "=");
        stringBuffer1.append(status);
        orderCarAlter = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK&Remarks=ASFASDFADSFASDF" + stringBuffer1.toString();
        requestClient.request2Apache(orderCarAlter, false);
    }



    /**
     * Builds the list header, click handling and calendar controls; the header is added before any
     * adapter is set on the list.
     */
    private void initView() {
        lv = (ListView) findViewById(R.id.torder_list);

        // 添加标题
        View headView = LayoutInflater.from(this).inflate(R.layout.teachertogite, null);
        TextView ss1 = (TextView) headView.findViewById(R.id.teachertogitetime);
        TextView ss2 = (TextView) headView.findViewById(R.id.teachertogitename);
        TextView ss3 = (TextView) headView.findViewById(R.id.teachertogitesubject);
        TextView ss4 = (TextView) headView.findViewById(R.id.teachertogitetel);
        // The header views reuse the row layout, so the labels line up by view id with the row
        // values: the first column shows the student, the second the time slot, the third the
        // phone, the fourth the status.
        ss1.setText("学员");
        ss2.setText("预约时段");
        ss3.setText("联系电话");
        ss4.setText("审核状态");

        ss1.setGravity(Gravity.CENTER);
        ss2.setGravity(Gravity.CENTER);
        ss3.setGravity(Gravity.CENTER);
        ss4.setGravity(Gravity.CENTER);
        TextView sss1 = (TextView) headView.findViewById(R.id.teachertogitealltime);
        TextView sss2 = (TextView) headView.findViewById(R.id.teachertogiteload);
        // The row layout has two extra columns that this screen hides in both the header and every
        // row.
        sss1.setVisibility(View.GONE);
        sss2.setVisibility(View.GONE);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 标题行没有对应的数据
                if (position < lv.getHeaderViewsCount()) {
                    // Positions count the header, so a tap on the header has no data and is
                    // ignored.
                    return;
                }
                // getItem subtracts one from the position to skip the header row.
                TOrderCarDetailDto orderCarDetail = (TOrderCarDetailDto) adapter.getItem(position);
                // Only appointments with status 1 are sent for update to status 2; taps on other
                // rows do nothing.
                if (orderCarDetail.getAppointmentStatus() == 1) {
                    request2(orderCarDetail.getAppointmentId(), 2);
                }

            }
        });

        lv.addHeaderView(headView);

        final TextView popupwindow_calendar_month = (TextView) findViewById(R.id.torder_month);
        calendar = (TCalendar) findViewById(R.id.torder_calendar);
        popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月");

        // When a date is held, the text before the first hyphen is taken as the year and the text
        // between the first and last hyphens as the month, and the calendar jumps there with that
        // day highlighted.
        if (date != null) {
            int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
                    date.lastIndexOf("-")));
            popupwindow_calendar_month.setText(year + "年" + month + "月");
            calendar.showCalendar(year, month);
            calendar.setCalendarDayBgColor(date,
                    R.drawable.calendar_date_focused);

        }
        // 监听所选中的日期
        calendar.setOnCalendarClickListener(new TCalendar.OnCalendarClickListener() {

            public void onCalendarClick(int row, int col, String dateFormat) {
                // The month is the text between the first and last hyphens of the clicked date
                // string.
                int month = Integer.parseInt(dateFormat.substring(dateFormat
                        .indexOf("-") + 1, dateFormat.lastIndexOf("-")));

                // 判断是否点击了上月或下月的日期
                if ((calendar.getCalendarMonth() - month == 1)
                        || (calendar.getCalendarMonth() - month == -11)) {
                    // A clicked month one below the shown month, or 12 while January is shown (1 -
                    // 12 = -11), is a spill-over day from the previous month, so the calendar just
                    // steps back.
                    calendar.lastMonth();

                } else if ((month - calendar.getCalendarMonth() == 1)
                        || (month - calendar.getCalendarMonth() == -11)) {
                    // Likewise a month one above, or January while December is shown, steps the
                    // calendar forward.
                    calendar.nextMonth();

                } else {
                    // A day of the shown month clears old highlights, highlights this day, stores
                    // it in date and fetches its appointments.
                    calendar.removeAllBgColor();

                    calendar.setCalendarDayBgColor(dateFormat,
                            R.drawable.calendar_date_focused);
                    date = dateFormat;
                    // 日期查询
                    request(date);
                    System.out.println(date + "------------------date");
                }

            }
        });

        // 日历月份切换监听
        calendar
                .setOnCalendarDateChangedListener(new TCalendar.OnCalendarDateChangedListener() {

                    @Override
                    public void onCalendarDateChanged(int year, int month) {
                        popupwindow_calendar_month.setText(year
                                + "年"
                                + month
                                + "月");
                    }
                });

        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.torder_last_month);
        popupwindow_calendar_last_month
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        calendar.lastMonth();
                    }
                });

        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.torder_next_month);
        popupwindow_calendar_next_month
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        calendar.nextMonth();
                    }
                });

    }


    /**
     * The date string from the calendar is appended unchanged as AppointmentTime; the URL is
     * stored so the reply can be matched.
     */
    public void request(String date) {
        showProgressDialog();
        HttpRequestClient requestClient = new HttpRequestClient(TeacherOrderCarActivity.this);
        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append("&" + "UserId" + "=");
        stringBuffer1.append(SystemParamShared.getString("uid"));
        stringBuffer1.append("&" + "AppointmentTime" + "=");
        stringBuffer1.append(date);
        orderCarDay = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.getDayAppointmentList&AssName=TK" + stringBuffer1.toString();
        requestClient.request2Apache(orderCarDay, false);
    }

    @Override
    public void onSuccess(String responseCause, String mark) {
        System.out.println("responseCause--" + responseCause + "--mark--" + mark);
        // Each reply is matched against the three stored URLs in turn; a new request of the same
        // kind overwrites its field, so only the reply whose URL equals the latest stored one is
        // handled.
        if (mark.equals(orderState)) {
            orderCarList = JsonHelper.getOrderCarState(responseCause);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (mark.equals(orderCarDay)) {
            orderCarDetailList = JsonHelper.getOrderCarDetail(responseCause);
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else if (mark.equals(orderCarAlter)) {
            mes = JsonHelper.getOrderCarAlter(responseCause);
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(int failCode, String failCause, String mark) {
        // A failure only closes the progress dialog; the calendar and list keep their previous
        // content.
        progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * Bound to the thread that creates the activity, so parsed results posted from onSuccess
     * update the views on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < orderCarList.size(); i++) {
                        TOrderCarStateDto toc = orderCarList.get(i);
                        // Only days with state 1 are collected to be marked on the calendar.
                        if (toc.getState() == 1) {
                            list.add(toc.getDate());
                        }

                    }
                    // With no marked day the coach is offered a dialog that opens YuLiuNewActivity
                    // on confirm; the cancel button only closes the dialog.
                    if (list.size() == 0) {
                        showTwoBtnDialog(TeacherOrderCarActivity.this);
                        warnTitle.setText("约车");
                        warnMsg.setText("您当前没有学员约车哦!是否预留约车？");
                        confirmBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 设置约车状态
                                jumpToNewPage(TeacherOrderCarActivity.this, YuLiuNewActivity.class, null);
                                warnDialog.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                warnDialog.dismiss();
                            }
                        });
                    }
                    // The marks are passed to the calendar even when the list is empty.
                    calendar.addMarks(list, 0);
                    break;
                case 2:
                    progressDialog.dismiss();

                    // A new adapter is set for each day query, so the list always shows only the
                    // latest day.
                    adapter = new myAdapter();
                    lv.setAdapter(adapter);

                    break;
                case 3:
                    progressDialog.dismiss();
                    Toast.makeText(TeacherOrderCarActivity.this, mes, Toast.LENGTH_LONG).show();
                    // After an update the same day is fetched again so the list shows the new
                    // status.
                    request(date);
                    break;
            }
        }

    };

    class myAdapter extends BaseAdapter {
        private int clickTemp = -1;

        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return orderCarDetailList.size();

        }

        @Override
        public Object getItem(int position) {
            System.out.println(position + "----------position");
            // The list position includes the header row, so one is subtracted to reach the data
            // index; getView receives data positions and reads the list directly.
            return orderCarDetailList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(TeacherOrderCarActivity.this).inflate(R.layout.teachertogite, null);

                holder.time = (TextView) v.findViewById(R.id.teachertogitetime);
                holder.name = (TextView) v.findViewById(R.id.teachertogitename);
                holder.subject = (TextView) v.findViewById(R.id.teachertogitesubject);
                holder.tel = (TextView) v.findViewById(R.id.teachertogitetel);
                holder.alltime = (TextView) v.findViewById(R.id.teachertogitealltime);
                holder.load = (TextView) v.findViewById(R.id.teachertogiteload);
                holder.alltime.setVisibility(View.GONE);
                holder.load.setVisibility(View.GONE);


                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            TOrderCarDetailDto tocd = orderCarDetailList.get(position);
            // The view with the time id holds the student name and the view with the name id holds
            // the time slot, matching the header labels set in initView.
            holder.time.setText(tocd.getName());
            holder.name.setText(tocd.getTime());
            // An empty phone shows nothing; otherwise only its first three characters are kept
            // followed by "xxx", which needs at least three characters.
            if (tocd.getPhone().equals("")) {
                holder.subject.setText("");
            } else {
                String ss = tocd.getPhone().substring(0, 3);
                holder.subject.setText(ss + "xxx");
            }
            // The status text from the record goes into the fourth column, under the review-status
            // label.
            holder.tel.setText(tocd.getState());
            holder.tel.setGravity(Gravity.CENTER);
            holder.time.setGravity(Gravity.CENTER);
            holder.name.setGravity(Gravity.CENTER);
            holder.subject.setGravity(Gravity.CENTER);

            return v;
        }

        class ViewHolder {
            TextView time;
            TextView name;
            TextView tel;
            TextView subject;
            TextView alltime;
            TextView load;
        }
    }
}
