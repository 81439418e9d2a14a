/*
 * Shows a student's lesson summary for one chosen subject, a paged history list for that subject
 * and an optional banner ad. onCreate sets up the views, starts the banner request and then,
 * through initView, makes the first getdata call. getdata fires requestHead for the summary fields
 * and requestListData for the list, and both read the shared sub and pageIndex fields. Switching
 * the radio group resets pageIndex to 1 and reloads both, while scrolling to the end raises
 * pageIndex and fetches only the list. Because replies arrive asynchronously, each request records
 * the subject and page it was sent for and drops replies that no longer match.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.NewsDetailActivity;
import com.telmevo.xxt.activity.OrderCarActivity;
import com.telmevo.xxt.activity.adapter.StudyMessage;
import com.telmevo.xxt.dto.StudyInfoDto;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.telmevo.xxt.view.CustomListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyClassInfoActivity extends BaseActivity1 implements
											View.OnClickListener{
	
	private TextView 	myName,			//个人姓名
						subtext,		//正在科目
						mileage,		//剩余里程
						rechargeRecord,
						ALLTimes,		//总累计时间
						ALLLiCheng,		//总累计里程
						classTimes;		//剩余课时
	
	/**
	 * 1-based page of the history list. It is reset to 1 on a subject change, raised by load-more,
	 * and lowered again when a later page fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Subject code sent as the Subject parameter: "2", "3" or "4", set by the radio group.
	 * requestHead maps "2" and "3" to their own labels and any other value to the third label.
	 */
	private String sub = "2";		//科目
	private CustomListView list;
	private AsyncHttpClient httpClient;
	private StudyMessage adapter;
	/**
	 * Backing list shared with the adapter. Page 1 results clear it and later pages append to it,
	 * so the adapter is notified after each change.
	 */
	List<StudyInfoDto> datas = new ArrayList<StudyInfoDto>();
	
	private Dialog progress;
	private View dialog_ui;
	private RadioGroup rg;			//科目列表
	private Button orderBT;
	private View nothing;
	private int width;
	private RelativeLayout adRl;
	private ImageView adimg;
	private String goUrl;		//广告跳转
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_my_new_class);
		setTitle("我的课时");
		goBack(this);
		// Measured before initView and setAd run, because both size views from it.
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		httpClient = new AsyncHttpClient();
		initView();
		setAd();
	}
	
	private void setAd() {
		final XUtilsImageLoader loader = new XUtilsImageLoader(this);
		adRl = (RelativeLayout) findViewById(R.id.new_class_rl);
		adimg = (ImageView) findViewById(R.id.new_class_ad_img);
		// Keeps the banner at a 720:125 ratio of the screen width using integer math; a 1080-pixel
		// screen gives 1080*125/720 = 187 pixels.
		final int height = width * 125 / 720;
		ViewGroup.LayoutParams params = adimg.getLayoutParams();
		params.height =  height;
		params.width = width;
		adimg.setLayoutParams(params);
		adimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// goUrl is set only when the banner request succeeds, so a tap before then, or
				// after a failed load, does nothing.
				if (!TextUtils.isEmpty(goUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("detail", goUrl);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID","");
					jumpToNewPage(getApplicationContext(), NewsDetailActivity.class, bundle);
				}
			}
		});
		String loginback = "http://api.school.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathByID&bannerID=99";
		httpClient.get(loginback,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content);
					// Only code 10001 shows the banner, using the first body entry for the image
					// and the link. A missing or empty body throws in the lines below, and the
					// catch then hides the banner.
					if (object.optInt("code") == 10001) {
						adRl.setVisibility(View.VISIBLE);
						JSONArray array = object.optJSONArray("body");
						JSONObject item = array.optJSONObject(0);
						String imagePath = item.optString("bannerPicPath");
						goUrl = item.optString("bannerUrl");
						loader.display(adimg,imagePath);
					}else {
						adRl.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					adRl.setVisibility(View.GONE);
				}
				super.onSuccess(content);
			}
			
			@Override
			public void onFailure(Throwable error) {
				adRl.setVisibility(View.GONE);
				super.onFailure(error);
			};
		});
	}
	
	private void initView(){
		progress = ScreenUtils.showProgressDialog(this,"正在获取信息...");
		myName = (TextView) findViewById(R.id.new_class_name);
		myName.setWidth(width/2);
		subtext = (TextView) findViewById(R.id.new_class_sub);
		classTimes = (TextView) findViewById(R.id.new_class_sub_time);
		mileage = (TextView) findViewById(R.id.new_class_sub_mileage);
		rechargeRecord = (TextView) findViewById(R.id.new_class_recharge);
		rechargeRecord.setOnClickListener(this);
		list = (CustomListView) findViewById(R.id.new_class_list);
		orderBT = (Button) findViewById(R.id.new_class_button);
		orderBT.setOnClickListener(this);
		dialog_ui = findViewById(R.id.dialog_ui);
		nothing = findViewById(R.id.nothing);
		ALLTimes = (TextView) findViewById(R.id.new_class_alltime);
		ALLLiCheng = (TextView) findViewById(R.id.new_class_allmileage);
		rg = (RadioGroup) findViewById(R.id.new_class_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Every subject change starts again at page 1, so the list reply clears the
				// previous subject's rows instead of appending to them.
				pageIndex = 1;
				switch (arg1) {
				case R.id.new_class_rd_sub_two:
					sub = "2";
					progress.show();
					getdata();
					break;
				case R.id.new_class_rd_sub_three:
					sub = "3";
					progress.show();
					getdata();
					break;
				case R.id.new_class_rd_sub_jiye:
					sub = "4";
					progress.show();
					getdata();
					break;
				default:
					break;
				}
			}
		});
		adapter = new StudyMessage(datas,this);
		list.setAdapter(adapter);
		// Load-more fetches only the next list page; the summary header keeps what was loaded for
		// the current subject.
		list.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				pageIndex ++;
				requestListData();
			}
		});
		myName.setText(ScreenUtils.GetUserName(1));
		getdata();
	}
	
	
	public void requestListData(){
		RequestParams params = new RequestParams();
		params.put("PageIndex", pageIndex+"");
		params.put("PageSize", pageSize+"");
		params.put("ID", SystemParamShared.getString("userid"));
		params.put("Subject", sub);
		String url = "http://api.school.example:8082/DataApi.ashx?FunName=GetStudentInformation.StudyInfo";
		// Snapshot of the page and subject this request is for. The handlers compare it with the
		// live fields when the reply arrives.
		final int reqPage = pageIndex;
		final String reqSub = sub;
		httpClient.post(url ,params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int arg0, String arg1) {
				// A stale reply, sent before the user switched subject or paged on, is dropped. It
				// only stops a load-more spinner it started and leaves the progress dialog for the
				// current request to dismiss.
				if (!reqSub.equals(sub) || reqPage != pageIndex) {
					if (reqPage > 1) {
						list.onLoadMoreComplete(false);
					}
					return;
				}
				if (progress.isShowing()) {
					progress.dismiss();
				}
				if (pageIndex > 1) {
					list.onLoadMoreComplete(false);
				}
				dialog_ui.setVisibility(View.GONE);
				List<StudyInfoDto> infoDtos = JsonHelper.getStudyInfo(arg1);
				// Page 1 replaces the list and later pages append to it. A null parse result adds
				// nothing but still updates the empty-state view.
				if (pageIndex == 1) {
					datas.clear();
				}
				if (infoDtos != null) {
				for (int i = 0; i < infoDtos.size(); i++) {
					datas.add(infoDtos.get(i));
				}
				}
				if (datas.size() > 0) {
					nothing.setVisibility(View.GONE);
				}
				else {
					nothing.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				super.onSuccess(arg0, arg1);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				if (!reqSub.equals(sub) || reqPage != pageIndex) {
					if (reqPage > 1) {
						list.onLoadMoreComplete(false);
					}
					return;
				}
				if (progress.isShowing()) {
					progress.dismiss();
				}
				dialog_ui.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "加载失败",Toast.LENGTH_SHORT).show();
				if (pageIndex > 1) {
					list.onLoadMoreComplete(false);
					// Undoes the increment so the next load-more asks for the same page again; for
					// example, a failed page 3 leaves pageIndex at 2.
					pageIndex --;
				}
				super.onFailure(arg0, arg1);
			}	
		});
	}
	
	public void requestHead()
	{
		RequestParams params = new RequestParams();
		params.put("ID", SystemParamShared.getString("userid"));
		params.put("Subject", sub);
		String urlString = "http://api.school.example:8082/DataApi.ashx?FunName=GetStudentInformation.StudyTimesSubject";
		final String reqSub = sub;
		httpClient.get(urlString,params,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject arg0) {
				// Header replies for a subject that is no longer selected are ignored. This
				// request has no page, so only the subject is checked.
				if (!reqSub.equals(sub)) {
					return;
				}
				String tempSub;
				if ("3".equals(sub)) {
					tempSub = "科目三";
				}
				else
					if ("2".equals(sub)) {
					tempSub = "科目二";
				}
				else {
					tempSub = "结业补训";
				}
				if (arg0.optInt("code") == 10001) {
					JSONArray arr = arg0.optJSONArray("body");
					JSONObject ob = arr.optJSONObject(0);
					DecimalFormat df = new DecimalFormat("0.00");
					// t and zongT are divided by 45, m and zongM by 1000, and each result is shown
					// with two decimals: t = 90 gives "2.00课时" and m = 2500 gives "2.50公里".
					double ct=ob.optDouble("t")/45;
					double lc=ob.optDouble("m")/1000;
					double Allct=ob.optDouble("zongT")/45;
					double Alllc=ob.optDouble("zongM")/1000;
					String tempTime=df.format(ct);
					String tempLicheng=df.format(lc);
					String tempAlltime=df.format(Allct);
					String tempAllLC=df.format(Alllc);
					subtext.setText(tempSub);
					classTimes.setText(tempTime+"课时");
					mileage.setText(tempLicheng+"公里");
					ALLTimes.setText(tempAlltime+"课时");
					ALLLiCheng.setText(tempAllLC+"公里");
				}
				else {
					// Any other code still names the subject but blanks every figure.
					subtext.setText(tempSub);
					classTimes.setText("");
					mileage.setText("");
					ALLTimes.setText("");
					ALLLiCheng.setText("");
				}
				super.onSuccess(arg0);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// A network failure blanks the subject label as well as the figures, with no check
				// of which subject was requested.
				subtext.setText("");
				classTimes.setText("");
				mileage.setText("");
				ALLTimes.setText("");
				ALLLiCheng.setText("");
				super.onFailure(arg0, arg1);
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.new_class_recharge:
			//充值记录
			jumpToNewPage(this, RechargeRecordActivity.class, null);
			break;

		case R.id.new_class_button:
			//约车上课
			Bundle buns = new Bundle();
			buns.putString("order", "o");
			jumpToNewPage(this, OrderCarActivity.class, buns);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Header first, then list, and the two requests run at the same time. Only the list reply
	 * dismisses the progress dialog that callers show before calling this.
	 */
	public void getdata(){
		requestHead();
		requestListData();
	}
}
