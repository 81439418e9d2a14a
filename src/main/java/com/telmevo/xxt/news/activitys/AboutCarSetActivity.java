/*
 * Edits one appointment slot passed in as "data", with its date under "time". initView fills the
 * fields from the entity, turning numeric subject and course-type codes into labels. onClick lets
 * the user pick new labels from dropdowns and adjust the person limit. requestSave maps the labels
 * back to codes and posts them as encoded form fields; when the server reports success, the screen
 * finishes with result 101. The displayed labels are the only link between what was shown and what
 * is saved, so the strings in sublist, classlist, initView and requestSave must agree.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.AboutCarSetItemEntity;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.util.ScreenUtils;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.view.PopViewList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @describe 设置约车界面
 */
public class AboutCarSetActivity extends BaseActivity1 implements
		View.OnClickListener {

	private TextView date, times, sub, typeClass;
	private ImageView add, reduce;
	private EditText numEdit;
	private String time;
	private Button sure;
	/**
	 * Read from the intent and used directly by initView and requestSave, so the caller must
	 * always supply the "data" extra.
	 */
	private AboutCarSetItemEntity entity;
	// 科目数据
	private List<String> sublist = new ArrayList<String>();
	// 班型数据
	private List<String> classlist = new ArrayList<String>();
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.about_car_set_activity);
		setTitle("设置约车");

		goBack(this);
		entity = (AboutCarSetItemEntity) getIntent().getSerializableExtra(
				"data");
		time = getIntent().getStringExtra("time");

		initView();
	}

	private void initView() {
		// Created once here, shown by requestSave, and dismissed by both the success and failure
		// callbacks.
		dialog = ScreenUtils.showProgressDialog(this, "正在保存数据···");
		date = (TextView) findViewById(R.id.set_car_date);
		times = (TextView) findViewById(R.id.set_car_times);
		sub = (TextView) findViewById(R.id.set_car_sub);
		typeClass = (TextView) findViewById(R.id.set_car_class);
		add = (ImageView) findViewById(R.id.set_car_add);
		reduce = (ImageView) findViewById(R.id.set_car_reduce);
		numEdit = (EditText) findViewById(R.id.set_car_num);
		sure = (Button) findViewById(R.id.set_car_sure);

		add.setOnClickListener(this);
		reduce.setOnClickListener(this);
		sure.setOnClickListener(this);
		sub.setOnClickListener(this);
		typeClass.setOnClickListener(this);

		sublist.add("通    用");
		sublist.add("科目二");
		sublist.add("科目三");

		classlist.add("未设置");
		classlist.add("普通班");
		classlist.add("计时计费班");
		date.setText(time);
		times.setText(entity.getBeginTime() + "~" + entity.getEndTime());
		String mSub;
		// Subject code 0 is general, 2 is subject two, and any other value is shown as subject
		// three.
		if (entity.getSubject() == 0) {
			mSub = "通 用";
		} else if (entity.getSubject() == 2) {
			mSub = "科目二";
		} else {
			mSub = "科目三";

		}
		sub.setText(mSub);

		String mtype;
		// Course type 0 is unset, 1 is the ordinary class, and any other value is shown as the
		// timed-billing class.
		if (entity.getCourseType() == 0) {
			mtype = "未设置";
		} else if (entity.getCourseType() == 1) {
			mtype = "普通班";
		} else {
			mtype = "计时计费班";
		}
		typeClass.setText(mtype);
		numEdit.setText(entity.getPersonCount() + "");

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.set_car_sub:
			// PopViewList delivers the chosen label as msg.obj to this Handler, which writes it
			// into the subject field.
			Handler mhander = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String str = (String) msg.obj;
					sub.setText(str);
				}

			};
			PopViewList popViewList = new PopViewList(sublist,
					AboutCarSetActivity.this, mhander, LayoutParams.MATCH_PARENT,sub.getWidth());

			popViewList.showAsDropDown(sub);
			break;
		case R.id.set_car_class:
			Handler hander = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String str = (String) msg.obj;
					typeClass.setText(str);
				}

			};
			PopViewList classpop = new PopViewList(classlist,
					AboutCarSetActivity.this, hander, LayoutParams.MATCH_PARENT,typeClass.getWidth());

			classpop.showAsDropDown(typeClass);
			break;
		case R.id.set_car_reduce:
			// An empty field counts as 0, and the result is clamped to at least 1. For example,
			// empty or "1" becomes 1, and "5" becomes 4.
			String snum = numEdit.getText().toString();
			int rnum;
			if (TextUtils.isEmpty(snum)) {
				rnum = 0;
			} else {
				rnum = Integer.parseInt(snum);
			}
			int result = rnum - 1;
			if (result < 1) {
				result = 1;
			}
			numEdit.setText(result + "");
			break;
		case R.id.set_car_add:
			// An empty field counts as 0, so the first add shows 1.
			String mnum = numEdit.getText().toString();
			int num;
			if (TextUtils.isEmpty(mnum)) {
				num = 0;
			} else {
				num = Integer.parseInt(mnum);
			}
			numEdit.setText((num + 1) + "");
			break;
		case R.id.set_car_sure:
			String str = numEdit.getText().toString();
			// Only emptiness is checked before saving.
			if (!TextUtils.isEmpty(str)) {
				requestSave();
			} else {
				Toast.makeText(getApplicationContext(), "限约人数不能为空",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	public void requestSave() {
		dialog.show();
		// Label to code: 科目二 gives 2, 科目三 gives 3, and anything else, including either spelling of
		// the general label, gives 0.
		String msub = sub.getText().toString();
		String subParams = "";
		if ("科目二".equals(msub)) {
			subParams = "2";
		} else if ("科目三".equals(msub)) {
			subParams = "3";
		} else {
			subParams = "0";
		}

		// 普通班 gives 1, 计时计费班 gives 2, and anything else, including 未设置, gives 0.
		String mclass = typeClass.getText().toString();
		String classParam = "";
		if ("普通班".equals(mclass)) {
			classParam = "1";
		} else if ("计时计费班".equals(mclass)) {
			classParam = "2";
		} else {
			classParam = "0";
		}
		RequestParams params = new RequestParams();
		// Every field except AssName passes through Secret.encode before it is sent.
		params.put("AssName", "TK");
		params.put("Id", Secret.encode(entity.getId() + ""));
		params.put("Date", Secret.encode(date.getText().toString()));
		params.put("Subject", Secret.encode(subParams));
		params.put("CourseType", Secret.encode(classParam));
		params.put("PersonCount", Secret.encode(numEdit.getText().toString()));
		params.put("UserId",
				Secret.encode(SystemParamShared.getString("uid")));
		params.put("UserName", Secret.encode(ScreenUtils.GetUserName(1)));

		AsyncHttpClient httpClient = new AsyncHttpClient();
		Log.e("TAG", "=====+" + params.toString());
		httpClient
				.post("http://api.driving-app.example:8082"
						+ "/ProtectApi.ashx?FunName=StuAppointment.UpdateOneAppointment",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.e("TAG", "=====+" + content);

								// The response body goes through Secret.decrypt before JSON
								// parsing. A parse error lands in the catch below and shows the
								// save-failed toast.
								String result = Secret.decrypt(content);

								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									// An outer code of 10001 shows the body's msg. Only an inner
									// code of 1 sets result 101 and closes the screen; any other
									// inner code leaves it open for another try.
									if (jsonObject.optInt("code") == 10001) {
										String msg = jsonObject.optJSONObject(
												"body").optString("msg");
										Toast.makeText(getApplicationContext(),
												msg, Toast.LENGTH_LONG).show();
										if (jsonObject.optJSONObject("body")
												.optInt("code") == 1) {
											setResult(101);
											finish();
										}
									}
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),
											"保存失败，请稍后重试", Toast.LENGTH_LONG).show();
								}
							};

							// A network failure shows a toast and hides the progress dialog; the
							// screen stays open.
							public void onFailure(Throwable throwable) {
								super.onFailure(throwable);
								Toast.makeText(getApplicationContext(),
										"请检查您的网络！", Toast.LENGTH_LONG).show();
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							};

						});
	}

}
