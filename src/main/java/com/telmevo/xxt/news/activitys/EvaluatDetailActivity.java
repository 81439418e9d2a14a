/*
 * Shows the detail of one evaluated training appointment, taken from the HistoryOrderCarDto passed
 * as the "data" extra. initview shows the rating, remarks and teaching log from that object and
 * sizes three views from the screen width. GetTimes then posts the appointment id and user id and
 * fills the study minutes, class hours and kilometres from the response. initview must run before
 * GetTimes because the callback writes into the views it looks up.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;

import java.math.BigDecimal;

import org.json.JSONObject;

public class EvaluatDetailActivity extends BaseActivity1{
	private LinearLayout evLL,evRZll;
	private TextView time,content,thisTime,thisClass,thisLC,rz;
	private HistoryOrderCarDto item;
	private CheckBox box;
	private View ui_dilog;
	private String AppointmentId;
	private String  trainTime;
	private String trainClass;
	private String trainLC;
	private String drivingName,coachName;
	private AsyncHttpClient httpClient ;
	private int width;
	private View ll1,ll2,ll3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.evaluat_detail_activity);
    	goBack(this);
        setTitle("评论详情");
        item = (HistoryOrderCarDto) getIntent().getSerializableExtra("data");
        // The intent must carry the "data" extra, because item is dereferenced here without a
        // check.
        AppointmentId = item.getAppointmentId();
        coachName = item.getCoachName();
        drivingName = getIntent().getStringExtra("shcoolName");

        httpClient = new AsyncHttpClient();
        width = ScreenUtils.getScreenWidth(getApplicationContext());
        initview();
        GetTimes();
        
	}
	
	
	private void initview (){
		time = (TextView)findViewById(R.id.ev_datail_time);
		time.setVisibility(View.GONE);

		content = (TextView)findViewById(R.id.ev_datail_content);
		thisTime = (TextView)findViewById(R.id.ev_datail_times);
		thisClass = (TextView)findViewById(R.id.ev_datail_class);
		thisLC = (TextView)findViewById(R.id.ev_datail_lc);
		box = (CheckBox)findViewById(R.id.ev_datail_box);
		ui_dilog = findViewById(R.id.ui_dilog);
		evLL = (LinearLayout) findViewById(R.id.ev_detail_ll_ev);
		evRZll = (LinearLayout) findViewById(R.id.ev_detail_ll_rizhi);
		rz = (TextView) findViewById(R.id.ev_detail_rizhi);
		
		ll1 = findViewById(R.id.et_evaluate_l1);
		ll2 = findViewById(R.id.et_evaluate_l2);
		ll3 = findViewById(R.id.et_evaluate_l3);
		
		// Sizes are computed as integers first, e.g. a width of 1080 gives 1080*11/50 = 237, then
		// 237*1.48 = 350.76, cast to 350, so ll1 and ll3 are 237x350 and ll2 is 350x350.
		LayoutParams p1 = ll1.getLayoutParams();
		p1.width = width*11/50;
		p1.height = (int) (width*11/50*1.48);
		ll1.setLayoutParams(p1);
		
		LayoutParams p2 = ll2.getLayoutParams();
		p2.width = (int) (width*11/50*1.48);
		p2.height =  (int) (width*11/50*1.48);
		ll2.setLayoutParams(p2);
		
		LayoutParams p3 = ll3.getLayoutParams();
		p3.width = width*11/50;
		p3.height =  (int) (width*11/50*1.48);
		ll3.setLayoutParams(p3);
		
		
		
		
		content.setText(item.getRemarks());
		time.setText(item.getRiqi());
		String id = item.getAppraiseId();
		// "10" maps to good and "5" to middle; any other id, including null, is shown as bad.
		if ("10".equals(id)) {
			box.setButtonDrawable(R.drawable.rb_evaluate_good_selector);
			box.setText("好评");
		}else if ("5".equals(id)) {
			box.setButtonDrawable(R.drawable.rb_evaluate_middle_selector);
			box.setText("中评");
		}else {
			box.setButtonDrawable(R.drawable.rb_evaluate_bad_selector);
			box.setText("差评");
		}
		
		// The remarks and teaching log sections are hidden when their text is null or empty.
		if (TextUtils.isEmpty(item.getRemarks())) {
			evLL.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(item.getTeachingLog())) {
			evRZll.setVisibility(View.GONE);
		}else {
			rz.setText(item.getTeachingLog());
		}
	}
	
	
	public void GetTimes(){
		RequestParams params = new RequestParams();
    	params.put("AssName", "TK");
    	params.put("AppointmentId", AppointmentId+"");
    	params.put("IdCard", SystemParamShared.getString("userid"));
		httpClient.post(
				"http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.ThisStudy", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				System.out.println("wwwwwwwwwwwwwwwwwwwhttp://api.drivingschool.example:8082/DataApi.ashx"+
						"?FunName=StuAppointment.ThisStudy&"+
						"AssName=TK"+
						"&AppointmentId="+AppointmentId+
						"&IdCard="+SystemParamShared.getString("userid"));
				ui_dilog.setVisibility(View.GONE);
				try {
					JSONObject obj = new JSONObject(content);
					// Only code 10001 reads the first element of body; optString gives an empty
					// string for a missing key, which the checks below skip.
					if (obj.optInt("code")==10001) {
						JSONObject temp = obj.getJSONArray("body").getJSONObject(0);
						trainTime = temp.optString("StudyMinute");
						trainLC = temp.optString("kilometre");
						trainClass = temp.optString("StudyTime");
						
					}
				} catch (Exception e) {
				}
				
				//保留两位小数
				if (!TextUtils.isEmpty(trainClass)) {
					// Values with a decimal point are rounded half up to two places, e.g. "1.456"
					// becomes 1.46; "2.50" becomes 2.5 because the double prints without trailing
					// zeros.
					if (trainClass.contains(".")) {
						BigDecimal b =new BigDecimal(trainClass);
						double f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
						trainClass = f1+"";
					}
					// The unit suffix is added after the rounding, so "3.333" is shown as
					// "3.33课时".
					thisClass.setText(trainClass+"课时");
				}
				if (!TextUtils.isEmpty(trainLC)) {
					//保留两位小数
					if (trainLC.contains(".")) {
						BigDecimal b =new BigDecimal(trainLC);
						double f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
						trainLC = f1+"";
					}
					thisLC.setText(trainLC+"公里");
				}
				if (!TextUtils.isEmpty(trainTime)) {
					if (trainTime.contains(".")) {
						BigDecimal b =new BigDecimal(trainTime);
						double f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
						trainTime = f1+"";
					}
					thisTime.setText(trainTime+"分钟");
				}
				super.onSuccess(content);
			}
		});
		
	}
}
