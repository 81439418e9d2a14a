/*
 * Shows a single CreateOrderFragment filling the yu_liu_fr frame under its own title with a back
 * button. The fragment is placed during onCreate through one committed transaction.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.news.fragment.CreateOrderFragment;

public class YuLiuNewActivity extends BaseActivity1{
	private FragmentManager mg;
	private FragmentTransaction ts;
    private FrameLayout framLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.yu_liu_activity);
		setTitle("我的预留");
		goBack(this);
		initView();
	}
	private void  initView() {
		framLayout = (FrameLayout) findViewById(R.id.yu_liu_fr);
		CreateOrderFragment listFragment = new CreateOrderFragment();
		mg = getSupportFragmentManager();
		ts = mg.beginTransaction();
		// replace first removes any fragment already in the container, such as one restored after
		// recreation, and then adds the new instance.
		ts.replace(R.id.yu_liu_fr, listFragment);
		ts.commit();
	}
}
