/*
 * Rewrites the incoming intent before the parent runs: the "detail" link becomes the URL extra and
 * a fixed title is set.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;

import com.telmevo.xxt.news.activitys.PublicWebViewActivity;

/**
 * 特价车参数页：BargainCarDetailActivity 拦截到的 http 链接以 "detail" 传入，
 * 交给通用网页页面 PublicWebViewActivity（读 "url"、"title"）打开。
 */
public class BargainCarParam extends PublicWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(URL, getIntent().getStringExtra("detail"));
		getIntent().putExtra(TITLE, "车辆参数");
		// The two puts come first so they are already in the intent when the parent's onCreate
		// runs.
		super.onCreate(savedInstanceState);
	}
}
