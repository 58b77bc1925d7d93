/*
 * Two Cordova plugin answers. One reports whether this app's process is in the foreground, checked
 * through ActivityManager's running process list. The other sends the activity's task to the back.
 */
package com.obrebex.tools.backgroup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class CambioBackgroup {

	/**
	 * Replies true when this app's process is not in the foreground.
	 */
	public static void isBackground(CallbackContext callbackContext, Context context) {
		// Starts true, so a process list without this app's process name reports background.
		boolean background = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName())) {
				// Any importance other than IMPORTANCE_FOREGROUND counts as background, for
				// example IMPORTANCE_CACHED; if the name matched twice, the last entry would
				// decide.
				background = info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, background));
	}

	public static void toBackground(CallbackContext callbackContext, Activity activity) {
		// true moves the task back even when this activity is not the task's root.
		activity.moveTaskToBack(true);
		callbackContext.success();
	}
}
