/*
 * Opens a chat in the QQ app through its mqqwpa URI scheme and answers the page's callback with
 * success or an error.
 */
package com.obrebex.tools.qq;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;

public class QQ {

	/**
	 * Opens a QQ chat with the given QQ number.
	 */
	public static void to(CallbackContext callbackContext, Activity activity, String qq) {
		try {
			// The number is appended as it stands, so "12345" gives uin=12345.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
			callbackContext.success();
		} catch (ActivityNotFoundException e) {
			callbackContext.error("QQ is not installed");
		}
	}
}
