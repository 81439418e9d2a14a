/*
 * Shows an exam-score leaderboard: a three-place podium, a scrolling list for the later ranks, and
 * a panel for the current user's own result, switchable among four period tabs. Each onResume runs
 * initView, which binds the views, wires the tabs and requests period 1. Each request clears the
 * old lists, posts message 1 to show a loading dialog and starts an HTTP call to the URL kept in
 * topscore. onSuccess parses a matching reply into code and posts message 2, whose handler fills
 * the podium and list and dismisses the dialog. The fields code, three and flag are shared between
 * request, the handler and the adapter.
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

/**
 * 排行榜页面Fragment
 *
 */
@SuppressLint("ValidFragment")
public class TopSubjectFour extends BaseFragment {

	/**
	 * Parallel arrays indexed by tab (0 today, 1 week, 2 month, 3 all), filled by initMeun and
	 * walked together in checkMenuItem.
	 */
	private View[] mymessage_fl = new View[4];
	private ImageView[] mymessage_iv = new ImageView[4];
	private TextView[] textView = new TextView[4];
	private TextView today, week, month, all;
	private ImageView todayiv, weekiv, monthiv, alliv,mycartype,mysex;

	private LinearLayout topone, top_my, top_my_score;
	private TextView top_my_study,myname,mytime,myscore;
	private FangListView top_list;

	private ImageView top2_head, top2_car, top1_head, top1_car, top3_head,
			top3_car;
	private TextView top2_name, top2_score, top2_time, top1_name,
			top1_score, top1_time, top3_name, top3_score,
			top3_time,mynum;
	private ImageView top2_sex, top1_sex, top3_sex;
	private FrameLayout todayfl, weekfl, monthfl, allfl;
	/**
	 * Holds the top three entries moved out of code when more than three arrive; cleared on every
	 * request so an earlier period's podium is not kept.
	 */
	private List<TopScoreDto> three = new ArrayList<TopScoreDto>();
	/**
	 * Row-number switch for myAdapter: true numbers rows from 4, false from 5 once the user's rank
	 * row has been passed; request resets it to true.
	 */
	private Boolean flag = true;
	/**
	 * Entries parsed from the latest reply, null until the first one. When more than three
	 * arrived, the first three are removed, so it then holds only the list rows from fourth place
	 * on.
	 */
	private List<TopScoreDto> code;
	/**
	 * URL of the latest request, compared in onSuccess to pick out the leaderboard reply.
	 */
	private String topscore;
	private Dialog progressDialog;
	private TextView progressText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mytopsubjectone, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs UI work posted by request and onSuccess: what 1 opens the loading dialog, what 2
	 * renders the result. Message 1 is queued before the HTTP call starts, so progressDialog
	 * exists by the time message 2 dismisses it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressDialog();
				progressText.setText("正在加载中，请稍后...");
				break;
			case 2:
				MyTopScoreDto my = new MyTopScoreDto();
				int rank = my.getRank();
				// A nonzero rank shows the user's own score panel; zero shows instead the panel
				// whose button opens OnlineExamActivity.
				if (rank!=0) {	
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
				if (type.equals("C1C2")) {
					mycartype.setImageResource(R.drawable.ph_tub1);
				} else if (type.equals("A1B1")) {
					mycartype.setImageResource(R.drawable.ph_tub2);
				} else {
					mycartype.setImageResource(R.drawable.ph_tub3);
				}

				// Time is whole seconds as a decimal string: "125" gives 125 / 60 = 2 and 125 % 60
				// = 5, shown as 2分5秒. A non-numeric string throws NumberFormatException.
				int fen = Integer.parseInt(my.getTime()) / 60;
				int sec = Integer.parseInt(my.getTime()) % 60;
				mytime.setText(fen + "分" + sec + "秒");
				myscore.setText("考" + my.getScore() + "分");
				}else {
					top_my.setVisibility(View.VISIBLE);
					top_my_score.setVisibility(View.GONE);
					top_my_study.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToNewPage(getActivity(), OnlineExamActivity.class, null);
						}
					});
				}
				// More than three entries: the podium takes the first three and the adapter takes
				// the rest. With 5 entries, three gets entries 0 to 2 and code keeps the other 2,
				// numbered from 4 by myAdapter.
				if (code != null && code.size() > 3) {
					// move the first three entries out of the list
					for (int i = 0; i < 3; i++) {
						// Taking index 0 and then removing it shifts the next entry down, so three
						// ends up in the same order as the reply.
						three.add(code.get(0));
						code.remove(0);
					}
					setScore1(three);
					setScore2(three);
					setScore3(three);

					myAdapter adapter = new myAdapter();
					top_list.setAdapter(adapter);

				} else if (code != null && code.size() == 3) {
					// One to three entries fill only that many podium places and set no adapter;
					// setScoreN reads index N - 1, so each call needs at least N entries.
					setScore1(code);
					setScore2(code);
					setScore3(code);
				} else if (code != null && code.size() == 2) {
					setScore1(code);
					setScore2(code);
				} else if (code != null && code.size() == 1) {
					setScore1(code);
				}

				// No entries and no rank of the user's own: the podium area shows the empty-state
				// background.
				if (code == null && rank == 0) {
					topone.setBackgroundResource(R.drawable.nothing);
				}
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adapter over the live code list for rows after the podium; because it reads code directly,
	 * request must notify it after clearing that list.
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
			ViewHolder holder;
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

			MyTopScoreDto my = new MyTopScoreDto();
			int rank = my.getRank();

			// Position 0 is fourth place, so the base is position + 4, or position + 5 after the
			// user's rank is passed. For rank 6: positions 0 and 1 show 4 and 5, position 2
			// matches, shows 7 and clears flag, position 3 shows 8.
			int p;
			if (flag) {
				p = position + 4;
			} else {
				p = position + 5;
			}

			if (rank!=0 && rank == position + 4) {
				holder.num.setText((p + 1) + "");
				flag = false;

			} else {
				holder.num.setText(p + "");
			}

			if (schoolDto.getSex() == 1) {
				holder.sex.setImageResource(R.drawable.ph_nan);
			} else {
				holder.sex.setImageResource(R.drawable.ph_nv);
			}
			// Car type C1C2 and A1B1 pick the first two badges; any other non-null value falls to
			// the third.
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

		class ViewHolder {
			TextView num;
			ImageView head;
			TextView name;
			ImageView sex;
			ImageView cartype;
			TextView score, time;
		}
	}

	/**
	 * Fills the third podium slot from list index 2, so the list needs at least three entries;
	 * badge choice and time format match the list rows but use the di3 images.
	 */
	public void setScore3(List<TopScoreDto> list) {
		TopScoreDto three = list.get(2);
		if (three.getSex() == 1) {
			top3_sex.setImageResource(R.drawable.ph_nan);
		} else {
			top3_sex.setImageResource(R.drawable.ph_nv);
		}
		String type = three.getTyp();
		if (type.equals("C1C2")) {
			top3_car.setImageResource(R.drawable.di3_car1);
		} else if (type.equals("A1B1")) {
			top3_car.setImageResource(R.drawable.di3_car2);
		} else {
			top3_car.setImageResource(R.drawable.di3_car3);
		}

		int fen = Integer.parseInt(three.getTime()) / 60;
		int sec = Integer.parseInt(three.getTime()) % 60;

		top3_name.setText(three.getStuName());
		top3_time.setText(fen + "分" + sec + "秒");
		top3_score.setText("考" + three.getScore() + "分");
	}

	/**
	 * Fills the second podium slot from index 1; the list needs at least two entries.
	 */
	public void setScore2(List<TopScoreDto> list) {
		TopScoreDto two = list.get(1);
		int sex = two.getSex();
		if (sex == 1) {
			top2_sex.setImageResource(R.drawable.ph_nan);
		} else {
			top2_sex.setImageResource(R.drawable.ph_nv);
		}
		String type = two.getTyp();
		if (type.equals("C1C2")) {
			top2_car.setImageResource(R.drawable.di2_car1);
		} else if (type.equals("A1B1")) {
			top2_car.setImageResource(R.drawable.di2_car2);
		} else {
			top2_car.setImageResource(R.drawable.di2_car3);
		}

		int fen = Integer.parseInt(two.getTime()) / 60;
		int sec = Integer.parseInt(two.getTime()) % 60;

		top2_name.setText(two.getStuName());
		top2_time.setText(fen + "分" + sec + "秒");
		top2_score.setText("考" + two.getScore() + "分");

	}

	/**
	 * Fills the first podium slot from index 0; the list must not be empty.
	 */
	public void setScore1(List<TopScoreDto> list) {
		TopScoreDto one = list.get(0);
		if (one.getSex() == 1) {
			top1_sex.setImageResource(R.drawable.ph_nan);
		} else {
			top1_sex.setImageResource(R.drawable.ph_nv);
		}
		String type = one.getTyp();
		if (type.equals("C1C2")) {
			top1_car.setImageResource(R.drawable.di1_car1);
		} else if (type.equals("A1B1")) {
			top1_car.setImageResource(R.drawable.di1_car2);
		} else {
			top1_car.setImageResource(R.drawable.di1_car3);
		}

		int fen = Integer.parseInt(one.getTime()) / 60;
		int sec = Integer.parseInt(one.getTime()) % 60;

		top1_name.setText(one.getStuName());
		top1_time.setText(fen + "分" + sec + "秒");
		top1_score.setText("考" + one.getScore() + "分");

	}

	/**
	 * Builds a fresh centred loading dialog on each call and stores it in progressDialog,
	 * replacing the earlier reference; touches outside it do not close it. progressText is bound
	 * here so the handler can overwrite its text right after.
	 */
	public void showProgressDialog() {
		progressDialog = new Dialog(getActivity(), R.style.MyDialog);
		View loadingView = getActivity().getLayoutInflater().inflate(
				R.layout.loading_dialog, null);
		progressText = (TextView) loadingView
				.findViewById(R.id.progress_text);
		progressText.setText(getString(R.string.news_progress_text));
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(loadingView);
		progressDialog.show();
	}

	/**
	 * Starts loading one leaderboard: date is the period (1 to 4 from the tabs) and subject is
	 * sent as given. Old data is cleared first so a stale podium or list is not mixed into the new
	 * result.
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
		if (three.size() > 0) {
			three.clear();
		}

		// The dialog is opened through the handler rather than directly, so it sits ahead of the
		// success message in the queue.
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);

		HttpRequestClient requestClient = new HttpRequestClient(this);
		// The query starts with & because it is appended to a base URL that already carries
		// FunName; idcard comes from the stored userid.
		StringBuffer params = new StringBuffer();
		params.append("&datetype=");
		params.append(date);
		params.append("&subject=");
		params.append(subject);
		params.append("&idcard=");
		params.append(SystemParamShared.getString("userid"));
		// Kept in topscore so onSuccess can recognise this reply; a newer request replaces it, so
		// replies to an older URL are ignored.
		topscore = "http://api.example:8082/DataApi.ashx?FunName=GetYueche.getOnLineRank" + params.toString();
		requestClient.request2Apache(topscore, false);
	}

	/**
	 * Needs getView() to be non-null, so it runs from onResume once the layout exists. It binds
	 * the views, registers the tab listeners, turns the today label white and loads period 1.
	 */
	private void initView() {
		today = (TextView) getView().findViewById(R.id.toptoday_tv_fragment);
		week = (TextView) getView().findViewById(R.id.topweek_tv_fragment);
		month = (TextView) getView().findViewById(R.id.topmonth_tv_fragment);
		all = (TextView) getView().findViewById(R.id.topall_tv_fragment);
		today.setTextColor(getResources().getColor(R.color.white_color));
		todayiv = (ImageView) getView().findViewById(R.id.toptoday_iv_fragment);
		weekiv = (ImageView) getView().findViewById(R.id.topweek_iv_fragment);
		monthiv = (ImageView) getView().findViewById(R.id.topmonth_iv_fragment);
		alliv = (ImageView) getView().findViewById(R.id.topall_iv_fragment);

		top2_head = (ImageView) getView()
				.findViewById(R.id.top2_fragment_head);
		top2_car = (ImageView) getView().findViewById(R.id.top2_fragment_car);
		top2_name = (TextView) getView().findViewById(R.id.top2_fragment_name);
		top2_sex = (ImageView) getView().findViewById(R.id.top2_fragment_sex);
		top2_score = (TextView) getView().findViewById(R.id.top2_fragment_score);
		top2_time = (TextView) getView().findViewById(R.id.top2_fragment_time);

		top1_head = (ImageView) getView()
				.findViewById(R.id.top1_fragment_head);
		top1_car = (ImageView) getView().findViewById(R.id.top1_fragment_car);
		top1_name = (TextView) getView().findViewById(R.id.top1_fragment_name);
		top1_sex = (ImageView) getView().findViewById(R.id.top1_fragment_sex);
		top1_score = (TextView) getView().findViewById(R.id.top1_fragment_score);
		top1_time = (TextView) getView().findViewById(R.id.top1_fragment_time);

		top3_head = (ImageView) getView()
				.findViewById(R.id.top3_fragment_head);
		top3_car = (ImageView) getView().findViewById(R.id.top3_fragment_car);
		top3_name = (TextView) getView().findViewById(R.id.top3_fragment_name);
		top3_sex = (ImageView) getView().findViewById(R.id.top3_fragment_sex);
		top3_score = (TextView) getView().findViewById(R.id.top3_fragment_score);
		top3_time = (TextView) getView().findViewById(R.id.top3_fragment_time);

		TextView top_my_state = (TextView)getView().findViewById(R.id.top_my_state);
		top_my_study = (TextView)getView().findViewById(R.id.top_my_study);
		
		topone = (LinearLayout) getView().findViewById(R.id.topthis);
		top_my = (LinearLayout) getView().findViewById(R.id.top_my);

		top_list = (FangListView) getView().findViewById(R.id.top_list);
		todayfl = (FrameLayout) getView().findViewById(
				R.id.toptoday_fl_fragment);
		weekfl = (FrameLayout) getView().findViewById(R.id.topweek_fl_fragment);
		monthfl = (FrameLayout) getView().findViewById(
				R.id.topmonth_fl_fragment);
		allfl = (FrameLayout) getView().findViewById(R.id.topall_fl_fragment);
		// initMeun must come after the findViewById calls, since it copies these fields into the
		// tab arrays.
		initMeun();
		request(1, 4);
	}

	/**
	 * Copies the tab views into the parallel arrays by index and registers meunListener on each of
	 * the four frames.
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
	 * Maps a tapped frame's id to its tab index; an id that is none of the four is ignored.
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
	 * Highlights the chosen tab, greys the rest, and requests that tab's period as index + 1 with
	 * subject 4; index 2 (month) requests datetype 3.
	 */
	private void checkMenuItem(int index) {

		for (int i = 0; i < mymessage_fl.length; i++) {
			if (index == i) {
				textView[i].setTextColor(getResources().getColor(R.color.white_color));
				mymessage_iv[i]
						.setBackgroundResource(R.drawable.myintegral_blueline_bg);
				request(i + 1, 4);
			} else {
				textView[i].setTextColor(getResources().getColor(R.color.gray3_color));
				mymessage_iv[i]
						.setBackgroundResource(R.drawable.guidedetails_littleline_bg);
			}
		}
	}

	/**
	 * Parses the reply only when its URL equals the latest request, then hands rendering to the
	 * handler with message 2.
	 */
	@Override
	public void onSuccess(String msg, String url) {
		super.onSuccess(msg, url);
		System.out.println(url + "-------" + msg);
		if (url.equals(topscore)) {
			code = JsonHelper.getTopScoreInfo(msg);
			Message msg1 = Message.obtain();
			msg1.what = 2;
			handler.sendMessage(msg1);
		}

	}

	@Override
	public void onFail(int errCode, String msg, String url) {
		super.onFail(errCode, msg, url);
	}

	/**
	 * initView runs on every resume, so returning to this page re-binds views, re-registers
	 * listeners and reloads period 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initView();
	}

}
