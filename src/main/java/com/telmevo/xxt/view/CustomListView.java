/*
 * A ListView with a pull-down refresh header and an optional load-more footer. The header is
 * hidden by a negative top padding equal to its measured height. onTouchEvent runs only when a
 * refresh listener is set and no load is in progress; it measures the pull from where the list
 * reached its top and moves through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and
 * changeHeaderViewByState redraws the header for each state. The footer calls loadMore when tapped
 * or when scrolling stops on it. mHeadState and mLoadingMore keep a refresh and a load from
 * running at the same time.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmevo.xxt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * <p>
 * 列表头部固定有一个刷新头（计入 getHeaderViewsCount()），设置了 OnRefreshListener 才能下拉刷新；
 * 设置了 OnLoadMoreListener 后底部出现“加载更多”，滑到底或点击它就加载下一页。
 * 数据回来后调用 onRefreshComplete() / onLoadMoreComplete() 收起。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 松开即可刷新 */
	private static final int RELEASE_TO_REFRESH = 0;
	/** 下拉中，距离还不够 */
	private static final int PULL_TO_REFRESH = 1;
	/** 正在刷新 */
	private static final int REFRESHING = 2;
	/** 刷新头收起 */
	private static final int DONE = 3;
	/** 手指移动距离与刷新头露出距离之比 */
	private static final int RATIO = 3;

	private View mHeadView;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private RotateAnimation mArrowAnim;
	private RotateAnimation mArrowReverseAnim;
	/**
	 * The header's measured height. It is both the hiding offset and the pull distance, after
	 * division by RATIO, needed to reach release-to-refresh.
	 */
	private int mHeadViewHeight;

	private View mEndRootView;
	private ProgressBar mEndLoadProgressBar;
	private TextView mEndLoadTipsTextView;

	/**
	 * Set once a gesture's start Y is captured with the first row at the top; cleared on UP or
	 * CANCEL.
	 */
	private boolean mIsRecored;
	private int mStartY;
	/**
	 * Set on entering RELEASE_TO_REFRESH, so a return to PULL_TO_REFRESH plays the reverse arrow
	 * animation once.
	 */
	private boolean mIsBack;
	/**
	 * First visible position from onScroll. 0 means the header row is on top, and only then can a
	 * pull start.
	 */
	private int mFirstItemIndex;
	private int mHeadState = DONE;
	/**
	 * True from loadMore until onLoadMoreComplete; it blocks pull tracking and repeated loads.
	 */
	private boolean mLoadingMore;

	/**
	 * mCanRefresh follows whether a refresh listener is set, and mCanLoadMore follows whether the
	 * footer should be shown.
	 */
	private boolean mCanRefresh;
	private boolean mCanLoadMore;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Passing the list as parent with attachToRoot false gives the header its layout params
		// without adding it yet.
		mHeadView = inflater.inflate(R.layout.custom_listview_head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		measureView(mHeadView);
		mHeadViewHeight = mHeadView.getMeasuredHeight();
		// Top padding of minus the full height keeps the header in the list but hidden above the
		// first row.
		mHeadView.setPadding(0, -mHeadViewHeight, 0, 0);
		// Added in the constructor, so the header is in place before any setAdapter call. false
		// makes it unselectable.
		addHeaderView(mHeadView, null, false);

		// The footer is inflated here but added only by setCanLoadMore(true).
		mEndRootView = inflater.inflate(R.layout.view_load_more_footer, this, false);
		mEndLoadProgressBar = (ProgressBar) mEndRootView.findViewById(R.id.pull_to_refresh_load_progress);
		mEndLoadTipsTextView = (TextView) mEndRootView.findViewById(R.id.pull_to_refresh_loadmore_text);
		mEndRootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		// The arrow turns 180 degrees about its own centre, and fillAfter keeps it at the end
		// angle once the animation stops.
		mArrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowAnim.setInterpolator(new LinearInterpolator());
		mArrowAnim.setDuration(250);
		mArrowAnim.setFillAfter(true);
		mArrowReverseAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mArrowReverseAnim.setInterpolator(new LinearInterpolator());
		mArrowReverseAnim.setDuration(200);
		mArrowReverseAnim.setFillAfter(true);

		setOnScrollListener(this);
	}

	/** 还没放进列表的头部先量一次，得到它的高度 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With no parent size known, a MATCH_PARENT or WRAP_CONTENT width becomes an unspecified
		// spec, while an exact width stays exact.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			// Unbounded height lets the header report its natural content height.
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最底部（最后一项是“加载更多”）时自动加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super still receives every event below, so normal scrolling continues while a pull is
		// tracked.
		if (mCanRefresh && !mLoadingMore) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If the list is not at its top, the next MOVE that finds it there records the
				// start, so a scroll up to the top turns into a pull.
				if (mFirstItemIndex == 0 && !mIsRecored) {
					mIsRecored = true;
					mStartY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!mIsRecored && mFirstItemIndex == 0) {
					mIsRecored = true;
					mStartY = tempY;
				}
				// Movement is ignored while refreshing, and the header stays fully shown.
				if (mHeadState != REFRESHING && mIsRecored) {
					int distance = tempY - mStartY;
					if (mHeadState == RELEASE_TO_REFRESH) {
						// setSelection(0) pins the list to its first row, so the finger moves the
						// header instead of scrolling the list.
						setSelection(0);
						// Example with a 60px header and RATIO 3: the finger must travel 180px to
						// reach release state. Falling back under 180 returns to pull, and back to
						// 0 or above the start returns to DONE.
						if (distance > 0 && distance / RATIO < mHeadViewHeight) {
							mHeadState = PULL_TO_REFRESH;
							changeHeaderViewByState();
						} else if (distance <= 0) {
							mHeadState = DONE;
							changeHeaderViewByState();
						}
					} else if (mHeadState == PULL_TO_REFRESH) {
						setSelection(0);
						if (distance / RATIO >= mHeadViewHeight) {
							mHeadState = RELEASE_TO_REFRESH;
							mIsBack = true;
							changeHeaderViewByState();
						} else if (distance <= 0) {
							mHeadState = DONE;
							changeHeaderViewByState();
						}
					} else if (mHeadState == DONE) {
						// Any downward movement from the hidden state starts a pull.
						if (distance > 0) {
							mHeadState = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
					}
					if (mHeadState == PULL_TO_REFRESH || mHeadState == RELEASE_TO_REFRESH) {
						// Padding runs from -mHeadViewHeight at distance 0 to 0 at the threshold
						// and grows past it; e.g. height 60 and distance 240 give 80 - 60 = 20px
						// of gap above the header.
						mHeadView.setPadding(0, distance / RATIO - mHeadViewHeight, 0, 0);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing short of the threshold hides the header; releasing past it enters
				// REFRESHING and calls the listener once.
				if (mHeadState == PULL_TO_REFRESH) {
					mHeadState = DONE;
					changeHeaderViewByState();
				} else if (mHeadState == RELEASE_TO_REFRESH) {
					mHeadState = REFRESHING;
					changeHeaderViewByState();
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				}
				// Reset so the next gesture records a fresh start point.
				mIsRecored = false;
				mIsBack = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** 按刷新头的状态更新箭头、进度圈和提示文字 */
	private void changeHeaderViewByState() {
		switch (mHeadState) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			// The last-updated line is shown only once onRefreshComplete has given it text.
			mLastUpdatedTextView.setVisibility(mLastUpdatedTextView.length() > 0 ? View.VISIBLE
					: View.GONE);
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mArrowAnim);
			mTipsTextView.setText(R.string.p2refresh_release_refresh);
			break;

		case PULL_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mLastUpdatedTextView.setVisibility(mLastUpdatedTextView.length() > 0 ? View.VISIBLE
					: View.GONE);
			mArrowImageView.clearAnimation();
			// 从“松开刷新”退回来时箭头转回朝下
			if (mIsBack) {
				mIsBack = false;
				mArrowImageView.startAnimation(mArrowReverseAnim);
			}
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;

		case REFRESHING:
			// Zero padding shows the whole header for the length of the refresh.
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			break;

		case DONE:
			// Hides the header again by pushing it fully above the list.
			mHeadView.setPadding(0, -mHeadViewHeight, 0, 0);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	/** 底部“加载更多”开始加载 */
	private void loadMore() {
		// Loads never overlap each other or a refresh, and nothing happens without a listener or
		// while loading more is switched off.
		if (!mCanLoadMore || mLoadingMore || mHeadState == REFRESHING
				|| mLoadMoreListener == null) {
			return;
		}
		mLoadingMore = true;
		mEndLoadProgressBar.setVisibility(View.VISIBLE);
		mEndLoadTipsTextView.setText(R.string.p2refresh_doing_end_refresh);
		mLoadMoreListener.onLoadMore();
	}

	/**
	 * 只把刷新头显示成“正在刷新”，不回调 onRefresh（调用方自己发请求）。
	 */
	public void setRefreshing() {
		mHeadState = REFRESHING;
		changeHeaderViewByState();
		// Scrolls to the first row so the refreshing header is actually visible.
		setSelection(0);
	}

	/** 下拉刷新结束：收起刷新头，记下更新时间 */
	public void onRefreshComplete() {
		mHeadState = DONE;
		// Locale.CHINA fixes only the formatting rules; the time shown is the device's current
		// local time.
		mLastUpdatedTextView.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		changeHeaderViewByState();
	}

	/** 加载更多结束：底部恢复成“点击加载更多” */
	public void onLoadMoreComplete() {
		mLoadingMore = false;
		mEndLoadProgressBar.setVisibility(View.GONE);
		mEndLoadTipsTextView.setText(R.string.p2refresh_end_click_load_more);
	}

	/**
	 * 加载更多结束。
	 *
	 * @param isNoMore true 表示已经没有下一页，底部“加载更多”随之去掉
	 */
	public void onLoadMoreComplete(boolean isNoMore) {
		onLoadMoreComplete();
		if (isNoMore) {
			// Once there are no more pages, the footer is removed and loadMore returns early.
			setCanLoadMore(false);
		}
	}

	/** 是否还能加载更多：能则显示底部“加载更多”，否则去掉它 */
	public void setCanLoadMore(boolean pCanLoadMore) {
		mCanLoadMore = pCanLoadMore;
		if (mCanLoadMore) {
			// The footer is added only when the list has no footers, so repeated calls with true
			// do not add it twice.
			if (getFooterViewsCount() == 0) {
				addFooterView(mEndRootView, null, false);
			}
		} else if (getFooterViewsCount() > 0) {
			removeFooterView(mEndRootView);
		}
	}

	public void setOnRefreshListener(OnRefreshListener pRefreshListener) {
		mRefreshListener = pRefreshListener;
		// Passing null turns off pull tracking in onTouchEvent.
		mCanRefresh = pRefreshListener != null;
	}

	public void setOnLoadListener(OnLoadMoreListener pLoadMoreListener) {
		mLoadMoreListener = pLoadMoreListener;
		// Passing null removes the footer and disables loading more.
		setCanLoadMore(pLoadMoreListener != null);
	}

	/** 下拉刷新的回调 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 加载更多的回调 */
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
