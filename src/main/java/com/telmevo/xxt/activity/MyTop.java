/*
 * Shows an exam ranking board with two subject buttons and four period tabs. Any change of subject
 * or period calls request(type, subject), which builds a query from stored user settings and
 * fetches it with AsyncHttpClient. A successful response is parsed into code, and message 2 is
 * posted to handler. The handler then clears the old board, refreshes the user's own rank line,
 * fills the three podium slots and gives the remaining entries to myAdapter. The URL of the latest
 * request is kept in topscore, so late responses to older requests are dropped.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.TopScoreDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.news.activitys.SelecteSubActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class MyTop extends BaseActivity1 implements HttpResponseCallBack {
	public static final int topstart = 500;
	public static final int topstop = 501;
	private Dialog progressdialog;// 加载框
	private TextView progressText;// 提示框
	private TextView top1_name;// 名字
	private TextView top1_score;// 分数
	private TextView top1_time;// 时间
	private TextView top2_name;// 名字
	private TextView top2_score;// 分数
	private TextView top2_time;// 时间
	private TextView top3_name;// 名字
	private TextView top3_score;// 分数
	private TextView top3_time;// 时间
	private TextView top_my_state;// 成绩提示
	private TextView top_my_study;// 去学习
	private CircularImage top1_head;
	private CircularImage top2_head;
	private CircularImage top3_head;
	private ImageView top1_sex;
	private ImageView top2_sex;
	private ImageView top3_sex;
	private ImageView top1_car;
	private ImageView top2_car;
	private ImageView top3_car;
	private ImageView myhead;
	private ImageView mysex;
	private ImageView mycartype;
	private ImageView top_top;// 返到顶部
	private ImageView top_my_head;// 空的我的头像
	private LinearLayout topthis;
	private LinearLayout top_my;// 我的成绩
	private ListView top_list;
	private RadioButton topone;
	private RadioButton topfour;
	private TextView today;// 今日
	private TextView week;// 本周
	private TextView month;// 本月
	private TextView all;// 总排行
	private FrameLayout todayfl;
	private FrameLayout weekfl;
	private FrameLayout monthfl;
	private FrameLayout allfl;
	private ImageView todayiv;
	private ImageView weekiv;
	private ImageView monthiv;
	private ImageView alliv;
	private AsyncHttpClient httpClient;
	myAdapter adapter;
	private int rank;// 排名
	/**
	 * Parallel arrays filled by initMeun, indexed 0 to 3 in the order today, week, month, all.
	 * meunListener and checkMenuItem rely on this same index order.
	 */
	private View[] mymessage_fl = new View[4];
	private ImageView[] mymessage_iv = new ImageView[4];
	private TextView[] textView = new TextView[4];
	/**
	 * Holds the parsed response and is replaced on every successful load; it may be null. When it
	 * has 4 to 100 entries, the handler removes the first three in place and the adapter then uses
	 * this list directly.
	 */
	private List<TopScoreDto> code = new ArrayList<TopScoreDto>();
	/**
	 * three receives the first three ranked entries for the podium. list is used only when more
	 * than 100 entries arrive, to keep ranks 4 to 100.
	 */
	private List<TopScoreDto> three = new ArrayList<TopScoreDto>();
	private List<TopScoreDto> list = new ArrayList<TopScoreDto>();
	private Boolean flag = true;
	/**
	 * Sent as datetype and equal to the period tab index plus 1. It stays -1 until initView sets 1
	 * (today).
	 */
	private int type = -1;
	/**
	 * Set to 1 or 4 by the two radio buttons and sent as the subject parameter.
	 */
	private int subject = -1;
	/**
	 * URL of the most recent request. Callbacks compare their own captured URL against it to
	 * ignore stale responses.
	 */
	private String topscore;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity. The view updates below run there.
	 */
	Handler handler = new Handler( ) {
		
		
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Message 1 comes from the top_top button and scrolls the list back to its first row.
			case 1:
				top_list.setSelection(0);
				break;
			case 2:
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				// Clears the old board before rebuilding, so slots that the new data does not fill
				// stay blank. With 2 entries, for example, the third podium slot remains empty.
				clearTop();
				list.clear();
				three.clear();
				setMy();
				// A null result only changes the background of topone, and only when the user has
				// no stored rank.
				if (code == null) {
					if (rank == 0) {
						topone.setBackgroundResource(R.drawable.nothing);
					}
				} else if (code.size() > 100) {
					for (int i = 0; i < 100; i++) {
						list.add(code.get(i));
					}
					for (int i = 0; i < 3; i++) {
						three.add(code.get(i));
					}
					for (int i = 0; i < 3; i++) {
						list.remove(0);
					}

					setScore1(three);
					setScore2(three);
					setScore3(three);

					adapter = new myAdapter(list);
					top_list.setAdapter(adapter);

				} else if (code.size() <= 100 && code.size() > 3) {
					for (int i = 0; i < 3; i++) {
						three.add(code.get(i));
					}
					for (int i = 0; i < 3; i++) {
						code.remove(0);
					}
					setScore1(three);
					setScore2(three);
					setScore3(three);
					adapter = new myAdapter(code);
					top_list.setAdapter(adapter);
				} else if (code.size() == 3) {
					setScore1(code);
					setScore2(code);
					setScore3(code);
				} else if (code.size() == 2) {
					setScore1(code);
					setScore2(code);
				} else if (code.size() == 1) {
					setScore1(code);
				}
			// Case 2 has no break of its own and falls through into default, which only breaks.
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.mytopactivity);
		setTitle("排行榜");
		XXTApplication.addActivity(MyTop.this);
		goBack(MyTop.this);
		// The dialog has to exist before initView, because the first request() call shows it.
		progressdialog=ScreenUtils.showProgressDialog(MyTop.this, "努力加载中···");
		httpClient = new AsyncHttpClient();

		initView();

	}

	private void initView() {
		topone = (RadioButton) findViewById(R.id.mytopactivity_topone);
		topfour = (RadioButton) findViewById(R.id.mytopactivity_topfour);
		top_top = (ImageView) findViewById(R.id.top_top);
		top_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		// Requests only when the button becomes checked. The other button's uncheck event passes
		// false, so one tap triggers one request.
		topone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					subject = 1;
					request(type, subject);
				}

			}
		});

		topfour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					subject = 4;
					request(type, subject);
				}

			}
		});

		today = (TextView) findViewById(R.id.toptoday_tv_fragment);
		week = (TextView) findViewById(R.id.topweek_tv_fragment);
		month = (TextView) findViewById(R.id.topmonth_tv_fragment);
		all = (TextView) findViewById(R.id.topall_tv_fragment);
		// Highlights the today tab from the start, matching the type 1 used by the first request.
		today.setTextColor(getResources().getColor(R.color.white_color));
		todayiv = (ImageView) findViewById(R.id.toptoday_iv_fragment);
		weekiv = (ImageView) findViewById(R.id.topweek_iv_fragment);
		monthiv = (ImageView) findViewById(R.id.topmonth_iv_fragment);
		alliv = (ImageView) findViewById(R.id.topall_iv_fragment);

		top2_head = (CircularImage) findViewById(R.id.top2_fragment_head);
		top2_car = (ImageView) findViewById(R.id.top2_fragment_car);
		top2_name = (TextView) findViewById(R.id.top2_fragment_name);
		top2_sex = (ImageView) findViewById(R.id.top2_fragment_sex);
		top2_score = (TextView) findViewById(R.id.top2_fragment_score);
		top2_time = (TextView) findViewById(R.id.top2_fragment_time);
		top1_head = (CircularImage) findViewById(R.id.top1_fragment_head);
		top1_car = (ImageView) findViewById(R.id.top1_fragment_car);
		top1_name = (TextView) findViewById(R.id.top1_fragment_name);
		top1_sex = (ImageView) findViewById(R.id.top1_fragment_sex);
		top1_score = (TextView) findViewById(R.id.top1_fragment_score);
		top1_time = (TextView) findViewById(R.id.top1_fragment_time);
		top3_head = (CircularImage) findViewById(R.id.top3_fragment_head);
		top3_car = (ImageView) findViewById(R.id.top3_fragment_car);
		top3_name = (TextView) findViewById(R.id.top3_fragment_name);
		top3_sex = (ImageView) findViewById(R.id.top3_fragment_sex);
		top3_score = (TextView) findViewById(R.id.top3_fragment_score);
		top3_time = (TextView) findViewById(R.id.top3_fragment_time);
		top_my_state = (TextView) findViewById(R.id.top_my_state);
		top_my_head = (ImageView) findViewById(R.id.top_my_head);
		top_my_study = (TextView) findViewById(R.id.top_my_study);
		topthis = (LinearLayout) findViewById(R.id.topthis);
		top_my = (LinearLayout) findViewById(R.id.top_my);
		top_list = (ListView) findViewById(R.id.top_list);
		todayfl = (FrameLayout) findViewById(R.id.toptoday_fl_fragment);
		weekfl = (FrameLayout) findViewById(R.id.topweek_fl_fragment);
		monthfl = (FrameLayout) findViewById(R.id.topmonth_fl_fragment);
		allfl = (FrameLayout) findViewById(R.id.topall_fl_fragment);

		// initMeun must run after the four frame layouts are looked up, because it attaches the
		// click listener to them. The first load then uses period 1 and subject 1.
		initMeun();
		type = 1;
		subject = 1;
		request(type, subject);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(MyTop.this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(MyTop.this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Handles only a response whose mark equals the latest request URL; results for any other
		// mark are ignored. The old list is cleared before code is replaced with the new parse,
		// and the board is rebuilt through message 2.
		if (mark.equals(topscore)) {
			if (code != null) {
				code.clear();
			}
			code = JsonHelper.getTopScoreInfo(responseCause);
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);

		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}

	/**
	 * Keeps a reference to the list it is given rather than a copy. Clearing code or list
	 * therefore empties what it shows, which is why request() calls notifyDataSetChanged after
	 * clearing.
	 */
	class myAdapter extends BaseAdapter {
		private List<TopScoreDto> li;

		myAdapter(List<TopScoreDto> list) {
			li = list;

		}

		@Override
		public int getCount() {
			return li.size();
		}

		@Override
		public Object getItem(int position) {
			return li.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyTop.this).inflate(R.layout.top_item, null);
				holder.num = (TextView) convertView.findViewById(R.id.top_item_num);
				holder.head = (CircularImage) convertView.findViewById(R.id.top_item_headimage);
				holder.name = (TextView) convertView.findViewById(R.id.top_item_name);
				holder.sex = (ImageView) convertView.findViewById(R.id.top_item_sex);
				holder.cartype = (ImageView) convertView.findViewById(R.id.top_item_cartype);
				holder.score = (TextView) convertView.findViewById(R.id.top_item_score);
				holder.time = (TextView) convertView.findViewById(R.id.top_item_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopScoreDto schoolDto = li.get(position);
			int rank = SystemParamShared.getInt("Rank");
			// 前三名单独显示，列表从第4名开始
			int p = 4;

			holder.num.setText(p + position + "");

			int sex = schoolDto.getSex();
			System.out.println("sex---------" + sex);
			// Sex 1 selects the male icon and head; any other value selects the female ones.
			if (sex == 1) {
				holder.sex.setImageResource(R.drawable.ph_nan);
				holder.head.setImageResource(R.drawable.head_icon);
			} else {
				holder.sex.setImageResource(R.drawable.ph_nv);
				holder.head.setImageResource(R.drawable.coach_head_wuman);
			}

			// C1C2 maps to ph_tub1, A1B1 to ph_tub2, and every other type to ph_tub3.
			String type = schoolDto.getTyp();
			if (type.equals("C1C2"))
				holder.cartype.setImageResource(R.drawable.ph_tub1);
			else if (type.equals("A1B1"))
				holder.cartype.setImageResource(R.drawable.ph_tub2);
			else
				holder.cartype.setImageResource(R.drawable.ph_tub3);

			// The time is a string of seconds split into minutes and seconds; 135 becomes 2分15秒. A
			// non-numeric value makes parseInt throw NumberFormatException.
			int fen = Integer.parseInt(schoolDto.getTime()) / 60;
			int sec = Integer.parseInt(schoolDto.getTime()) % 60;
			holder.name.setText(schoolDto.getStuName());
			holder.time.setText(fen + "分" + sec + "秒");
			holder.score.setText("考" + schoolDto.getScore() + "分");
			return convertView;
		}

		class ViewHolder {
			TextView num;
			CircularImage head;
			TextView name;
			ImageView sex;
			ImageView cartype;
			TextView score;
			TextView time;

		}
	}

	/**
	 * Updates the user's own rank line from stored values. A stored Rank of 0 means the user has
	 * no exam result yet.
	 */
	public void setMy() {
		rank = SystemParamShared.getInt("Rank");
		if (rank != 0) {
			// 获取耗时
			
			String time = SystemParamShared.getString("datee");
			// The stored duration is in seconds and is split the same way as in the rows. A stored
			// value of 0 becomes 0分0秒.
			int parseInt = Integer.parseInt(time);
			int fen = parseInt / 60;
			int sec = parseInt % 60;
			top_my_head.setVisibility(View.GONE);
			top_my_study.setVisibility(View.GONE);
			top_my_state.setText("您目前排名【" + rank + "】" + ",考" + SystemParamShared.getString("score") + "分,耗时" + fen + "分" + sec + "秒。");

		} else {
			// With no rank, the study link is shown, and tapping it opens SelecteSubActivity with
			// type set to Exam.
			top_my_state.setText("呀，您还没有考试呐~~!");
			top_my_study.setVisibility(View.VISIBLE);
			top_my_study.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent examintent = new Intent(getApplicationContext(), SelecteSubActivity.class);
					examintent.putExtra("type", "Exam");
					startActivity(examintent);

				}
			});
		}

	}

	/**
	 * Detaches the list adapter and blanks the nine podium texts. Head, sex and car images keep
	 * their previous pictures until the slot is filled again.
	 */
	private void clearTop() {
		top_list.setAdapter(null);
		top1_name.setText("");
		top1_time.setText("");
		top1_score.setText("");
		top2_name.setText("");
		top2_time.setText("");
		top2_score.setText("");
		top3_name.setText("");
		top3_time.setText("");
		top3_score.setText("");
	}

	/**
	 * Fills podium slot 3 from index 2, so the list must have at least three entries. The car icon
	 * uses the di3 set with the same C1C2/A1B1/other mapping as the rows.
	 */
	public void setScore3(List<TopScoreDto> l) {
		TopScoreDto t3 = l.get(2);
		if (t3.getSex() == 1) {
			top3_sex.setImageResource(R.drawable.ph_nan);
			top3_head.setImageResource(R.drawable.head_icon);
		} else {
			top3_sex.setImageResource(R.drawable.ph_nv);
			top3_head.setImageResource(R.drawable.coach_head_wuman);
		}

		String type = t3.getTyp();
		if (type.equals("C1C2"))
			top3_car.setImageResource(R.drawable.di3_car1);
		else if (type.equals("A1B1"))
			top3_car.setImageResource(R.drawable.di3_car2);
		else
			top3_car.setImageResource(R.drawable.di3_car3);

		int fen = Integer.parseInt(t3.getTime()) / 60;
		int sec = Integer.parseInt(t3.getTime()) % 60;
		top3_name.setText(t3.getStuName());
		top3_time.setText(fen + "分" + sec + "秒");
		top3_score.setText(t3.getScore() + "分");
	}

	/**
	 * Fills podium slot 2 from index 1, so the list needs at least two entries. The car icon uses
	 * the di2 set.
	 */
	public void setScore2(List<TopScoreDto> l) {
		TopScoreDto t2 = l.get(1);
		int sex = t2.getSex();
		if (sex == 1) {
			top2_sex.setImageResource(R.drawable.ph_nan);
			top2_head.setImageResource(R.drawable.head_icon);
		} else {
			top2_sex.setImageResource(R.drawable.ph_nv);
			top2_head.setImageResource(R.drawable.coach_head_wuman);
		}

		String type = t2.getTyp();
		if (type.equals("C1C2"))
			top2_car.setImageResource(R.drawable.di2_car1);
		else if (type.equals("A1B1"))
			top2_car.setImageResource(R.drawable.di2_car2);
		else
			top2_car.setImageResource(R.drawable.di2_car3);

		int fen = Integer.parseInt(t2.getTime()) / 60;
		int sec = Integer.parseInt(t2.getTime()) % 60;
		top2_name.setText(t2.getStuName());
		top2_time.setText(fen + "分" + sec + "秒");
		top2_score.setText(t2.getScore() + "分");
	}

	/**
	 * Fills podium slot 1 from index 0, so the list must not be empty. The car icon uses the di1
	 * set.
	 */
	public void setScore1(List<TopScoreDto> l) {
		TopScoreDto t1 = l.get(0);

		if (t1.getSex() == 1) {
			top1_sex.setImageResource(R.drawable.ph_nan);
			top1_head.setImageResource(R.drawable.head_icon);
		} else {
			top1_sex.setImageResource(R.drawable.ph_nv);
			top1_head.setImageResource(R.drawable.coach_head_wuman);
		}

		String type = t1.getTyp();
		if (type.equals("C1C2"))
			top1_car.setImageResource(R.drawable.di1_car1);
		else if (type.equals("A1B1"))
			top1_car.setImageResource(R.drawable.di1_car2);
		else
			top1_car.setImageResource(R.drawable.di1_car3);

		int fen = Integer.parseInt(t1.getTime()) / 60;
		int sec = Integer.parseInt(t1.getTime()) % 60;
		top1_name.setText(t1.getStuName());
		top1_time.setText(fen + "分" + sec + "秒");
		top1_score.setText(t1.getScore() + "分");
	}

	/**
	 * Shows the progress dialog, builds the query and starts an asynchronous GET.
	 */
	public void request(int date, int subject) {
		flag = true;

		progressdialog.show();
		StringBuffer params = new StringBuffer();
		params.append("&datetype=");
		params.append(date);

		params.append("&subject=");
		params.append(subject);
		// When the stored Type is not -1, the stored userid is sent as idcard and uid as userId.
		// Otherwise only userId=0 is sent.
		if (SystemParamShared.getInt("Type") != -1) {
			params.append("&idcard=");
			params.append(SystemParamShared.getString("userid"));
			
			params.append("&userId=");
			params.append(SystemParamShared.getString("uid"));
			
		} else {
			params.append("&userId=");
			params.append("0");
		}
		

		// topscore is overwritten before the call, so an earlier request still in flight sees a
		// different URL when it returns and drops its result.
		topscore = "http://api.rank.example:8082/DataApi.ashx?FunName=GetYueche.getOnLineRank" + params.toString();
		final String url = topscore;
		// The logged URL has the idcard value replaced with asterisks.
		Log.e("TAG", "===============AA" + topscore.replace("&idcard=" + SystemParamShared.getString("userid"), "&idcard=******"));
		httpClient.get(topscore, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Ignores responses to any request other than the latest one.
				if (!url.equals(topscore)) {
					return;
				}
				// Clears the shared list and notifies the adapter before code is reassigned. This
				// keeps the list view in step with the emptied data until message 2 rebuilds it.
				if (code != null) {
					code.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				code = JsonHelper.getTopScoreInfo(content);
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Only the latest request closes the dialog on failure, because a newer request
				// may still be loading.
				if (url.equals(topscore) && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				super.onFailure(error, content);
			}
		});

	}

	/**
	 * The array positions must match the indexes assigned in meunListener.
	 */
	public void initMeun() {
		mymessage_fl[0] = todayfl;
		mymessage_fl[1] = weekfl;
		mymessage_fl[2] = monthfl;
		mymessage_fl[3] = allfl;

		mymessage_iv[0] = todayiv;
		mymessage_iv[1] = weekiv;
		mymessage_iv[2] = monthiv;
		mymessage_iv[3] = alliv;

		textView[0] = today;
		textView[1] = week;
		textView[2] = month;
		textView[3] = all;

		for (View fl : mymessage_fl) {
			fl.setOnClickListener(meunListener);
		}
	}

	/**
	 * The selected tab gets white text and the blue underline; the other three get gray text and
	 * the thin line.
	 */
	private void checkMenuItem(int index) {
		for (int i = 0; i < mymessage_fl.length; i++) {
			if (index == i) {
				textView[i].setTextColor(getResources().getColor(R.color.white_color));
				mymessage_iv[i].setBackgroundResource(R.drawable.myintegral_blueline_bg);

			} else {
				textView[i].setTextColor(getResources().getColor(R.color.gray3_color));
				mymessage_iv[i].setBackgroundResource(R.drawable.guidedetails_littleline_bg);
			}
		}
	}

	public View.OnClickListener meunListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only the four period frame layouts get this listener, so for them index is always 0
			// to 3.
			int index = -1;
			if (v.getId() == R.id.toptoday_fl_fragment) {
				index = 0;

			} else if (v.getId() == R.id.topweek_fl_fragment) {
				index = 1;

			} else if (v.getId() == R.id.topmonth_fl_fragment) {
				index = 2;

			} else if (v.getId() == R.id.topall_fl_fragment) {
				index = 3;

			}
			// Period codes sent to the server are 1 for today, 2 for week, 3 for month and 4 for
			// all. The current subject is kept.
			type = index + 1;
			request(type, subject);
			checkMenuItem(index);
		}
	};

}
