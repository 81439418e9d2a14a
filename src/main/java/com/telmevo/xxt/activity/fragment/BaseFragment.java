/*
 * Base for the app's fragments. It takes the shared DbUtils from XXTApplication when constructed,
 * offers a helper that starts an activity with optional extras, and implements the HTTP callback
 * with empty methods, so subclasses override only the ones they need.
 */
package com.telmevo.xxt.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.DbUtils;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpResponseCallBack;

/**
 * Fragment基础类
 * 
 */
public class BaseFragment extends Fragment implements HttpResponseCallBack {

	protected DbUtils dbUtils;

	public BaseFragment() {
		dbUtils = XXTApplication.getDbUtils();
	}

	/**
	 * Starts the given activity, passing the bundle as extras when it is not
	 * null.
	 */
	protected void jumpToNewPage(Context packageContext, Class className,
			Bundle bundle) {
		Intent intent = new Intent(packageContext, className);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * These defaults ignore responses, so a subclass that never overrides them drops every result.
	 */
	@Override
	public void onSuccess(String responseCause, String mark) {
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {

	}
}
