/*
 * Activity that runs only the base class setup and sets no content of its own.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;

import com.telmevo.xxt.activity.BaseActivity1;

public class PublishJKQActivivty extends BaseActivity1{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
