/*
 * Shows the outcome of a mock exam from the intent's score, time and sub extras, grading the score
 * against a 90-point pass mark and picking one of four result images. Five of its six text rows
 * open other screens and pass the subject on. A static field exposes the live instance to other
 * code and is cleared when that instance is destroyed.
 */
package com.telmevo.xxt.news.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.util.TitleUtils;

/**
 * 模拟考试结果
 */
public class ExamResultActivity extends FragmentActivity implements View.OnClickListener {
	private TextView one, two, three, four, five, six;
	private TextView scoretx;
	private TextView isHG;
	private ImageView img;
	private int score;
	private String sub;
	private String time;
	/**
	 * Set in onCreate. onDestroy clears it only if it still points at this instance, so a newer
	 * result screen's reference survives.
	 */
	public static Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_result);
		TitleUtils.settitle(this, "考试成绩");
		activity=this;
		intiView();

	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read again on every resume. A missing score counts as 0, which fails.
		score=getIntent().getIntExtra("score", 0);
		time=getIntent().getStringExtra("time");
		sub=getIntent().getStringExtra("sub");
		one.setText(time);
	Log.e("TAG","CCCCCCCCCCCCCCCCCC"+score);
		scoretx.setText(score+"分");
		// A score below 90 fails. Scores of 90–94, 95–99, and 100 or more each get their own
		// image; for example, 96 shows 合格 with result_three.
		if(score<90){
			isHG.setText("不合格");
			img.setImageResource(R.drawable.result_one);
		}else{
			isHG.setText("合格");
			if(score>=90&&score<95){
				img.setImageResource(R.drawable.result_two);
			}else if(score>=95&&score<100){
				img.setImageResource(R.drawable.result_three);
			}else{
				img.setImageResource(R.drawable.result_four);
			}
		}
	}



	private void intiView() {
	scoretx=(TextView) findViewById(R.id.result_score);
	img=(ImageView) findViewById(R.id.img);
	isHG=(TextView) findViewById(R.id.result_result);
		one = (TextView) findViewById(R.id.result_one);
		two = (TextView) findViewById(R.id.result_two);
		three = (TextView) findViewById(R.id.result_three);
		four = (TextView) findViewById(R.id.result_four);
		five = (TextView) findViewById(R.id.result_five);
		six = (TextView) findViewById(R.id.result_six);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		// result_one has a listener but no case, so tapping it does nothing. result_six also
		// passes type "1".
		switch (v.getId()) {
		case R.id.result_two:
			startActivity(new Intent(getApplicationContext(),
					InsureActivity.class));
			
			break;
		case R.id.result_three:
			startActivity(new Intent(getApplicationContext(),
					GuoDuActivity.class).putExtra("sub", sub));
			break;
		case R.id.result_four:
			startActivity(new Intent(getApplicationContext(),
					ExamRankActivity.class).putExtra("sub", sub));

			break;
		case R.id.result_five:
			startActivity(new Intent(getApplicationContext(),
					ExamHistoryActivtiy.class).putExtra("sub", sub));
			break;
		case R.id.result_six:
			startActivity(new Intent(getApplicationContext(),
					ExamGuideActivty.class).putExtra("sub", sub).putExtra("type","1"));
			break;

		default:
			break;
		}
	}


}
