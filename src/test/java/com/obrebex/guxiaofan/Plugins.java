package com.obrebex.guxiaofan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;

/** Test helpers: MainActivity started as Android starts it, and Cordova's plugins in it as the page calls them. */
final class Plugins {

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Cordova gives its web view the id 100. */
	static SystemWebView view(MainActivity activity) {
		return activity.findViewById(100);
	}

	static CordovaPlugin get(MainActivity activity, String service) {
		CordovaWebView webView = view(activity).getCordovaWebView();
		return webView.getPluginManager().getPlugin(service);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The page's callback for one call: keeps what the plugin answers. */
	static class Reply extends CallbackContext {
		private final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();

		Reply() {
			super("test", null);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			results.add(result);
		}

		/** The first answer, waited for while a plugin works on a background thread. */
		PluginResult next() throws InterruptedException {
			PluginResult result = results.poll(5, TimeUnit.SECONDS);
			assertNotNull("no answer", result);
			return result;
		}
	}
}
