/*
 * Shows one coach's details and the comments left about them. onCreate reads the coach object
 * passed in the intent, fills the header views from it, then sends an HTTP request keyed by the
 * coach id. The reply reaches onSuccess or onFail, which post message 1 or 2 to the handler. The
 * handler dismisses the progress dialog and, after a successful reply, attaches myAdapter to the
 * list. teacherDetailInfo is the shared state: onSuccess writes it, and the handler and myAdapter
 * read it.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.FindTeacherDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择教练详细页面
 */
public class SelectTeacherDetailActivity extends BaseActivity1 implements
		HttpResponseCallBack {
	/**
	 * Coach id taken from the passed-in object and appended to the request URL.
	 */
	private String teacherid;
	/**
	 * Full request URL, kept so onSuccess can pick out this reply by exact string match.
	 */
	private String teacherDetail;
	private int screen_width;
	FindTeacherDto teacherInfo;
	ListView listview;
	RatingBar ratingBar;

	private List<FindTeacherDto> teacherDetailInfo;

	/**
	 * Bound to the thread that constructs the activity, so list and dialog updates run there
	 * whichever thread the HTTP callback uses; what 1 follows a parsed reply, 2 a failed request,
	 * and other values are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				System.out.println(teacherDetailInfo.size()
						+ "teacherDetailInfo.size()");
				// An empty comment list leaves the ListView with no adapter at all, so the area
				// shows nothing.
				if (teacherDetailInfo.size() != 0) {
						myAdapter adapter= new myAdapter();
						listview.setAdapter(adapter);
				}
				break;
			case 2:
				progressDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.teacherdetail);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("教练详情");
		// Both the extras bundle and its "item" entry must be present, or the following lines
		// throw.
		Bundle bundle = this.getIntent().getExtras();
		teacherInfo = (FindTeacherDto) bundle.getSerializable("item");
		teacherid = teacherInfo.getFindteacherId();
		// initView reads teacherInfo and request reads teacherid, so both must be set before these
		// two calls.
		initView();
		request();
	}

	// 请求获取教练的信息
	public void request() {
		showProgressDialog();
		progressText.setText("正在获取教练详细信息，请稍后...");
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("&CoachId=");
		params.append(teacherid);
		// For a coach id of 42 the URL ends in "GetCoachInfo&CoachId=42".
		teacherDetail = "http://api.drivingapp.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetCoachInfo"
				+ params.toString();
		System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh" + teacherDetail);
		requestClient.request2Apache(teacherDetail, false);
	}

	// 基本信息的初始化
	private void initView() {
		CircularImage teacherdetail_iv = (CircularImage) findViewById(R.id.teacherdetail_iv);// 教练头像
		TextView teacherdetail_message = (TextView) findViewById(R.id.teacherdetail_message);// 教练名字 驾校 性别
		TextView star = (TextView) findViewById(R.id.teacherdetail_star);// 教练星位
		TextView price = (TextView) findViewById(R.id.teacherdetail_price);// 教练价格
		TextView tel = (TextView) findViewById(R.id.teacherdetail_tel);// 教练电话
		String sex = "";
		// Integer.parseInt throws on a non-numeric value; only 1 picks the male label and picture,
		// and 0, 2 or any other number takes the female branch.
		if(Integer.parseInt(teacherInfo.getFindteachersex()) == 1){
			sex = "男";
			teacherdetail_iv.setImageResource(R.drawable.boy);
		}else{
			sex = "女";
			teacherdetail_iv.setImageResource(R.drawable.girl);
		}
		// With name A, sex 1 and school B this reads "A,男(B)".
		teacherdetail_message.setText(teacherInfo.getFindteachername()
				+ "," + sex+"("+teacherInfo.getFindteacherschoolname()+")");
		tel.setText("电话："+teacherInfo.getFindteachertel());

		listview = (ListView) findViewById(R.id.leftListView);
		ratingBar = (RatingBar)findViewById(R.id.room_ratingbar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
	}

	/**
	 * Feeds teacherDetailInfo to the list; it is only built after the handler has called size() on
	 * that list, so the list is non-null whenever the adapter reads it.
	 */
	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return teacherDetailInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return teacherDetailInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so the three findViewById
			// lookups run once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectTeacherDetailActivity.this)
						.inflate(R.layout.selectteacherdiscuss, null);
				holder.content = (TextView) convertView.findViewById(R.id.teacherDetail_content);
				holder.name = (TextView) convertView.findViewById(R.id.teacherDetail_name);
				holder.time = (TextView) convertView.findViewById(R.id.teacherDetail_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FindTeacherDto teacherDto = teacherDetailInfo.get(position);
			String discussName = teacherDto.getDiscussName();
			// 18位的名字（身份证号）中间部分打码显示
			if(discussName != null && !discussName.equals("") && discussName.trim().length() ==18){
				// For an 18-character value this takes indexes 10 to 15, six characters, and
				// replace swaps every occurrence of them; "000000000012345699" becomes
				// "0000000000******99".
				String s = discussName.substring(10, 16);
				discussName = discussName.replace(s, "******");
			}
			holder.name.setText(discussName);
			holder.content.setText(teacherDto.getDiscussContent());
			holder.time.setText(teacherDto.getDiscussDate());
			return convertView;
		}
		class ViewHolder {
			TextView content;
			TextView name;
			TextView time;
		}
	}

	// 请求数据成功
	@Override
	public void onSuccess(String mobileResult, String Url) {
		System.out.println(mobileResult + "---responseCause--" + Url);
		// Only the reply to this screen's URL is handled; a reply for any other URL posts no
		// message.
		if (Url.equals(teacherDetail)) {
			teacherDetailInfo = JsonHelper.getFindTeacherDetail(mobileResult);//评论
			System.out.println(teacherDetailInfo.size() + "=============");
			System.out.println(SystemParamShared.getString("Table2") + "----4");
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	// 请求数据失败
	@Override
	public void onFail(int failCode, String paramString, String Url) {
		// The failure code and text are not used; the dialog is closed and the list keeps no
		// adapter.
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to the push and analytics libraries; onResume forwards the matching
		// resume.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
}
