/*
 * Lets a learner rate one driving-practice appointment as good, middle or bad, pick tag phrases
 * that fill a remarks box, and submit the rating over HTTP. onCreate either takes the appointment
 * from the "data" extra or, when the "do" extra is set, fetches an unrated one with GetData. Both
 * routes then call GetTimes to show the session's minutes, class hours and distance. Submit runs
 * Release, which checks the remarks and calls request. The async response posts a Message to the
 * Handler, which closes the progress dialog and either re-enables submit or returns a result and
 * finishes.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.OrderCarTab2Fragment;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private RadioGroup rgGroup;
	private RadioButton rbGood, rbMiddle, rbBad;
	private TextView tvTitle, tvComplaint;
	private TextView dismiss, submit, time, classes, liCheng , rizhi;
	private View ll1, ll2, ll3;
	private LinearLayout rizhiLL;
	/**
	 * Tag phrases for each rating; onCheckedChanged copies one of these arrays into strings.
	 */
	private String[] good, zhong, bad;
	private CheckBox cbShare;
	private AsyncHttpClient httpClient;
	private EditText etContent;
	private String AppointmentId, coachName = "", drivingName = "";
	private HistoryOrderCarDto item;
	private Boolean isShare = false;
	/**
	 * star is the rating sent as AppraiseId: 10 for good, 5 for middle and 1 for bad. It starts at
	 * 10 to match the good tags that setgrid loads first.
	 */
	private int width, star = 10;
	private String evaluate;
	private GridAdapter adapter;
	private GridView gridView;
	private Handler handler;
	/**
	 * Overlay that stays visible while session details load. GetTimes hides it on a successful
	 * response, and GetData hides it when no appointment id was found.
	 */
	private View nothing;
	private Dialog dialog;
	private String content, trainTime, trainLC, trainClass;
	/**
	 * Backing list of GridAdapter; it is cleared and refilled whenever the rating changes.
	 */
	private List<String> strings = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		// An empty or absent "do" extra means the caller passed the appointment in the "data"
		// extra; otherwise the appointment is fetched from the server.
		String info = getIntent().getStringExtra("do");
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		httpClient = new AsyncHttpClient();
		initView();
		if (TextUtils.isEmpty(info)) {
			item = (HistoryOrderCarDto) getIntent().getSerializableExtra(
					"data");
			AppointmentId = item.getAppointmentId();
			coachName = item.getCoachName();
			drivingName = getIntent().getStringExtra("shcoolName");
			setview();
			GetTimes();
			
			String tlog = item.getTeachingLog();
			// The teaching-log panel appears only when the appointment carries a non-empty log.
			if (!TextUtils.isEmpty(tlog)) {
				rizhiLL.setVisibility(View.VISIBLE);
				rizhi.setText(tlog);
			} else {
				rizhiLL.setVisibility(View.GONE);
			}
		} else {
			// No appointment is passed here, so the log panel stays hidden and the overlay stays
			// up until GetData and GetTimes answer.
			nothing.setVisibility(View.VISIBLE);
			rizhiLL.setVisibility(View.GONE);
			GetData();
		}
		// Receives the outcome of request from the HTTP callback: what 1 means success and what 2
		// means failure.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// request shows the progress dialog before sending, so each result closes it
				// first.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				switch (msg.what) {
				case 2:
					// Submit was detached in onClick; reattaching it lets the user retry.
					submit.setOnClickListener(EvaluateActivity.this);
					Toast.makeText(getApplicationContext(), "评价失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					String obj = (String) msg.obj;
					Toast.makeText(getApplicationContext(), "评价成功",
							Toast.LENGTH_SHORT).show();

					Intent intent = new Intent();
					// Hands OrderCarTab2Fragment.RESULT back to the caller before closing; the
					// message text in obj is not used.
					setResult(OrderCarTab2Fragment.RESULT, intent);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_evaluate_titleHitnt);
		tvComplaint = (TextView) findViewById(R.id.tv_evaluate_complaint);
		tvComplaint.setOnClickListener(this);
		rgGroup = (RadioGroup) findViewById(R.id.rg_evaluate_group);
		rgGroup.setOnCheckedChangeListener(this);
		rbGood = (RadioButton) findViewById(R.id.rb_evaluate_good);
		rbMiddle = (RadioButton) findViewById(R.id.rb_evaluate_middle);
		rbBad = (RadioButton) findViewById(R.id.rb_evaluate_bad);
		cbShare = (CheckBox) findViewById(R.id.cb_evaluate_share);
		etContent = (EditText) findViewById(R.id.et_evaluate_content);

		dismiss = (TextView) findViewById(R.id.et_evaluate_goback);
		submit = (TextView) findViewById(R.id.et_evaluate_fabu);
		
		rizhiLL = (LinearLayout) findViewById(R.id.ev_ll_rizhi);
		rizhi = (TextView) findViewById(R.id.ev_rizhi);
		
		// The progress dialog is built once here and only shown by request.
		dialog = ScreenUtils.showProgressDialog(this, "正在上传数据");
		nothing = findViewById(R.id.dialog_ui);
		nothing.setVisibility(View.VISIBLE);
		ll1 = findViewById(R.id.et_evaluate_l1);
		ll2 = findViewById(R.id.et_evaluate_l2);
		ll3 = findViewById(R.id.et_evaluate_l3);
		time = (TextView) findViewById(R.id.et_evaluate_time);
		classes = (TextView) findViewById(R.id.et_evaluate_class);
		liCheng = (TextView) findViewById(R.id.et_evaluate_lc);
		gridView = (GridView) findViewById(R.id.et_grid);
		// Sizes the three rating tiles from the screen width. The side tiles are 11/50 of the
		// width wide and 1.48 times that tall, and the middle tile is square at the taller size.
		// With a width of 1080, the integer step gives 1080*11/50 = 237, so the sides become 237
		// by 350 and the middle 350 by 350.
		ViewGroup.LayoutParams p1 = ll1.getLayoutParams();
		p1.width = width * 11 / 50;
		p1.height = (int) (width * 11 / 50 * 1.48);
		ll1.setLayoutParams(p1);
		ViewGroup.LayoutParams p2 = ll2.getLayoutParams();
		p2.width = (int) (width * 11 / 50 * 1.48);
		p2.height = (int) (width * 11 / 50 * 1.48);
		ll2.setLayoutParams(p2);
		ViewGroup.LayoutParams p3 = ll3.getLayoutParams();
		p3.width = width * 11 / 50;
		p3.height = (int) (width * 11 / 50 * 1.48);
		ll3.setLayoutParams(p3);
		// Builds the tag grid with the good phrases, matching the default star of 10.
		setgrid();
		dismiss.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void setgrid() {
		good = new String[] { "能准时训练", "练车时间充足", "教的很认真", "态度好亲切" };
		zhong = new String[] { "教的一般", "没有练够学时", "态度还可以" };
		bad = new String[] { "教练不准时", "教练抽烟", "中途离车", "教练骂人" };
		setData(good);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String word = (String) adapter.getItem(position);
				String info  = etContent.getText().toString();
				TextView text = (TextView) view.findViewById(R.id.ev_grid_text);
				// Toggle the tag: remove it from the text if present, append it otherwise
				if (info.contains(word)) {
					// The comma-prefixed form is removed first, so a middle or last tag leaves no
					// doubled separator. A first tag is removed bare, which can leave a leading
					// comma that the check below strips: removing A from "A，B" gives "，B", then
					// "B".
					if (info.contains("，" + word)) {
						info = info.replace("，" + word, "");
					} else {
						info = info.replace(word, "");
					}
					// Only the clicked cell is restyled here; getView resets every cell to grey
					// whenever the grid redraws.
					text.setBackgroundResource(R.drawable.shape_gray_line);
					text.setTextColor(getResources().getColor(R.color.text_bt_color));
				} else {
					if (TextUtils.isEmpty(info)) {
						info = info + word;
					} else {
						info = info + "，" + word;
					}
					text.setBackgroundResource(R.drawable.shape_green_line);
					text.setTextColor(getResources().getColor(R.color.green_main));
				}
				if (info.startsWith("，")) {
					info = info.substring(1, info.length());
				}
				etContent.setText(info);
				
			}
		});
	}

	private void setview() {
		// Called from onCreate and from GetData once the coach and school names are known.
		String hint = "您对" + coachName + "(" + drivingName + ")此次的练车服务是否满意？";
		tvTitle.setText(hint);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Each branch clears the remarks, sets star, swaps the tag list and sets the column count
		// to the number of tags, so each set fits on one row.
		switch (id) {
		case R.id.rb_evaluate_good:
			etContent.setText("");
			star = 10;
			strings.clear();
			setData(good);
			gridView.setNumColumns(good.length);
			break;
		case R.id.rb_evaluate_middle:
			etContent.setText("");
			star = 5;
			strings.clear();
			setData(zhong);
			gridView.setNumColumns(zhong.length);
			break;
		case R.id.rb_evaluate_bad:
			etContent.setText("");
			star = 1;
			strings.clear();
			setData(bad);
			gridView.setNumColumns(bad.length);
			break;
		default:
			break;
		}
		// Redraws the grid, which also returns every cell to the unselected style.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends to strings without clearing, so callers clear it first when replacing the tags.
	 */
	public void setData(String[] items) {
		for (int i = 0; i < items.length; i++) {
			strings.add(items[i]);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_evaluate_goback:
			finish();
			break;
		case R.id.et_evaluate_fabu:
			// Detaching the listener blocks a second submit while one is pending. Release
			// reattaches it when the remarks are empty, and the Handler reattaches it when the
			// submit fails.
			submit.setOnClickListener(null);
			Release();
			break;
		default:
			break;
		}

	}

	public void Release() {

		content = etContent.getText().toString();
		// Only null or zero-length remarks are rejected; whitespace-only text is sent.
		if (!TextUtils.isEmpty(content)) {
			request();
		} else {
			submit.setOnClickListener(this);
			Toast.makeText(getApplicationContext(), "评价内容不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends star, the URL-encoded remarks and the appointment id as query parameters on a GET,
	 * then reports the outcome to the Handler.
	 */
	public void request() {
		dialog.show();
		StringBuffer params = new StringBuffer();
		params.append("&AppraiseId=");
		params.append(star);
		params.append("&Remarks=");
		try {
			// If UTF-8 encoding were unavailable, the raw text is appended instead.
			params.append(URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			params.append(content);
		}
		params.append("&AppointmentId=");
		params.append(AppointmentId);
		evaluate = "http://api.driving.example:8082/DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK"
				+ params.toString();
		// This local client shadows the httpClient field, so each submit uses a fresh one.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(evaluate, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject ob = new JSONObject(content);
					String info = ob.optString("msg");
					Message msg = new Message();
					msg.obj = info;
					// Only a code of 10001 maps to what 1. Any other code, unparseable JSON or a
					// network failure maps to what 2.
					msg.what = ob.optInt("code") == 10001 ? 1 : 2;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "评价失败";
					msg.what = 2;
					handler.sendMessage(msg);
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
				super.onFailure(error);
			}
		});
	}

	/**
	 * Looks up an appointment not yet rated for the uid and userid stored in SystemParamShared,
	 * then fills the id and names from the response body.
	 */
	public void GetData() {
		StringBuffer params = new StringBuffer();
		params.append("&UserId=");
		params.append(SystemParamShared.getString("uid"));
		params.append("&IdCard=");
		params.append(SystemParamShared.getString("userid"));
		String url = "http://api.driving.example:8082/DataApi.ashx?FunName=StuAppointment.getNotAppraise&AssName=TK"
				+ params.toString();
		System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwww" + url.substring(0, url.length() - params.length()));
		httpClient.get(url, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				try {
					JSONObject ob = new JSONObject(content);
					ob = ob.optJSONObject("body");
					// If body is missing, optJSONObject returns null and the next call throws,
					// leaving AppointmentId unset. If only the AppointmentId key is absent, optInt
					// gives 0 and the id becomes "0", which is not empty.
					AppointmentId = ob.optInt("AppointmentId") + "";
					coachName = ob.optString("CoachName");
					drivingName = ob.optString("DeName");
					setview();
				} catch (Exception e) {
				}
				// With an id, the session details are loaded. Without one, the overlay is hidden
				// and submit is detached, leaving nothing to submit.
				if (!TextUtils.isEmpty(AppointmentId)) {
					GetTimes();
				} else {
					nothing.setVisibility(View.GONE);
					submit.setOnClickListener(null);
				}
				super.onSuccess(content);
			}
		});
	}
	/**
	 * Posts the appointment id and IdCard and, on success, shows the session's minutes, class
	 * hours and kilometres.
	 */
	public void GetTimes(){
		RequestParams params = new RequestParams();
    	params.put("AssName", "TK");
    	params.put("AppointmentId", AppointmentId+"");
    	params.put("IdCard", SystemParamShared.getString("userid"));
    	System.out.println("wwwwwwwwwwwwwwwwww");
		httpClient.post("http://api.driving.example:8082/DataApi.ashx?FunName=StuAppointment.ThisStudy", params, new AsyncHttpResponseHandler(){
    		
    		public void onSuccess(String content) {
    			System.out.println("wwwwwwwwwwwwwwwwwwwhttp://api.driving.example:8082/DataApi.ashx?FunName=StuAppointment.ThisStudy&AssName=TK&AppointmentId="+AppointmentId);
    			// The overlay is hidden on any successful HTTP response, even when the code is not
    			// 10001 or parsing fails.
    			nothing.setVisibility(View.GONE);
    			try {
					JSONObject object = new JSONObject(content);
					if (object.optInt("code") == 10001) {
						// Only the first entry of the body array is read.
						JSONObject temp = object.getJSONArray("body").getJSONObject(0);
						trainTime = temp.optString("StudyMinute");
						trainLC = temp.optString("kilometre");
						trainClass = temp.optString("StudyTime");
					}
				} catch (Exception e) {
				}
    			// Each value is shown only if present. A value with a decimal point is rounded
    			// half-up to two places, so "3.456" shows as 3.46, and "2.50" shows as 2.5 because
    			// the double drops trailing zeros.
    			if (!TextUtils.isEmpty(trainClass)) {
					if (trainClass.contains(".")) {
						BigDecimal b = new BigDecimal(trainClass);
						double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						trainClass = f1 + "";
					}
					classes.setText(trainClass + "课时");
				}
    			if (!TextUtils.isEmpty(trainLC)) {
					if (trainLC.contains(".")) {
						BigDecimal b = new BigDecimal(trainLC);
						double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						trainLC = f1 + "";
					}
					liCheng.setText(trainLC + "公里");
				}
    			if (!TextUtils.isEmpty(trainTime)) {
					if (trainTime.contains(".")) {
						BigDecimal b = new BigDecimal(trainTime);
						double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						trainTime = f1 + "";
					}
					time.setText(trainTime + "分钟");
				}
				super.onSuccess(content);
    			}
    			
		});
	}
	/**
	 * Renders the strings list as tag cells; each item is the phrase itself and each id is its
	 * position.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strings.size();
		}

		@Override
		public Object getItem(int position) {
			return strings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View cv, ViewGroup arg2) {
			if (cv == null) {
				cv = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.teach_log_item, null);
			}
			TextView textView = (TextView) cv.findViewById(R.id.ev_grid_text);
			// Every cell, new or recycled, is drawn in the unselected grey style, so highlights
			// made by clicks are not kept across redraws.
			textView.setBackgroundResource(R.drawable.shape_gray_line);
			textView.setTextColor(getResources().getColor(
					R.color.text_bt_color));
			textView.setText(strings.get(position));
			return cv;
		}

	}

}
