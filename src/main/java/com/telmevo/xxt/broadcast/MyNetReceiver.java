/*
 * Each received broadcast becomes one message to MainActivity's static handler, chosen by
 * NetUtils.isConnected.
 */
package com.telmevo.xxt.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmevo.xxt.activity.MainActivity;
import com.telmevo.xxt.util.NetUtils;

/**
 * 网络变化（CONNECTIVITY_CHANGE）：通知首页 301 网络已连接 / 302 网络断开
 */
public class MyNetReceiver extends BroadcastReceiver {

	private Context context;

	public MyNetReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Connectivity is checked with the context given to the constructor, not the one passed to
		// onReceive.
		MainActivity.han.sendEmptyMessage(NetUtils.isConnected(this.context) ? 301 : 302);
	}
}
