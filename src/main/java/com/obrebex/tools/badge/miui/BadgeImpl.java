/*
 * Keeps an app badge count on MIUI devices. Every count change goes through setBadge, which saves
 * the count and, when an intent is set and isRun is false, starts a background thread running
 * PushNotification with that intent and context. getBadge reads the count back from CambioResource
 * under the "badge" key, so addBadge changes the count relative to that stored value. clearBadge
 * also removes shown notifications.
 */
package com.obrebex.tools.badge.miui;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.obrebex.tools.badge.BadgeInterface;
import com.obrebex.tools.badge.BaseBadge;
import com.obrebex.tools.resource.CambioResource;
import com.obrebex.tools.utils.MIUIUtils;

public class BadgeImpl extends BaseBadge implements BadgeInterface  {

	public static boolean isRun = false;
	

	public BadgeImpl(Context ctx) {
		super(ctx);
	}

	@Override
	public void setBadge(int badge) {
		saveBadge(badge);
		
		
		if (intent != null && !isRun) {
			Thread t = new Thread(new PushNotification(intent, ctx));
			t.start();
		}
	}
	
	@Override
	public void clearBadge(){
		this.setBadge(0);
		JPushInterface.clearAllNotifications(this.ctx);
		NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}
	
	@Override
	public int getBadge(){
        String badge = CambioResource.getString("badge");
        if(badge != null && !"".equals(badge)){
        	// Integer.parseInt throws NumberFormatException for a non-numeric value; only null or
        	// empty gives 0.
        	return Integer.parseInt(badge);
        }else{
        	return 0;
        }
	}

	@Override
	public boolean options() {
		if(MIUIUtils.isMIUI()){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void addBadge(int badge) {
		// For example, a stored "3" with badge 2 calls setBadge(5); a negative badge lowers the
		// count.
		int b = getBadge() + badge;
		setBadge(b);
	}

}
