/*
 * Bound-only service: onBind always returns the same LocalBinder, whose getService hands back this
 * instance for direct calls.
 */
package com.telmevo.xxt.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 应用绑定的本地服务，绑定方通过 LocalBinder.getService() 拿到实例
 */
public class MyService extends Service {

	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public MyService getService() {
			return MyService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
