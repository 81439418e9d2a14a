/*
 * Base activity that wraps each screen in a shared shell. onCreate installs the activitybase
 * layout, which holds a title bar and a body, and subclasses then call setChildContentView to
 * place their own layout in the body. Title-bar widgets are made visible by the set* helpers,
 * which look up each view and keep it in a protected field. Several visibility setters need their
 * helper to have run first. The dialog helpers build a centred modal dialog and expose its text
 * views and buttons through fields, so the caller fills in text and attaches listeners after the
 * call.
 */
package com.telmevo.xxt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.view.SlidingMenu;

public class BaseActivity1 extends FragmentActivity {
	protected float modulus_width;
	protected float modulus_height;
	protected int screen_width;
	protected int screen_height;
	protected int titleHeight;
	protected RelativeLayout titleLayout;
	private ImageView logo;
	protected LinearLayout goBack;
	protected LinearLayout exitBtn;
	protected TextView find_next;
	protected TextView submit;
	protected TextView loginBtn;
	protected TextView registerBtn;
	protected LinearLayout submitBtn;
	private RelativeLayout tabLayout;
	protected TextView pageTitle;
	protected RadioButton radio1;
	protected RadioButton radio2;
	protected RadioGroup radioGroup;
	protected ImageView shareBtn;
	protected ImageView searchBtn;
	protected ImageView setting_btn;
	protected ImageView share_point;
	protected ImageView collectbtn;
	protected ImageView scan_btn;
	protected Button confirmBtn;
	protected Button cancelBtn;
	protected Dialog warnDialog;
	protected TextView warnTitle;
	protected TextView warnMsg;
	protected TextView progressText;
	protected Dialog progressDialog;
	protected RadioGroup pagesubject;
	protected RadioButton swit_one;
	protected RadioButton swit_four;
	/**
	 * Filled in onCreate with the search, scan and setting buttons, in that order.
	 */
	protected View view[] = new View[3];
	private RelativeLayout reg_layout;
	private View focusedLine;
	private LinearLayout focusedOrbit;
	private int focusedLineWidth;

	private LinearLayout bodyLayout;
	private int curFocusedLocation = 0;
	private float offset = 0;
	private float oldToXDelta = 0;
	private float fromXDelta = 0;
	private float toXDelta = 0;
	private TranslateAnimation animation = null;
	protected TextView tab_reg_reg;
	protected TextView tab_reg_cof;
	protected View tab_reg_reg_line;
	protected View tab_reg_cof_line;
	/**
	 * Filled only by setSubject, with swit_one at index 0 and swit_four at index 1; both entries
	 * stay null until then.
	 */
	protected View vRadioButton[] = new View[2];
	/**
	 * Obtained from the application when the activity object is constructed, before onCreate runs.
	 */
	protected DbUtils dbUtils = XXTApplication.getDbUtils();
	private SlidingMenu mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitybase);
		titleLayout = (RelativeLayout) findViewById(R.id.titlelayout);
		XXTApplication.addActivity(this);
		// These four lookups happen here, unlike those of the other title widgets, so
		// setSearchBtn, setSetBtn and setCollect can use the fields without a lookup of their own.
		collectbtn = (ImageView) findViewById(R.id.collectbtn);
		scan_btn = (ImageView) findViewById(R.id.scanbtn);
		searchBtn = (ImageView) findViewById(R.id.searchbtn);
		setting_btn = (ImageView) findViewById(R.id.settingbtn);
		view[0] = searchBtn;
		view[1] = scan_btn;
		view[2] = setting_btn;
	}

	// Scale factors relative to a 720x1280 design size
	protected void countScreenSize() {
		// onCreate does not call this, so the size and scale fields stay 0 until a subclass does.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
		// On a 1080x1920 screen both factors are 1.5 and titleHeight becomes (int)(100 * 1.5) =
		// 150 pixels; the title height follows the width factor only.
		modulus_width = (float) screen_width / 720;
		modulus_height = (float) screen_height / 1280;
		titleHeight = (int) (100 * modulus_width);
	}

	protected void setCollect() {
		collectbtn.setVisibility(View.VISIBLE);
	}

	/**
	 * A String argument picks this overload rather than Activity.setTitle(CharSequence), so the
	 * text goes to the nav_Title view instead of the window title.
	 */
	protected void setTitle(String titleText) {
		pageTitle = (TextView) findViewById(R.id.nav_Title);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(titleText);
	}


	protected void setSubject() {
		pagesubject = (RadioGroup) findViewById(R.id.swit);
		swit_one = (RadioButton) findViewById(R.id.swit_one);
		swit_four = (RadioButton) findViewById(R.id.swit_four);
		vRadioButton[0] = swit_one;
		vRadioButton[1] = swit_four;
		pagesubject.setVisibility(View.VISIBLE);
	}

	protected void setReg() {
		reg_layout = (RelativeLayout) findViewById(R.id.reglayout);
		reg_layout.setVisibility(View.VISIBLE);
		tab_reg_reg = (TextView) findViewById(R.id.tabregreg);
		tab_reg_cof = (TextView) findViewById(R.id.tabregcof);
		tab_reg_reg_line = findViewById(R.id.tabregregline);
		tab_reg_cof_line = findViewById(R.id.tabregcofline);
	}

	protected void SetRadio(String text1, String text2) {
		radioGroup = (RadioGroup) findViewById(R.id.title_radiogroup);
		radioGroup.setVisibility(View.VISIBLE);
		radio1 = (RadioButton) findViewById(R.id.title_radio1);
		radio2 = (RadioButton) findViewById(R.id.title_radio2);
		radio1.setText(text1);
		radio2.setText(text2);
	}

	protected void setLogo() {
		logo = (ImageView) findViewById(R.id.logoiv);
		logo.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends the inflated layout to bodylayout, so a second call adds another child rather than
	 * replacing the first; it needs the activitybase layout that onCreate installs.
	 */
	protected void setChildContentView(int resID) {
		bodyLayout = (LinearLayout) findViewById(R.id.bodylayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating without a parent drops the root element's layout attributes, which is why
		// explicit MATCH_PARENT params are set below.
		View contentView = inflater.inflate(resID, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		bodyLayout.addView(contentView);
	}

	/**
	 * Same as the resource version but takes a ready-made view; that view must not already have a
	 * parent, or addView throws.
	 */
	protected void setChildContentView(View view) {
		bodyLayout = (LinearLayout) findViewById(R.id.bodylayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		bodyLayout.addView(view);
	}

	/**
	 * Shows the back button and binds it to XXTApplication.goBack for the given activity; this
	 * must run before setBackBtnVisibility, which otherwise finds goBack null.
	 */
	protected void goBack(final Activity activity) {
		goBack = (LinearLayout) findViewById(R.id.backbtn);
		setBackBtnVisibility(true);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XXTApplication.goBack(activity);
			}
		});
	}

	protected void setExitBtn() {
		exitBtn = (LinearLayout) findViewById(R.id.exitbtn);
		setExitBtnVisivility(true);
	}

	protected void setShare() {
		share_point = (ImageView) findViewById(R.id.share_point);
		share_point.setVisibility(View.VISIBLE);
	}

	protected void goNext(final Activity activity) {
		exitBtn = (LinearLayout) findViewById(R.id.exitbtn);
		setExitBtnVisivility(true);
		find_next = (TextView) findViewById(R.id.findnext);
		// The label is the Chinese text for next step.
		find_next.setText("下一步");
		find_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	protected void submit() {
		submit = (TextView) findViewById(R.id.submittv);
		submit.setVisibility(View.VISIBLE);
	}

	protected void setShareBtn() {
		shareBtn = (ImageView) findViewById(R.id.sharebtn);
		setShareBtnVisility(true);
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
	}

	/**
	 * Relies on searchBtn and scan_btn having been looked up in onCreate; besides the search
	 * button it also makes the scan button visible.
	 */
	protected void setSearchBtn() {
		setSearchBtnVisility(true);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
		scan_btn.setVisibility(View.VISIBLE);
	}

	protected void setSetBtn() {
		setting_btn.setVisibility(View.VISIBLE);
	}

	protected void setSubmitLayout() {
		submitBtn = (LinearLayout) findViewById(R.id.submitbtn);
		submitBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Each visibility setter needs its field assigned first: goBack by goBack(), exitBtn by
	 * setExitBtn or goNext, shareBtn by setShareBtn, and searchBtn by onCreate.
	 */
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
	 * The intent is started from this activity; packageContext only supplies the package for the
	 * Intent's component, and a null args bundle adds no extras.
	 */
	protected void jumpToNewPage(Context packageContext, Class className, Bundle args) {
		Intent intent = new Intent(packageContext, className);
		if (args != null) {

			intent.putExtras(args);
		}
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	protected void showOneBtnDialog(final Activity activity) {
		warnDialog = new Dialog(activity, R.style.exitDialog);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.warn_dialog, null);
		warnMsg = ((TextView) layout.findViewById(R.id.errorMsg));
		warnTitle = ((TextView) layout.findViewById(R.id.title));
		confirmBtn = ((Button) layout.findViewById(R.id.confirmBtn));
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				warnDialog.dismiss();
				XXTApplication.goBack(activity);
			}
		});
		Window dialogWindow = warnDialog.getWindow();
		// The attributes are written back unchanged, so centre gravity is the only change made to
		// the window.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// Touches outside do not close the dialog, so the buttons are the normal way out, though
		// the back key still cancels it by default.
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(layout);
		warnDialog.show();
	}

	@SuppressWarnings("deprecation")
	protected void showTwoBtnDialog(final Activity activity) {
		warnDialog = new Dialog(activity, R.style.exitDialog);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.two_btn_dialog, null);
		warnTitle = ((TextView) layout.findViewById(R.id.title));
		warnMsg = ((TextView) layout.findViewById(R.id.errorMsg));
		confirmBtn = ((Button) layout.findViewById(R.id.confirmBtn));
		cancelBtn = ((Button) layout.findViewById(R.id.cancelBtn));
		Window dialogWindow = warnDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		warnDialog.setCanceledOnTouchOutside(false);
		warnDialog.setContentView(layout);
		warnDialog.show();
	}

	protected void showProgressDialog() {
		// A new Dialog is built on every call, with this activity as context; progressDialog holds
		// the latest one and is the handle for dismissing it.
		progressDialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.loading_dialog, null);
		progressText = ((TextView) layout.findViewById(R.id.progress_text));
		progressText.setText(getString(R.string.news_progress_text));
		Window dialogWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(layout);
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

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
