/*
 * A GridView that takes the full height of its content inside a ScrollView. All of its behaviour
 * comes from NoScrollGridView, and its constructors only pass their arguments on.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在 ScrollView 里的全高 GridView，与 {@link NoScrollGridView} 相同。
 */
public class FangGridView extends NoScrollGridView {

	public FangGridView(Context context) {
		super(context);
	}

	public FangGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FangGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
