/*
 * Builds the settings menu and routes each row's click to a screen, a toast or a dialog. onCreate
 * hides rows by the stored user type and wires the rows to the single listener lister. lister
 * reads the stored type again on each click: -1 blocks the personal-info, password and logout rows
 * with a toast. Logout asks for confirmation, then clears cached data, clears the push alias and
 * closes the screen. showDialog pops up a square picture loaded from a fixed web address.
 */
package com.telmevo.xxt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.coachcard.activity.PhotoManageActivity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.news.activitys.MyPersonInfoActivity;
import com.telmevo.xxt.util.CacheDataOperation;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * 设置界面 
 */
public class SettingActivity extends BaseActivity1{
	
	private TextView back;
	private RadioButton radioHome;
	/**
	 * Holds the four rows whose listener is set in the loop in onCreate.
	 */
	private View[] view = new View[4];
	private RelativeLayout coachManage,coachPhoto;
	private View.OnClickListener lister = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Read on every click rather than cached, so the latest stored value decides the login
			// check.
			int type = SystemParamShared.getInt("Type");
			int id=v.getId();
			switch (id) {
			case R.id.setting_myself:
				
				if(type!=-1){
					jumpToNewPage(SettingActivity.this,MyPersonInfoActivity.class,null);	
				}
				else{
					Toast.makeText(SettingActivity.this, "未登录", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.setting_alterpsd:
				if(type!=-1){
					jumpToNewPage(SettingActivity.this,AlterActivity.class,null);
					
				}
				else{
					Toast.makeText(SettingActivity.this, "未登录", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.setting_examtype:
				jumpToNewPage(SettingActivity.this,ExamTypeNewActivity.class,null);
				break;
				// These two entries are not gated on login. Only type 0 (coach) sees them; for
				// every other type they are hidden in onCreate.
				case R.id.setting_coach_manage:
					// Any nonzero "IntervalSeconds" opens MyCarInfoActivity with extra from="1"; 0
					// only shows a "not open yet" toast.
					if (SystemParamShared.getInt("IntervalSeconds") != 0)
						startActivity(new Intent(getApplicationContext(), MyCarInfoActivity.class).putExtra("from", "1"));
					else
						Toast.makeText(getApplicationContext(), "暂未开放", Toast.LENGTH_SHORT).show();
					break;
				case R.id.setting_coach_photo:
					startActivity(new Intent(getApplicationContext(), PhotoManageActivity.class));
					break;
			case R.id.setting_about:
				
				jumpToNewPage(SettingActivity.this,AboutUsActivity.class,null);
				break;
			case R.id.scan_down:
				showDialog();
				break;

				//点击退出登录
			case R.id.setting_back:
				{

					// For a logged-in user the inherited confirm dialog is shown first, and then
					// its message and both buttons are set; the listeners are bound again on every
					// click of this row.
					if (type != -1) {
						showTwoBtnDialog(SettingActivity.this);
						warnMsg.setText(getString(R.string.personal_login_out_text));

						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								//清掉所有被用过的存放在本地的数据缓存
								CacheDataOperation.loginOutClearCache(dbUtils);
								// An empty alias with null tags is passed; the callback body is
								// empty, so the result code is never checked.
								JPushInterface.setAliasAndTags(getApplicationContext(), "", null,
										new TagAliasCallback() {

											@Override
											public void gotResult(int arg0, String arg1, Set<String> arg2) {

											}
										});
								// The screen is finished and the dialog dismissed in the same
								// click handler.
								finish();
								warnDialog.dismiss();
							}
						});

						cancelBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warnDialog.dismiss();
							}
						});

					}else {
						Toast.makeText(SettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
					}
					break;
				}
			default:
				break;
			}
		}
	};
	/** 
	 * 初始化各设置项并设置点击监听
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.settingactivity);
		XXTApplication.addActivity(this);
		setTitle("设置");
		goBack(this);
		RelativeLayout myself = (RelativeLayout) findViewById(R.id.setting_myself);
		RelativeLayout alterpsd = (RelativeLayout)findViewById(R.id.setting_alterpsd);
		RelativeLayout about = (RelativeLayout)findViewById(R.id.setting_about);
		RelativeLayout weibo = (RelativeLayout)findViewById(R.id.setting_weibo);
		RelativeLayout examtype = (RelativeLayout)findViewById(R.id.setting_examtype);
		RelativeLayout scan_down = (RelativeLayout)findViewById(R.id.scan_down);
		coachManage=(RelativeLayout)findViewById(R.id.setting_coach_manage);
		coachPhoto=(RelativeLayout)findViewById(R.id.setting_coach_photo);
		
		// Type 0 hides the exam-type row; any other value, including -1, hides the two coach rows.
		int type = SystemParamShared.getInt("Type");
		//按用户类型隐藏部分设置项
		if (type == 0) {
			examtype.setVisibility(View.GONE);
		} else {
			coachManage.setVisibility(View.GONE);
			coachPhoto.setVisibility(View.GONE);
		}
		//退出当前帐号登录按钮
		TextView back =(TextView) findViewById(R.id.setting_back);
		coachManage.setOnClickListener(lister);
		coachPhoto.setOnClickListener(lister);
		view[0]=myself;
		view[1]=alterpsd;
		view[2]=about;
		view[3]=weibo;
		// All four array rows share lister, which tells them apart by view id.
		for(int i=0;i<view.length;i++){
			view[i].setOnClickListener(lister);
		}
		back.setOnClickListener(lister);
		examtype.setOnClickListener(lister);
		scan_down.setOnClickListener(lister);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	public  void showDialog(){
		Dialog dialog = new Dialog(this, R.style.MyDialog);
		ImageView imageView = new ImageView(this);
		dialog.setContentView(imageView);
		// setContentView has already run here, which gives the image view the layout params that
		// are read and resized.
		ViewGroup.LayoutParams para = imageView.getLayoutParams();
		// A screen width of 1080 px gives a 720 by 720 image.
		int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
		para.width = (screenWidth*2)/3;
		para.height = (screenWidth*2)/3;
		imageView.setLayoutParams(para);
		XUtilsImageLoader imageLoader = new XUtilsImageLoader(this);
		imageLoader.display(imageView, "http://www.drivingapp.example/images/downapp.png");
		dialog.show();
	}
}
