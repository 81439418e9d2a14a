/*
 * Hosts two tab fragments in R.id.fl_container_root and switches between them with two radio
 * buttons. initView creates both fragments up front, wires each button to tabClickListener and
 * clicks the first button to show tab one. switchContent keeps a fragment alive once it has been
 * added: it hides the outgoing fragment and shows or adds the incoming one. mContent and
 * currentNavIndex track which tab is on screen.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.fragment.OrderCarTab1Fragment;
import com.telmevo.xxt.activity.fragment.OrderCarTab2Fragment;

/**
 * 学员订车
 * 
 */
public class StuOrderCarActivity extends FragmentActivity {
	// 切换fragement样式
	private FragmentManager mFragmentManager;
	private Fragment[] fragments;
	private Fragment mContent;
	/**
	 * Index into fragments of the tab now showing. It starts at 0, so the first click passes
	 * fragments[0] as both from and to.
	 */
	private int currentNavIndex;

	// 切换按钮
	private RadioButton rd1;
	private RadioButton rd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_order_car);

		initView();
	}

	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		fragments = new Fragment[2];
		fragments[0] = new OrderCarTab1Fragment();
		fragments[1] = new OrderCarTab2Fragment();

		rd1 = ((RadioButton) findViewById(R.id.stu_order_radio1));
		rd2 = ((RadioButton) findViewById(R.id.stu_order_radio2));

		rd1.setOnClickListener(tabClickListener);
		rd2.setOnClickListener(tabClickListener);

		// performClick runs the listener at once; because mContent is still null, switchContent
		// only adds fragments[0].
		rd1.performClick();
	}

	/**
	 * button 点击监听 点击切换界面
	 */
	private android.view.View.OnClickListener tabClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.stu_order_radio1:
				// currentNavIndex is updated after switchContent, so the call still receives the
				// previous tab as from.
				switchContent(fragments[currentNavIndex], fragments[0]);
				currentNavIndex = 0;
				break;
			case R.id.stu_order_radio2:
				switchContent(fragments[currentNavIndex], fragments[1]);
				currentNavIndex = 1;
				break;
			}
		}
	};

	/**
	 * Fragement 切换方法
	 * 
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// The fade animations are set on every transaction, but nothing is committed when to is
		// already mContent, for example when the selected tab is tapped again.
		FragmentTransaction transaction = mFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		if (mContent == null) {
			mContent = to;
			transaction.add(R.id.fl_container_root, to).commit();
		}

		else {
			if (mContent != to) {
				mContent = to;
				// The first visit to a tab adds the fragment; later visits show the instance
				// already added, so its view state is kept across switches.
				if (!to.isAdded()) {
					transaction.hide(from).add(R.id.fl_container_root, to).commit();
				} else {
					transaction.hide(from).show(to).commit();
				}
			}
		}
	}

}
