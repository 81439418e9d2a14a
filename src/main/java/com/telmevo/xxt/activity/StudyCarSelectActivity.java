/*
 * Lets the user choose between the driving school screen and the coach screen, showing or hiding
 * the coach button according to the stored user Type.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

public class StudyCarSelectActivity extends BaseActivity1{
	private Button goMyDrivingSchool;//我的驾校
	private Button goMyMaster;// 我的师傅
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_study_car);
		setTitle(getString(R.string.home_study_seleter_text));
		XXTApplication.addActivity(this);
		goBack(this);
		goMyDrivingSchool = (Button)findViewById(R.id.go_my_driving_btn);
		goMyMaster = (Button)findViewById(R.id.go_my_master_btn);
		// Type 0 hides the coach button and 1 shows it; any other value keeps the visibility set
		// in the layout.
		int type = SystemParamShared.getInt("Type");
		if(type == 0){
			goMyMaster.setVisibility(View.GONE);
		}else if(type == 1){
			goMyMaster.setVisibility(View.VISIBLE);
		}
		// 我的驾校按钮触发
		goMyDrivingSchool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToNewPage(StudyCarSelectActivity.this, DrivingSchoolActivity.class, null);
			}
		});
		// 我的师傅按钮触发
		goMyMaster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToNewPage(StudyCarSelectActivity.this,MyMasterActivity.class,null);
			}
		});
	}
	
	
	/**
	 * Reports pause and resume to JPush and Umeng analytics, matching onResume below.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this); //jpush
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this); //jpush
		MobclickAgent.onResume(this);
	}
	
}
