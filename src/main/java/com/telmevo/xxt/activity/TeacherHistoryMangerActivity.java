/*
 * Shows a logged-in coach's booking records as a list, loaded in one request of up to 1000 rows
 * for the id stored under "userid". request builds the query URL and keeps it in historyOrderCar;
 * onSuccess parses only the response whose mark equals that URL and posts message 1 to the
 * handler. The handler either replaces the shared list and sets a new adapter, appends to it, or
 * shows an empty background and toast. The adapter reads the list field on every call and colours
 * each row by comparing its date and start time with the current clock.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.DateHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeacherHistoryMangerActivity extends BaseActivity1 implements HttpResponseCallBack {

    String date = null;
    private ListView lv;
    private List<HistoryOrderCarDto> orderCarInfo;
    private myAdapter adapter;
    private int pageindex = 1;
    /**
     * Page size sent to the server; 1000 rows lets one page hold the whole history.
     */
    private int pagesize = 1000;
    private String historyOrderCar;
    /**
     * Backing data for myAdapter; getCount and getView read this field each time, so reassigning
     * it changes what the list shows.
     */
    private List<HistoryOrderCarDto> list = new ArrayList<HistoryOrderCarDto>();
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContentView(R.layout.historyordercar);
        setTitle("约车纪录");
        XXTApplication.addActivity(this);
        goBack(this);
        initView();
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.history_listview);
        ll = (LinearLayout) findViewById(R.id.history_lv);
        request(pageindex);
    }

    /**
     * The parameter shadows the pageindex field, so the query uses the argument, while the handler
     * tests the field to decide between replacing and appending rows.
     */
    public void request(int pageindex) {
        HttpRequestClient requestClient = new HttpRequestClient(TeacherHistoryMangerActivity.this);
        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append("&" + "IdCard" + "=");
        stringBuffer1.append(SystemParamShared.getString("userid"));
        stringBuffer1.append("&" + "pageindex" + "=");
        stringBuffer1.append(pageindex);
        stringBuffer1.append("&" + "pagesize" + "=");
        stringBuffer1.append(pagesize);
        // The full URL is kept in a field because onSuccess matches it against the response mark
        // to recognise this request's reply.
        historyOrderCar = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.getCoachStudentAppointment&AssName=TK" + stringBuffer1.toString();
        requestClient.request2Apache(historyOrderCar, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * handleMessage touches views on the UI thread after onSuccess posts the parsed result.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // An empty result shows the placeholder background and a toast instead of
                    // changing the list.
                    if (orderCarInfo.size() != 0) {
                        if (TeacherHistoryMangerActivity.this.pageindex == 1) {
                            list.clear();
                            // The old list is cleared, then the field points at the new result, so
                            // the adapter made next reads the fresh rows.
                            list = orderCarInfo;
                            if (orderCarInfo.size() != 0) {
                                adapter = new myAdapter();
                                lv.setAdapter(adapter);
                            }
                        } else {
                            // Later pages are appended to the current list and the existing
                            // adapter is told to redraw.
                            for (int i = 0; i < orderCarInfo.size(); i++) {
                                list.add(orderCarInfo.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ll.setBackgroundResource(R.drawable.nothing);
                        Toast.makeText(TeacherHistoryMangerActivity.this, "你目前没有约车记录！", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        }

    };

    @Override
    public void onSuccess(String responseCause, String mark) {
        System.out.println(
                "responseCause: " + responseCause + " mark: " + mark);
        if (handler != null) {
            // Replies are routed by comparing the mark with the stored URL; a reply for any other
            // URL is ignored.
            if (historyOrderCar.equals(mark)) {
                orderCarInfo = JsonHelper.getTeacherOrderCar(responseCause);
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        } else {
            Logger.e("handler 为空！");
        }

    }

    @Override
    public void onFail(int failCode, String failCause, String mark) {
        Logger.e("failCode: " + failCode + "failCause: " + failCause
                + " mark: " + mark);

    }

    class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Rows are recycled: a new row inflates the layout once and stores its views in a
            // ViewHolder tag, and a reused row reads them back from the tag.
            ViewHolder holder = null;
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(TeacherHistoryMangerActivity.this).inflate(R.layout.t_ordercar, null);
                holder.title = (TextView) v.findViewById(R.id.t_ordercar_title);
                holder.name = (TextView) v.findViewById(R.id.t_order_name);
                holder.subject = (TextView) v.findViewById(R.id.t_order_subject);
                holder.time = (TextView) v.findViewById(R.id.t_order_time);
                holder.okt = (TextView) v.findViewById(R.id.t_ordercar_okt);
                holder.ok = (RelativeLayout) v.findViewById(R.id.t_ordercar_ok);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // 当前时间
            String dateTime = String.valueOf(DateHelper.getStringDate());
            HistoryOrderCarDto hoc = list.get(position);
            holder.title.setText(hoc.getRiqi());
            holder.name.setText(hoc.getStuName());
            // Subject id 2 and 3 get their subject labels, 4 shows the make-up training label, and
            // any other number shows the raw id; a non-numeric id makes parseInt throw.
            if (Integer.parseInt(hoc.getSubjectId()) == 2) {
                holder.subject.setText("科目二");
            } else if (Integer.parseInt(hoc.getSubjectId()) == 3) {
                holder.subject.setText("科目三");
            } else if (Integer.parseInt(hoc.getSubjectId()) == 4) {
                holder.subject.setText("结业补训");
            } else {
                holder.subject.setText(hoc.getSubjectId());
            }
            holder.time.setText(hoc.getBeginDate() + "-" + hoc.getEndDat());
            // The current timestamp is split at the space into date and time, then the time at ':'
            // into hour and minute, giving for example "09:30:00" → "09-30". The date part is
            // compared as a string with the record date: equal dates compare "09-30" with the
            // begin time, so a begin of "10-00" is still ahead and gets the pass background, while
            // a begin at or before now gets nopass.
            String[] split = DateHelper.getStringDate().split(" ");
            String[] split2 = split[1].split(":");
            // 小时：分钟 当前时间
            dateTime = split2[0] + "-" + split2[1];
            // 判断日期
            if (split[0].compareTo(hoc.getRiqi()) == 0) {
                // 判断当前时间和纪录时间
                if (dateTime.compareTo(hoc.getBeginDate()) >= 0) {
                    holder.ok.setBackgroundResource(R.drawable.nopass);
                } else {
                    holder.ok.setBackgroundResource(R.drawable.pass);
                }

                // 当前日期小于历史日期
            } else if (split[0].compareTo(hoc.getRiqi()) < 0) {
                // A record date later than today is still upcoming.
                holder.ok.setBackgroundResource(R.drawable.pass);
            } else {
                // A record date earlier than today has passed.
                holder.ok.setBackgroundResource(R.drawable.nopass);
            }
            // Status 0 is shown as rejected, 1 as pending review, 3 as late, and every other
            // value, 2 included, as approved.
            int status = Integer.parseInt(hoc.getAppointmentStatus());
            if (status == 0) {
                holder.okt.setText("不通过");
            } else if (status == 1) {
                holder.okt.setText("待审核");
            } else if (status == 3) {
                holder.okt.setText("迟到");
            } else {
                holder.okt.setText("审核通过");
            }
            return v;
        }

        class ViewHolder {
            TextView okt;
            RelativeLayout ok;
            TextView title;
            TextView name;
            TextView subject;
            TextView time;

        }
    }
}
