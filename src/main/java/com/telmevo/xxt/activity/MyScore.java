/*
 * Shows a score-sheet screen with a banner image on top and two swipeable tabs below, hosting
 * SubjectOne and SubjectFour. onCreate first loads cached banner entries from the local database
 * and shows them through setBack, then asks the server for fresh data. onSuccess replaces both the
 * cache and the list, then posts message 1 to the handler, which redraws the banner. Tab taps and
 * page swipes both go through checkMenuItem, which keeps the tab highlight in step with the pager.
 */
package com.telmevo.xxt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.fragment.SubjectFour;
import com.telmevo.xxt.activity.fragment.SubjectOne;
import com.telmevo.xxt.dto.myscorebackDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyScore extends BaseActivity1 implements HttpResponseCallBack {
	private String couse;
	private ImageView myscore_image;
	private LinearLayout myscore_back;
	private List<Fragment> fragmentList;
	private ViewPager myscore_pager;
	private View[] myscore_fl = new View[2];
	private ImageView[] myscore_iv = new ImageView[2];
	private FrameLayout myscore_1_fl, myscore_2_fl;
	private ImageView myscore_1_iv, myscore_2_iv;
	private TextView tv1, tv2;
	private TextView[] tv = new TextView[2];
	private String myScore;
	/**
	 * Banner entries; it starts empty so that setBack still works if the database read throws.
	 */
	private List<myscorebackDto> list = new ArrayList<myscorebackDto>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.myscore);
		XXTApplication.addActivity(this);
		setTitle("成绩单");
		setExitBtn();
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XXTApplication.goBack(MyScore.this);
			}
		});
		try {
			// A failed read leaves list as the empty initial list.
			list = dbUtils.findAll(myscorebackDto.class);
		} catch (DbException e) {
			Toast.makeText(MyScore.this, "数据库查不到数据", Toast.LENGTH_LONG).show();
		}
		initView();
		request();

	}

	private void initView() {
		myscore_pager = (ViewPager) findViewById(R.id.myscore_pager);
		myscore_2_iv = (ImageView) findViewById(R.id.myscore_2_iv);
		myscore_2_fl = (FrameLayout) findViewById(R.id.myscore_2_fl);
		myscore_1_fl = (FrameLayout) findViewById(R.id.myscore_1_fl);
		myscore_1_iv = (ImageView) findViewById(R.id.myscore_1_iv);
		tv1 = (TextView) findViewById(R.id.myscore_1_tv);
		tv2 = (TextView) findViewById(R.id.myscore_2_tv);
		tv1.setTextColor(Color.parseColor("#41A8D3"));
		tv2.setTextColor(this.getResources().getColor(R.color.gray1_color));

		myscore_image = (ImageView) findViewById(R.id.myscore_image);
		myscore_back = (LinearLayout) findViewById(R.id.myscore_back);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For a screen width of 1080, the height below is 1080 / 720 * 320 = 480 pixels.
		screen_width = dm.widthPixels;
		// Banner keeps a 720:320 aspect ratio
		int height = (int) ((double) screen_width / 720 * 320);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		myscore_back.setLayoutParams(param);

		// Fragment order fixes the page indexes: SubjectOne is page 0 and SubjectFour is page 1,
		// matching tab arrays slot 0 and slot 1.
		SubjectOne one = new SubjectOne();
		SubjectFour four = new SubjectFour();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(one);
		fragmentList.add(four);
		/**
		 * Bind an adapter serving the fragments of fragmentList to the
		 * ViewPager.
		 * */
		myscore_pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
		// This must run after the tab views are found above, since it copies them into the arrays
		// that checkMenuItem indexes.
		initMeun();
		myscore_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			/**
			 * @name onPageSelected @describe "Selected Fragment,
			 *       unchecked other Menu options" @return Null @others null
			 */

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight right when the user swipes instead of tapping.
				checkMenuItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The database may return null when no rows are stored, and setBack below would then fail
		// on list.size().
		if (list == null) {
			list = new ArrayList<myscorebackDto>();
		}
		setBack();

	}

	/**
	 * @name initMeun @describe "Bind the click event on the Menu Option" @return
	 *       Null @others null
	 */
	public void initMeun() {
		// Slot i of each array belongs to tab i; checkMenuItem relies on all three arrays sharing
		// this order.
		myscore_fl[0] = myscore_1_fl;
		myscore_fl[1] = myscore_2_fl;
		myscore_iv[0] = myscore_1_iv;
		myscore_iv[1] = myscore_2_iv;
		tv[0] = tv1;
		tv[1] = tv2;
		for (View item : myscore_fl) {
			item.setOnClickListener(meunListener);
		}

	}

	/**
	 * The click event defined on the Menu
	 */

	public View.OnClickListener meunListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.myscore_1_fl) {

				// Jumps to the page without a scroll animation; the highlight is then set
				// directly.
				myscore_pager.setCurrentItem(0, false);
				checkMenuItem(0);

			} else if (v.getId() == R.id.myscore_2_fl) {
				myscore_pager.setCurrentItem(1, false);
				checkMenuItem(1);
			}

		}
	};

	/**
	 * @name checkMenuItem @describe "Set the selected Menu option" @return Null
	 *       @others null
	 */
	private void checkMenuItem(int checkID) {

		// For checkID 1, tab 1 gets the blue line and blue text, and tab 0 gets the gray line and
		// gray text; an index outside 0..1 turns every tab gray.
		for (int index = 0; index < myscore_fl.length; index++) {
			if (checkID == index) {
				myscore_iv[index].setBackgroundResource(R.drawable.myintegral_blueline_bg);
				tv[index].setTextColor(Color.parseColor("#41A8D3"));
			} else {
				myscore_iv[index].setBackgroundResource(R.drawable.guidedetails_littleline_bg);
				tv[index].setTextColor(MyScore.this.getResources().getColor(R.color.gray1_color));
			}
		}
	}

	/**
	 * @name request @describe "Request the banner data from the server" @return Null
	 * @others null
	 */
	protected void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		// The URL is also kept in a field because onSuccess compares a response's mark against it
		// to recognise this request.
		myScore = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=GetCoachInformation.GetImgPathFromProName&bannerID=93";
		requestClient.request2Apache(myScore, false);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Delegates to the default, so pages keep their positions and the two fragments are not
		 * recreated on notifyDataSetChanged.
		 */
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);

		};

	}

	protected void onPause() {
		super.onPause();
		// JPush and Umeng analytics are paused and resumed together with the activity's own
		// lifecycle.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	public void setBack() {
		XUtilsImageLoader imageLoader;
		imageLoader = new XUtilsImageLoader(this);
		// Every entry is displayed into the same myscore_image, so later entries replace earlier
		// ones; an empty list loads nothing and leaves the view unchanged.
		for (int i = 0; i < list.size(); i++) {
			imageLoader.display(myscore_image, list.get(i).getScoreimage());
		}

	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		if (mark.equals(myScore)) {
			// Replaces the cached list; the handler checks for null before redrawing.
			list = JsonHelper.getMyScore(responseCause);
			try{
				// Clears the old cache before saving the new entries, so the next onCreate shows
				// only this response; a DbException is ignored, and the redraw is still posted.
				dbUtils.deleteAll(myscorebackDto.class);
				dbUtils.saveBindingIdAll(list);
			}catch (DbException e) {
			}
			// The redraw goes through the handler, which was created with the activity, so setBack
			// touches the views on that thread.
			Message msg=new Message();
			msg.what=1;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		System.out.println(mark + "-responseCause-" + failCause);
		// Every failure posts message 2, whatever the mark, so any failed request shows the
		// network toast.
		Message msg=new Message();
		msg.what=2;
		handler.sendMessage(msg);
	   
	}
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (list!=null) {
					setBack();
				}
				break;
			case 2:
				Toast.makeText(MyScore.this, "网络不可用", Toast.LENGTH_LONG).show();
			
			default:
				break;
			}
		};

	};

}
