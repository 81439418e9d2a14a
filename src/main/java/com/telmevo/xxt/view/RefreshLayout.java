/*
 * Pull-to-refresh layout that adds load-more for the ListView among its children.
 * dispatchTouchEvent records where the finger went down and where it is now. On finger up, or on a
 * scroll while the list is at its end, canLoad decides whether to call the listener. setLoading
 * adds or removes the footer row and guards against a second load while one is running.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmevo.xxt.R;

/**
 * 下拉刷新（SwipeRefreshLayout）加上拉加载更多：里面的 ListView 滑到底部并继续上拉时回调
 * {@link OnLoadListener#onLoad()}，底部显示“正在加载”，加载完调用 setLoading(false)。
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	/**
	 * Minimum upward travel in pixels before a drag counts as a pull-up.
	 */
	private final int mTouchSlop;
	private ListView mListView;
	private OnLoadListener mOnLoadListener;
	private final View mListViewFooter;
	/**
	 * Raw screen Y at ACTION_DOWN; together with mLastY it gives the drag distance.
	 */
	private int mYDown;
	private int mLastY;
	/**
	 * True from the start of a load until setLoading(false); it blocks new loads in between.
	 */
	private boolean isLoading;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mListViewFooter = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, null, false);
		ProgressBar progress = (ProgressBar) mListViewFooter.findViewById(R.id.pull_to_refresh_load_progress);
		progress.setVisibility(View.VISIBLE);
		TextView text = (TextView) mListViewFooter.findViewById(R.id.pull_to_refresh_loadmore_text);
		text.setText(R.string.p2refresh_doing_end_refresh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children are not attached yet at construction, so the list is found lazily on the first
		// layout.
		if (mListView == null) {
			findListView();
		}
	}

	/** 找到布局里的 ListView（SwipeRefreshLayout 自己还放了一个刷新圈，所以逐个看） */
	private void findListView() {
		// The loop takes the first ListView child and leaves the other children alone.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ListView) {
				mListView = (ListView) child;
				mListView.setOnScrollListener(this);
				return;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = (int) event.getRawY();
			mLastY = mYDown;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = (int) event.getRawY();
			break;
		// Checked on finger up so a pull-up drag that ends at the bottom starts a load.
		case MotionEvent.ACTION_UP:
			if (canLoad()) {
				loadData();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/** 到了底部、不在加载中、并且是上拉 */
	private boolean canLoad() {
		// A load needs the list at its last row, no load already running, an upward drag, and no
		// refresh in progress.
		return isBottom() && !isLoading && isPullUp() && !isRefreshing();
	}

	private boolean isBottom() {
		// With 20 rows, the list is at the bottom when the last visible position is 19. An empty
		// adapter never counts as the bottom.
		return mListView != null && mListView.getAdapter() != null
				&& mListView.getAdapter().getCount() > 0
				&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
	}

	private boolean isPullUp() {
		// Down at 800 and now at 760 gives 40, which counts as a pull-up against a slop of 24.
		return mYDown - mLastY >= mTouchSlop;
	}

	private void loadData() {
		if (mOnLoadListener != null) {
			// The flag is set before onLoad, so scroll callbacks fired during the load cannot
			// start another one.
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	/** 开始 / 结束加载：加载中在列表底部显示“正在加载” */
	public void setLoading(boolean loading) {
		// The list is looked up here too, in case setLoading runs before the first layout.
		if (mListView == null) {
			findListView();
		}
		if (mListView == null) {
			isLoading = loading;
			return;
		}
		// The footer changes only on a state change, so repeated calls never add it twice.
		if (loading && !isLoading) {
			mListView.addFooterView(mListViewFooter, null, false);
		} else if (!loading && isLoading) {
			mListView.removeFooterView(mListViewFooter);
			// Clearing the drag positions keeps a finished load from counting the old pull-up
			// again.
			mYDown = 0;
			mLastY = 0;
		}
		isLoading = loading;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 手指仍在上拉时滚到了底部，也开始加载
		if (canLoad()) {
			loadData();
		}
	}

	/** 上拉加载更多的回调 */
	public interface OnLoadListener {
		public void onLoad();
	}

}
