/*
 * Hosts a two-page message screen: page 0 holds an advertisement-message fragment and page 1 a
 * system-notice fragment, both shown through a ViewPager. Two tab frames and two indicator images
 * are kept in parallel arrays indexed by page. Tapping a frame jumps to its page without
 * animation, and swiping fires onPageSelected. Both routes call checkMenuItem, which gives the
 * selected indicator the blue-line background and the other the thin-line one. The HTTP callbacks
 * are implemented as empty methods.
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

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.AdvertisementMessageFragment;
import com.telmevo.xxt.activity.fragment.SystemNoticeFragment;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:  MyMessageFragmentActivity   
 */
public class MyMessageFragmentActivity extends BaseActivity1 implements HttpResponseCallBack {
	private List<Fragment> fragmentList;
	/**
	 * Parallel arrays indexed by page position: entry 0 is the advertisement tab and entry 1 the
	 * system-notice tab, matching the order of the fragment list.
	 */
	private View mymessage_fl[] = new View[2];
	private ViewPager mPager;
	private FrameLayout mymessage_adver_fl, mymessage_system_fl;
	private ImageView mymessage_adver_iv, mymessage_system_iv;
	private ImageView mymessage_iv[] = new ImageView[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的消息");
		XXTApplication.addActivity(this);
		goBack(this);
		setChildContentView(R.layout.my_message);
		initView();
	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mymessage_adver_iv = (ImageView) findViewById(R.id.mymessage_adver_iv);
		mymessage_adver_fl = (FrameLayout) findViewById(R.id.mymessage_adver_fl);
		mymessage_system_fl = (FrameLayout) findViewById(R.id.mymessage_system_fl);
		mymessage_system_iv = (ImageView) findViewById(R.id.mymessage_system_iv);

		AdvertisementMessageFragment mAdvertisementMessageFragment = new AdvertisementMessageFragment();
		SystemNoticeFragment mSystemNoticeFragment = new SystemNoticeFragment();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mAdvertisementMessageFragment);
		fragmentList.add(mSystemNoticeFragment);

		// The order in which the fragments were added fixes the page indices that the tab arrays
		// and the click listener rely on.
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));

		// initMeun fills the arrays from the views found above, so it has to run after those
		// findViewById calls.
		initMeun();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				checkMenuItem(position);
			}
		});
	}

	public View.OnClickListener meunListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.mymessage_adver_fl) {
				// Passing false switches the page without a scroll animation; the indicator is
				// updated here directly as well.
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
		for (View fl : mymessage_fl) {
			fl.setOnClickListener(meunListener);
		}
	}

	/**
	 * Loops over the frame array but indexes the image array, so both must hold the same number of
	 * entries; an index outside 0..1 leaves every indicator on the thin-line background.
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

	public class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
	}
}
