/*
 * Shows a driving school's name, address, rank, vehicle and student counts, and leader. A
 * SchoolDto passed in the intent as "item" is shown at once. Otherwise the school name is read
 * from the first stored StudentInfoDto and the school is requested by that name. The reply is
 * parsed in onSuccess and posted to the handler, which closes the progress dialog and then either
 * fills the views or shows a one-button error dialog.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.dto.SchoolDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class DrivingSchoolActivity extends BaseActivity1 implements
		HttpResponseCallBack {

	private TextView deName;
	private TextView deAddress;
	private TextView dsLevel, dsLimits, dsCarNum, dsStuNum, dsMaxStuNum,
			leader;

	private String dsName = "";
	private SchoolDto schoolDto;

	/**
	 * Message codes sent by the network callbacks and the empty-name check.
	 */
	private final static int SUCCESS = 0x200001;
	private final static int FAIL = 0x200002;
	private final static int NETWORK_ERROR = 0x200003;

	private Dialog progressdialog;

	/**
	 * Every outcome first dismisses the progress dialog, whichever message arrives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				setContent();
				break;
			case FAIL:
				showOneBtnDialog(DrivingSchoolActivity.this);
				// The error text is put on the dialog's message view after the dialog is shown.
				warnMsg.setText(getString(R.string.study_get_fail_error_text));
				break;
			case NETWORK_ERROR:
				showOneBtnDialog(DrivingSchoolActivity.this);
				warnMsg.setText(getString(R.string.dialog_network_error_text));
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_driving_school);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle(getString(R.string.personal_item_driver_school));

		// Reads the school from the starting intent. If there is none, the school of the student's
		// profile is looked up by name.
		schoolDto = (SchoolDto) getIntent().getSerializableExtra("item");
		progressdialog = ScreenUtils.showProgressDialog(DrivingSchoolActivity.this,
				"努力加载中···");

		initView();
	}

	private void initView() {
		deName = (TextView) findViewById(R.id.ds_name);
		deAddress = (TextView) findViewById(R.id.ds_address);
		dsLevel = (TextView) findViewById(R.id.ds_level);
		dsLimits = (TextView) findViewById(R.id.ds_operate_limits);
		dsCarNum = (TextView) findViewById(R.id.car_nums);
		dsStuNum = (TextView) findViewById(R.id.ds_student_num);
		dsMaxStuNum = (TextView) findViewById(R.id.ds_max_student_num);
		leader = (TextView) findViewById(R.id.ds_leader);

		if (schoolDto != null) {
			setContent();
		} else {
			try {
				StudentInfoDto infoDto = dbUtils.findFirst(StudentInfoDto.class);
				if (infoDto != null) {
					dsName = infoDto.getDrivingSchool();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			progressdialog.show();
			request(dsName);
		}
	}

	/**
	 * String concatenation turns each value into text, and a null field shows as "null".
	 */
	private void setContent() {
		deName.setText("" + schoolDto.getDeName());
		deAddress.setText("" + schoolDto.getDeAddress());
		dsLevel.setText("" + schoolDto.getDsRank());
		dsLimits.setText("" + schoolDto.getDsStid());
		dsCarNum.setText("" + schoolDto.getCarCount());
		dsStuNum.setText("" + schoolDto.getStudentNum());
		dsMaxStuNum.setText("" + schoolDto.getMaxStudentNum());
		leader.setText("" + schoolDto.getDeLeader());
	}

	private void request(String dsName) {
		// A missing profile row or an empty school name fails at once without a network call,
		// because dsName defaults to "".
		if (ObjectTools.isEmpty(dsName)) {
			handler.sendEmptyMessage(FAIL);
		} else {
			HttpRequestClient requestClient = new HttpRequestClient(
					DrivingSchoolActivity.this);
			StringBuffer params = new StringBuffer();
			params.append("Name=");
			// The name is percent-encoded so that non-ASCII names stay intact in the query. The
			// trailing "&" separates it from the FunName parameter appended next.
			params.append(Uri.encode(dsName));
			params.append("&");

			requestClient.request2Apache("http://api.coach-data.example:8082/DataApi.ashx?"
					+ params.toString() + "FunName=GetSchoolInformation.GetByName",
					false);
		}
	}

	@Override
	public void onSuccess(String responseCause, String mark) {
		schoolDto = JsonHelper.getSchoolInfo(responseCause);
		// A reply that cannot be parsed into a school is reported like a failed lookup.
		if (schoolDto == null) {
			handler.sendEmptyMessage(FAIL);
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(SUCCESS);
			}

		}
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		Logger.e("failCode: " + failCode + "failCause: " + failCause + " mark: "
				+ mark);
		if (handler != null) {
			handler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Push and analytics pause and resume calls are paired with the activity's own lifecycle.
		JPushInterface.onPause(DrivingSchoolActivity.this);
		MobclickAgent.onPause(DrivingSchoolActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(DrivingSchoolActivity.this);
		MobclickAgent.onResume(DrivingSchoolActivity.this);
	}
}
