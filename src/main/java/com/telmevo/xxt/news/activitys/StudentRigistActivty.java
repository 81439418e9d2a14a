/*
 * Sets the titled layout and places a MainRegisterPage1Fragment into R.id.framlayout.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseNewActivity;
import com.telmevo.xxt.activity.fragment.MainRegisterPage1Fragment;
import com.telmevo.xxt.util.TitleUtils;

/**
 * 学员认证
 * 
 */
public class StudentRigistActivty extends BaseNewActivity {

	private MainRegisterPage1Fragment registerPage1Fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_regist);
		TitleUtils.settitle(this, "学员认证");
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction ts = manager.beginTransaction();
		// Because replace is used, each onCreate, including a re-creation, puts a new instance in
		// place of whatever the container holds.
		registerPage1Fragment = new MainRegisterPage1Fragment();
		ts.replace(R.id.framlayout, registerPage1Fragment);
		ts.commit();
	}
}
