/*
 * Stores string settings in a private SharedPreferences file named "CambioResource", with a static
 * in-memory map in front of it and the package name prefixed to every key. init must run first for
 * values to reach or come from disk: until then, put only fills the map and getString returns only
 * what the map already holds.
 */
package com.obrebex.tools.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CambioResource {


	private static SharedPreferences sp = null;
	
	private static Map<String,String> maps = new HashMap<String,String>();

	public CambioResource() {
	}
	public static String getPackageName() {
		return "com.obrebex.guxiaofan";
	}
	
	public static void init(Context context){
		if(sp == null){
			sp = context.getSharedPreferences("CambioResource", Context.MODE_PRIVATE);
		}
	}

	public static String getString(final String key) {
		String value = null;
		// Keys get the fixed package name as a prefix, e.g. "badge" becomes
		// "com.obrebex.guxiaofan.badge".
		final StringBuilder builder = new StringBuilder(getPackageName());
		builder.append(".").append(key);
		
		final String cached = maps.get(builder.toString());
		// A null or empty cached value counts as a miss, so such keys are read from disk again on
		// each call.
		if (cached != null && !"".equals(cached)) {
			value = cached;
		}else if(null!=sp){
			value = sp.getString(builder.toString(), null);
			// The disk result is cached even when it is null, which makes containsKey report that
			// key as present.
			maps.put(builder.toString(), value);
		}
		return value;
	}
	
	public static void put(final String key,final String value){
		final StringBuilder builder = new StringBuilder(getPackageName());
		builder.append(".").append(key);
		maps.put(builder.toString(), value);
		if(null!=sp){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(builder.toString(), value);
			// commit writes synchronously on the calling thread before put returns.
			editor.commit();
		}
	}
	
	public static boolean containsKey(final String key){
		final StringBuilder builder = new StringBuilder(getPackageName());
		builder.append(".").append(key);
		// Only the map is checked, so a key saved on disk but not yet read or put in this process
		// gives false.
		return maps.containsKey(builder.toString());
	}
	
}
