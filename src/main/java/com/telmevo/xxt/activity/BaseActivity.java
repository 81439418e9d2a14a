package com.telmevo.xxt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.view.SelectPicPopupWindow;

/**
 * 基类Activity provide basic functions for every activity include overall
 * element layout and animation effect, and also provide usable functions
 * which can control the title bar elements easily
 */
public class BaseActivity extends FragmentActivity {
	protected LinearLayout goBack;
	protected LinearLayout exitBtn;
	protected Dialog progressDialog;
	protected Dialog warnDialog;
	protected Button confirmBtn;
	protected Button cancelBtn;
	protected TextView progressText;
	protected TextView warnMsg;
	protected TextView pageTitle;
	protected TextView registerBtn;
	protected int screen_width;
	protected int screen_height;
	protected TextView find_next;
	/**
	 * Taken from the application when the activity object is constructed, before onCreate.
	 */
	protected DbUtils dbUtils = XXTApplication.getDbUtils();
	protected int titleHeight;
	protected RelativeLayout titleLayout;
	protected float modulus_width;
	protected float modulus_height;
	/**
	 * Six title-bar views, filled in onCreate in a fixed order: search, scan, setting,
	 * mainRegestier, ditu, mainMenu.
	 */
	protected View[] view = new View[6];
	protected TextView tab_reg_cof;
	protected View tab_reg_cof_line;
	protected TextView tab_reg_reg;
	protected View tab_reg_reg_line;
	protected LinearLayout submitBtn;
	protected ImageView shareBtn;
	protected ImageView searchBtn;
	protected ImageView scan_btn;
	protected ImageView setting_btn;
	protected ImageView mainMenu;
	protected TextView mainRegestier;
	protected TextView ditu;
	private RelativeLayout tabLayout;
	private TranslateAnimation animation = null;
	private int curFocusedLocation = 0;
	private View focusedLine;
	private LinearLayout focusedOrbit;
	private int focusedLineWidth;
	private float offset = 0;
	// save last toXDelta for unfold right
	private float oldToXDelta = 0;
	private float fromXDelta = 0;
	private float toXDelta = 0;
	private ImageView titleImage;
	private LinearLayout bodyLayout;
	private ImageView logo;
	SelectPicPopupWindow menuWindow;
	Uri uri1;
	private RelativeLayout reg_layout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 不显示系统的标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setting layout
		setContentView(R.layout.activity_base);
		// The system title is dropped before setContentView because window features cannot be
		// requested once content is set. All lookups below need activity_base to be inflated.
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		XXTApplication.addActivity(this);
		scan_btn = (ImageView) findViewById(R.id.scan_btn);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		setting_btn = (ImageView) findViewById(R.id.setting_btn);
		mainMenu = (ImageView) findViewById(R.id.mainMenu);
		mainRegestier = (TextView) findViewById(R.id.mainRegestier);
		ditu = (TextView) findViewById(R.id.ditu_btn);
		// Index order matters to code that reads this array by position.
		view[0] = searchBtn;
		view[1] = scan_btn;
		view[2] = setting_btn;
		view[3]=mainRegestier;
		view[4] = ditu;
		view[5] = mainMenu;
		
	}

	

	/**
	 * implement the animation which focused line can move on the screen
	 * @param position represent after click the position of focused
	 *        line do you want to move to
	 */

	protected void startFocusedLineAnimation(int position) {
		// record the position and the position you want to move focused line
		// to
		offset = focusedLineWidth;
		// Moving right animates from the slot before the target to the target. For example, with a
		// width of 120 and position 2 it goes 120 → 240.
		if (curFocusedLocation < position) {
			// get the new translate offx ,if toXDelta < fromXDelta , width < 0;
			// else if toXDelta > fromXDelta , width > 0
			fromXDelta = offset * (position - 1);
			// for line connect
			toXDelta = fromXDelta + offset;
			animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		} else if (curFocusedLocation > position) {
			// Moving left starts where the last animation ended and goes back to the target slot.
			// For example, 240 → 0 for position 0.
			fromXDelta = oldToXDelta;
			toXDelta = offset * position;
			animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		} else {
			// Same position: no animation and no state change.
			return;
		}
		// set the duration of focused line
		animation.setDuration(200);
		// Keeps the line drawn at its end point once the animation stops.
		animation.setFillAfter(true);
		focusedLine.startAnimation(animation);
		curFocusedLocation = position;
		// Saved so the next leftward move starts from here.
		oldToXDelta = toXDelta;
	}

	protected void countScreenSize() {
		// 获取屏幕像素相关数据
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		// Real size divided by design size. For example, at 1080 px wide modulus_width = 1080 /
		// 720 = 1.5, and titleHeight = 150.
		modulus_width = screen_width / 720f;
		modulus_height = screen_height / 1280f;
		titleHeight = (int) (100f*modulus_width);
	}

	/**
	 * set titleName
	 * 
	 * @param titleText 标题栏设置标题
	 */
	protected void setTitle(String titleText) {
		// This String overload is more specific than Activity.setTitle(CharSequence), so
		// string-literal calls land here and write to navTitle instead of the window title.
		pageTitle = (TextView) findViewById(R.id.navTitle);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(titleText);
	}
	protected void setReg(){
		reg_layout = (RelativeLayout) findViewById(R.id.reg_layout);
		reg_layout.setVisibility(View.VISIBLE);
		tab_reg_reg = (TextView) findViewById(R.id.tab_reg_reg);
		tab_reg_cof = (TextView) findViewById(R.id.tab_reg_cof);
		tab_reg_reg_line=(View) findViewById(R.id.tab_reg_reg_line);
		tab_reg_cof_line = (View) findViewById(R.id.tab_reg_cof_line);
	}
	protected void setLogo() {
		logo = (ImageView) findViewById(R.id.logo);
		logo.setVisibility(View.VISIBLE);
	}

	/**
	 * set body which will be showed among three parts
	 * 
	 * @param resID R.layout.?
	 */
	protected void setChildContentView(int resID) {
		// Needs body_layout from onCreate's setContentView, so subclasses call it after
		// super.onCreate. The view is inflated without a parent, so its fill-parent params are set
		// by hand.
		bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resID, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bodyLayout.addView(view);
	}

	/**
	 * create the back function of every page back to the upper page
	 * 
	 * @param activity
	 */
	protected void goBack(final Activity activity) {
		// goBack is assigned only here, so setBackBtnVisibility called before this method would
		// hit a null field.
		goBack = (LinearLayout) findViewById(R.id.back_btn);
		setBackBtnVisibility(true);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XXTApplication.goBack(activity);
			}
		});
	}

	/**
	 * show the exit button, which goes back from the given activity
	 * 
	 * @param activity
	 */
	protected void setExitBtn(final Activity activity) {
		exitBtn = (LinearLayout) findViewById(R.id.exit_btn);
		setExitBtnVisivility(true);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XXTApplication.goBack(activity);
			}
		});
	}
	protected void goNext(final Activity activity){
		exitBtn = (LinearLayout) findViewById(R.id.exit_btn);
		setExitBtnVisivility(true);
		find_next = (TextView) findViewById(R.id.find_next);
		find_next.setText("下一步");
		find_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * method to init shareButton
	 */
	protected void setShareBtn() {
		shareBtn = (ImageView) findViewById(R.id.share_btn);
		// shareBtn is assigned on the line above; setShareBtnVisility before setShareBtn would hit
		// a null field.
		setShareBtnVisility(true);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * method to init searchButton and show the scan button
	 */
	protected void setSearchBtn() {
		// searchBtn and scan_btn come from onCreate, so no lookup is needed here.
		setSearchBtnVisility(true);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		scan_btn.setVisibility(View.VISIBLE);
	}
	
	protected void setSetBtn(){
		setting_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * used for add something which contains submit button
	 */
	protected void setSubmitLayout() {
		submitBtn = (LinearLayout) findViewById(R.id.submit_btn);
		submitBtn.setVisibility(View.VISIBLE);
	}

	protected void setBackBtnVisibility(boolean isShow) {
		goBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	protected void setExitBtnVisivility(boolean isShow) {
		exitBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	protected void setShareBtnVisility(boolean isShow) {
		shareBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	protected void setSearchBtnVisility(boolean isShow) {
		searchBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	protected void setTabLayoutVisility(boolean isShow) {
		tabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * start the given activity, passing the bundle if there is one
	 * 
	 * @param packageContext
	 * @param className the activity to open
	 * @param bundle extras for the new page, may be null
	 */
	protected void jumpToNewPage(Context packageContext, Class className,
			Bundle bundle) {
		Intent intent = new Intent(packageContext, className);
		// A null bundle starts the page without extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * show a one-button warn dialog; warnMsg and confirmBtn are left for the
	 * caller to fill in
	 */
	protected void showOneBtnDialog(BaseActivity activity) {
		// Each call replaces the warnDialog, warnMsg and confirmBtn fields with the new dialog's
		// views.
		warnDialog = new Dialog(activity, R.style.exitDialog);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.warn_dialog, null);
		warnMsg = (TextView) view.findViewById(R.id.errorMsg);
		confirmBtn = (Button) view.findViewById(R.id.confirmBtn);

		/* 将布局设置给Dialog */
		Window dialogWindow = warnDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// Outside touches do not close the dialog. The back key still does, since setCancelable is
		// left at its default.
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(view);
		warnDialog.show();
	}

	/**
	 * create a two-option warn dialog showing msg; the cancel button dismisses
	 * it, touching outside does not
	 * 
	 * @return the dialog, shown
	 */
	protected Dialog showTwoBtnDialogs(BaseActivity activity,String msg) {
		// The local final dialog shadows the field and is captured by the cancel listener. The
		// warnDialog field is not changed.
		final Dialog warnDialog = new Dialog(activity, R.style.exitDialog);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.two_btn_dialog, null);
		TextView mwarnMsg = (TextView) view.findViewById(R.id.errorMsg);
		Button mcancelBtn = (Button)view.findViewById(R.id.cancelBtn);
		mwarnMsg.setText(msg);
		mcancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
			}
		});

		/* 将布局设置给Dialog */
		Window dialogWindow = warnDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(view);
		warnDialog.show();
		return warnDialog;
	}

	/**
	 * method to show progressbar Dialog with msg called progress_text in it
	 */
	protected void showProgressDialog() {
		// The new dialog is kept in the progressDialog field so callers can dismiss it.
		progressDialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.loading_dialog, null);
		progressText = (TextView) view.findViewById(R.id.progress_text);
		progressText.setText(getString(R.string.news_progress_text));

		/* 将布局设置给Dialog */
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(view);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override

	protected void onStop() {
		super.onStop();
	}

}
