package cn.jpush.phonegap;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/** Stand-in for the JPush Cordova plugin's shared alias callback, which logs the result. */
public class JPushPlugin {
	public static TagAliasCallback mTagWithAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			Log.i("JPushPlugin", "alias " + alias + ": " + responseCode);
		}
	};
}
