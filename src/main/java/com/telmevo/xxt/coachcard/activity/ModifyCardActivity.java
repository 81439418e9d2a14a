/*
 * Menu screen for editing the coach card: four rows each open a separate editing screen. The
 * activity is itself the click listener for all four rows, and onClick picks the target screen by
 * the id of the clicked view.
 */
package com.telmevo.xxt.coachcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;

public class ModifyCardActivity extends BaseActivity1 implements View.OnClickListener {
	private LinearLayout baseInfo, serviceReduce, classReduce, photoll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.modify_activity);
		setTitle("修改您的教练名片");
		goBack(this);
		initViwe();
	}

	private void initViwe() {
		baseInfo = (LinearLayout) findViewById(R.id.modify_base_info);
		serviceReduce = (LinearLayout) findViewById(R.id.modify_servoce_reduce);
		classReduce = (LinearLayout) findViewById(R.id.modify_class_reduce);
		photoll = (LinearLayout) findViewById(R.id.modify_base_photo);
		baseInfo.setOnClickListener(this);
		serviceReduce.setOnClickListener(this);
		classReduce.setOnClickListener(this);
		photoll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row registered in initViwe has a matching case; any other id falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.modify_base_info:
			startActivity(new Intent(getApplicationContext(), NameCardBasicInfo.class));
			break;
		case R.id.modify_servoce_reduce:
			startActivity(new Intent(getApplicationContext(), ServiceIntroduceActivity.class));
			break;
		case R.id.modify_class_reduce:
			startActivity(new Intent(getApplicationContext(), ClassManageActivity.class));
			break;
		case R.id.modify_base_photo:
			startActivity(new Intent(getApplicationContext(), PhotoManageActivity.class));
			break;

		default:
			break;
		}
	}

}
