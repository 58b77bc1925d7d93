package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * Stand-in for QQ's sign-in SDK, a sign-in service that can't be had here. login opens QQ's
 * sign-in activity for a result; QQ puts its JSON answer (ret, openid, access_token, expires_in)
 * in the result's data under RESPONSE, and onActivityResultData hands it to the listener.
 */
public class Tencent {
	public static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";
	public static final String RESPONSE = "response";
	public static final int REQUEST_LOGIN = 0x5151;

	private final String appId;
	private String openId;
	private String accessToken;
	private long expiresAt;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN).putExtra("app_id", appId).putExtra("scope", scope);
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	/** Returns whether the result was QQ's sign-in answer. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_LOGIN) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(data.getStringExtra(RESPONSE)));
		} catch (Exception e) {
			listener.onError(new UiError(-1, "no answer from QQ"));
		}
		return true;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn is in seconds. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public QQToken getQQToken() {
		return new QQToken(openId);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}
}
