/*
 * Single-line text that scrolls as a marquee without end whenever it is too long to fit.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字：一直当作有焦点，放不下的文字就会滚动显示。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * A marquee only runs while the view is focused. Always reporting focus keeps it scrolling
	 * without taking real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
