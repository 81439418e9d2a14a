/*
 * Carousel of caller-supplied views in a ViewPager, with a title line and dot indicators that
 * showIndicator syncs on each page change. mSwitchTask advances the pager on a timer started by
 * startPlay. Touches pause the timer, and finger up restarts a full interval. Detaching from the
 * window cancels the timer and attaching restarts it. When the height is not fixed, it is derived
 * from the width at 720:200.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 翻页，底部一行标题和圆点指示，可按固定间隔自动切换（手指按住时暂停）。
 * 高度未定时按 720:200 的横幅比例取高。
 */
public class SlideShowView extends FrameLayout {

	private final ViewPager mViewPager;
	private final TextView mTitleText;
	private final LinearLayout mDotLayout;
	/**
	 * The same list backs the pager adapter, so changing it must be followed by
	 * notifyDataSetChanged, as setPages does.
	 */
	private final List<View> mPages = new ArrayList<View>();
	private final List<String> mTitles = new ArrayList<String>();
	private final List<ImageView> mDots = new ArrayList<ImageView>();
	private long mInterval;
	/**
	 * Set by startPlay; touch and attach handling restart the timer only while this is set.
	 */
	private boolean mPlaying;

	/**
	 * With 3 pages the steps go 0→1→2→0. The jump back to 0 is not smooth-scrolled. The task
	 * always reschedules itself, so it runs until removeCallbacks stops it.
	 */
	private final Runnable mSwitchTask = new Runnable() {

		@Override
		public void run() {
			if (mPages.size() > 1) {
				int next = (mViewPager.getCurrentItem() + 1) % mPages.size();
				mViewPager.setCurrentItem(next, next != 0);
			}
			postDelayed(this, mInterval);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated into this view, so the findViewById calls below search it.
		LayoutInflater.from(context).inflate(R.layout.slide_show_view, this, true);
		mViewPager = (ViewPager) findViewById(R.id.slide_show_pager);
		mTitleText = (TextView) findViewById(R.id.news_gallery_text);
		mDotLayout = (LinearLayout) findViewById(R.id.slide_show_dots);
		mViewPager.setAdapter(new SlidePagerAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	/**
	 * 设置轮播的页面和每页的标题（titles 可比 pages 短，缺的标题不显示）。
	 */
	public void setPages(List<? extends View> pages, List<String> titles) {
		// The given lists are copied into this view's own lists; titles may be shorter than pages.
		mPages.clear();
		mPages.addAll(pages);
		mTitles.clear();
		mTitles.addAll(titles);
		mDots.clear();
		mDotLayout.removeAllViews();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		// Dots are made only when there is more than one page.
		for (int i = 0; i < mPages.size() && mPages.size() > 1; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			mDotLayout.addView(dot, params);
			mDots.add(dot);
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
		// list.
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setCurrentItem(0, false);
		// Called directly so the dots and title match the new lists right away.
		showIndicator(0);
	}

	/** 每隔 interval 毫秒切到下一张 */
	public void startPlay(long interval) {
		mInterval = interval;
		mPlaying = true;
		// Any pending switch is removed first, so repeated calls never stack two timers.
		removeCallbacks(mSwitchTask);
		postDelayed(mSwitchTask, mInterval);
	}

	private void showIndicator(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			mDots.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
		String title = position < mTitles.size() ? mTitles.get(position) : null;
		mTitleText.setText(title);
		// INVISIBLE rather than GONE keeps the title line's space when a page has no title.
		mTitleText.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPlaying) {
			int action = ev.getAction();
			// Pressing stops the timer. Finger up or cancel restarts it with a full interval, so a
			// page never switches right after the finger lifts.
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(mSwitchTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(mSwitchTask);
				postDelayed(mSwitchTask, mInterval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer restarts on reattach only if playback was started before.
		if (mPlaying) {
			removeCallbacks(mSwitchTask);
			postDelayed(mSwitchTask, mInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending switch is removed so the timer does not keep running while detached.
		removeCallbacks(mSwitchTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// A width of 1080 gives a height of 1080 × 200 / 720 = 300.
			int height = MeasureSpec.getSize(widthMeasureSpec) * 200 / 720;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The caller's own view is added to the pager, so a view can appear only once in the
			// pages list.
			View page = mPages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so notifyDataSetChanged recreates them all.
			return POSITION_NONE;
		}
	}

}
