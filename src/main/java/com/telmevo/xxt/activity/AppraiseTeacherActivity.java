/*
 * Lets a student rate the coach of a trained appointment that has not been appraised yet. Each
 * onResume sends a query built from the stored uid and userid. onSuccess parses the reply into
 * praiseObject and posts message 1, and the handler then fills the two titles or, if no record
 * came back, shows a dialog. The radio group keeps praiseNum at 10, 5 or 0, and submit sends the
 * remarks, the appointment id and that score. The reply's message is posted as 2, shown as a
 * toast, and the activity finishes. The praise and praiseA URL fields also serve as the marks that
 * route each reply.
 */
package com.telmevo.xxt.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.xxt.R;
import com.telmevo.xxt.XXTApplication;
import com.telmevo.xxt.dto.HistoryOrderCarDto;
import com.telmevo.xxt.http.HttpRequestClient;
import com.telmevo.xxt.http.HttpResponseCallBack;
import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.SystemParamShared;
import com.umeng.analytics.MobclickAgent;

public class AppraiseTeacherActivity extends BaseActivity1 implements HttpResponseCallBack{
		private TextView title;
		private TextView title1;
		private EditText content;
		private String praise,praiseA;
		private HistoryOrderCarDto praiseObject;
		/**
		 * Starts at -1, but initView sets it to 10, so a submit without any radio change sends 10.
		 */
		private int praiseNum = -1;
		private String mes;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);

				setChildContentView(R.layout.activity_appraise);
				XXTApplication.addActivity(this);//加进Activity管理栈
				setTitle("评价");	
				goBack(this);
				initView(); 
				
		}
		/**
		 * This runs from onResume, so the pending record is fetched again each time the screen
		 * returns, and always after onCreate has bound the views.
		 */
		private void request(){
				HttpRequestClient client = new HttpRequestClient(this);
				StringBuffer params = new StringBuffer();
				params.append("&UserId=");
				params.append(SystemParamShared.getString("uid"));
				params.append("&IdCard=");
				params.append(SystemParamShared.getString("userid"));
				praise = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.getNotAppraise&AssName=TK" + params.toString();
				client.request2Apache(praise, false);	
		}
		//提交评价
		private void requestSubmit(String content, String num, int pras){
				HttpRequestClient client = new HttpRequestClient(this);
				StringBuffer params = new StringBuffer();
				params.append("&Remarks=");
				// Only the remarks are encoded: Uri.encode turns "very good" into "very%20good"
				// and writes non-ASCII text as UTF-8 percent escapes. The id and score are
				// appended as they are.
				params.append(Uri.encode(content));
				params.append("&AppointmentId=");
				params.append(num);
				params.append("&AppraiseId=");
				params.append(pras);
				
				// praiseA is set before sending because onSuccess matches the submit reply by this
				// exact string.
				praiseA = "http://api.drivingschool.example:8082/DataApi.ashx?FunName=StuAppointment.updateAppointment&AssName=TK" + params.toString();
				client.request2Apache(praiseA, false);	
		}
		private void initView(){
				praiseNum = 10;
				title =(TextView) findViewById(R.id.appraise_title);
				title1 =(TextView) findViewById(R.id.appraise_content);
				content = (EditText)findViewById(R.id.appraise_user_content);
				Button submit = (Button) findViewById(R.id.appraise_submint);
				RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override    
						public void onCheckedChanged(RadioGroup group, int checkedId) {    
								// Any checked id other than the three handled ones leaves
								// praiseNum unchanged.
								int radioButtonId = group.getCheckedRadioButtonId();    
								switch (radioButtonId) {    
								case R.id.radioGood:    
										praiseNum = 10;
										break;    
								case R.id.radio:    
										praiseNum = 5;
										break;    
								case R.id.radioBad:    
										praiseNum = 0;
										break;    
								default:    
										break;    
								}    
						}    
				});
				submit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
								// Without a loaded praiseObject there is no appointment id, so the
								// click does nothing.
								if(praiseObject!=null){
										requestSubmit(content.getText().toString(), praiseObject.getAppointmentId(),praiseNum);
								}
								
						}
				});
		}
		
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
						Logger.i("msg what: "+msg.what);
						switch (msg.what) {
						case 1:
								// praiseObject is null when the query reply yielded no record. The
								// dialog then says that no trained but unrated record was found,
								// and its button only dismisses it.
								if(praiseObject!=null){
										title.setText("你对教练" + praiseObject.getCoachName()+ "(" + praiseObject.getDeName() + ")");
										title1.setText("  " + praiseObject.getBeginDate() + "-" + praiseObject.getEndDat() + "是否满意？");
								}else{
										showOneBtnDialog(AppraiseTeacherActivity.this);
										warnMsg.setText("目前无法查到你的已训未评记录，请联系你的驾校！谢谢配合");
										confirmBtn.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
														warnDialog.dismiss();
														
												}
												
										});
								}
								
								break;
						case 2:
								// mes holds whatever JsonHelper.getFindPsdSubmit extracted from
								// the submit reply. Any submit reply leads here, so the screen
								// closes after the toast in every case.
								Toast.makeText(AppraiseTeacherActivity.this, mes, Toast.LENGTH_LONG).show();
								finish();
								break;
						default:
								break;
						}
						super.handleMessage(msg);
				}
		};

		@Override
		protected void onResume() {
				super.onResume();
				request();
				JPushInterface.onResume(this);
				MobclickAgent.onResume(this);

		}
		@Override
		public void onSuccess(String responseCause, String mark) {
				
				System.out.println("responseCause: "+responseCause +" mark: "+ mark);
				// Replies whose mark matches neither stored URL are ignored.
				if (mark.equals(praise)) {
						 praiseObject = JsonHelper.getPraiseObject(responseCause);
						System.out.println(praiseObject +"----praiseObject");						
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
				}else if(mark.equals(praiseA)){
						mes = JsonHelper.getFindPsdSubmit(responseCause);
						Message msg = Message.obtain();
						msg.what = 2;
						handler.sendMessage(msg);
				}
		}

		/**
		 * A failed request does nothing here, and the screen keeps its current content.
		 */
		@Override
		public void onFail(int failCode, String failCause, String mark) {
				
		}
		@Override
		protected void onPause() {
				super.onPause();
				JPushInterface.onPause(this);
				MobclickAgent.onPause(this);
		}

}
