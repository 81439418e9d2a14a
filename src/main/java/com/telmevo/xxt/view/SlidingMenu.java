/*
 * Horizontal scroll view holding a menu and a content pane side by side, which snaps the menu open
 * or hidden on release. Until the first changed layout, each measure pass sizes the menu to the
 * screen width minus the right padding and the content to the full screen width. That first layout
 * then scrolls the menu out of view and sets once.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telmevo.xxt.R;

/**
 * 侧滑菜单：里面是一个横向 LinearLayout，第一个子 View 是菜单，第二个是内容。
 * 菜单宽度 = 屏幕宽 − rightPadding；开始时菜单藏在左边，右滑超过一半松手即展开，否则收起。
 */
public class SlidingMenu extends HorizontalScrollView {

	private final int mScreenWidth;
	private int mMenuRightPadding;
	private int mMenuWidth;
	private boolean once;

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle, 0);
		// The default is 50dp in pixels, for example 150px at a density of 3.
		mMenuRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics()));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once) {
			// These casts throw unless the only child is a LinearLayout whose first two children
			// are ViewGroups.
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
			ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
			mMenuWidth = mScreenWidth - mMenuRightPadding;
			menu.getLayoutParams().width = mMenuWidth;
			content.getLayoutParams().width = mScreenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !once) {
			// 先把菜单藏起来
			scrollTo(mMenuWidth, 0);
			once = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 菜单露出超过一半就展开，否则收起
			if (getScrollX() > mMenuWidth / 2) {
				// For example, with a 930px menu, releasing at scrollX 500 (over 465) settles
				// here, hidden, and releasing at 400 opens the menu fully at 0.
				smoothScrollTo(mMenuWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			// The release is not passed to the superclass, so only this snap runs on release.
			return true;
		}
		return super.onTouchEvent(ev);
	}

}
