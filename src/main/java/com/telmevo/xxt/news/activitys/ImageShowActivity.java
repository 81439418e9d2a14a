/*
 * Pages through full-size images one fragment per entry, starting at the position passed in as
 * "num". The list is parsed from the JSON that ImagDetailActivity saved under IMAGE_SHOW, not
 * fetched again. A counter of the form "current/total" is set at start and updated whenever a page
 * is selected.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnelor.xxt.news.entity.ImageDeatil;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.news.fragment.ImagShowFragment;
import com.telmevo.xxt.util.SystemParamShared;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends BaseActivity1 {

	private ViewPager page;
	private MPageAdapter pageAdapter;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private TextView number;
	private int num;
	private List<ImageDeatil> dataInfo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setChildContentView(R.layout.activity_img_show);
		goBack(ImageShowActivity.this);
		// Reads the body saved by the grid screen, so that screen must have loaded at least once
		// for this list to exist.
		String arr = SystemParamShared.getString("IMAGE_SHOW");
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ImageDeatil>>() {
		}.getType();
		dataInfo = gson.fromJson(arr, listType);
		Log.e("TAG", "===========" + dataInfo.size());
		setTitle(getIntent().getStringExtra("title"));
		// Defaults to the first image when no position is passed.
		num = getIntent().getIntExtra("num", 0);
		initView();
	}

	private void initView() {
		page = (ViewPager) findViewById(R.id.view_page);
		number = (TextView) findViewById(R.id.number);
		// Positions are zero-based, so num 2 of 5 images shows "3/5".
		number.setText((num + 1) + "/" + dataInfo.size());
		// Every fragment is created up front and kept in fragments, which the pager adapter
		// indexes directly.
		for (int i = 0; i < dataInfo.size(); i++) {
			ImagShowFragment item = ImagShowFragment.getInstances(dataInfo.get(i));
			fragments.add(item);
		}
		pageAdapter = new MPageAdapter(getSupportFragmentManager());
		page.setAdapter(pageAdapter);
		page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				number.setText((arg0 + 1) + "/" + dataInfo.size());
			}
		});
		// Set after the adapter is attached so the pager can move to the requested page.
		page.setCurrentItem(num);
	}

	/**
	 * Hands out the prebuilt fragments by position and counts them from the same list.
	 */
	class MPageAdapter extends FragmentStatePagerAdapter {


		public MPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}

}
