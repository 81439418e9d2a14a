/*
 * Shows one coach's details on the "my master" screen. onCreate takes the coach ID from the
 * launching intent, or else from the first student record in the local database. If the ID is
 * non-empty, it shows a progress dialog and sends one GET request with this activity as the
 * callback. onSuccess parses the reply into infoDto, and both it and onFail only post a message
 * code to the handler. The handler dismisses the dialog, then either fills the text views from
 * infoDto or opens a one-button dialog with an error message.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的师傅
 * @ClassName:  MyMasterActivity   
 */
public class MyMasterActivity extends BaseActivity1 implements HttpResponseCallBack {
	/**
	 * Message codes posted from the HTTP callbacks to the handler; each one selects a single
	 * branch in handleMessage.
	 */
	private static final int SUCCESS = 0x200001;
	private static final int FAIL = 0x200002;
	private static final int NETWORK_ERROR = 0x200003;
	private TextView name, phone, drivingSchool, masterID, teacherType, score, complaintsNum;
	private MasterInfoDto infoDto = new MasterInfoDto();
	private String masterid = "";
	private Dialog progressdialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				setContent();
				break;
			case FAIL:
				showOneBtnDialog(MyMasterActivity.this);
				warnMsg.setText(MyMasterActivity.this.getString(R.string.master_get_fail_error_text));
				break;
			case NETWORK_ERROR:
				showOneBtnDialog(MyMasterActivity.this);
				warnMsg.setText(MyMasterActivity.this.getString(R.string.dialog_network_error_text));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_my_master);
		XXTApplication.addActivity(MyMasterActivity.this);
		goBack(MyMasterActivity.this);
		setTitle(getString(R.string.master_title));
		progressdialog = ScreenUtils.showProgressDialog(this, "努力加载中···");
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When a bundle is present, the stored student record is not read, even if the bundle
			// lacks the "MyMaster" key.
			masterid = (String) bundle.getSerializable("MyMaster");
		} else {
			try {
				// A database error is only printed, and masterid keeps its initial empty string.
				StudentInfoDto infoDto = dbUtils.findFirst(StudentInfoDto.class);
				if (infoDto != null) {
					masterid = infoDto.getMasterIDCard();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		Logger.i("masterid: " + masterid);
		if (!ObjectTools.isEmpty(masterid)) {
			progressdialog.show();
			request();
		} else {
			showOneBtnDialog(this);
			warnMsg.setText(this.getString(R.string.master_id_is_null_error));
		}
	}

	private void initView() {
		name = (TextView) findViewById(R.id.master_name);
		phone = (TextView) findViewById(R.id.phone_num);
		drivingSchool = (TextView) findViewById(R.id.driving_school);
		masterID = (TextView) findViewById(R.id.master_id);
		teacherType = (TextView) findViewById(R.id.teacher_type);
		score = (TextView) findViewById(R.id.score);
		complaintsNum = (TextView) findViewById(R.id.complaints_num);
		// Runs before any reply arrives, so the views first show the fields of the freshly
		// constructed MasterInfoDto.
		setContent();
	}

	private void setContent() {
		if (infoDto != null) {
			name.setText(infoDto.getName());
			phone.setText(infoDto.getPhone());
			drivingSchool.setText(infoDto.getDrivingSchool());
			masterID.setText(infoDto.getMasterId());
			teacherType.setText(infoDto.getTeacherType());
			score.setText(infoDto.getScore());
			complaintsNum.setText(infoDto.getComplaints());
		}
	}

	/**
	 * Builds the query as "ID=<masterid>&" and appends the function name after it, so the trailing
	 * ampersand separates the two parameters.
	 */
	private void request() {
		HttpRequestClient requestClient = new HttpRequestClient(this);
		StringBuffer params = new StringBuffer();
		params.append("ID=");
		params.append(masterid);
		params.append("&");
		requestClient.request2Apache("http://api.drivingapp.example:8082/DataApi.ashx?" + params.toString() + "FunName=GetCoachInformation.Info", false);
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		Logger.i("responseCause: " + responseCause + " mark: " + mark);
		// infoDto is replaced before the message is posted, so setContent in the handler reads the
		// parsed data; a null parse result is posted as FAIL and leaves infoDto null, which makes
		// any later setContent call do nothing.
		infoDto = JsonHelper.getMasterInfo(responseCause);
		if (infoDto == null) {
			handler.sendEmptyMessage(FAIL);
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(SUCCESS);
			}
		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: " + mark);
		if (handler != null) {
			handler.sendEmptyMessage(NETWORK_ERROR);
		}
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

}
