/*
 * Shows the points screen, where a radio group switches one frame between a current-points
 * fragment and a history fragment. The current fragment is committed directly on create, with its
 * radio button pre-checked. Each later check change opens a new transaction that replaces the
 * frame's content. Both fragments are created lazily, kept in fields and reused on each switch.
 */
package com.telmevo.xxt.coach.evaluation;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.news.fragment.IntegateHistoryFragment;
import com.telmevo.xxt.news.fragment.IntegateNowFragment;
import com.telmevo.xxt.util.RequestMyUtil;
import com.telmevo.xxt.util.ScreenUtils;

public class MyIntegrateActivity extends BaseActivity1{

	private LinearLayout viewPagell;
	private RadioGroup rg;
	private RadioButton rbhistory;
	private RadioButton rbnow;
	
	private ImageView ggimg;
	private int width;
	private IntegateNowFragment nowFragment;
	private IntegateHistoryFragment historyFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.my_integrate_activity);
		setTitle("我的积分");
		goBack(this);
		
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		
		initView();
	}

	
	private void initView() {
		viewPagell = (LinearLayout) findViewById(R.id.integate_page_ll);
		rg = (RadioGroup) findViewById(R.id.integate_rg);
		rbnow = (RadioButton) findViewById(R.id.integate_rb_now);
		// Checked before the listener is set below, so this does not start a transaction; the
		// initial fragment is added by the explicit commit that follows.
		rbnow.setChecked(true);
		rbhistory = (RadioButton) findViewById(R.id.integate_rb_history);
		ggimg = (ImageView) findViewById(R.id.integate_ad);
		RequestMyUtil.setAd(ggimg, this, 184);
		
		FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
		nowFragment = new IntegateNowFragment();
		ts.replace(R.id.integate_frame, nowFragment);
		ts.commit();
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
				switch(checkedId){
				case R.id.integate_rb_now:
					// Reusing the stored instance means switching back shows the same fragment
					// object rather than a new one.
					if(nowFragment == null){
						nowFragment = new IntegateNowFragment();
					}
					ts.replace(R.id.integate_frame, nowFragment);
					break;
					
				case R.id.integate_rb_history:
					if(historyFragment == null){
						historyFragment = new IntegateHistoryFragment();
					}
					ts.replace(R.id.integate_frame, historyFragment);
					break;
				}
				// One commit per check change; an id that matches neither case commits an empty
				// transaction.
				ts.commit();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}
}
