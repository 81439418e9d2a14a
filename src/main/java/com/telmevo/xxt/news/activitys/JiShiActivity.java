/*
 * Runs a minutes-and-seconds stopwatch that starts when the button is tapped. A Timer thread fires
 * the task once a second, and the task posts an empty Message to the handler, which advances TSS
 * and TMM and writes them as two-digit text on the main thread. The started flag keeps the task
 * from being scheduled twice, and onDestroy stops the timer and drops queued ticks. request()
 * posts fixed form fields to a timing endpoint.
 */
package com.telmevo.xxt.news.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telmevo.xxt.R;
import com.telmevo.xxt.activity.BaseActivity1;

import java.util.Timer;
import java.util.TimerTask;

public class JiShiActivity extends BaseActivity1{

private AsyncHttpClient httpClient;
private TextView mm,ss;
private TextView msubmit;
/**
 * Elapsed minutes and seconds, changed only inside handleMessage.
 */
private int TMM=0,TSS=0;
private Handler handler;
// a TimerTask may only be scheduled once
private boolean started=false;
/**
 * The task runs on the Timer's own thread, which is why it hands each tick to the handler instead
 * of touching views.
 */
Timer timer=new Timer();
TimerTask task=new TimerTask(){
		@Override
		public void run() {
			Message message=new Message();
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setChildContentView(R.layout.ji_shi_activity);
		httpClient=new AsyncHttpClient();
		setTitle("计时");
		goBack(this);
		initView();
	}

	private void initView() {
		mm=(TextView)findViewById(R.id.jishi_mm);
		ss=(TextView)findViewById(R.id.jishi_ss);
		msubmit=(TextView)findViewById(R.id.jishi_bt);
		msubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(started){
					return;
				}
				started=true;
				// Zero delay fires the first tick at once, so the display reads 00:01 right after
				// the tap.
				timer.schedule(task, 0, 1000);
			}
		});
		// Created on the main thread, so ticks are handled there; it exists before any tap because
		// initView finishes before clicks are delivered.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				TSS++;
				// 60 seconds roll over into a minute; minutes have no upper limit, so 100 or more
				// shows three digits.
				if(TSS>=60){
					TSS=0;
					TMM++;
				}
				// Single digits get a leading zero, so 7 shows as "07".
				if(TMM<10){
					mm.setText("0"+TMM);
				}else{
					mm.setText(TMM+"");
				}
				if(TSS<10){
					ss.setText("0"+TSS);
				}else{
					ss.setText(TSS+"");
				}
			}
		};
	}
	

	/**
	 * AssName: 预约号
	 * StuId: 学员id
	 * CoachId: 教练id
	 * StudyInfoId: 计时INfo
	 * TimingStatus: 没有就传空值
	 */
	
	public void request(){
		RequestParams appParams = new RequestParams();
		appParams.put("AssName", "TK");
		appParams.put("StuId", "TK");
		appParams.put("CoachId", "TK");
		appParams.put("StudyInfoId", "TK");
		appParams.put("TimingStatus","");
		httpClient.post("http://192.168.0.105:8080/DataApi.ashx?FunName=StuAppointment.UpdateStu_Appointment_Study_Info", appParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread, and removing messages drops ticks already queued so
		// none reach the views after destroy.
		timer.cancel();
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	public void requestFault() {
		RequestParams appParams = new RequestParams();
		
	}
	
}
