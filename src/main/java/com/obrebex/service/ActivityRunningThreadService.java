/*
 * Polls every five seconds, with no exit, for a task whose top and base activities both belong to
 * this app among up to ten running tasks, and publishes the answer in the static isAppRunning
 * flag. On the first poll that finds the app absent it sets the JPush alias stored under
 * jpush.alias. currentAlias records this, so the alias is set once per absence and again only
 * after the app has been seen running.
 */
package com.obrebex.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.phonegap.JPushPlugin;

import com.obrebex.tools.resource.CambioResource;

import java.util.List;

/**
 * 应用监听
 */
public class ActivityRunningThreadService implements Runnable {
	/**
	 * Resource keys written by CambioTools' updateAppId action.
	 */
	public static final String APPID = "ThreadService.customer.APPID";
	public static final String URL = "ThreadService.customer.URL";
	static public boolean isAppRunning = false;
	private String currentAlias = null;
	private Context context;

	public ActivityRunningThreadService(Context context) {
		this.context = context;
	}

	public void run() {
		while (true) {
			try {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		        List<RunningTaskInfo> tasks = am.getRunningTasks(10);
		        ActivityRunningThreadService.isAppRunning = false;
		        for(RunningTaskInfo info : tasks) {
		        	 String top = info.topActivity.getPackageName();
		        	 String bottom = info.baseActivity.getPackageName();
		        	 if(top.equals("com.obrebex.guxiaofan")&& bottom.equals("com.obrebex.guxiaofan"))
		        	 {
		        		 ActivityRunningThreadService.isAppRunning = true;
		        		 break;
		        	 }
		        }
		        if (ActivityRunningThreadService.isAppRunning == false){
		        	if (this.currentAlias == null){
		        		this.currentAlias = CambioResource.getString("jpush.alias");
		        		JPushInterface.setAlias(context, this.currentAlias, JPushPlugin.mTagWithAliasCallback);
		        	}
		        }else{
		        	currentAlias = null;
		        }
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
