/*
 * Shows the about page inside the BaseActivity1 frame and appends the installed version name, read
 * from the package manager, to a fixed label text.
 */
package com.telmevo.xxt.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telmevo.xxt.R;

/**
 * 关于我们：静态介绍页（图片与介绍文字在布局里），另显示当前版本号。
 */
public class AboutUsActivity extends BaseActivity1 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.about_us_activity);
		setTitle(getString(R.string.tab_about_us_text));
		goBack(this);
		TextView version = (TextView) findViewById(R.id.about_us_version);
		// The checked exception must be caught even for the app's own package; if it is thrown,
		// the label keeps its layout text.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(getString(R.string.about_us_version_text) + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
