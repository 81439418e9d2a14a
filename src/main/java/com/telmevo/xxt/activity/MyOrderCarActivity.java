/*
 * Lets a student book a driving-practice time slot on the calendar day passed in the launching
 * intent. After a subject is picked from a list dialog, the student either goes to a
 * coach-selection screen for a result or the available slots are fetched at once; both paths end
 * in request(), whose reply reaches the shared handler as message 1 and fills TimeAreas for the
 * two-column grid. Tapping an open, unexpired slot records it in selectedPosition and isSelected,
 * and the submit button sends that slot through request1(), whose reply returns as message 2. HTTP
 * callbacks touch the UI only by posting messages to that handler.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.OrderTeacherDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.dto.TimeAreaDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.AboutCarSelectTeacherActivity;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.ListDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Members not declared here, such as dbUtils, goBack, showOneBtnDialog, warnMsg, confirmBtn and
 * warnDialog, are used as inherited from BaseActivity1.
 */
public class MyOrderCarActivity extends BaseActivity1 {
	private TextView ordercar_calendar, ordercar_teacher;
	private Button ordercar_submit;
	private AsyncHttpClient httpClient;
	private Dialog progressdialog;
	private String orderCar, submitOrderCar, TeacherMessage;
	/**
	 * The date extra split on hyphens and read as year, month and day by request1() and the
	 * calendar label, so the date needs at least three hyphen-separated parts or indexing fails.
	 */
	private String[] split;
	String date = null;
	private myAdapter adapter;
	private GridView gv;
	private String array[], coachId;
	/**
	 * Slots currently shown; cleared and refilled only by handler message 1, and indexed by grid
	 * position together with isSelected and selectedPosition.
	 */
	private List<TimeAreaDto> TimeAreas = new ArrayList<TimeAreaDto>();
	private boolean flag = false, inflag = false;
	/**
	 * index gates both showing the progress dialog in request() and dismissing it in message 1;
	 * both check index == 1.
	 */
	private int nOrder = -1, index = 1, repMeg = 0;
	private String cause = "";
	private int chNum = 0;
	/**
	 * Set to 1 just before the coach-selection screen opens; from then on request() and request1()
	 * append CoachId.
	 */
	private int onTeacher = -1;
	private String choocesubject = null;
	/**
	 * Subject number sent to the server; starts at 2 and is recomputed from choocesubject before
	 * each request.
	 */
	private int subjectnum = 2;
	private List<OrderTeacherDto> teacherList;
	/**
	 * Per-position flag, 1 for the tapped slot and 0 for every other; getView unboxes it for open
	 * slots, so each shown position needs an entry.
	 */
	private Map<Integer,Integer> isSelected = new HashMap<Integer,Integer>();
	/**
	 * -1 means no slot chosen; the submit button uses it to pick the slot for request1().
	 */
	private int selectedPosition = -1;
	private TimeAreaDto item;
	private int subjectType = 0;
	/**
	 * Pair used to recognise the coach-selection screen's reply in onActivityResult.
	 */
	private static int requestCode = 10001;
	private static int resultCode = 10002;
	private String[] subjectArray;
	List<StudentInfoDto> student;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.my_ordercar_news);
		XXTApplication.addActivity(this);
		setTitle("预约练车");
		httpClient = new AsyncHttpClient();
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		// The intent must carry extras with a "date" string, and split is derived here once,
		// before initView() uses it for the calendar label.
		date = getIntent().getExtras().getString("date");
		split = date.split("-");
		goBack(this);
		initView();
	}

	public void request() {
		if(index == 1){
			progressdialog.show();
		}
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&IdCard=");
		params.append(SystemParamShared.getString("userid"));
		params.append("&AppointmentTime=");
		params.append(date);
		if (onTeacher == 1) {
			params.append("&CoachId=");
			params.append(coachId);
		}
		// "科目二" gives subject 2 and any other non-null choice gives 3; with no choice yet, the
		// previous value, initially 2, is kept.
		if(choocesubject!=null){
			if (choocesubject.equals("科目二")) {
				subjectnum = 2;
			} else {
				subjectnum = 3;
			}
		}
		params.append("&Subject=");
		params.append(subjectnum);
		orderCar = "http://api.driving.example:8082/DataApi.ashx?FunName="
				+ "StuAppointment.getStuAppointmentTime&AssName=TK"
				+ params.toString();
		Log.e("TAG", "============" + orderCar);
		httpClient.get(orderCar, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// A null parse result is routed as message 3 like a network failure, so the grid
				// keeps its old slots.
				List<TimeAreaDto> timesArray = JsonHelper.getTimeArea(content);
				if (timesArray != null) {
					Message msg = new Message();
					msg.obj = timesArray;
					msg.what = 1;
					handler.sendMessage(msg);
					super.onSuccess(content);
				} else {
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				super.onFailure(error);
			}
		});
	}

	/**
	 * Submits the slot held in item, which the submit button sets just before calling. Year is the
	 * first date part and MonthDay joins the second and third with a hyphen.
	 */
	public void request1() {
		progressdialog.show();
		StringBuffer params = new StringBuffer();
		params.append("&Year=");
		params.append(split[0]);
		params.append("&MonthDay=");
		params.append(split[1] + "-" + split[2]);
		params.append("&StartDate=");
		params.append(item.getStarttime());
		params.append("&StopDate=");
		params.append(item.getStoptime());
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		if (onTeacher == 1) {
			params.append("&CoachId=");
			params.append(coachId);
		}
		if(choocesubject!=null){
			if (choocesubject.equals("科目二")) {
				subjectnum = 2;
			} else {
				subjectnum = 3;
			}
		}
		params.append("&Subject=");
		params.append(subjectnum);
		submitOrderCar = "http://api.driving.example:8082/DataApi.ashx?FunName="
				+ "StuAppointment.insertStuAppointment&AssName=TK"
				+ params.toString();
		Log.e("TAG", "============" + submitOrderCar);
		httpClient.get(submitOrderCar, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The raw body is passed on unparsed; message 2 decides success from its JSON
				// codes.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = content;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				super.onFailure(error);
			}
		});
	}

	private void initView() {
		TextView ordercar_school = (TextView) findViewById(R.id.ordercar_school);
		ordercar_teacher = (TextView) findViewById(R.id.ordercar_teache);
		gv = (GridView) findViewById(R.id.ordercar_gridview);
		gv.setNumColumns(2);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new myAdapter();
		gv.setAdapter(adapter);
		ordercar_calendar = (TextView) findViewById(R.id.ordercar_calendar);
		ordercar_submit = (Button) findViewById(R.id.ordercar_submit);
		ordercar_calendar.setText(split[1] + "月" + split[2] + "日");
		ordercar_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A chosen slot is submitted; with no slot chosen, an empty grid reopens the
				// subject dialog to restart the flow, while a non-empty grid asks the user to pick
				// a slot.
				if(selectedPosition != -1){
					item = TimeAreas.get(selectedPosition);
					request1();
				}else if(TimeAreas.size() == 0){
					chooseSubjectNew();
				}else{
					Toast.makeText(getApplicationContext(), "请选择时间段", Toast.LENGTH_SHORT).show();
				}
			}
		});
		try {
			// A DbException only leaves the school label unset; student stays null, which the
			// subject handler treats as missing school data.
			student = dbUtils.findAll(StudentInfoDto.class);
			if(!ObjectTools.isEmpty(student)){
				ordercar_school.setText("预约驾校:" + student.get(0).getDrivingSchool());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
        ordercar_teacher.setText("预约教练：" + SystemParamShared.getString("CoachNam"));

		// The subject dialog opens last, after the labels and grid exist, because its choice
		// starts the first slot request.
		chooseSubjectNew();
	}
	
	public void chooseSubjectNew(){
		subjectArray = getResources().getStringArray(
				R.array.ordercarsubject);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < subjectArray.length; i++) {
			list.add(subjectArray[i]);
		}
		// ListDialog reports the pick through this handler as a map whose "name" entry holds the
		// chosen text; a null name changes nothing.
		Handler mhander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				choocesubject = (String) map.get("name");
				if(choocesubject !=null){
					if (student != null && student.size() != 0) {
						// A stored coach name plus a driving school that is not the literal text
						// "null" loads slots directly without CoachId; otherwise the coach screen
						// opens with the subject number as the "sub" extra and onActivityResult
						// continues the flow.
						if (!TextUtils.isEmpty(SystemParamShared.getString("CoachNam"))&&!student.get(0).getDrivingSchool().equals("null")) {
							request();
						} else {
							onTeacher = 1;
			                if(!TextUtils.isEmpty(choocesubject)){
			      				if (choocesubject.equals("科目二")) {
			      					subjectnum = 2;
			      		        } else {
			      		        	subjectnum = 3;
			      		        }
			      			}
			                Intent intent = new Intent(getApplicationContext(), AboutCarSelectTeacherActivity.class); 
			                System.out.println("ddddddddddddddddddddddff"+subjectnum);
			                intent.putExtra("sub",subjectnum+"");
					        startActivityForResult(intent, requestCode); 
						}
					}else{
						// Without student records nothing can be booked, so the confirm button
						// closes the activity.
						showOneBtnDialog(MyOrderCarActivity.this);
						warnMsg.setText("无法查找你的驾校相关信息，请联系你的驾校，谢谢配合！");
						confirmBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										warnDialog.dismiss();
										finish();
									}
								});
					}
				}
			}

		};
		ListDialog dialog = new ListDialog(this, list,
				R.style.MyDialog, "选择科目", mhander);
		dialog.show();
	}
	
	/**
	 * Reached from handler message 4; the picked entry's name goes to the label and its "int"
	 * entry to chNum before slots are reloaded.
	 */
	public void chooseTeacherNew(){
		Handler mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				ordercar_teacher.setText("预约教练：" + map.get("name"));
				chNum = (Integer) map.get("int");
				request();
			}
		};
		// A null teacherList shows a warning whose confirm button finishes the activity; an empty
		// non-null list still opens a dialog with no names.
		if (teacherList != null) {
			List<String> teacherNameList = new ArrayList<String>();
			for(int i =0; i<teacherList.size();i++){
				OrderTeacherDto orderTeacherDto = teacherList.get(i);
				teacherNameList.add(orderTeacherDto.getTeachername());
			}
			ListDialog dialog = new ListDialog(this, teacherNameList,
					R.style.MyDialog, "选择教练", mhandler);
			dialog.show();
		} else {
			ordercar_teacher.setText("预约教练：");
			showOneBtnDialog(this);
			warnMsg.setText("目前没有配置你的驾校或教练，请联系你的驾校或教练，谢谢配合！");
			confirmBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							warnDialog.dismiss();
							finish();
						}
					});
		}
	}

	/**
	 * Message codes: 1 slots loaded, 2 submit reply, 3 any failure, 4 open the coach list.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i;
			switch (msg.what) {
			case 1:
				if (index == 1) {
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				// Copies into the existing list rather than replacing it, because the adapter
				// reads TimeAreas directly; isSelected is then reset so each position holds 0.
				TimeAreas.clear();
				List<TimeAreaDto> temp = (List<TimeAreaDto>) msg.obj;
				for (i = 0; i < temp.size(); i++) {
					TimeAreas.add((TimeAreaDto) temp.get(i));
				}
				if (TimeAreas.size() != 0) {
					for (i = 0; i < TimeAreas.size(); i++) {
						isSelected.put(i, 0);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				String str = (String) msg.obj;
				Log.e("TAG", "str" + str);
				try {
					JSONObject object = new JSONObject(str);
					// Success needs outer code 10001 and body code 1, and result 101 tells the
					// caller a booking was made. Another body code shows the body's msg; a missing
					// body throws inside the try and shows the generic failure toast.
					if (object.optInt("code") == 10001) {
						JSONObject mtemp = object.optJSONObject("body");
						if (mtemp.optInt("code") == 1) {
							Toast.makeText(MyOrderCarActivity.this, "预约成功，审核通过", Toast.LENGTH_LONG).show();
							setResult(101);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									mtemp.optString("msg"), Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(MyOrderCarActivity.this, "网络请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				chooseTeacherNew();
				break;
			}
		}
	};

	/**
	 * Draws each slot as a subject label above a clickable time range, coloured by expiry and
	 * booking state.
	 */
	class myAdapter extends BaseAdapter {
		private int clickTemp = -1;

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return TimeAreas.size();
		}

		@Override
		public Object getItem(int position) {
			return TimeAreas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse their ViewHolder so the two text views are looked up once per
			// inflated cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyOrderCarActivity.this)
						.inflate(R.layout.order_car_item, null);
				holder.kemu = (TextView) convertView
						.findViewById(R.id.order_item_kemu);
				holder.time = (TextView) convertView
						.findViewById(R.id.order_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TimeAreaDto timeDto = TimeAreas.get(position);
			// operation must be numeric: 0 booked by someone else, 1 open, 2 already booked by
			// this student, as the click toasts show; other text throws here.
			final int parseInt = Integer.parseInt(timeDto.getOperation());
			String aa = split[0];
			String bb = split[1];
			if (split[0].substring(0, 1).equals("0")) {
				split[0].substring(1, split[0].length());
			}
			if (split[1].substring(0, 1).equals("0")) {
				split[1].substring(1, split[1].length());
			}
			boolean isTimeOut = false;
			// The slot start is joined to the page date so it can be compared as a full date and
			// time.
			String times = date + " " + timeDto.getStarttime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dt1 = null;
			Date dt2 = null;
			try {
				dt1 = dateFormat.parse(times);
				// The cutoff is now minus getAllowtime() minutes, formatted and parsed back to
				// drop seconds so both sides compare at minute precision. Example: at 09:40:25
				// with an allowance of 30, the cutoff is 09:10, so a 09:00 slot is expired and a
				// 09:10 slot is not.
				long millis = new Date().getTime() - timeDto.getAllowtime()*60*1000; 
				dt2 = dateFormat.parse(dateFormat.format(millis));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// a slot starting before (now - allowed minutes) is expired
			if (dt1.compareTo(dt2) < 0) {
				isTimeOut = true;
			}
			int subject = timeDto.getSubject();
			String sub;
			// Subjects 2 and 3 get their own labels; any other value gets the general label.
			if(subject == 2){
				sub = "科目二";
			}else if(subject == 3){
				sub = "科目三";
			}else{
				sub = "通用";
			}
			holder.kemu.setText(sub);
			holder.time.setText(timeDto.getStarttime() + "~"
					+ timeDto.getStoptime());
			
			// Expired cells take the time-out colours whatever their booking state; otherwise
			// colours follow operation, and an open slot switches to the filled green style when
			// isSelected marks it.
			if(isTimeOut){
				holder.kemu.setBackgroundColor(getResources().getColor(
						R.color.time_out));
				holder.time.setBackgroundColor(getResources().getColor(
						R.color.time_out));
				holder.time.setTextColor(getResources().getColor(R.color.whites));
			}else{
				switch (parseInt) {
				case 0:
					holder.kemu.setBackgroundColor(getResources().getColor(
							R.color.order_car_is));
					holder.time.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.order_gray));
					holder.time.setTextColor(getResources().getColor(
							R.color.order_car_is));
					break;
				case 1:
					holder.kemu.setBackgroundColor(getResources().getColor(
							R.color.green_main));
					if(isSelected.get(position) == 0){
						holder.time.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.order_keyi_kong));
						holder.time.setTextColor(getResources().getColor(R.color.green_main));
					}else{
						holder.time.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.order_green));
						holder.time.setTextColor(getResources().getColor(R.color.whites));
					}
					break;
				case 2:
					holder.kemu.setBackgroundColor(getResources().getColor(
							R.color.order_car_my_yue));
					holder.time.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.order_my));
					holder.time.setTextColor(getResources().getColor(
							R.color.order_car_my_yue));
					break;
				}
			}
			// Held in finals so the listener acts on this row's expiry and position.
			final boolean out = isTimeOut;
			final int weiZhi = position;
			holder.time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!out){
						switch (parseInt) {
						case 0:
							Toast.makeText(getApplicationContext(), "时段已被约", Toast.LENGTH_SHORT).show();
							break;
						case 1:
							selectedPosition = weiZhi;
							// Exactly one position is marked 1, so only the tapped slot draws as
							// selected after the grid redraws.
							for(int i = 0; i<TimeAreas.size();i++){
								if(i == weiZhi){
									isSelected.put(i, 1);
								}else{
									isSelected.put(i, 0);
								}
							}
							myAdapter.this.notifyDataSetChanged();
							break;
						case 2:
							Toast.makeText(getApplicationContext(), "我已经预约了该时段", Toast.LENGTH_SHORT).show();
							break;
						}
					}else{
						Toast.makeText(getApplicationContext(), "时段已过时", Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
			
		}

		class ViewHolder {
			TextView kemu;
			TextView time;
		}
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
	protected void onActivityResult(int reqCode, int resCode, Intent data) { 
        if (reqCode == requestCode && resCode == resultCode) { 
        	ordercar_teacher.setText("预约教练：" +data.getStringExtra("name")); 
        	coachId = data.getStringExtra("id");
			request();
        } 
        super.onActivityResult(reqCode, resCode, data); 
    } 
}
