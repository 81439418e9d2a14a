/*
 * Shows a leaderboard for one exam subject, fetched over HTTP and split between a three-place
 * podium and a list of everyone after third place. The subject code arrives in the "sub" extra and
 * is passed on to the guide and history screens. A radio group picks the period through dayType,
 * and each pull-to-refresh or period change calls request(), which builds the URL from dayType,
 * sub and stored user values. On a successful reply the shared datas list is replaced, setView()
 * fills the podium, and the adapter redraws the remaining rows from the same list.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.activity.RankEntity;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.TitleUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRankActivity extends BaseNewActivity implements View.OnClickListener{
	ListView list;
	TextView history_score;
	ImageView head_first, head_two, head_three;

	RadioButton taday, benZhou, benYue, all;
	TextView go_exam;

	private AsyncHttpClient httpClient;
	private RadioGroup rg;
	/**
	 * Full ranking in server order: index 0–2 feed the podium and index 3 onward feed the list.
	 * request() replaces the contents in place, so the adapter keeps reading this same list
	 * instance.
	 */
	private List<RankEntity> datas = new ArrayList<RankEntity>();
	private int index = 1;
	private RankAdapter rankAdapter;
	private String sub;
	/**
	 * Period sent as datetype: 1 for the taday button, 2 for benZhou, 3 for benYue and 0 for all.
	 * It starts at 1 to match the button checked in initView.
	 */
	private int dayType = 1;
	TextView name_first, score_first, time_first;
	TextView name_three, score_three, time_three;
	TextView name_two, score_two, time_two;
	private PtrClassicFrameLayout ptrFresh;  //下拉刷新
	private LinearLayout one_ll, two_ll, three_ll;
	private RelativeLayout thred_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setContentView(R.layout.activity_rank);
		// A sub of "1" gives the 科目一 title. Any other value, including a missing extra, gives 科目四,
		// but the raw value still goes into the request and the forwarded intents.
		sub = getIntent().getStringExtra("sub");
		if("1".equals(sub)){
			TitleUtils.settitle(this, "科目一");
		}else{
			TitleUtils.settitle(this, "科目四");
		}
		
		// Created before initView, because initView leads to request(), which uses this client.
		httpClient = new AsyncHttpClient();
		initView();
	}

	private void initView() {
		thred_rl = (RelativeLayout) findViewById(R.id.thred_rl);
		one_ll = (LinearLayout) findViewById(R.id.one_ll);
		two_ll = (LinearLayout) findViewById(R.id.two_ll);
		three_ll = (LinearLayout) findViewById(R.id.three_ll);
		
		rg = (RadioGroup) findViewById(R.id.rg);
		taday = (RadioButton) findViewById(R.id.taday);
		
		head_three = (ImageView) findViewById(R.id.head_three);
		score_two = (TextView) findViewById(R.id.score_two);
		score_first = (TextView) findViewById(R.id.score_first);
		name_two = (TextView) findViewById(R.id.name_two);
		history_score = (TextView) findViewById(R.id.history_score);
		head_first = (ImageView) findViewById(R.id.head_first);
		name_first = (TextView) findViewById(R.id.name_first);
		
		benZhou = (RadioButton) findViewById(R.id.benZhou);
		time_first = (TextView) findViewById(R.id.time_first);
		name_three = (TextView) findViewById(R.id.name_three);
		
		list = (ListView) findViewById(R.id.list);
		score_three = (TextView) findViewById(R.id.score_three);
		
		head_two = (ImageView) findViewById(R.id.head_two);
		benYue = (RadioButton) findViewById(R.id.benYue);
		all = (RadioButton) findViewById(R.id.all);
		go_exam = (TextView) findViewById(R.id.go_exam);
		time_three = (TextView) findViewById(R.id.time_three);
		time_two = (TextView) findViewById(R.id.time_two);
		
		// The button is checked before the change listener is attached, so this does not go
		// through onCheckedChanged.
		taday.setChecked(true);
		go_exam.setOnClickListener(this);
		history_score.setOnClickListener(this);
		ptrFresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_fresh);
	
		// Classic header with 15dp of top padding. Registering it as a UI handler lets it follow
		// the pull and refresh states.
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
		ptrFresh.setHeaderView(header);
		ptrFresh.addPtrUIHandler(header);
		ptrFresh.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				request();
			}
		});
		ptrFresh.autoRefresh();

		request();

		// The reply handler in request() calls notifyDataSetChanged on this field.
		rankAdapter = new RankAdapter();
		list.setAdapter(rankAdapter);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Maps the checked button to dayType and then reloads. An unknown id keeps the
				// previous dayType but still reloads.
				switch (checkedId) {
				case R.id.taday:
					dayType = 1;
					break;
				case R.id.benZhou:
					dayType = 2;
					break;
				case R.id.benYue:
					dayType = 3;
					break;
				case R.id.all:
					dayType = 0;
					break;

				default:
					break;
				}
				ptrFresh.autoRefresh();
				request();
			}
		});
	}

	/**
	 * Lists only the ranks from fourth place down, reading the same datas list as the podium.
	 */
	class RankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Places 1–3 are left out, so 5 entries give 2 rows and 3 or fewer entries give an
			// empty list.
			return datas.size()>3 ? datas.size()-3 : 0 ;
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(getApplicationContext())
						.inflate(R.layout.item_rank, null);
				holder.top = (TextView) convertView
						.findViewById(R.id.top);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				holder.score = (TextView) convertView
						.findViewById(R.id.score);
				holder.time = (TextView) convertView
						.findViewById(R.id.time);
				holder.headImg = (ImageView) convertView
						.findViewById(R.id.head_img);
				holder.sexImg = (ImageView) convertView
						.findViewById(R.id.sex_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// the first three entries are shown in the podium above the list
			RankEntity item = datas.get(position+3);
			// Row position p shows datas[p+3] with the rank label p+4, so position 0 reads 4.
			holder.top.setText((position + 4) + "");
			holder.name.setText(item.getStuName());
			holder.score.setText(item.getScore() + "分");
			holder.time.setText(doTimes(item.getDatee()));
			// Sex 2 selects the sex_new_wuman and coach_head_wuman images, while 0 and 1 both
			// select sex_new_man and head_icon. Any other value sets neither image.
			int sex = item.getSex();
			switch (sex) {
			case 0:
				holder.sexImg.setImageResource(R.drawable.sex_new_man);
				holder.headImg.setImageResource(R.drawable.head_icon);
				break;
			case 1:
				holder.sexImg.setImageResource(R.drawable.sex_new_man);
				holder.headImg.setImageResource(R.drawable.head_icon);
				break;
			case 2:
				holder.sexImg.setImageResource(R.drawable.sex_new_wuman);
				holder.headImg.setImageResource(R.drawable.coach_head_wuman);

				break;
			default:
				break;
			}
			return convertView;
		}

		class ViewHolder {
			TextView top, name, score, time;
			ImageView headImg, sexImg;
		}
	}

	/**
	 * Both buttons open the next screen with the same sub this screen received.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_exam:
			startActivity(new Intent(getApplicationContext(),
					ExamGuideActivty.class).putExtra("sub", sub));
			break;

		case R.id.history_score:
			startActivity(new Intent(getApplicationContext(),
					ExamHistoryActivtiy.class).putExtra("sub", sub));
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the podium from datas[0..2] and shows only as many places as there are entries.
	 */
	public void setView() {
		
		// 0 entries hide the whole podium, 1 hides second and third, 2 hides third, and 3 or more
		// show all three. one_ll is never hidden here; only its container is.
		if(datas.size() == 0){
			thred_rl.setVisibility(View.GONE);
		}else if(datas.size()==1){
			thred_rl.setVisibility(View.VISIBLE);
			two_ll.setVisibility(View.GONE);
			three_ll.setVisibility(View.GONE);
		}else if(datas.size() == 2){
			thred_rl.setVisibility(View.VISIBLE);
			two_ll.setVisibility(View.VISIBLE);
			three_ll.setVisibility(View.GONE);
		}else{
			thred_rl.setVisibility(View.VISIBLE);
			two_ll.setVisibility(View.VISIBLE);
			three_ll.setVisibility(View.VISIBLE);
		}
		
		// Each place is filled only when its index exists. Sex 2 selects sex_new_wuman and
		// coach_head_wuman, and any other value selects the default images. Bounds are set
		// explicitly because setCompoundDrawables draws with the drawable's bounds as given.
		if (datas.size() > 0) {
			RankEntity item = datas.get(0);
			name_first.setText(item.getStuName());
			score_first.setText(item.getScore() + "分");
			time_first.setText(doTimes(item.getDatee()));
			if(item.getSex()==2){
				Drawable drawableRight = getResources().getDrawable(
						R.drawable.sex_new_wuman);
				drawableRight.setBounds(0, 0,
						drawableRight.getIntrinsicWidth(),
						drawableRight.getIntrinsicHeight());
				name_first.setCompoundDrawables(null, null, drawableRight,
						null);
				head_first.setImageResource(R.drawable.coach_head_wuman);
			}else{
				Drawable drawableRight = getResources().getDrawable(
						R.drawable.sex_new_man);
				drawableRight.setBounds(0, 0,
						drawableRight.getIntrinsicWidth(),
						drawableRight.getIntrinsicHeight());
				name_first.setCompoundDrawables(null, null, drawableRight,
						null);
				head_first.setImageResource(R.drawable.head_icon);
			}
		}
		if (datas.size() > 1) {
			RankEntity item = datas.get(1);
			name_two.setText(item.getStuName());
			score_two.setText(item.getScore() + "分");
			time_two.setText(doTimes(item.getDatee()));
			if(item.getSex()==2){
				Drawable drawableRight = getResources().getDrawable(
						R.drawable.sex_new_wuman);
				drawableRight.setBounds(0, 0,
						drawableRight.getIntrinsicWidth(),
						drawableRight.getIntrinsicHeight());
				name_two.setCompoundDrawables(null, null, drawableRight,
						null);
				head_two.setImageResource(R.drawable.coach_head_wuman);
			}else{
				Drawable drawableRight = getResources().getDrawable(
						R.drawable.sex_new_man);
				drawableRight.setBounds(0, 0,
						drawableRight.getIntrinsicWidth(),
						drawableRight.getIntrinsicHeight());
				name_two.setCompoundDrawables(null, null, drawableRight,
						null);
				head_two.setImageResource(R.drawable.head_icon);
			}
		}
		if (datas.size() > 2) {
			RankEntity item = datas.get(2);
			name_three.setText(item.getStuName());
			score_three.setText(item.getScore() + "分");
			time_three.setText(doTimes(item.getDatee()));
			if(item.getSex()==2){
				Drawable drawableRight = getResources().getDrawable(
						R.drawable.sex_new_wuman);
				drawableRight.setBounds(0, 0,
						drawableRight.getIntrinsicWidth(),
						drawableRight.getIntrinsicHeight());
				name_three.setCompoundDrawables(null, null, drawableRight,
						null);
				head_three.setImageResource(R.drawable.coach_head_wuman);
			}else{
				Drawable drawableRight = getResources().getDrawable(
						R.drawable.sex_new_man);
				drawableRight.setBounds(0, 0,
						drawableRight.getIntrinsicWidth(),
						drawableRight.getIntrinsicHeight());
				name_three.setCompoundDrawables(null, null, drawableRight,
						null);
				head_three.setImageResource(R.drawable.head_icon);
			}
		}
		
	}

	/**
	 * Builds the query string and fetches the ranking. Every reply ends the refresh animation, but
	 * only a successful reply with code 10001 changes datas.
	 */
	public void request() {
		StringBuffer params = new StringBuffer();
		params.append("&datetype=");
		params.append(dayType);
		params.append("&subject=");
		params.append(sub);
		// When the stored "Type" value is not -1, the request carries the stored userid as idcard
		// and uid as userId. Otherwise userId is 0 and no idcard is sent.
		if(SystemParamShared.getInt("Type")!=-1){
			params.append("&idcard=");
			params.append(SystemParamShared.getString("userid"));
			params.append("&userId=");
			params.append(SystemParamShared.getString("uid"));
		}else{
			params.append("&userId=");
			params.append(0);
		}
	
		String topscore = "http://api.rank-service.example:8082/DataApi.ashx?FunName=GetYueche.getOnLineRank"
				+ params.toString();
		Log.e("TAG", "============" + topscore);
		httpClient.get(topscore, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseBody) {
				super.onSuccess(responseBody);
				// Stops the pull-to-refresh spinner before parsing, so it ends even when the body
				// cannot be parsed.
				ptrFresh.refreshComplete();
				try {
					JSONObject object = new JSONObject(responseBody);
					int code = object.optInt("code");
					if (code == 10001) {
						JSONArray arr = object.optJSONObject("body")
								.optJSONArray("RankTable");
						JSONObject item = arr.optJSONObject(arr.optInt(0));
						// optString returns body.Table as JSON text, which Gson then parses into a
						// list of RankEntity.
						String arrstr = object.optJSONObject("body")
								.optString("Table");
						Gson gson = new Gson();
						Type listType = new TypeToken<List<RankEntity>>() {
						}.getType();
						List<RankEntity> temp = gson.fromJson(arrstr, listType);
						// The list is cleared only after parsing, so a reply with another code or
						// a JSONException leaves the previous ranking on screen.
						datas.clear();
						for (int i = 0; i < temp.size(); i++) {

							datas.add(temp.get(i));
						}
						
						// The podium is filled first, then the list; both read the new contents of
						// datas.
						setView();
						rankAdapter.notifyDataSetChanged();
						isShow(item);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ptrFresh.refreshComplete();
			}

		});
	}

	public void isShow(JSONObject item) {
	}

	/**
	 * Formats a duration in seconds as minutes and seconds, each padded to two digits. For
	 * example, 125 gives "02分05秒". Minutes are not capped, so 6000 gives "100分00秒".
	 */
	public String doTimes(int times) {
		int ss = times % 60;
		int mm = times / 60;
		
		String ssStr=ss+"";
		String mmStr=mm+"";
		
		if (ss < 10) {
			ssStr = "0"+ss;
		} 
		if (mm < 10) {
			mmStr = "0"+ mm;
		}
		return mmStr+"分"+ssStr+"秒";

	}

}
