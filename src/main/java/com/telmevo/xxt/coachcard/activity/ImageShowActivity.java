/*
 * Shows a swipeable full-screen gallery of the image paths passed in the "imgs" extra, opening on
 * the "position" extra, with a "current / total" counter. setPage builds one ImageView per path up
 * front. The inner adapter hands out those same views, and the page listener keeps the 1-based
 * counter in step.
 */
package com.telmevo.xxt.coachcard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends Activity {
	private ViewPager page;
	private List<View> views = new ArrayList<View>();
	private TextView digitThis, digitAll;
	private XUtilsImageLoader loader;
	private int position;
	private List<String> list;
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_activity);
		// setPage loops over this list, so callers must supply the "imgs" extra.
		list = (List<String>) getIntent().getSerializableExtra("imgs");
		position = getIntent().getIntExtra("position", 0);
		initView();
	}

	private void initView() {
		page = (ViewPager) findViewById(R.id.image_show_page);
		digitThis = (TextView) findViewById(R.id.image_show_this);
		digitAll = (TextView) findViewById(R.id.image_show_all);
		back = (RelativeLayout) findViewById(R.id.image_show_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The addition runs before the string concatenation, so page index 2 shows "3",
				// not "21".
				digitThis.setText(arg0 + 1 + "");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		setPage();
	}

	public void setPage() {
		loader = new XUtilsImageLoader(this);
		for (int i = 0; i < list.size(); i++) {
			ImageView image = new ImageView(this);
			// -1 is MATCH_PARENT, so each image fills the pager in both directions.
			image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			loader.display(image, list.get(i));
			views.add(image);
		}
		digitAll.setText(views.size() + "");
		// Set directly because jumping to the start page below does not animate through the pages.
		digitThis.setText(position + 1 + "");
		pageAdapter p = new pageAdapter();
		page.setAdapter(p);
		// Must follow setAdapter; false jumps without a scroll animation.
		page.setCurrentItem(position, false);
	}

	class pageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view for the position is attached here and detached in destroyItem, so
			// views are kept in the list and never rebuilt.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}

}
