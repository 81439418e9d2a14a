/*
 * Lets the user pick a question bank (A1B1, C1C2 or A2B2) and saves it under ONLINEKEY, which
 * ExamTitleNewActivity reads as Type. Tapping a tile sets type, marks se and shows only that
 * tile's check icon. Submit refuses while nothing is chosen, otherwise it stores type and closes.
 * The same banner flow as the service screen runs alongside: an HTTP fetch, handler message 1 or
 * 2, and setBack filling the image and its link.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.List;

/**
 * 设置题库（驾考类型）界面
 * 
 * 
 */
public class ExamTypeNewActivity extends BaseActivity1 implements HttpResponseCallBack, View.OnClickListener {
    /**
     * Same key string that ExamTitleNewActivity reads, which only does so in its initView.
     */
    private final static String KEY_ONLINE ="ONLINEKEY";
	private ImageView online_image;
	private ImageView online_exit;
	private TextView  exam_type_new_submit;
	private List<LoginBackDto> registerList;// 广告
	private AsyncHttpClient httpClient;
	private String regback = "";
	private String url = "";
	private String cause="";
	private FrameLayout ll;
	private FrameLayout a1b1;
	private FrameLayout c1c2;
	private FrameLayout a2b2;
	/**
	 * Check icons; at most one is visible, marking the chosen tile.
	 */
	private ImageView a1b1_iv;
	private ImageView c1c2_iv;
	private ImageView a2b2_iv;
	/**
	 * Code saved on submit; it stays "" until a tile is tapped.
	 */
	private String type= "";
	/**
	 * 0 until any tile is tapped, then 1. Submit uses it to decide whether a type was chosen.
	 */
	private int se =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.exam_type_new);
		XXTApplication.addActivity(this);
		goBack(this);
		// Created before initView, which triggers the banner request.
		httpClient = new AsyncHttpClient();
		setTitle("设置题库");
		initView();
	}

	private void initView() {
		online_image = (ImageView) findViewById(R.id.online_image);
		online_exit = (ImageView) findViewById(R.id.online_exit);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		ll = (FrameLayout) findViewById(R.id.online_back);
		// Height is width / 720 * 125. For example, 720 px wide gives 125 and 1440 gives 250.
		int height = (int)(((double)screen_width / 720) * 125);
		// The LayoutParams class must match the parent of online_back in this layout, which is why
		// RelativeLayout.LayoutParams is used here.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
				ll.setLayoutParams(params);
				requestRegMain();
				
		a1b1 = (FrameLayout) findViewById(R.id.exam_type_new_a1b1);
		c1c2 = (FrameLayout) findViewById(R.id.exam_type_new_c1c2);
		a2b2 = (FrameLayout) findViewById(R.id.exam_type_new_a2b2);
		a1b1_iv = (ImageView) findViewById(R.id.a1b1_iv);
		c1c2_iv = (ImageView) findViewById(R.id.c1c2_iv);
		a2b2_iv = (ImageView) findViewById(R.id.a2b2_iv);
		exam_type_new_submit = (TextView) findViewById(R.id.exam_type_new_submit);
		a1b1.setOnClickListener(this);
		c1c2.setOnClickListener(this);
		a2b2.setOnClickListener(this);
		online_exit.setOnClickListener(this);
		exam_type_new_submit.setOnClickListener(this);
		
	}
	
	/**
	 * 请求广告
	 */
	private void requestRegMain() {
		regback = "http://api.exam-service.example:8082/DataApi.ashx"
				+ "?FunName=GetCoachInformation.GetImgPathByID&bannerID=98";
		httpClient.get(regback, new AsyncHttpResponseHandler() {
			public void onSuccess(String arg0) {
				registerList = JsonHelper.getLoginBack(arg0);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(arg0);
			};

			public void onFailure(Throwable arg0, String arg1) {
				ll.setVisibility(View.GONE);
				super.onFailure(arg0, arg1);
			};
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ll.setVisibility(View.VISIBLE);
				// The list is checked here, before setBack, because setBack iterates it without a
				// null check.
				if (registerList != null) {
					setBack();
				}else{
					ll.setVisibility(View.GONE);
				}
				break;
			case 2:
				ll.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * Precondition: registerList is not null. The handler only calls this after checking.
	 */
	public void setBack() {
		XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader(
				ExamTypeNewActivity.this);
		// Every entry targets the same image view, and url ends as the last entry's link.
		for (int i = 0; i < registerList.size(); i++) {
			xUtilsImageLoader.display(online_image, registerList.get(i)
					.getLoginimage());
			url = registerList.get(i).getLoginurl();
		}

		online_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps are ignored when the link is empty or "0".
				if (!ObjectTools.isEmpty(url) && !"0".equals(url)) {
					Bundle bundle = new Bundle();
					bundle.putString("detail", url);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(ExamTypeNewActivity.this,
							NewsDetailActivity.class, bundle);
				}
			}
		});
	}

	
	@Override
	public void onSuccess(String responseCause, String mark) {
		// Only the banner response, recognised by its mark, is parsed before posting message 1.
		if(mark.equals(regback)){
			registerList = JsonHelper.getLoginBack(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);

		}
	}
	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Any failure hides the banner through message 2.
		cause = failCause;
		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.online_exit:
			ll.setVisibility(View.GONE);
			break;
		case  R.id.exam_type_new_a1b1:
			se =1;
			type = "A1B1";
			// Each tile shows its own check icon, hides the other two and turns the submit button
			// blue.
			a1b1_iv.setVisibility(View.VISIBLE);
			c1c2_iv.setVisibility(View.GONE);
			a2b2_iv.setVisibility(View.GONE);
			exam_type_new_submit.setBackgroundColor(getResources().getColor(R.color.bg_blue_color));
			break;
		case  R.id.exam_type_new_c1c2:
			se =1;
			type ="C1C2";
			a1b1_iv.setVisibility(View.GONE);
			c1c2_iv.setVisibility(View.VISIBLE);
			a2b2_iv.setVisibility(View.GONE);
			exam_type_new_submit.setBackgroundColor(getResources().getColor(R.color.bg_blue_color));
			break;
		case  R.id.exam_type_new_a2b2:
			se =1;
			type="A2B2";
			a1b1_iv.setVisibility(View.GONE);
			c1c2_iv.setVisibility(View.GONE);
			a2b2_iv.setVisibility(View.VISIBLE);
			exam_type_new_submit.setBackgroundColor(getResources().getColor(R.color.bg_blue_color));
			break;
		case  R.id.exam_type_new_submit:
			// With no tile chosen, a long toast appears and the screen stays open.
			if(se ==0){
				Toast.makeText(ExamTypeNewActivity.this, "请选择你的驾考类型！", Toast.LENGTH_LONG).show();
			}else {
				// Saves the choice, confirms it, and closes.
				SystemParamShared.setString(KEY_ONLINE, type);
				Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
				finish();
			} 
			break;
		}
	}

}
