/*
 * Driving-test service home screen. It shows a banner fetched over HTTP, lets the user choose
 * subject "1" or "4", and routes to practice, mock exam, wrong questions, ranking or scores. The
 * banner response is parsed, then handler message 1 makes setBack show the image and its link,
 * while message 2 hides the banner. The Study, Exam and Wrong buttons set Totail and then call
 * setExam. setExam builds a query fragment from Totail, Type (read from preferences) and Subject
 * and passes it on as "parms". The score button first checks the stored "Type" int and asks users
 * who are not logged in to log in.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.LoginBackDto;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.List;

/**
 * 
 * 驾考服务界面
 * 
 */
public class ExamTitleNewActivity extends BaseActivity1 implements HttpResponseCallBack, View.OnClickListener {
	/**
	 * Banner entries parsed from the response; setBack reads them when the handler processes
	 * message 1.
	 */
	private List<LoginBackDto> registerList;// 广告
	 /**
	  * Preference key for the chosen question bank. ExamTypeNewActivity writes its selected type
	  * under the same string.
	  */
	 private final static String KEY_ONLINE ="ONLINEKEY";
	private ImageView exam_title_new_image;// 广告后面的图片
	private ImageView exam_title_new_exit;// 广告退出
	private FrameLayout ll;// 广告布局
	private TextView exam_title_new_study;// 顺序练习
	private TextView exam_title_new_exam;// 模拟考试
	private TextView exam_title_new_wrong;// 我的错题
	private TextView exam_title_new_top;//我的排名
	private AsyncHttpClient httpClient;
	/**
	 * Banner request URL. onSuccess also compares it with the callback mark to recognise the
	 * banner response.
	 */
	private String regback = "";
	/**
	 * Link of the last banner entry loaded by setBack; it is opened when the image is tapped.
	 */
	private String url = "";
	private String cause = "";
	/**
	 * "1" or "4", following the radio buttons. initView sets it to "1" to match radio1.
	 */
	private String Subject = "";
	private Boolean flag = true;
	/**
	 * Which entry button was pressed ("Study", "Exam" or "Wrong"); it is set right before setExam
	 * reads it.
	 */
	private String Totail ="";
	/**
	 * Read only in initView, so a later change to the preference is seen only when the activity is
	 * created again.
	 */
	private String Type ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.exam_title_new);
		XXTApplication.addActivity(this);
		submit();;
		submit.setText("成绩");
		// Must be created before initView, because initView calls requestRegMain, which uses
		// httpClient.
		httpClient = new AsyncHttpClient();
		goBack(this);
		SetRadio("科目一","科目四");
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		Type = SystemParamShared.getString(KEY_ONLINE);
		exam_title_new_image = (ImageView) findViewById(R.id.exam_title_new_image);
		exam_title_new_exit = (ImageView) findViewById(R.id.exam_title_new_exit);
		exam_title_new_exit.setVisibility(View.GONE);
		//获取屏幕的长宽
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		ll = (FrameLayout) findViewById(R.id.exam_title_new_back);
		// Keeps the banner at a 720:125 width-to-height ratio. For example, a width of 1080 px
		// gives 1080 / 720 * 125 = 187.5, which is truncated to 187.
		int height = (int)(((double)screen_width / 720) * 125);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
				ll.setLayoutParams(params);
				// Called after ll is assigned, because the failure callback and the handler both
				// change ll's visibility.
				requestRegMain();
		
		// Set directly because the change listener is attached only later, so setChecked below
		// does not fire it.
		Subject="1";
		radio1.setChecked(true);
		exam_title_new_study = (TextView) findViewById(R.id.exam_title_new_study);
		exam_title_new_exam = (TextView) findViewById(R.id.exam_title_new_exam);
		exam_title_new_wrong = (TextView) findViewById(R.id.exam_title_new_wrong);
		exam_title_new_top = (TextView) findViewById(R.id.exam_title_new_top);
		exam_title_new_exit.setOnClickListener(this);
		submit.setOnClickListener(this);
		exam_title_new_study.setOnClickListener(this);
		exam_title_new_exam.setOnClickListener(this);
		exam_title_new_wrong.setOnClickListener(this);
		exam_title_new_top.setOnClickListener(this);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if(checkedId == radio1.getId()){
							Subject ="1";
						}else if (checkedId == radio2.getId()) {
							Subject ="4";
						}
						System.out.println(Subject+"====Subject");
					}
				});
	}
	
	/**
	 * 请求广告
	 */
	private void requestRegMain() {
		regback = "http://api.exam-service.example:8082/DataApi.ashx"
				+ "?FunName=GetCoachInformation.GetImgPathByID&bannerID=98";
		// The anonymous handler does not call this class's onSuccess. It parses the response
		// itself and posts message 1, so setBack runs from handleMessage.
		httpClient.get(regback, new AsyncHttpResponseHandler() {
			public void onSuccess(String arg0) {
				registerList = JsonHelper.getLoginBack(arg0);
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				super.onSuccess(arg0);
			};

			public void onFailure(Throwable arg0, String arg1) {
				ll.setVisibility(View.GONE);
				super.onFailure(arg0, arg1);
			};
		});
	}
	/**
	 * Message 1 shows the banner and fills it through setBack. Message 2, sent by onFail, hides
	 * it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ll.setVisibility(View.VISIBLE);
				setBack();
				break;
			case 2:
				ll.setVisibility(View.GONE);
				break;
			}
		}
	};


	
	/**
	 * 去考试
	 */
	public void setExam(){
		// After initView, Subject is always "1" or "4", so this toast only appears if setExam runs
		// before initView.
		if(Subject.equals("")){
			Toast.makeText(ExamTitleNewActivity.this, "请选择科目！", Toast.LENGTH_SHORT).show();
		}else {
			// For example, Totail "Exam", Type "C1C2" and Subject "4" give
			// "&Totail=Exam&Type=C1C2&Subject=4". The leading "&" lets the receiver append the
			// fragment to a query.
			StringBuffer buffer = new StringBuffer();
			buffer.append("&Totail=");
			buffer.append(Totail);
			buffer.append("&Type=");
			buffer.append(Type);
			buffer.append("&Subject=");
			buffer.append(Subject);
			Bundle bundle = new Bundle();
			bundle.putString("parms", buffer.toString());
			// A mock exam goes through the tip screen first; practice and wrong questions open
			// ExamActivity directly.
			if(Totail.equals("Exam"))	{
				jumpToNewPage(ExamTitleNewActivity.this, Exam_tip_activity.class, bundle);
			}else {
				jumpToNewPage(ExamTitleNewActivity.this, ExamActivity.class, bundle);
			}
		}
	}
	


	@Override
	public void onClick(View v) {
		// Read on every click, although only the score button uses it.
		Integer userType = SystemParamShared.getInt("Type");
		switch (v.getId()) {
		case R.id.submittv:
			// -1 表示未登录
			if (userType.intValue() == -1) {
				showTwoBtnDialog(ExamTitleNewActivity.this);
				warnMsg.setText("登录后方可查看你的考试成绩.您还未登录,是否立即登录？");
				// Confirm opens login and closes the dialog; cancel only closes it.
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						jumpToNewPage(ExamTitleNewActivity.this,
								LoginActivity.class, null);
						warnDialog.dismiss();
					}
				});
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						warnDialog.dismiss();

					}
				});
			} else {
				jumpToNewPage(ExamTitleNewActivity.this,
						MyScore.class, null);
			}
			break;
		case R.id.exam_title_new_exit:// 广告退出
			ll.setVisibility(View.GONE);
			break;
		case R.id.exam_title_new_study:// 顺序练习
			Totail = "Study";
			setExam();
			break;
		case R.id.exam_title_new_exam:// 模拟考试
			Totail = "Exam";
			setExam();
			break;
		case R.id.exam_title_new_wrong:// 我的错题
			Totail = "Wrong";
			setExam();
			break;
		case R.id.exam_title_new_top://我的排名
			jumpToNewPage(ExamTitleNewActivity.this, MyTop.class, null);
			break;
		}
	}

	public void setBack() {
		XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader(
				ExamTitleNewActivity.this);
		if (registerList != null) {
			// Each entry loads into the same image view and overwrites url, so after the loop only
			// the last entry's link remains.
			for (int i = 0; i < registerList.size(); i++) {
				xUtilsImageLoader.display(exam_title_new_image, registerList
						.get(i).getLoginimage());
				url = registerList.get(i).getLoginurl();
			}
	
		}else{
			// A null list (nothing parsed) hides the banner area.
			ll.setVisibility(View.GONE);
		}

		exam_title_new_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap does nothing when the link is empty or "0".
				if (!ObjectTools.isEmpty(url) && !"0".equals(url)) {
					Bundle bundle = new Bundle();
					bundle.putString("detail", url);
					bundle.putString("title", "广告详情");
					bundle.putString("TitleID", "");
					jumpToNewPage(ExamTitleNewActivity.this,
							NewsDetailActivity.class, bundle);
				}
			}
		});
	}
	

	@Override
	public void onSuccess(String responseCause, String mark) {
		// Only a callback whose mark equals the banner URL is parsed, and it then follows the same
		// message-1 path.
		if (mark.equals(regback)) {
			registerList = JsonHelper.getLoginBack(responseCause);
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		// Any failure, whatever its mark, hides the banner. The cause is kept in the cause field.
		cause = failCause;
		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);
	}

}
