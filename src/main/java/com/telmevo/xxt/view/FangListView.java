/*
 * A ListView meant to sit inside a ScrollView. It measures itself tall enough for every row, so
 * the outer view does all the scrolling.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView：按全部内容的高度测量，不再自己滚动。
 */
public class FangListView extends ListView {

	public FangListView(Context context) {
		super(context);
	}

	public FangListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FangListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is a huge size that still fits in the size bits of a MeasureSpec,
		// because the top two bits hold the mode. Under AT_MOST the list measures its rows and
		// takes their summed height instead of a fixed window.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
