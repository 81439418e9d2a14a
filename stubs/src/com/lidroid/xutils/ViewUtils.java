// Stand-in replacement of the xUtils ViewUtils class, written for this app. The app uses no
// xUtils view annotations (it calls findViewById itself), so inject has nothing to bind.
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {
	private ViewUtils() {
	}

	public static void inject(Activity activity) {
	}
}
