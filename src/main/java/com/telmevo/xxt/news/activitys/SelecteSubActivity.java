/*
 * Lets the user pick one of two subjects, and a licence type unless the mode is "Befor", then
 * opens the matching practice or exam screen. The mode comes from the "type" intent extra held in
 * Totail. The licence type lives in SystemParamShared under KEY_ONLINE, is defaulted to "C1C2" on
 * first view, and is re-read in onResume so a change made on ExamTypeNewActivity shows on return.
 * A subject click sets sub and calls setExam, which branches on the stored "WHO_EXAM" integer:
 * zero sends a parameter bundle to native screens, any other value builds a web address for
 * PublicWebViewActivity.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;
import com.telmevo.xxt.activity.ExamActivity;
import com.telmevo.xxt.activity.ExamTypeNewActivity;
import com.telmevo.xxt.activity.Exam_tip_activity;
import com.telmevo.xxt.util.SystemParamShared;

public class SelecteSubActivity extends BaseActivity1 implements View.OnClickListener {
	private LinearLayout selectType;
	private RadioButton sub1, sub2;
	/**
	 * sub stays empty until a subject button is clicked; setExam shows a toast instead of
	 * navigating in that case.
	 */
	private String Totail, sub = "";
	private TextView type;
	private String isType;

	private static final String KEY_ONLINE = "ONLINEKEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.activity_select_sub);
		goBack(this);
		setTitle("选择科目");
		// setExam expects this to be non-null, since several of its branches call Totail.equals
		// directly.
		Totail = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		selectType = (LinearLayout) findViewById(R.id.sl_sub_type);
		sub1 = (RadioButton) findViewById(R.id.sl_sub_sub1);
		sub2 = (RadioButton) findViewById(R.id.sl_sub_sub2);
		type = (TextView) findViewById(R.id.sl_sub_type_text);
		// An empty stored type is replaced by "C1C2" and written back, so later reads and setExam
		// see that default.
		isType = SystemParamShared.getString(KEY_ONLINE);
		if (!TextUtils.isEmpty(isType)) {
			type.setText(isType);
		} else {
			type.setText("C1C2");
			isType = "C1C2";
			SystemParamShared.setString(KEY_ONLINE, isType);

		}

		selectType.setOnClickListener(this);
		sub1.setOnClickListener(this);
		sub2.setOnClickListener(this);
		// In "Befor" mode the type row is hidden, so the licence type cannot be changed from this
		// screen.
		if ("Befor".equals(Totail)) {
			selectType.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View arg0) {
		// The first subject button maps to sub "1" and the second to "4"; both then go through
		// setExam.
		switch (arg0.getId()) {
		case R.id.sl_sub_type:
			jumpToNewPage(this, ExamTypeNewActivity.class, null);
			break;
		case R.id.sl_sub_sub1:
			sub = "1";
			setExam();
			break;
		case R.id.sl_sub_sub2:
			sub = "4";
			setExam();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// Unlike initView, an empty stored value is only displayed as "C1C2" here and isType keeps
		// the empty value.
		isType = SystemParamShared.getString(KEY_ONLINE);
		if (!TextUtils.isEmpty(isType)) {
			type.setText(isType);
		} else {
			type.setText("C1C2");
		}

		super.onResume();
	}

	public void setExam() {
		if (sub.equals("")) {
			Toast.makeText(getApplicationContext(), "请选择科目！",
					Toast.LENGTH_SHORT).show();
		} else if (SystemParamShared
				.getInt("WHO_EXAM") == 0) {
			// For example, Totail "Exam", type "C1C2" and sub "1" give
			// "&Totail=Exam&Type=C1C2&Subject=1".
			StringBuffer buffer = new StringBuffer();
			buffer.append("&Totail=");
			buffer.append(Totail);
			buffer.append("&Type=");
			buffer.append(isType);
			buffer.append("&Subject=");
			buffer.append(sub);
			Bundle bundle = new Bundle();
			bundle.putString("parms", buffer.toString());
			// Any mode not named here, such as "Study" or "Wrong", falls through to ExamActivity
			// with the same bundle.
			if (Totail.equals("Exam")) {
				jumpToNewPage(this, Exam_tip_activity.class, bundle);
			} else if (Totail.equals("Befor")) {
				startActivity(new Intent(getApplicationContext(),
						EorecastBeforExamActivity.class).putExtra("sub", sub));
			} else if (Totail.equals("chapter")) {
				Intent intent = new Intent(getApplicationContext(),
						ChapterActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {

				jumpToNewPage(this, ExamActivity.class, bundle);
			}
		} else {
			// "A1B1" maps to "2601", "A2B2" to "2602", and every other type, including "C1C2", to
			// "7".
			String tp = "";
			if ("A1B1".equals(isType)) {
				tp = "2601";
			} else if ("A2B2".equals(isType)) {
				tp = "2602";
			} else {
				tp = "7";
			}
			if ("Study".equals(Totail)) {
				// 随机练习
				Intent studintent = new Intent(getApplicationContext(),
						PublicWebViewActivity.class);
				studintent
						.putExtra(
								"url",
								"http://www.exam-app.example/jpv2/html5/testPaperCommon!randomPractice.do?data={type:"
										+ tp + ",subject:" + sub + "}");
				Log.e("TAG",
						"http://203.0.113.10:28085/jpv2/html5/testPaperCommon!randomPractice.do?data={type:"
								+ tp + ",subject:" + sub + "}");
				studintent.putExtra("title", "随机练习");
				startActivity(studintent);
			} else if ("chapter".equals(Totail)) {
				// 章节练习
				Intent intent = new Intent(getApplicationContext(),
						PublicWebViewActivity.class);
				intent.putExtra("url",
						"http://www.exam-app.example/jpv2/html5/testPaperCommon!chapterList.do?data={type:"
								+ tp + ",subject:" + sub + "}");
				Log.e("TAG",
						"http://203.0.113.10:28085/jpv2/html5/testPaperCommon!chapterList.do?data={type:"
								+ tp + ",subject:" + sub + "}");
				intent.putExtra("title", "章节练习");
				startActivity(intent);
			} else if ("Exam".equals(Totail)) {// 模拟考试

				String uid = SystemParamShared.getString("uid");
				String idcard = SystemParamShared.getString("userid");
				Intent intent = new Intent(getApplicationContext(),
						PublicWebViewActivity.class);
				// Subject "4" requests 50 as testPaperType; every other subject requests 100.
				int num = 100;
				if (sub.equals("4")) {
					num = 50;
				} else {
					num = 100;
				}
				intent.putExtra(
						"url",
						"http://www.exam-app.example/jpv2/html5/testPaperCommon!testPaper.do?data={type:"
								+ tp + ",subject:" + sub + ",testPaperType:"
								+ num + ",userId:'" + uid + "',idCard:'"
								+ idcard + "'}");

				intent.putExtra("title", "模拟考试");
				startActivity(intent);
			} else if ("Wrong".equals(Totail)) {// 错题练习
				// This request carries only the stored user id, so the chosen type and subject do
				// not affect it.
				String uid = SystemParamShared.getString("uid");
				Intent intent = new Intent(getApplicationContext(),
						PublicWebViewActivity.class);

				intent.putExtra("url",
						"http://www.exam-app.example/jpv2/html5/testPaperCommon!errorPractice.do?data={userId:'"
								+ uid + "'}");

				intent.putExtra("title", "错题练习");
				startActivity(intent);
			} else if (Totail.equals("Befor")) {
				startActivity(new Intent(getApplicationContext(),
						EorecastBeforExamActivity.class).putExtra("sub", sub));
			}
		}

	}

}
