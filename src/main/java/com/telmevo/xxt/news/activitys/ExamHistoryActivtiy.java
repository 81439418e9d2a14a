/*
 * Shows a ranked history of exam results in a list, from one of two sources chosen by the stored
 * login type. When the type is -1, a JSON array cached in shared preferences is parsed, filtered
 * by the subject passed in the intent, sorted locally and shown from data. Otherwise requestData
 * fetches the rows from a web service into dataLine. HistoryAdapter reads typelogin on every call
 * to pick the list it counts and binds, so the flag must be set before the adapter is first asked
 * for rows.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.ExamHistoryEntity;
import com.solnelor.xxt.news.entity.ExamHistoryLine;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.TitleUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ExamHistoryActivtiy extends BaseNewActivity {

	/**
	 * Placeholder image, made visible whenever the chosen list ends up empty or the cache is
	 * blank.
	 */
	private ImageView nothing;

	private ListView list;

	/**
	 * Cached results that passed the subject filter, in sorted order; used only when typelogin is
	 * -1.
	 */
	private List<ExamHistoryEntity> data = new ArrayList<ExamHistoryEntity>();

	/**
	 * Rows from the web service, replaced wholesale on each successful response and shown in
	 * server order without sorting.
	 */
	private List<ExamHistoryLine> dataLine = new ArrayList<ExamHistoryLine>();

	private HistoryAdapter adapter;

	private String sub;

	/**
	 * Login type read once in onCreate; -1 selects the cached path, any other value the network
	 * path.
	 */
	private Integer typelogin;

	private String result;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_exam_history);
		TitleUtils.settitle(this, "历史排行");
		sub = getIntent().getStringExtra("sub");
		// intiView must run before either branch, since both touch nothing and adapter.
		typelogin = SystemParamShared.getInt("Type");
		intiView();
		if (-1 == typelogin) {
			result = SystemParamShared.getString("EXAM_RESULT_HISTORY");
			Log.e("TAG", "============" + result);
			Gson gson = new Gson();
			Type listType = new TypeToken<List<ExamHistoryEntity>>() {
			}.getType();
			if (!TextUtils.isEmpty(result)) {
				List<ExamHistoryEntity> temp = gson.fromJson(result, listType);

				// A sub of "1" keeps entries whose own sub is "1"; any other value, including
				// null, keeps entries with sub "4".
				if ("1".equals(sub)) {
					for (int i = 0; i < temp.size(); i++) {
						if ("1".equals(temp.get(i).getSub())) {
							data.add(temp.get(i));
						}
					}
				}else{
					for (int i = 0; i < temp.size(); i++) {
						if ("4".equals(temp.get(i).getSub())) {
							data.add(temp.get(i));
						}
					}
				}

				// Sorting happens after filtering so the row at position 0 is the best result and
				// gets the highlighted style.
				PaiXu();
				if (data.size() == 0) {
					nothing.setVisibility(View.VISIBLE);
				} else {
					nothing.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			} else {
				nothing.setVisibility(View.VISIBLE);
			}
		} else {// 在线
			requestData();
		}
	}
	// Highest score first, then shortest time, then most recent
	public void PaiXu(){
		// Example: scores 90/120s, 90/100s and 95/200s sort as 95, then 90 at 100s, then 90 at
		// 120s; ties on score and time put the larger timestamp first.
		Collections.sort(data, new Comparator<ExamHistoryEntity>() {

			@Override
			public int compare(ExamHistoryEntity o1, ExamHistoryEntity o2) {
				if (o2.getScore() > o1.getScore()) {
					return 1;
				}else if (o2.getScore() == o1.getScore()) {
					if (o1.getTime() > o2.getTime()) {
						return 1;
					}else if (o1.getTime() == o2.getTime()) {
						if (o1.getTimestamp() < o2.getTimestamp()) {
							return 1;
						} else if (o1.getTimestamp() == o2.getTimestamp()) {
							return 0;
						}
					}
				}
				return -1;
			}
		});
	}
	private void intiView() {
		nothing = (ImageView) findViewById(R.id.nothing);
		list = (ListView) findViewById(R.id.list);
		adapter = new HistoryAdapter();
		list.setAdapter(adapter);
	}

	/**
	 * Splits a count of seconds into zero-padded minutes and seconds, e.g. 125 gives ss=5 and
	 * mm=2, returned as "02分05秒"; minutes are not capped, so 6000 gives "100分00秒".
	 */
	public String doTimes(int times) {
		int ss = times % 60;
		int mm = times / 60;
		String ssStr = ss + "";
		String mmStr = mm + "";
		if (ss < 10) {
			ssStr = "0" + ss;
		}
		if (mm < 10) {
			mmStr = "0" + mm;
		}
		return mmStr + "分" + ssStr + "秒";
	}

	class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Must agree with the list indexed in getView, so both switch on the same typelogin
			// test.
			return typelogin == -1 ? data.size() : dataLine.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled, so each branch below sets every colour, background, size and
			// image again rather than relying on the inflated defaults.
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.item_exam_history, null);
				holder.ll = (LinearLayout) arg1.findViewById(R.id.ll);
				holder.top = (TextView) arg1.findViewById(R.id.top);
				holder.day = (TextView) arg1.findViewById(R.id.day);
				holder.score = (TextView) arg1.findViewById(R.id.score);
				holder.time = (TextView) arg1.findViewById(R.id.time);
				holder.img = (ImageView) arg1.findViewById(R.id.img);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			// Position 0 is the top-ranked row: it gets the highlight colour, the rank badge
			// background, a 30×30 dp score box and no rank number.
			if (arg0 == 0) {
				holder.day.setTextColor(getResources().getColor(
						R.color.exam_history));
				holder.score.setTextColor(getResources().getColor(
						R.color.exam_history));
				holder.score.setBackgroundResource(R.drawable.round_ic);
				holder.time.setTextColor(getResources().getColor(
						R.color.exam_history));
				holder.top.setBackgroundResource(R.drawable.history_top_ic);
				holder.score.setWidth(ScreenUtils.dip2px(
						getApplicationContext(), 30.0f));
				holder.score.setHeight(ScreenUtils.dip2px(
						getApplicationContext(), 30.0f));
				holder.img.setImageResource(R.drawable.result1);
				holder.top.setText("");
			} else {
				holder.day.setTextColor(getResources().getColor(
						R.color.dl_text_title));
				holder.score.setTextColor(getResources().getColor(
						R.color.dl_text_title));
				holder.time.setTextColor(getResources().getColor(
						R.color.dl_text_title));

				holder.top.setBackgroundColor(getResources().getColor(
						R.color.white));
				holder.score.setBackgroundColor(getResources().getColor(
						R.color.white));
				holder.score.setWidth(ScreenUtils.dip2px(
						getApplicationContext(), 30.0f));
				holder.score.setHeight(ScreenUtils.dip2px(
						getApplicationContext(), 20.0f));
				holder.img.setImageResource(R.drawable.time_down_ic);
				// Other rows show their 1-based rank, so position 4 displays "5.".
				holder.top.setText((arg0+1) + ".");
				// Non-top rows are stretched to full screen width and a fixed 50 dp height.
				ViewGroup.LayoutParams params = holder.ll.getLayoutParams();
				params.width = ScreenUtils.getScreenWidth(getApplicationContext());
				params.height = ScreenUtils.dip2px(getApplicationContext(), 50.0f);
				holder.ll.setLayoutParams(params);
			}

			if (typelogin == -1) {
				ExamHistoryEntity item = data.get(arg0);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				// The cached timestamp is treated as milliseconds since the epoch and shown as
				// year.month.day.
				Date d = new Date(item.getTimestamp());
				String res = sdf.format(d);
				holder.day.setText(res);
				// The top row shows the bare score inside its badge, the rest append the unit
				// suffix.
				if (arg0 == 0) {
					holder.score.setText(item.getScore() + "");
				} else {
					holder.score.setText(item.getScore() + "分");
				}
				holder.time.setText(doTimes(item.getTime()));
			} else {
				ExamHistoryLine item = dataLine.get(arg0);
				// Online rows carry their date already as text, so no formatting is applied.
				holder.day.setText(item.getExamtime());
				if (arg0 == 0) {
					holder.score.setText(item.getScore() + "");
				} else {
					holder.score.setText(item.getScore() + "分");
				}
				
				holder.time.setText(doTimes(item.getDiffTime()));
			}
			return arg1;
		}

		class ViewHolder {
			LinearLayout ll;
			TextView top;
			TextView day;
			TextView score;
			TextView time;
			ImageView img;
		}

	}

	public void requestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The request names the account type, the stored user id and the subject, the same value
		// used for filtering on the cached path.
		params.put("AssName", "TK");
		params.put("UserId", SystemParamShared.getString("uid"));
		params.put("Subject", sub);
		client.get(
				"http://api.exam.example:8082/DataApi.ashx?FunName=Theory_New.GetExamTest",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						try {
							JSONObject object = new JSONObject(arg0);
							int res = object.optInt("code");
							// Only code 10001 is treated as success; the rows arrive as a JSON
							// string under body.Table and are parsed with Gson into the line type.
							if (res == 10001) {
								String str = object.optJSONObject("body")
										.optString("Table");
								Gson gson = new Gson();
								Type listType = new TypeToken<List<ExamHistoryLine>>() {
								}.getType();
								List<ExamHistoryLine> temp = gson.fromJson(str,
										listType);
								// A null parse result becomes an empty list so getCount and the
								// empty-state check still work.
								dataLine = temp != null ? temp : new ArrayList<ExamHistoryLine>();
								if (dataLine.size() == 0) {
									nothing.setVisibility(View.VISIBLE);
								} else {
									nothing.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

}
