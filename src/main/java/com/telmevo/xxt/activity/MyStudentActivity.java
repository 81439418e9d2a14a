/*
 * Shows a "my students" screen: it sets the title and four fixed column headers, and sizes the top
 * banner to 350/720 of the screen width. No student data is loaded here. Pause and resume are
 * forwarded to the push and analytics SDKs.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.umeng.analytics.MobclickAgent;

public class MyStudentActivity extends BaseActivity1{
	private int screen_width;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.mystudent);
		XXTApplication.addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// Captured before initView, which uses it for the banner height.
    	screen_width = dm.widthPixels;
		goBack(this);
		setTitle("我的学员");
	
		initView();
	}
	
	private void initView(){
		
		LinearLayout myStudent_ll = (LinearLayout) findViewById(R.id.myStudent_ll);
		
		TextView studentTitle = (TextView)findViewById(R.id.myStudent_title);
		TextView orderTotal = (TextView) findViewById(R.id.myStudent_ordertotal);
		ListView leftListView = (ListView) findViewById(R.id.leftListView);
		
		TextView mystudentname = (TextView) findViewById(R.id.mystudentname);
		TextView mystudenttel = (TextView) findViewById(R.id.mystudenttel);
		TextView mystudenttime = (TextView) findViewById(R.id.mystudenttime);
		TextView mystudentconf = (TextView) findViewById(R.id.mystudentconf);
		TextView studentDetail = (TextView) findViewById(R.id.mystudentdetail);
		
		
		mystudentname.setText("学员");
		mystudenttel.setText("手机号码");
		mystudenttime.setText("时间");
		mystudentconf.setText("操作");
		
		// Keeps a 720:350 ratio; a 1080-pixel screen gives 525 and a 720 screen gives 350.
		int height = (int) (screen_width / 720.0 * 350);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		myStudent_ll.setLayoutParams(params);
	}
	/**
	 * Paired with onResume so the SDKs see matching lifecycle calls.
	 */
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
}
