/*
 * Reads incoming SMS and pulls a four-digit code out of messages with the 【学车助手】 prefix. When the
 * receiver was built with mode 1, it forwards that code to FindPsdActivity's static handler as
 * message 1. It has no no-argument constructor, so it is created and registered from code.
 */
package com.telmevo.xxt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.telmevo.xxt.activity.FindPsdActivity;
import com.telmevo.xxt.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyBroadCast extends BroadcastReceiver {

	/**
	 * Selects the target of the code; only 1, the forgot-password screen, is handled.
	 */
	private int mode;

	public MyBroadCast(int mode) {
		super();
		this.mode = mode;
		System.out.println("--------------1111111111");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("000000000000--------" + context);
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

			StringBuffer sb = new StringBuffer();
			String content = null;

			//接收由SMS传过来的数据   
			Bundle bundle = intent.getExtras();
			//判断是否有数据   
			if (bundle != null) {
				//通过pdus可以获得接收到的所有短信消息   
				Object[] objArray = (Object[]) bundle.get("pdus");
				//构建短信对象数组   
				android.telephony.SmsMessage[] mges = new android.telephony.SmsMessage[objArray.length];
				for (int i = 0; i < objArray.length; i++) {
					//将对象数据转换为SmsMessage   
					mges[i] = android.telephony.SmsMessage.createFromPdu((byte[]) objArray[i]);
				}
				// Only the body of the last PDU is kept in content, so a message split over
				// several PDUs is checked by its final part alone.
				for (android.telephony.SmsMessage mge : mges) {

					sb.append("短信来自：" + mge.getDisplayOriginatingAddress() + "\n");
					sb.append("短信内容："+ mge.getMessageBody());
					//发件人   
					String from = mge.getDisplayOriginatingAddress();
					//短信内容   
					content = mge.getMessageBody();
					//短信收到的时间   
					Date date = new Date(mge.getTimestampMillis());
					//时间格式化   
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String receiveTime = dateFormat.format(date);
				}
				
				System.out.println("content--------" + content);
				if(content.startsWith("【学车助手】")){
					String[] split = null;
					// The ASCII colon is tried before the full-width one, so if both are present
					// the text is split on the ASCII colon.
					if(content.contains(":")){
						split = content.split(":");
					}else if(content.contains("：")){
						split = content.split("：");
					}
					// Needs at least three segments and a third segment of four or more
					// characters; otherwise the SMS is ignored.
					if(split == null || split.length < 3 || split[2].length() < 4){
						return;
					}
					// For a body such as prefix + "a:b:1234xyz", split[2] is "1234xyz" and the
					// code is "1234".
					String substring = split[2].substring(0, 4);
					boolean numeric = Utils.isNumeric(substring);
					if(numeric){
						Message msg = new Message();
						msg.what=1;
						msg.obj=substring;
						System.out.println(substring+"===substring");
						if(mode==1){	//代表忘记密码界面
							// The handler is null when the forgot-password screen is not live, and
							// then the code is dropped.
							if (FindPsdActivity.handler != null) {
								FindPsdActivity.handler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
	}
}
