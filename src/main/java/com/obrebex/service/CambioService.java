/*
 * Started service that, when created, readies CambioResource for this process and then starts two
 * background threads, one for the notification and one from ActivityRunningThreadService. It
 * cannot be bound. startForegroundCompat lets code holding the service put it in the foreground
 * with a notification.
 */
package com.obrebex.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obrebex.guxiaofan.MainActivity;
import com.obrebex.service.notification.NotificationThreadService;
import com.obrebex.tools.resource.CambioResource;

/**
 * Background service started by MainActivity: it keeps the notification and the push alias up to date.
 */
public class CambioService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		CambioResource.init(this);
		// The intent opens MainActivity, and the service itself is passed as the last argument, so
		// the thread holds this service.
		new Thread(new NotificationThreadService(this, 0, new Intent(this, MainActivity.class), this)).start();
		new Thread(new ActivityRunningThreadService(this)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	public void startForegroundCompat(int id, Notification notification) {
		startForeground(id, notification);
	}
}
