/*
 * Makes one blocking HTTP request with the given method, sends an optional body, and returns the
 * whole response body decoded with one charset.
 */
package com.obrebex.tools.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Sends params, when not null, as the request body and returns the answer's body read in charset.
	 */
	public static String httpRequest(String url, String params, String charset, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			if (params != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(params.getBytes(charset));
				out.close();
			}
			// For an error status such as 404, HttpURLConnection throws an IOException here
			// instead of returning a body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded only once, at the end, so a multi-byte character split across
			// two chunks still decodes correctly.
			return body.toString(charset);
		} finally {
			// Runs on success and on any thrown IOException, so the connection is always released.
			connection.disconnect();
		}
	}
}
