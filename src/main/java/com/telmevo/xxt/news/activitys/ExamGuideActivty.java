/*
 * Shows the introduction screen for a mock exam and starts ExamTrainActivity from it. onCreate
 * reads the "type" and "sub" extras once, while onResume re-reads the stored Type and rebuilds the
 * views each time. When Type is not -1, the login prompt is hidden and the stored avatar and name
 * are shown. The school name comes from the first stored MasterInfoDto row for Type 0, or
 * StudentInfoDto row for Type 2.
 */
package com.telmevo.xxt.news.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.activity.LoginActivity;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.util.ObjectTools;
import com.telmevo.xxt.util.SystemParamShared;
import com.telmevo.xxt.util.TitleUtils;
import com.telmevo.xxt.util.XUtilsImageLoader;

import java.util.List;

public class ExamGuideActivty extends FragmentActivity {
	private XUtilsImageLoader loder;
	private DbUtils dbUtils;
	private ImageView imgHead;
	private TextView name, show_info, login, num_count, time, school,start;
	private Integer type = -1;
	private String laiyuan,sub;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_guide);
		TitleUtils.settitle(this, "模拟考试");
		laiyuan = getIntent().getStringExtra("type");
		sub = getIntent().getStringExtra("sub");
		loder = new XUtilsImageLoader(this);
		dbUtils = XXTApplication.getDbUtils();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume, so a login made in LoginActivity takes effect on return.
		type =  SystemParamShared.getInt("Type");
		initView();
	}

	private void initView() {
		imgHead = (ImageView) findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		show_info = (TextView) findViewById(R.id.show_info);
		login = (TextView) findViewById(R.id.login);
		num_count = (TextView) findViewById(R.id.num_count);
		time = (TextView) findViewById(R.id.time);
		school = (TextView) findViewById(R.id.school);
		start = (TextView) findViewById(R.id.start);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The training screen receives type "5" and the subject unchanged.
				startActivity(new Intent(getApplicationContext(), ExamTrainActivity.class)
						.putExtra("type", "5")
						.putExtra("sub", sub));
				// When this screen was opened with type "1", the open ExamResultActivity instance
				// is finished as well.
				if ("1".equals(laiyuan) && ExamResultActivity.activity != null) {
					ExamResultActivity.activity.finish();
				}
				finish();
			}
		});
		// Any subject other than "1" shows 50 questions and 30 minutes; subject "1" keeps the
		// layout's own texts.
		if (!"1".equals(sub)) {
			num_count.setText("50题");
			time.setText("30分钟");
		}
		if (type != -1) {
			show_info.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
			loder.display(imgHead, SystemParamShared.getString("userimg"));
			name.setText(SystemParamShared.getString("name"));
			// Other Type values show the profile but leave the school text unchanged.
			if (type == 0) {
				try {
					List<MasterInfoDto> infoDto = dbUtils
							.findAll(MasterInfoDto.class);
					if (!ObjectTools.isEmpty(infoDto)) {
						school.setText(infoDto.get(0).getDrivingSchool());
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			} else if (type == 2) {
				try {
					List<StudentInfoDto> student = dbUtils
							.findAll(StudentInfoDto.class);
					if (!ObjectTools.isEmpty(student)) {
						school.setText(student.get(0).getDrivingSchool());
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
