/*
 * Builds one full-screen image page and one indicator dot for each entry of GUIDE_IMAGES and feeds
 * the pages to a ViewPager. showPosition keeps the dots and the start button in step with the
 * selected page. Pressing the start button stores the seen flag in shared preferences, starts
 * MainActivity in a fresh task and finishes this screen.
 */
package com.telmevo.xxt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmevo.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：几张引导图左右滑动，最后一页点“立即体验”进入主页。
 * 进入主页前在 my_pref 里记下 guide_activity = "false"，SplashActivity 以后就不再打开引导页。
 */
public class GuideActivity extends BaseActivity {
	/** 与 SplashActivity.isFirstEnter 读取的文件和键相同 */
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	/**
	 * Page count, dot count and the last-page check all derive from this array's length, so adding
	 * a drawable here is enough to add a page.
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	private ViewPager guidePages;
	private LinearLayout dotGroup;
	private Button startBtn;
	/**
	 * Filled once in initView. The adapter adds and removes these same view objects by position as
	 * the pager pages them in and out.
	 */
	private List<View> pages = new ArrayList<View>();
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pager_activity);
		initView();
	}

	private void initView() {
		guidePages = (ViewPager) findViewById(R.id.guide_three_guidePages);
		dotGroup = (LinearLayout) findViewById(R.id.guide_three_viewGroup);
		startBtn = (Button) findViewById(R.id.guide_start);

		// Sized to the image count so that index i of dots matches page i.
		dots = new ImageView[GUIDE_IMAGES.length];
		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			ImageView image = new ImageView(this);
			// -1 is MATCH_PARENT, so each page fills the pager.
			image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(GUIDE_IMAGES[i]);
			pages.add(image);

			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, not dp, so the dot spacing varies with screen density.
			params.leftMargin = 10;
			params.rightMargin = 10;
			dot.setLayoutParams(params);
			dots[i] = dot;
			dotGroup.addView(dot);
		}
		guidePages.setAdapter(new GuidePageAdapter());
		guidePages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		// The listener fires only on a page change, so the first state is set here by hand; with
		// three images, page 0 gets the white dot and the button stays hidden.
		showPosition(0);
	}

	/** 当前页的圆点为白色，其余为灰色；只有最后一页显示“立即体验” */
	private void showPosition(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.guide_dot_white : R.drawable.guide_dot_gray);
		}
		// With three images, only position 2 shows the button.
		startBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	/** 记下引导页已看过，进入主页；启动页还留在栈里，所以清空任务栈让主页成为第一页 */
	private void goHome() {
		SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_GUIDE_ACTIVITY, "false");
		// commit writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// Called right after startActivity so it replaces the default transition.
		overridePendingTransition(R.anim.guide_enter_anim, R.anim.guide_exit_anim);
		finish();
	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pages are the views themselves, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt view rather than inflating a new one, so destroyItem must remove
			// it before it can be added again.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}
	}
}
