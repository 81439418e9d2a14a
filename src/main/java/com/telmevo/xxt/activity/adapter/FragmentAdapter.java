/*
 * Switches tabs when the RadioGroup's checked button changes: the fragment at the same index is
 * added, shown or resumed in fragmentContentId, and the others are hidden with a slide animation
 * chosen by direction. Each switch also sets the page title from tabname and toggles six header
 * views in tabViews. currentTab is the shared state: getCurrentFragment reads it,
 * obtainFragmentTransaction compares against it, and showTab updates it. For that reason the old
 * tab must be handled before showTab runs.
 */
package com.telmevo.xxt.activity.adapter;

import android.annotation.TargetApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.List;

@TargetApi(11)
public class FragmentAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private FragmentActivity activity;
	private int currentTab;// 当前Tab页面索引
	private int fragmentContentId; // Fragment内容Id
	private RadioGroup rgs;
	private View[] tabViews;
	private String[] tabname;
	private int num = 0;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	/**
	 * Radio buttons, fragments and tab names are matched by index, and tabViews needs at least six
	 * entries because indexes 0 to 5 are used.
	 */
	public FragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, String[] tabname, View[] tabViews, int currentTab) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.activity = activity;
		this.fragmentContentId = fragmentContentId;
		this.tabname = tabname;
		this.tabViews = tabViews;
		this.currentTab = currentTab;

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(currentTab));
		this.tabViews[0].setVisibility(View.VISIBLE);
		this.tabViews[5].setVisibility(View.VISIBLE);

		ft.commit();
		this.setTitle(tabname[currentTab]);

		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

		// The checked button's child index is the tab index, so the group's children must be in
		// the same order as the fragments list.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				Fragment fragment = fragments.get(i);
				// Created before showTab changes currentTab, so the animation direction compares
				// the new index with the tab being left.
				FragmentTransaction ft = obtainFragmentTransaction(i);
				// Tab 2 is added on every visit. Fragments 2 and 4 are removed when left instead
				// of being hidden, while the other fragments stay added and are paused and
				// resumed.
				if (i == 2) {
					if (getCurrentFragment().equals(fragments.get(4))) {
						ft.remove(getCurrentFragment());
					}
					ft.add(fragmentContentId, fragment);
					System.out.println("wwwwwwwwwwwwwwwwwwwwws1");
				} else {
					if (getCurrentFragment().equals(fragments.get(2)) || getCurrentFragment().equals(fragments.get(4))) {
						ft.remove(getCurrentFragment());
						System.out.println("wwwwwwwwwwwwwwwwwwwwws2");
					} else {
						getCurrentFragment().onPause(); // 暂停当前tab
						System.out.println("wwwwwwwwwwwwwwwwwwwwws3");
					}
					if (fragment.isAdded()) {
						fragment.onResume();
						System.out.println("wwwwwwwwwwwwwwwwwwwwws5");
					} else {
						ft.add(fragmentContentId, fragment);
						System.out.println("wwwwwwwwwwwwwwwwwwwwws6");
					}
				}

				// showTab commits its own show/hide transactions before ft is committed below, so
				// they are queued ahead of ft's add or remove.
				showTab(i); // 显示目标tab
				this.setTitle(tabname[i]);
				Integer type = SystemParamShared.getInt("Type");
				// The last tab shows view 2, and also view 3 only when the stored Type is -1. The
				// tab four from the end shows only view 4. Any other tab shows views 0 and 5. With
				// five buttons, index 4 is the last tab and index 1 is four from the end.
				if (i == rgs.getChildCount() - 1) {
					tabViews[2].setVisibility(View.VISIBLE);
                    if(type == -1) {
						tabViews[3].setVisibility(View.VISIBLE);
					}
					else {
						tabViews[3].setVisibility(View.GONE);
					}
					tabViews[0].setVisibility(View.GONE);
					tabViews[1].setVisibility(View.GONE);
					tabViews[5].setVisibility(View.GONE);
					tabViews[4].setVisibility(View.GONE);
				} else if (i == rgs.getChildCount() - 4) {
					tabViews[4].setVisibility(View.VISIBLE);
					tabViews[0].setVisibility(View.GONE);
					tabViews[1].setVisibility(View.GONE);
					tabViews[5].setVisibility(View.GONE);
					tabViews[2].setVisibility(View.GONE);
					tabViews[3].setVisibility(View.GONE);
				} else {
					tabViews[0].setVisibility(View.VISIBLE);
					tabViews[5].setVisibility(View.VISIBLE);
					tabViews[1].setVisibility(View.GONE);
					tabViews[2].setVisibility(View.GONE);
					tabViews[3].setVisibility(View.GONE);
					tabViews[4].setVisibility(View.GONE);
				}

				ft.commit();

				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
			}
		}
	}

	private void setTitle(String titleText) {
		TextView pageTitle = (TextView) activity.findViewById(R.id.navTitle);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(titleText);
	}

	/**
	 * 切换tab
	 * 
	 * @param idx
	 */
	private void showTab(int idx) {
		// Commits one transaction per fragment, showing only idx and hiding the rest. currentTab
		// changes only after the loop, so each animation still compares idx with the previous tab.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction(idx);

			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx; // 更新目标tab为当前tab
	}

	/**
	 * 获取一个带动画的FragmentTransaction
	 * 
	 * @param index
	 * @return
	 */
	private FragmentTransaction obtainFragmentTransaction(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// 设置切换动画
		if (index > currentTab) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		}
	}

	/**
	 * Removes the checked tab's fragment from the old list, swaps in the new list and adds the new
	 * list's fragment at the same index. With no button checked, page stays 0 and nothing is
	 * removed. Every child of the group must be a RadioButton for the cast, and currentTab is left
	 * unchanged.
	 */
	public void UpdataPage(List<Fragment> fragments) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		int page = 0;
		for (int i = 0; i < rgs.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rgs.getChildAt(i);
			if (rb.isChecked()) {
				page = i;
				ft.remove(this.fragments.get(i));
			}
		}
		this.fragments = fragments;
		ft.add(fragmentContentId, fragments.get(page));
		// Lets the commit run even after the activity state is saved; the change is then lost if
		// that state is restored.
		ft.commitAllowingStateLoss();
	}
}
