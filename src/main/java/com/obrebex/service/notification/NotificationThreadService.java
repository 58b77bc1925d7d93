/*
 * Keeps the service's foreground notification refreshed, reposting it every five seconds for 100
 * passes. Each pass builds a notification whose tap fires the given broadcast Intent. It polls a
 * server path built from the stored URL and app id, and picks the content text from the reply.
 */
package com.obrebex.service.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obrebex.guxiaofan.R;
import com.obrebex.service.CambioService;
import com.obrebex.tools.resource.CambioResource;
import com.obrebex.tools.utils.HttpUtils;

public class NotificationThreadService implements Runnable {
	private Context context;
	private int requestCode;
	private Intent intent;
	private CambioService service;
	public static final String APPID="ThreadService.customer.APPID";
	public static final String URL="ThreadService.customer.URL";

	public NotificationThreadService(Context context, int requestCode,
			Intent intent, CambioService service) {
		super();
		this.context = context;
		this.requestCode = requestCode;
		this.intent = intent;
		this.service = service;
	}
	private static final int NOTIFICATION_ID = 1;
	@Override
	public void run() {
		// 100 passes with a 5000 ms sleep each keep this running for about 500 seconds.
		for (int i = 0; i < 100; i++){
			try {
				Notification.Builder notificationBuilder = new Notification.Builder(context);  
				//设置PendingIntent  
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,  
				        PendingIntent.FLAG_UPDATE_CURRENT);  
				notificationBuilder.setContentIntent(pendingIntent);  
				//设置图标  
				notificationBuilder.setSmallIcon(R.drawable.icon);  
				//设置状态栏的滚动提示文字  
				notificationBuilder.setTicker("顾小烦服务");  
				//设置通知栏的标题内容  
				notificationBuilder.setContentTitle("顾小烦");  
				//设置通知栏的内容  
				String appId=CambioResource.getString(APPID);
				String url=CambioResource.getString(URL);
				String result =null;
				// Without an app id no request is made, result stays null and the default text is
				// shown.
				if(appId!=null&&!"".equals(appId)){
					try{
						// Any request exception is swallowed, so a failed poll also falls back to
						// the default text.
						result = HttpUtils.httpRequest(url+"/clientnode/"+appId+"/notificationService", null, "UTF-8", "GET");
					}catch (Exception e) {
					}
				}
				// "02" is tested before "03", so a reply containing both shows the new-message
				// text.
				if(result!=null&&result.indexOf("02")>=0){
					notificationBuilder.setContentText("你有新消息了！ ");	
				}else if(result!=null&&result.indexOf("03")>=0){
					notificationBuilder.setContentText("你有新用户了，请接单！");
				}else{
					notificationBuilder.setContentText("照顾你的烦恼");	
				}
				//获取通知对象  
				Notification notification = notificationBuilder.build();  
				// Reusing the same id each pass replaces the existing notification rather than
				// adding another.
				service.startForegroundCompat(NOTIFICATION_ID, notification);
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
