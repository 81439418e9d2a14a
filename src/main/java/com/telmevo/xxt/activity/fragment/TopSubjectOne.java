/*
 * Shows a subject-one ranking with four period tabs (today, week, month, all), a three-place
 * podium, the user's own entry and a list of the remaining places. onResume runs initView, which
 * binds the views, wires the tabs and requests today's ranking. request posts message 1 to show a
 * loading dialog and starts an HTTP call. onSuccess parses the reply into code and posts message
 * 2, which fills the podium and list and dismisses that dialog. Message 2 therefore depends on
 * message 1 having created the dialog first.
 */
package com.telmevo.xxt.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.OnlineExamActivity;
import com.telmevo.xxt.dto.MyTopScoreDto;
import com.telmevo.xxt.dto.TopScoreDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.FangListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TopSubjectOne extends BaseFragment {
	private TextView today;
	private TextView week;
	private TextView month;
	private TextView all;
	private ImageView todayiv;
	private ImageView weekiv;
	private ImageView monthiv;
	private ImageView alliv;
	private FrameLayout todayfl;
	private FrameLayout weekfl;
	private FrameLayout monthfl;
	private FrameLayout allfl;
	/**
	 * Parallel arrays indexed 0–3 in tab order today, week, month, all; checkMenuItem styles entry
	 * i and requests datetype i + 1.
	 */
	private View[] mymessage_fl = new View[4];
	private ImageView[] mymessage_iv = new ImageView[4];
	private TextView[] textView = new TextView[4];

	private ImageView top2_head;
	private ImageView top2_car;
	private TextView top2_name;
	private ImageView top2_sex;
	private TextView top2_score;
	private TextView top2_time;

	private ImageView top1_head;
	private ImageView top1_car;
	private TextView top1_name;
	private ImageView top1_sex;
	private TextView top1_score;
	private TextView top1_time;

	private ImageView top3_head;
	private ImageView top3_car;
	private TextView top3_name;
	private ImageView top3_sex;
	private TextView top3_score;
	private TextView top3_time;

	private TextView myname;
	private TextView myscore;
	private ImageView mysex;
	private TextView mytime;
	private ImageView mycartype;
	private TextView mynum;
	private ImageView myhead;

	private TextView top_my_study;

	private LinearLayout topone;
	private LinearLayout top_my;
	private LinearLayout top_my_score;
	
	/**
	 * Parsed ranking from the latest reply. When it holds more than three entries, the first three
	 * are moved out, so it then holds place 4 onward. The adapter reads this list directly rather
	 * than a copy.
	 */
	private List<TopScoreDto> code;
	/**
	 * Podium entries taken off the front of code; emptied by request before each new load so
	 * entries never pile up across tabs.
	 */
	private List<TopScoreDto> three = new ArrayList<TopScoreDto>();
	/**
	 * Full request address, kept so onSuccess can match the callback's mark against the latest
	 * request and ignore other replies.
	 */
	private String topscore;
	
	private FangListView top_list;

	private Dialog progressDialog;
	private TextView progressText;

	/**
	 * Numbering state for the list rows: request resets it to true, and the adapter sets it to
	 * false once it draws the row at the user's own rank.
	 */
	private Boolean flag = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mytopsubjectone, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Handles both messages one after another on the handler's thread. What 1 opens the loading
	 * dialog; what 2 renders the parsed ranking and closes the dialog.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressDialog();
				// Replaces the string-resource text that showProgressDialog has just set.
				progressText.setText("正在加载中，请稍后...");
				break;
			case 2:
				// A rank of 0 means there is no own entry; the score panel is then hidden and a
				// link to the online exam screen is shown instead.
				MyTopScoreDto my = new MyTopScoreDto();
				int rank = my.getRank();
				if (rank != 0) {
					top_my_score.setVisibility(View.VISIBLE);
					top_my.setVisibility(View.GONE);
					
					mynum.setText(my.getRank() + "");
					myname.setText(my.getStuName());
					int sex = my.getSex();
					if (sex == 1) {
						mysex.setImageResource(R.drawable.ph_nan);
					} else {
						mysex.setImageResource(R.drawable.ph_nv);
					}
					String type = my.getType();
					// "C1C2" and "A1B1" each have their own badge; any other type falls through to
					// the third badge.
					if (type.equals("C1C2")) {
						mycartype.setImageResource(R.drawable.ph_tub1);
					} else if (type.equals("A1B1")) {
						mycartype.setImageResource(R.drawable.ph_tub2);
					} else {
						mycartype.setImageResource(R.drawable.ph_tub3);
					}

					// Time arrives as a count of seconds in a string, e.g. "125" gives 125 / 60 =
					// 2 and 125 % 60 = 5, shown as 2分5秒. A non-numeric value throws
					// NumberFormatException.
					int fen = Integer.parseInt(my.getTime()) / 60;
					int sec = Integer.parseInt(my.getTime()) % 60;

					mytime.setText(fen + "分" + sec + "秒");
					myscore.setText("考" + my.getScore() + "分");
				} else {
					top_my.setVisibility(View.VISIBLE);
					top_my_score.setVisibility(View.GONE);
					top_my_study.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jumpToNewPage(getActivity(),OnlineExamActivity.class,null);
						}
					});
				}

				// With more than three entries, say 10, removing index 0 three times moves places
				// 1–3 into three and leaves 7 entries in code for the list, drawn as places 4–10.
				if (code != null && code.size() > 3) {
					// move the first three entries to the podium, the rest go to the list
					for (int i = 0; i < 3; i++) {
						three.add(code.get(0));
						code.remove(0);
					}
					setScore1(three);
					setScore2(three);
					setScore3(three);
					myAdapter adapter = new myAdapter();
					top_list.setAdapter(adapter);
				} else if (code != null) {
					if (code.size() == 3) {
						setScore1(code);
						setScore2(code);
						setScore3(code);
					} else if (code.size() == 2) {
						setScore1(code);
						setScore2(code);
					} else if (code.size() == 1) {
						setScore1(code);
					}
				}
				
				// The empty background is used only when parsing returned null and there is no own
				// rank; an empty non-null list leaves the background unchanged.
				if (code == null && rank==0) {
					topone.setBackgroundResource(R.drawable.nothing);
				}
				
				// Message 1 for this load was queued on the same handler earlier, so the dialog it
				// created is the one closed here.
				progressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Fills the third podium slot from index 2, so the list must hold at least three entries.
	 * Place-specific car images (di3_*) differ from the list badges.
	 */
	public void setScore3(List<TopScoreDto> list) {
		TopScoreDto dto = list.get(2);
		int sex = dto.getSex();
		if (sex == 1) {
			top3_sex.setImageResource(R.drawable.ph_nan);
		} else {
			top3_sex.setImageResource(R.drawable.ph_nv);
		}
		String type = dto.getTyp();
		if (type.equals("C1C2")) {
			top3_car.setImageResource(R.drawable.di3_car1);
		} else if (type.equals("A1B1")) {
			top3_car.setImageResource(R.drawable.di3_car2);
		} else {
			top3_car.setImageResource(R.drawable.di3_car3);
		}

		int fen = Integer.parseInt(dto.getTime()) / 60;
		int sec = Integer.parseInt(dto.getTime()) % 60;

		top3_name.setText(dto.getStuName());
		top3_time.setText(fen + "分" + sec + "秒");
		top3_score.setText("考" + dto.getScore() + "分");
	}

	/**
	 * Fills the second podium slot from index 1; needs at least two entries, which the handler's
	 * size checks ensure.
	 */
	public void setScore2(List<TopScoreDto> list) {
		TopScoreDto dto = list.get(1);
		int sex = dto.getSex();
		if (sex == 1) {
			top2_sex.setImageResource(R.drawable.ph_nan);
		} else {
			top2_sex.setImageResource(R.drawable.ph_nv);
		}
		String type = dto.getTyp();
		if (type.equals("C1C2")) {
			top2_car.setImageResource(R.drawable.di2_car1);
		} else if (type.equals("A1B1")) {
			top2_car.setImageResource(R.drawable.di2_car2);
		} else {
			top2_car.setImageResource(R.drawable.di2_car3);
		}

		int fen = Integer.parseInt(dto.getTime()) / 60;
		int sec = Integer.parseInt(dto.getTime()) % 60;

		top2_name.setText(dto.getStuName());
		top2_time.setText(fen + "分" + sec + "秒");
		top2_score.setText("考" + dto.getScore() + "分");
	}

	/**
	 * Fills the first podium slot from index 0; needs at least one entry.
	 */
	public void setScore1(List<TopScoreDto> list) {
		TopScoreDto dto = list.get(0);
		int sex = dto.getSex();
		if (sex == 1) {
			top1_sex.setImageResource(R.drawable.ph_nan);
		} else {
			top1_sex.setImageResource(R.drawable.ph_nv);
		}
		String type = dto.getTyp();
		if (type.equals("C1C2")) {
			top1_car.setImageResource(R.drawable.di1_car1);
		} else if (type.equals("A1B1")) {
			top1_car.setImageResource(R.drawable.di1_car2);
		} else {
			top1_car.setImageResource(R.drawable.di1_car3);
		}

		int fen = Integer.parseInt(dto.getTime()) / 60;
		int sec = Integer.parseInt(dto.getTime()) % 60;

		top1_name.setText(dto.getStuName());
		top1_time.setText(fen + "分" + sec + "秒");
		top1_score.setText("考" + dto.getScore() + "分");
	}

	/**
	 * Builds a new dialog on every call and replaces the field, so only the newest dialog can be
	 * dismissed through progressDialog.
	 */
	public void showProgressDialog() {
		this.progressDialog = new Dialog(getActivity(), R.style.MyDialog);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.loading_dialog, null);
		progressText = (TextView) view.findViewById(R.id.progress_text);
		progressText.setText(this.getString(R.string.news_progress_text));
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(view);
		progressDialog.show();
	}

	/**
	 * Resets the list state, posts the loading message, then starts the asynchronous call. For
	 * example, date 3 and subject 1 append "&datetype=3&subject=1&idcard=" followed by the stored
	 * userid.
	 */
	public void request(int date, int subject) {
		flag = true;
		if (code != null) {
			code.clear();
			// the list shown still reads code, so it is told that its rows are gone
			if (top_list.getAdapter() != null) {
				((BaseAdapter) top_list.getAdapter()).notifyDataSetChanged();
			}
		}
		// Clearing three keeps the podium list at exactly three after the next reply with more
		// than three entries.
		if (three.size() > 0) {
			three.clear();
		}
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
		HttpRequestClient client = new HttpRequestClient(this);
		StringBuffer bf = new StringBuffer();
		bf.append("&datetype=");
		bf.append(date);
		bf.append("&subject=");
		bf.append(subject);
		bf.append("&idcard=");
		bf.append(SystemParamShared.getString("userid"));

		// The same string serves as the address and as the mark the reply is matched against.
		topscore = "http://api.ranking-service.example:8082/DataApi.ashx?FunName=GetYueche.getOnLineRank"
				+ bf.toString();
		client.request2Apache(topscore, false);
	}

	/**
	 * Runs on every resume, so the views are looked up again and a fresh "today" request (datetype
	 * 1, subject 1) is issued each time the fragment comes back.
	 */
	private void initView() {
		today = (TextView) getView().findViewById(R.id.toptoday_tv_fragment);
		week = (TextView) getView().findViewById(R.id.topweek_tv_fragment);
		month = (TextView) getView().findViewById(R.id.topmonth_tv_fragment);
		all = (TextView) getView().findViewById(R.id.topall_tv_fragment);

		// Marks today as the selected tab to match the initial request(1, 1) below.
		today.setTextColor(getResources().getColor(R.color.white_color));

		todayiv = (ImageView) getView()
				.findViewById(R.id.toptoday_iv_fragment);
		weekiv = (ImageView) getView().findViewById(R.id.topweek_iv_fragment);
		monthiv = (ImageView) getView().findViewById(R.id.topmonth_iv_fragment);
		alliv = (ImageView) getView().findViewById(R.id.topall_iv_fragment);

		top2_head = (ImageView) getView().findViewById(R.id.top2_fragment_head);
		top2_car = (ImageView) getView().findViewById(R.id.top2_fragment_car);
		top2_name = (TextView) getView().findViewById(R.id.top2_fragment_name);
		top2_sex = (ImageView) getView().findViewById(R.id.top2_fragment_sex);
		top2_score = (TextView) getView().findViewById(
				R.id.top2_fragment_score);
		top2_time = (TextView) getView().findViewById(R.id.top2_fragment_time);

		top1_head = (ImageView) getView().findViewById(R.id.top1_fragment_head);
		top1_car = (ImageView) getView().findViewById(R.id.top1_fragment_car);
		top1_name = (TextView) getView().findViewById(R.id.top1_fragment_name);
		top1_sex = (ImageView) getView().findViewById(R.id.top1_fragment_sex);
		top1_score = (TextView) getView().findViewById(
				R.id.top1_fragment_score);
		top1_time = (TextView) getView().findViewById(R.id.top1_fragment_time);

		top3_head = (ImageView) getView().findViewById(R.id.top3_fragment_head);
		top3_car = (ImageView) getView().findViewById(R.id.top3_fragment_car);
		top3_name = (TextView) getView().findViewById(R.id.top3_fragment_name);
		top3_sex = (ImageView) getView().findViewById(R.id.top3_fragment_sex);
		top3_score = (TextView) getView().findViewById(
				R.id.top3_fragment_score);
		top3_time = (TextView) getView().findViewById(R.id.top3_fragment_time);

		TextView top_my_state = (TextView) getView().findViewById(
				R.id.top_my_state);
		top_my_study = (TextView) getView().findViewById(R.id.top_my_study);

		topone = (LinearLayout) getView().findViewById(R.id.topthis);
		top_my = (LinearLayout) getView().findViewById(R.id.top_my);
		top_list = (FangListView) getView().findViewById(R.id.top_list);

		todayfl = (FrameLayout) getView().findViewById(R.id.toptoday_fl_fragment);
		weekfl = (FrameLayout) getView().findViewById(R.id.topweek_fl_fragment);
		monthfl = (FrameLayout) getView().findViewById(R.id.topmonth_fl_fragment);
		allfl = (FrameLayout) getView().findViewById(R.id.topall_fl_fragment);

		// initMeun copies the view references found above, so it must run after the lookups.
		initMeun();
		request(1,1);
	}

	/**
	 * Fills the three tab arrays in matching order and gives every tab frame the same listener.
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
	 * Maps a tapped tab frame to its index; taps on any other view are ignored.
	 */
	public View.OnClickListener meunListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.toptoday_fl_fragment) {
				checkMenuItem(0);
			} else if (v.getId() == R.id.topweek_fl_fragment) {
				checkMenuItem(1);
			} else if (v.getId() == R.id.topmonth_fl_fragment) {
				checkMenuItem(2);
			} else if (v.getId() == R.id.topall_fl_fragment) {
				checkMenuItem(3);
			}
		}
	};

	/**
	 * Highlights the chosen tab, greys the others and requests its period. For example, tapping
	 * month gives index 2, which requests datetype 3.
	 */
	private void checkMenuItem(int index) {
		for (int i = 0; i < mymessage_fl.length; i++) {
			if (index == i) {
				textView[i].setTextColor(getResources().getColor(
						R.color.white_color));
				mymessage_iv[i]
						.setBackgroundResource(R.drawable.myintegral_blueline_bg);
				request(i + 1, 1);
			} else {
				textView[i].setTextColor(getResources().getColor(
						R.color.gray3_color));
				mymessage_iv[i]
						.setBackgroundResource(R.drawable.guidedetails_littleline_bg);
			}
		}
	}
	
	/**
	 * Count and items come straight from code, so the list shows whatever code holds at the time
	 * of drawing; request calls notifyDataSetChanged after clearing it.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return code.size();
		}

		@Override
		public Object getItem(int position) {
			return code.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row view and its cached child views when the list passes one back.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.top_item, null);
				holder.num = (TextView) convertView
						.findViewById(R.id.top_item_num);
				holder.head = (ImageView) convertView
						.findViewById(R.id.top_item_headimage);
				holder.name = (TextView) convertView
						.findViewById(R.id.top_item_name);
				holder.sex = (ImageView) convertView
						.findViewById(R.id.top_item_sex);
				holder.cartype = (ImageView) convertView
						.findViewById(R.id.top_item_cartype);
				holder.score = (TextView) convertView
						.findViewById(R.id.top_item_score);
				holder.time = (TextView) convertView
						.findViewById(R.id.top_item_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TopScoreDto schoolDto = code.get(position);
			int p;
			MyTopScoreDto my = new MyTopScoreDto();
			int rank = my.getRank();
			// list rows follow the top three; numbering shifts by one after the user's own rank
			if(flag){
				p = position + 4;
			}else{
				p = position + 5;
			}

			if(rank != 0){
				if(rank == position + 4){
					holder.num.setText((p+1) +"");
					flag = false;
				}else{
					holder.num.setText(p+"");
				}
			}else{
				holder.num.setText(p+"");
			}

			int sex = schoolDto.getSex();
			if (sex == 1) {
				holder.sex.setImageResource(R.drawable.ph_nan);
			} else {
				holder.sex.setImageResource(R.drawable.ph_nv);
			}
			String type = schoolDto.getTyp();
			if (type.equals("C1C2")) {
				holder.cartype.setImageResource(R.drawable.ph_tub1);
			} else if (type.equals("A1B1")) {
				holder.cartype.setImageResource(R.drawable.ph_tub2);
			} else {
				holder.cartype.setImageResource(R.drawable.ph_tub3);
			}

			int fen = Integer.parseInt(schoolDto.getTime()) / 60;
			int sec = Integer.parseInt(schoolDto.getTime()) % 60;

			holder.name.setText(schoolDto.getStuName());
			holder.time.setText(fen + "分" + sec + "秒");
			holder.score.setText("考" + schoolDto.getScore() + "分");

			return convertView;
		}

		/**
		 * Caches a row's child views in the view's tag so a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView num;
			ImageView head;
			TextView name;
			ImageView sex;
			ImageView cartype;
			TextView score;
			TextView time;
		}
	}

	/**
	 * Handles the reply only when its mark equals the latest request address. Parsing happens
	 * here, and the rendering is handed to the handler through message 2.
	 */
	@Override
	public void onSuccess(String responseCause, String mark) {
		super.onSuccess(responseCause, mark);
		System.out.println(mark+"-------"+responseCause);
		if (mark.equals(topscore)) {
			code = JsonHelper.getTopScoreInfo(responseCause);
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		super.onFail(failCode, failCause, mark);
	}

	@Override
	public void onResume() {
		super.onResume();
		initView();
	}
}
