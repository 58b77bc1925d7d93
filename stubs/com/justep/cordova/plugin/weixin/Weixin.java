package com.justep.cordova.plugin.weixin;

import com.tencent.mm.sdk.openapi.IWXAPI;

import org.apache.cordova.CallbackContext;

/**
 * Stand-in for the Weixin Cordova plugin's shared state, which WXEntryActivity reads: the plugin
 * sets the callback of the page's pending WeChat call.
 */
public class Weixin {
	public static IWXAPI api;
	public static String app_id;
	public static CallbackContext currentCallbackContext;
}
