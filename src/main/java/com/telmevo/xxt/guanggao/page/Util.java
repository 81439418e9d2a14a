/*
 * Fixes the height of a ListView to the sum of its item heights plus the dividers between them, so
 * the list shows every row inside a scrolling parent.
 */
package com.telmevo.xxt.guanggao.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让放在 ScrollView 里的 ListView 按全部条目撑开高度
 */
public class Util {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED, so each row reports the height it wants.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 50 px with 2 px dividers give 150 + 2 * 2 = 154.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
