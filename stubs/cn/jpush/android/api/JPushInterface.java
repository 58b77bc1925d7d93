package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service's client, which can't be had here: the alias goes to this
 * stand-in, which reports it to the callback as set (code 0).
 */
public class JPushInterface {

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}
}
