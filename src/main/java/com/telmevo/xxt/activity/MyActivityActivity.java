/*
 * Two-tab screen of activities a user can join and has joined, each tab a fragment shown in a
 * ViewPager. onCreate sets the tab labels, then initView builds both fragments and the adapter and
 * calls initMeun to make the two tab frames clickable. Swiping and tapping both go through
 * checkMenuItem to move the highlight line. Index 0 is the joinable list and index 1 the joined
 * list in fragmentList, mymessage_fl and mymessage_iv alike. onPause and onResume forward to the
 * push and analytics agents.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.ApplyMyActivityFragment;
import com.telmevo.xxt.activity.fragment.ApplyedMyActivityFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends BaseActivity1 {
	private ViewPager mPager;//页卡内容
	private List<Fragment> fragmentList;// Tab页面列表

	private ImageView mymessage_adver_iv,mymessage_system_iv;
	private TextView mymessage_adver_tv, mymessage_system_tv;
	private FrameLayout mymessage_adver_fl, mymessage_system_fl;
	/**
	 * Tab frames indexed by pager position, filled by initMeun.
	 */
	private View[] mymessage_fl = new View[2];
	/**
	 * Highlight images indexed by pager position; checkMenuItem restyles them.
	 */
	private ImageView[] mymessage_iv = new ImageView[2];
	private Fragment mApplyMyActivityFragment,mApplyedMyActivityFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.my_message);
		XXTApplication.addActivity(this);
		setTitle("我的活动");
		goBack(this);
		mymessage_adver_tv = (TextView) findViewById(R.id.mymessage_adver_tv);
		mymessage_system_tv = (TextView) findViewById(R.id.mymessage_system_tv);
		mymessage_adver_tv.setText("可参与活动");
		mymessage_system_tv.setText("已参与活动");
	
		initView();
	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mymessage_adver_iv = (ImageView) findViewById(R.id.mymessage_adver_iv);
		mymessage_adver_fl = (FrameLayout) findViewById(R.id.mymessage_adver_fl);
		mymessage_system_fl = (FrameLayout) findViewById(R.id.mymessage_system_fl);
		mymessage_system_iv = (ImageView) findViewById(R.id.mymessage_system_iv);
	
		
		mApplyMyActivityFragment = new ApplyMyActivityFragment();
		mApplyedMyActivityFragment = new ApplyedMyActivityFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mApplyMyActivityFragment);
		fragmentList.add(mApplyedMyActivityFragment);
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		// initMeun copies the frame and image fields into the arrays, so it must run after they
		// are looked up above.
		initMeun();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}

			// Keeps the highlight in step when the user swipes between pages.
			public void onPageSelected(int position) {
				checkMenuItem(position);
			}

			public void onPageScrollStateChanged(int position) {}
		});
	}

	/** adapter **/
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		private List<Fragment> list;

		/**
		 * Keeps the caller's list; getItem and getCount read it, so page order follows
		 * fragmentList.
		 */
		public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {// 得到相应的Fragment
			return list.get(arg0);
		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to the default, which leaves existing pages in place.
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {// 得到Fragment的个数
			return list.size();
		}
	}

	/** 点击绑定 **/
	public View.OnClickListener meunListener = new View.OnClickListener() {
		// Jumps without animation; checkMenuItem is called directly so a tap on the current tab,
		// which selects no new page, still restyles the line.
		public void onClick(View v) {
			if (v.getId() == R.id.mymessage_adver_fl) {
				mPager.setCurrentItem(0, false);
				checkMenuItem(0);
			} else if (v.getId() == R.id.mymessage_system_fl) {
				mPager.setCurrentItem(1, false);
				checkMenuItem(1);
			}
		}
	};

	public void initMeun() {
		mymessage_fl[0] = mymessage_adver_fl;
		mymessage_fl[1] = mymessage_system_fl;
		mymessage_iv[0] = mymessage_adver_iv;
		mymessage_iv[1] = mymessage_system_iv;
		for (View v : mymessage_fl) {
			v.setOnClickListener(meunListener);
		}

	}

	/**
	 * Gives the selected index the blue line and every other tab the thin line; an index outside 0
	 * to 1 leaves both tabs unhighlighted.
	 */
	private void checkMenuItem(int index) {
		for (int i = 0; i < mymessage_fl.length; i++) {
			if (index == i) {
				mymessage_iv[i].setBackgroundResource(R.drawable.myintegral_blueline_bg);
			} else {
				mymessage_iv[i].setBackgroundResource(R.drawable.guidedetails_littleline_bg);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Mirrors onPause, resuming the push and analytics agents.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
}
