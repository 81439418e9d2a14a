/*
 * Feeds a FragmentPagerAdapter from a caller-supplied list; the adapter holds that same list
 * object, so page count and order are whatever it contains when the pager asks.
 */
package com.telmevo.xxt.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面直接取自传入的 Fragment 列表，第 i 页就是 list.get(i)
 * （注册页的两步、约车页的两个 tab）。
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public LoginPagerAdapter(FragmentManager fm, List<Fragment> list) {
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
}
