/*
 * Bridges JavaScript calls from a Cordova web view to the Tencent SDK for QQ sign-on, logout and
 * profile lookup. execute stores the latest CallbackContext in a field and then starts the SDK
 * call. The shared listeners reply later through whatever context is stored when the SDK calls
 * back, so a newer execute before that reply takes it over. initialize must run first: initData
 * reads the app id, creates the static Tencent instance if none exists and hooks into
 * MainActivity's activity results. Every failure reaches JavaScript as error 0.
 */
package com.obrebex.guxiaofan.qqLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obrebex.guxiaofan.MainActivity;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin extends CordovaPlugin {
	public static String APPID;

	/**
	 * Static, so it outlives a plugin instance and keeps the session set by the last successful
	 * login; created only while still null.
	 */
	private static Tencent mTencent;
	private static IUiListener loginListener;
	private static IUiListener userInfoListener;
	private Activity activity;
	private CallbackContext mCallbackContext = null;
	private String scope;
	private UserInfo userInfo;


	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		initData();
	}
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Overwritten on every call, even for unrecognized actions, which return false.
		this.mCallbackContext = callbackContext;
		if (action.equals("ssoLogin")) {
			ssoLogin();
			return true;
		} else if(action.equals("ssoLogout")){
			Context context = this.cordova.getActivity().getApplicationContext();
			// Logout replies success at once, without waiting for any SDK result.
			mTencent.logout(context);
			mCallbackContext.success();
			return true;
		} else if(action.equals("getUserInfo")){
			getUserInfo();
			return true;
		}
		return false;
	}
	private void initData() {
		APPID = preferences.getString("qqappid", "YOUR_QQ_APP_ID");
		activity = this.cordova.getActivity();
		if (mTencent == null) {
			mTencent = Tencent.createInstance(APPID, activity);
		}
		this.scope = "all";

		loginListener = new BaseUiListener(){
			@Override
			protected void doComplete(JSONObject json) {
				try {
					// A ret of 0 marks success; any other value, or a missing ret, openid,
					// access_token or expires_in field, sends error 0.
					int ret = json.getInt("ret");
					System.out.println("json="+json);
					if (ret == 0) {
						String openID = json.getString("openid");
						String accessToken = json.getString("access_token");
						String expires = json.getString("expires_in");
						// Storing the session on the shared instance is what lets a later
						// getUserInfo pass isSessionValid() and build a UserInfo from its token.
						mTencent.setOpenId(openID);
						mTencent.setAccessToken(accessToken, expires);
						mCallbackContext.success(json);
					} else {
						mCallbackContext.error(0);
					}
				} catch (JSONException e) {
					mCallbackContext.error(0);
					e.printStackTrace();
				}
			}
		};
		userInfoListener = new BaseUiListener(){
			@Override
			protected void doComplete(JSONObject jo) {
				if(jo != null && jo.length() == 0){
					//用户未登录或者登录失败
					mCallbackContext.error(0);
				}else{
					mCallbackContext.success(jo);
				}
			}
		};

		((MainActivity) activity).registerActivityResult(new MainActivity.IActivityResultHandler() {
			
			@Override
			public void onActivityResultData(int requestCode, int resultCode, Intent data) {
				// Every activity result, whatever its request code, is handed to the SDK, which
				// dispatches the login outcome to loginListener.
				if (null != mTencent && null != loginListener) {
					Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
				}
			}
		});
	}

	public void ssoLogin() {
		mTencent.login(activity, scope, loginListener);
	}
	public void getUserInfo(){
		// Without a valid session the JS callback gets error 0.
		if (mTencent != null && mTencent.isSessionValid()) {
			userInfo = new UserInfo(this.cordova.getActivity(), mTencent.getQQToken());
			userInfo.getUserInfo(userInfoListener);
		} else {
			mCallbackContext.error(0);
		}
	}

	/**
	 * Common front for both listeners: null and empty responses end in error 0, and the rest gain
	 * uid and token aliases and go on to doComplete.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				mCallbackContext.error(0);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			try {
				// If openid is missing, getString throws before either alias is added; if only
				// access_token is missing, uid is added but token is not. In both cases the
				// response continues unchanged otherwise.
				jsonResponse.put("uid", jsonResponse.getString("openid"));
				jsonResponse.put("token", jsonResponse.getString("access_token"));
			}catch(Exception e) {
			}
			if (null != jsonResponse && jsonResponse.length() == 0) {
				mCallbackContext.error(0);
				return;
			}else{
				doComplete(jsonResponse);
			}
		}

		/** The one reply for a non-empty answer; the login and user info listeners send their own. */
		protected void doComplete(JSONObject values) {
			mCallbackContext.success(values);
		}

		/**
		 * SDK errors and user cancellation both send error 0, so JavaScript cannot tell them
		 * apart.
		 */
		@Override
		public void onError(UiError e) {
			mCallbackContext.error(0);
		}

		@Override
		public void onCancel() {
			mCallbackContext.error(0);
		}
	}
}
