/*
 * Handles app-level actions from JavaScript and, through cmdJs, runs JavaScript in the web view
 * from native code. The constructor records the newest instance statically and initialize stores
 * the activity, so cmdJs depends on both. initialize also prepares the proximity sensor and a
 * screen-off wake lock. Background, QQ, sensor and file URL work runs on Cordova's thread pool and
 * answers through the callback; updateAppId and updateResource write to CambioResource and send no
 * reply.
 */
package com.obrebex.tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.obrebex.service.ActivityRunningThreadService;
import com.obrebex.tools.backgroup.CambioBackgroup;
import com.obrebex.tools.filehelper.FileHelper;
import com.obrebex.tools.qq.QQ;
import com.obrebex.tools.resource.CambioResource;
import com.obrebex.tools.sensor.CambioSensorEventListener;

import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CambioTools extends CordovaPlugin {
	private SensorManager _sensorManager = null;
	private Sensor mProximiny = null;
	private PowerManager localPowerManager = null;
	private WakeLock localWakeLock = null;
	private CambioSensorEventListener cambioSensorEventListener;
	private static CambioTools instance = null;

	/**
	 * Each construction replaces the static instance, so cmdJs targets the most recently created
	 * plugin's web view.
	 */
	public CambioTools() {
		super();
		instance = this;
	}
	private static Activity cordovaActivity = null;
	
	/**
	 * The map becomes the JSON text that replaces %s in formatString, and the script is evaluated
	 * on the UI thread. For example, "onPush(%s)" with {id=1} runs
	 * javascript:onPush({"extras":{"id":1}}). Any exception is dropped silently.
	 */
	public static void cmdJs(String formatString,Map<String, Object> extras){
		if (instance!=null){
			try{
				JSONObject data = CambioTools.cmdObject(extras);
				final String js = String.format(formatString, data.toString());
			    cordovaActivity.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			        	CambioTools.instance.webView.loadUrl("javascript:"+js);
			        }
			    });
			}catch(Exception e){
			}
		}
	}


	/**
	 * A null or empty map yields {}; a JSONException from any entry leaves out the whole extras
	 * object, because it is only added after the loop.
	 */
	private static JSONObject cmdObject(Map<String, Object> extras){
		JSONObject data = new JSONObject();
		try {
			if ((extras != null)&&(extras.size()>0)) {
				JSONObject jExtras = new JSONObject();
				Iterator keyIt = extras.entrySet().iterator();
				Map.Entry entry = null;
				while (keyIt.hasNext()) {
					entry = (Map.Entry) keyIt.next();
					jExtras.put((String) entry.getKey(), entry.getValue());
				}
				if (jExtras.length() > 0) {
					data.put("extras", jExtras);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		cordovaActivity = this.cordova.getActivity();
		_sensorManager = (SensorManager) cordova.getActivity().getSystemService(Context.SENSOR_SERVICE);
		mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		localPowerManager = (PowerManager) cordova.getActivity().getSystemService(Context.POWER_SERVICE);
		// The wake lock is handed to each new sensor listener, and sensorStop releases it if it is
		// still held.
		localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
	}
	
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Stays true for every recognized action, including those that reply later from the pool
		// or send no reply.
		boolean result = true;
		if ("isbackgroup".equals(action)) {
			this.cordova.getThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					CambioBackgroup.isBackground(callbackContext, CambioTools.this.cordova.getActivity().getApplicationContext());
				}
			});
		}else if("toBackground".equals(action)){
			this.cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					CambioBackgroup.toBackground(callbackContext, CambioTools.this.cordova.getActivity());					
				}
			});
		}else if("toQQ".equals(action)){
			// Read on the calling thread, so a missing argument throws JSONException out of
			// execute instead of inside the pool task.
			final String qq =args.getString(0);
			this.cordova.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					QQ.to(callbackContext, CambioTools.this.cordova.getActivity(), qq);					
				}
			});
		}else{
			if ("updateAppId".equals(action)) {
				CambioResource.put(ActivityRunningThreadService.APPID, args.getString(0));
				CambioResource.put(ActivityRunningThreadService.URL, args.getString(1));
			}
			else if ("updateResource".equals(action)) {
				CambioResource.put(args.getString(0), args.getString(1));
			}
			else if("sensorStart".equals(action)){
				// A listener from an earlier sensorStart is let go before a new one replaces it.
				_sensorManager.unregisterListener(this.cambioSensorEventListener);
				this.cambioSensorEventListener = new CambioSensorEventListener(mProximiny,localWakeLock);
				this.cordova.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						_sensorManager.registerListener(CambioTools.this.cambioSensorEventListener, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
					}
				});

			}else if("sensorStop".equals(action)){
				this.cordova.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						// A null listener means sensorStart has never run, and the wake lock is
						// then left alone.
						if (CambioTools.this.cambioSensorEventListener != null){
							_sensorManager.unregisterListener(CambioTools.this.cambioSensorEventListener);
							if (localWakeLock.isHeld()) localWakeLock.release();
						}
					}
				});
			}else if("formatFileurl".equals(action)){
				final String url = args.getString(0);
				if (url == null || url.equals("")){
					callbackContext.error("url is null ");
				}
				if(url.indexOf("file:/")==0){
					callbackContext.success(url);
				}
				this.cordova.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						try{
							// Resolution uses the Cordova interface; any exception becomes an
							// error naming the original URL.
							String fileUrl = FileHelper.getRealPath(url,CambioTools.this.cordova);
							if (fileUrl == null || fileUrl.equals("")){
								callbackContext.error("url is error "+url);
							}
							callbackContext.success(fileUrl);
						}catch(Exception e){
							callbackContext.error("url is error "+url);
						}

					}
				});
			}else{
				result =false;
			}
		}
		return result;
	}
}
