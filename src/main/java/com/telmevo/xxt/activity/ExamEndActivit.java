/*
 * Shows the result of a mock exam from one "%"-separated string passed in the intent extra "pare".
 * The fields are split once in onCreate and kept in split. initView reads them to pick a
 * background, convert the remaining time into time used, and fill the score, right, wrong and
 * unanswered counts. The return button hands field 6 to ExamNewActivity, and the share button
 * opens MyTop.
 */
package com.telmevo.xxt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.http.HttpResponseCallBack;

/**
 * 模拟考试结果界面
 * 
 * 
 */
public class ExamEndActivit extends BaseActivity1 implements HttpResponseCallBack, View.OnClickListener {
	/**
	 * Fields of "pare": index 0 is used as the total question count, 2 as correct answers, 3 as
	 * wrong answers, 4 as the score, 5 as the remaining time and 6 as the parameters forwarded on
	 * return.
	 */
	private String[] split;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.exam_end);
		XXTApplication.addActivity(this);
		goBack(this);
		setTitle("模拟考试");
		// Throws if there are no extras or no "pare" key. Indexes 0 to 6 are all read later, so
		// the string needs at least seven fields.
		split = getIntent().getExtras().getString("pare").split("%");
		initView();
	}

	private void initView() {
		RelativeLayout exam_end_backage = (RelativeLayout) findViewById(R.id.exam_end_backage);
		TextView score = (TextView) findViewById(R.id.exam_end_score);
		TextView time = (TextView) findViewById(R.id.exam_end_time);
		TextView wrong = (TextView) findViewById(R.id.exam_end_wrong);
		TextView right = (TextView) findViewById(R.id.exam_end_right);
		TextView no = (TextView) findViewById(R.id.exam_end_no);
		TextView gowrong = (TextView) findViewById(R.id.exam_end_gowrong);
		TextView goreturn = (TextView) findViewById(R.id.exam_end_return);
		TextView share = (TextView) findViewById(R.id.exam_end_share);
		goreturn.setOnClickListener(this);
		gowrong.setOnClickListener(this);
		share.setOnClickListener(this);
		// The correct count in field 2 picks the background: under 60 gives score1, above 95 gives
		// score3, and 60 to 95 inclusive gives score2. For example, 96 gives score3.
		if(Integer.parseInt(split[2])<60){
			exam_end_backage.setBackgroundResource(R.drawable.score1);
		}else if(Integer.parseInt(split[2])>95){
			exam_end_backage.setBackgroundResource(R.drawable.score3);
		}else{
			exam_end_backage.setBackgroundResource(R.drawable.score2);
		}
		int fen = 0;
		int miao = 0;
		// Field 5 is "mm:ss" remaining, out of 2700 s. Example: "30:15" is 1815 s left, and 2700 -
		// 1815 = 885 s, shown as 14分45秒. "00" shows 0分0秒. With minutes "0", the seconds are also
		// subtracted from 2700.
		if(!split[5].equals("00")){
			String [] split2 = split[5].split(":");
			if(!split2[0].equals("0")){
				// 考试总时长45分钟（2700秒）减去剩余时间
				int al = 2700;
				int sec = Integer.parseInt(split2[0])*60+Integer.parseInt(split2[1]);
				int se = al - sec;
				fen = se/60;
			    miao = se%60;
			}else{
				int se = 2700 - Integer.parseInt(split2[1]);
				fen = se/60;
				miao = se%60;
			}
		}
		String t = fen+"分"+miao+"秒";
		score.setText(split[4]+"分");
		time.setText("用时："+t);
		wrong.setText("答错："+split[3]+"题");
		right.setText("答对："+split[2]+"题");
		// Unanswered is total minus correct minus wrong. For example, total "100", correct "80"
		// and wrong "15" give 5.
		no.setText("未答："+(Integer.parseInt(split[0])-Integer.parseInt(split[2])-Integer.parseInt(split[3]))+"题");
	}
	@Override
	public void onSuccess(String responseCause, String mark) {
		
	}

	@Override
	public void onFail(int failCode, String failCause, String mark) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_end_return:
			Bundle bundle = new Bundle();
			// Field 6 is forwarded unchanged as "parms". This activity then finishes, so Back from
			// the new page does not land on the result screen.
			bundle.putString("parms", split[6]);
			jumpToNewPage(ExamEndActivit.this, ExamNewActivity.class,bundle);
			finish();
			break;
		case R.id.exam_end_share:
			jumpToNewPage(ExamEndActivit.this, MyTop.class,null);
			break;
		default:
			break;
		}
	}
}
