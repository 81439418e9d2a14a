/*
 * An EditText with a clear icon in the right compound-drawable slot, shown only while the field
 * has focus and contains text. A text watcher and onFocusChanged keep the icon's visibility in
 * step. onTouchEvent treats an ACTION_UP inside the icon's horizontal band as a tap that empties
 * the field.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.telmevo.xxt.R;

/**
 * 带清除按钮的输入框：有文字且有焦点时右侧显示“×”，点它清空内容。
 */
public class ClearAboutEditText extends EditText {

	private Drawable clearDrawable;

	public ClearAboutEditText(Context context) {
		super(context);
		init();
	}

	public ClearAboutEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearAboutEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable, so a drawableRight from the layout is reused as the icon;
		// otherwise icon_clear is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.icon_clear);
		}
		int size = (int) getTextSize();
		// setCompoundDrawables uses the drawable's bounds as they are, so bounds must be set;
		// sizing them to the text size makes the icon as tall as the text.
		clearDrawable.setBounds(0, 0, size, size);
		// Starts hidden; the right slot is emptied even if the layout filled it.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Gaining focus on a non-empty field shows the icon; losing focus always hides it.
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// Only x is tested, so any height in this band counts. Example: width 300, right
			// padding 10, icon 40, drawable padding 8 gives x from 242 to 290.
			int left = right - clearDrawable.getBounds().width()
					- getCompoundDrawablePadding();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
				// Returning true keeps this UP event from reaching EditText's own handling.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1],
				visible ? clearDrawable : null, drawables[3]);
	}

}
