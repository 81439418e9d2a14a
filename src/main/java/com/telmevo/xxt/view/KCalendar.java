/*
 * Month calendar built on a ViewFlipper that holds two identical page layouts. Only
 * currentCalendar is filled at a time. Changing month swaps currentCalendar to the hidden page,
 * moves calendarYear and calendarMonth by one, refills that page through setCalendarDate and then
 * animates it in. setCalendarDate reads marksMap, dayBgColorMap, num and typeRes, so each setter
 * that changes them redraws at once. Touches pass through a GestureDetector first: a horizontal
 * fling changes month and cancels the press on the cells, while a tap reaches the cell's listener,
 * which reports the date held in dates.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telmevo.xxt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一页 6 行 7 列（周日开头），前后月份的日期灰色显示、也可点击。左右滑动或 lastMonth() / nextMonth()
 * 翻月（带滑入动画）。可给某天设背景、给一组日期加标记，也可把今天起若干天标成“可预约”。
 * 日期一律是 "yyyy-MM-dd"。
 */
public class KCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {

	private static final int COLOR_BG_WEEK_TITLE = Color.parseColor("#ffeeeeee");
	private static final int COLOR_TX_WEEK_TITLE = Color.parseColor("#ffcc3333");
	private static final int COLOR_TX_THIS_MONTH_DAY = Color.parseColor("#ff564b4b");
	private static final int COLOR_TX_OTHER_MONTH_DAY = Color.parseColor("#ffcccccc");
	private static final int COLOR_TX_THIS_DAY = Color.parseColor("#ff008000");
	private static final int COLOR_BG_THIS_DAY = Color.parseColor("#ffdddddd");
	private static final int COLOR_BG_CALENDAR = Color.parseColor("#ffffffff");

	/**
	 * Six rows of seven always fit a month: at most 6 leading days plus 31 days is 37 cells, which
	 * is no more than 42.
	 */
	private static final int ROWS_TOTAL = 6;
	private static final int COLS_TOTAL = 7;
	/**
	 * The labels run Sunday first, matching the Sunday start that setCalendarDate computes for the
	 * first cell.
	 */
	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Every date key in dates, marksMap and dayBgColorMap uses this zero-padded pattern. Because
	 * of the padding, String.compareTo orders the keys by date, and the bookable range check
	 * relies on this.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Date strings of the cells on the page being filled, rewritten on each setCalendarDate. The
	 * click listeners of both pages read this one array by row and column.
	 */
	private final String[][] dates = new String[ROWS_TOTAL][COLS_TOTAL];
	/**
	 * Maps a date to a mark drawable id, where 0 selects the default tag. Only addMarks writes to
	 * it, so marks stay across month changes.
	 */
	private final Map<String, Integer> marksMap = new HashMap<String, Integer>();
	/**
	 * Values are drawable resource ids, applied with setBackgroundResource, not color ints.
	 */
	private final Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();

	private GestureDetector gd;
	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private int titleHeight;
	private int rowHeight;
	/**
	 * Minimum horizontal travel in pixels (40dp) for a fling to change month.
	 */
	private int flingDistance;

	private LinearLayout firstCalendar;
	private LinearLayout secondCalendar;
	/**
	 * The page that setCalendarDate and getDateView write to. It is switched to the other page
	 * before a refill, so the outgoing page keeps its old content while it animates out.
	 */
	private LinearLayout currentCalendar;

	/** 当前显示的年、月（月从 0 开始） */
	private int calendarYear;
	private int calendarMonth;

	/** 从今天起可预约的天数（今天之后 num 天内），小于 0 表示不标 */
	private int num = -1;
	/** 可预约日期上的标记图 */
	private int typeRes;

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		super(context);
		init();
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both pages must be built and currentCalendar set before setCalendarDate runs, because it
	 * finds its cells through getDateView. At this point num is -1 and typeRes is 0, so no
	 * bookable marks are drawn.
	 */
	private void init() {
		setBackgroundColor(COLOR_BG_CALENDAR);
		gd = new GestureDetector(getContext(), this);
		pushLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		pushRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
		pushRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
		titleHeight = dp(28);
		rowHeight = dp(42);
		flingDistance = dp(40);

		firstCalendar = new LinearLayout(getContext());
		secondCalendar = new LinearLayout(getContext());
		drawFrame(firstCalendar);
		drawFrame(secondCalendar);
		addView(firstCalendar);
		addView(secondCalendar);
		currentCalendar = firstCalendar;

		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		calendarMonth = today.get(Calendar.MONTH);
		setCalendarDate();
	}

	/**
	 * Converts dp to pixels by display density, truncating the result. At density 2.0, dp(42) is
	 * 84.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** 搭一页日历的框架：星期标题行 + 6 行 7 列日期格 */
	private void drawFrame(LinearLayout oneCalendar) {
		oneCalendar.setOrientation(LinearLayout.VERTICAL);
		oneCalendar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout title = new LinearLayout(getContext());
		title.setBackgroundColor(COLOR_BG_WEEK_TITLE);
		title.setOrientation(LinearLayout.HORIZONTAL);
		// Each label gets zero width and weight 1, so the seven columns share the width equally
		// and line up with the cells below.
		for (int i = 0; i < COLS_TOTAL; i++) {
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setText(WEEKDAYS[i]);
			view.setTextColor(COLOR_TX_WEEK_TITLE);
			title.addView(view, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		oneCalendar.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));

		// The content block takes all the height left under the title (weight 1), and each of its
		// six rows takes an equal share of that.
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		oneCalendar.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		for (int i = 0; i < ROWS_TOTAL; i++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			content.addView(row, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			for (int j = 0; j < COLS_TOTAL; j++) {
				RelativeLayout cell = new RelativeLayout(getContext());
				row.addView(cell, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));

				// Child order in every cell is fixed: index 0 is the day TextView and index 1 is
				// the mark ImageView. setCalendarDate reads them by these indices.
				TextView day = new TextView(getContext());
				day.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				cell.addView(day, dayParams);

				ImageView mark = new ImageView(getContext());
				mark.setVisibility(View.GONE);
				// The mark is a 10dp square pinned to the cell's top-right corner, inset by 2dp.
				RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(dp(10),
						dp(10));
				markParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				markParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				markParams.setMargins(0, dp(2), dp(2), 0);
				cell.addView(mark, markParams);

				// r and c are copied to finals so each listener keeps its own cell position. The
				// date itself is read from dates at click time, so the listener reports whatever
				// the latest fill put in that cell.
				final int r = i;
				final int c = j;
				cell.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dates[r][c] != null && onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
						}
					}
				});
			}
		}
	}

	/**
	 * Finds a cell by walking the tree that drawFrame builds: child 1 of the page is the content
	 * block (child 0 is the weekday title), then the row, then the column.
	 */
	private RelativeLayout getDateView(int row, int col) {
		LinearLayout content = (LinearLayout) currentCalendar.getChildAt(1);
		return (RelativeLayout) ((LinearLayout) content.getChildAt(row)).getChildAt(col);
	}

	/** 按当前年月把日期、颜色、背景和标记填进当前页 */
	private void setCalendarDate() {
		// clear() zeroes the time fields, so the first of the month carries no leftover hour. The
		// month here is 0-based, like calendarMonth.
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(calendarYear, calendarMonth, 1);

		String today = dateFormat.format(new Date());
		String lastBookable = null;
		// The bookable range is set only when an icon is set and num is not negative. It runs from
		// today to today plus num, inclusive: with num 3 it covers four days.
		if (typeRes != 0 && num >= 0) {
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, num);
			lastBookable = dateFormat.format(end.getTime());
		}

		// 第一格是本月 1 号所在那一周的周日
		Calendar day = (Calendar) first.clone();
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. A month that starts on a Wednesday (4)
		// steps back 3 days to the Sunday; a month that starts on a Sunday steps back 0.
		day.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int i = 0; i < ROWS_TOTAL; i++) {
			for (int j = 0; j < COLS_TOTAL; j++) {
				String date = dateFormat.format(day.getTime());
				// Comparing the month alone is enough, because the 42 cells span at most three
				// consecutive, distinct months.
				boolean thisMonth = day.get(Calendar.MONTH) == calendarMonth;
				dates[i][j] = date;

				RelativeLayout cell = getDateView(i, j);
				TextView text = (TextView) cell.getChildAt(0);
				ImageView mark = (ImageView) cell.getChildAt(1);
				text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// Other-month days stay gray even if one of them is today.
				if (!thisMonth) {
					text.setTextColor(COLOR_TX_OTHER_MONTH_DAY);
				} else if (date.equals(today)) {
					text.setTextColor(COLOR_TX_THIS_DAY);
				} else {
					text.setTextColor(COLOR_TX_THIS_MONTH_DAY);
				}

				// Precedence is an explicit per-day background, then today's gray, then
				// transparent. Transparent must be set each time because the same cell views are
				// reused for every month.
				Integer bg = dayBgColorMap.get(date);
				if (bg != null) {
					cell.setBackgroundResource(bg);
				} else if (date.equals(today)) {
					cell.setBackgroundColor(COLOR_BG_THIS_DAY);
				} else {
					cell.setBackgroundColor(Color.TRANSPARENT);
				}

				// An explicit mark wins over the bookable icon. Otherwise the mark is hidden,
				// which again clears what an earlier month may have left in the reused cell.
				Integer markRes = marksMap.get(date);
				if (markRes != null) {
					mark.setImageResource(markRes == 0 ? R.drawable.calendar_bg_tag : markRes);
					mark.setVisibility(View.VISIBLE);
				} else if (lastBookable != null && date.compareTo(today) >= 0
						&& date.compareTo(lastBookable) <= 0) {
					mark.setImageResource(typeRes);
					mark.setVisibility(View.VISIBLE);
				} else {
					mark.setVisibility(View.GONE);
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/** 当前显示的年份 */
	public int getCalendarYear() {
		return calendarYear;
	}

	/** 当前显示的月份（1–12） */
	public int getCalendarMonth() {
		return calendarMonth + 1;
	}

	/** 当前显示的月份有多少天 */
	public int getLastDay() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(calendarYear, calendarMonth, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 显示指定年月（month 为 1–12） */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month - 1;
		setCalendarDate();
	}

	/** 翻到下个月 */
	public void nextMonth() {
		// The pages are swapped first, so setCalendarDate fills the hidden page. With two
		// children, showNext brings exactly that page in.
		currentCalendar = currentCalendar == firstCalendar ? secondCalendar : firstCalendar;
		setInAnimation(pushLeftIn);
		setOutAnimation(pushLeftOut);
		// December wraps to January of the next year. The listener receives the month as 1–12.
		if (calendarMonth == Calendar.DECEMBER) {
			calendarYear++;
			calendarMonth = Calendar.JANUARY;
		} else {
			calendarMonth++;
		}
		setCalendarDate();
		showNext();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth + 1);
		}
	}

	/** 翻到上个月 */
	public void lastMonth() {
		// With only two children, showPrevious lands on the same other page that the swap
		// selected.
		currentCalendar = currentCalendar == firstCalendar ? secondCalendar : firstCalendar;
		setInAnimation(pushRightIn);
		setOutAnimation(pushRightOut);
		// January wraps to December of the previous year.
		if (calendarMonth == Calendar.JANUARY) {
			calendarYear--;
			calendarMonth = Calendar.DECEMBER;
		} else {
			calendarMonth--;
		}
		setCalendarDate();
		showPrevious();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth + 1);
		}
	}

	/** 给某天设背景图（如选中效果） */
	public void setCalendarDayBgColor(String date, int color) {
		// Each call redraws the whole current page.
		dayBgColorMap.put(date, color);
		setCalendarDate();
	}

	/** 去掉所有日期的背景 */
	public void removeAllBgColor() {
		dayBgColorMap.clear();
		setCalendarDate();
	}

	/**
	 * 给一组日期加标记。
	 *
	 * @param id 标记图，0 为默认标记
	 */
	public void addMarks(List<String> date, int id) {
		// A date that is already marked gets its id overwritten. No method here removes marks.
		for (int i = 0; i < date.size(); i++) {
			marksMap.put(date.get(i), id);
		}
		setCalendarDate();
	}

	/** 今天起 num 天内（含今天和第 num 天）可预约，用 setType 的图标标出 */
	public void setNum(int num) {
		// Takes effect only once setType has set a non-zero icon. Both setters redraw, so they can
		// be called in either order.
		this.num = num;
		setCalendarDate();
	}

	/** 可预约日期上显示的图标 */
	public void setType(int type) {
		this.typeRes = type;
		setCalendarDate();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度没给定时按标题行 + 6 行日期取高
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// At density 2 this is 56 + 6 × 84 = 560 px. Under AT_MOST 400 it is cut down to 400.
			int height = titleHeight + ROWS_TOTAL * rowHeight;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only onFling can return true here, because the other callbacks return false or nothing.
		// So only a month-changing fling takes this branch.
		if (gd.onTouchEvent(ev)) {
			// 这次是翻页的滑动：让日期格取消按下状态，不算点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			// obtain made a copy of the event; recycle returns that copy to the pool.
			cancel.recycle();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 收下整个手势，滑动才能判断出来
		return true;
	}

	/**
	 * Returning false does not stop tracking: the detector is fed every event from
	 * dispatchTouchEvent, so onFling still fires.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The start event can be null, in which case the fling is ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// The move must be mostly horizontal and longer than flingDistance. For example, with dx =
		// -100, dy = 30 and flingDistance 80, a swipe to the left shows the next month.
		if (Math.abs(dx) > flingDistance && Math.abs(dx) > Math.abs(dy)) {
			if (dx < 0) {
				nextMonth();
			} else {
				lastMonth();
			}
			return true;
		}
		return false;
	}

	/** 点击某一天 */
	public interface OnCalendarClickListener {
		/**
		 * The third argument is the cell's "yyyy-MM-dd" date string.
		 */
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** 翻到了另一个月（month 为 1–12） */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

}
