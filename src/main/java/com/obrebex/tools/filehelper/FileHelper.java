package com.obrebex.tools.filehelper;

import android.net.Uri;

import java.io.File;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaResourceApi;

public class FileHelper {

	/**
	 * A content:// URI becomes the file's path from the content resolver, or null when it has none;
	 * any other string is returned as it stands. Runs off the UI thread.
	 */
	public static String getRealPath(String url, CordovaInterface cordova) {
		if (!url.startsWith("content://")) {
			return url;
		}
		File file = new CordovaResourceApi(cordova.getActivity(), null).mapUriToFile(Uri.parse(url));
		return file == null ? null : file.getPath();
	}
}
