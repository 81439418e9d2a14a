/*
 * Polls a server for the state of a device on a fixed interval and opens MyCarInfoActivity once
 * the state has stayed abnormal long enough. A Timer posts message 1 to a Handler, which calls
 * requestCarStata. That method posts the stored DeviceNo, decrypts and parses the reply, and sends
 * message 2 back to the same Handler with a CarStataEntity or null. Case 2 keeps the count of
 * consecutive abnormal results in i and compares it with times.
 */
package com.telmevo.xxt.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnelor.xxt.news.entity.CarStataEntity;
import com.telmevo.xxt.news.activitys.MyCarInfoActivity;
import com.telmevo.xxt.util.Secret;
import com.telmevo.xxt.util.SystemParamShared;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarNumberService extends Service {
	
	/**
	 * Number of consecutive abnormal results so far; a normal result resets it to 0, and a null
	 * result leaves it unchanged.
	 */
	private int i=0;
	private int times;
	
	@Override
	public void onCreate() {
		int miao = SystemParamShared.getInt("IntervalSeconds");
		int baojin = SystemParamShared.getInt("AbnormalSeconds");
		// Number of polls that fit in the abnormal period, e.g. 60 / 10 = 6; an interval of 0
		// gives 0, and then no polling is scheduled below.
		times = miao!=0 ? baojin/miao : 0;
		int jiange;
		if(miao!=0){
			jiange = miao*1000;
			// First poll after 100 ms, then one every interval; the timer and task are field
			// initializers, so they exist before onCreate runs.
			timer.schedule(task, 100, jiange);
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		// Cancelling both stops further polls once the service is destroyed.
		task.cancel();
		timer.cancel();
	}
	
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			// Hands each tick to the handler, so the request and the alert logic run on the thread
			// that owns the handler rather than the timer thread.
			handler.sendMessage(msg);
		}
	};
	
	
	/* 判断是否需要报警 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				requestCarStata();
				
				break;
			case 2:
				responseCount++;
				CarStataEntity carStata = (CarStataEntity) msg.obj;
				if(carStata!=null){
					String carsStata = carStata.getCarsState();
					String PowerStata = carStata.getPowerState();
					String gpsStata = carStata.getGpsState();
					String stuName = carStata.getStuName();
					
					// Any one of offline, abnormal power or abnormal GPS counts as abnormal.
					if(carsStata.equals("离线") || !PowerStata.equals("电源正常")|| !gpsStata.equals("GPS正常")){

						// The check runs before the increment, so with times = 6 the activity
						// opens on the seventh consecutive abnormal result, when i is still 6.
						if(i==times){
							Intent intent = new Intent(getBaseContext(), MyCarInfoActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("from", "0");
							getApplication().startActivity(intent);
						}
						i++;
					}else{
						i=0;
					}
				}
				
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	/* 获取小车状态 */
	public void requestCarStata(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("DeviceNo", SystemParamShared.getString("DeviceNo"));
		httpClient.post("http://s.api.example/GetServer.ashx?fun=GetCarState", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CarStataEntity carStata = null;
				try {
					content = Secret.decrypt(content);
					JSONObject object = new JSONObject(content);
					int code = object.optInt("code");
					// Only code 1 with a non-empty data array yields an entity, built from its
					// first element.
					if(code==1){
						JSONArray array = object.optJSONArray("data");
						String strjson = array.optString(0);
						if(array.length()>0){
							Gson gson = new Gson();
							carStata = gson.fromJson(strjson, CarStataEntity.class);
						}
					}
				} catch (Exception e) {
				}
				// Parse errors are swallowed, so a bad reply arrives here with a null entity,
				// which case 2 skips.
				Message msg = new Message();
				msg.what=2;
				msg.obj = carStata;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				CarStataEntity carStata = null;
				Message msg = new Message();
				msg.what=2;
				msg.obj = carStata;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Incremented once per reply or failure handled in case 2, starting from 1.
	 */
	int responseCount =1;
}
