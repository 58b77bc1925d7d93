/*
 * Tests CambioService against a local HTTP server. Each run starts MainActivity, stores an app id
 * and the server's address through the CambioTools plugin, and then creates the service from the
 * intent MainActivity started. The tests then wait for the foreground notification's text, or for
 * the alias reported to the JPush callback.
 */
package com.obrebex.guxiaofan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import cn.jpush.phonegap.JPushPlugin;

import com.obrebex.server.ClientNodeServer;
import com.obrebex.service.CambioService;
import com.obrebex.tools.resource.CambioResource;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class CambioServiceTest {
	private HttpServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which startService reads back. app1 and app3
		// get their own statuses; any other app id gets an empty body.
		server = ClientNodeServer.start(0, Map.of("app1", "02", "app3", "03"));
		// Each service's alias thread sets this once, while the app is not in front.
		CambioResource.put("jpush.alias", "u1");
	}

	@After
	public void stop() {
		// 0 means stop at once, with no wait for exchanges in progress.
		server.stop(0);
	}

	/** The page stores the app id, then CambioService is created as Android creates it after MainActivity asks. */
	private ShadowService startService(String appId) throws Exception {
		MainActivity activity = Plugins.start();
		Object[] update = {appId, "http://127.0.0.1:" + server.getAddress().getPort()};
		Plugins.get(activity, "CambioTools").execute("updateAppId", new JSONArray(update), new Plugins.Reply());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// create() runs CambioService.onCreate, which starts the background threads; the shadow
		// lets the test read the foreground notification.
		return shadowOf(Robolectric.buildService(CambioService.class, intent).create().get());
	}

	private String notificationText(String appId) throws Exception {
		ShadowService service = startService(appId);
		// The notification comes from a background thread, so this polls up to 100 times at 50 ms,
		// about 5 seconds, before failing.
		Plugins.await(() -> service.getLastForegroundNotification() != null);
		return service.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void notificationFollowsTheServer() throws Exception {
		assertEquals("你有新消息了！ ", notificationText("app1"));
		assertEquals("你有新用户了，请接单！", notificationText("app3"));
		// "" is not in the server's map, so the answer is an empty body and the text expected is
		// the default.
		assertEquals("照顾你的烦恼", notificationText(""));
	}

	@Test
	public void aliasIsSetWhileTheAppIsNotInFront() throws Exception {
		BlockingQueue<String> aliases = new LinkedBlockingQueue<>();
		// Replaces the shared callback so that every alias set is queued for the test.
		JPushPlugin.mTagWithAliasCallback = (code, alias, tags) -> aliases.add(alias);
		startService("app1");
		// poll returns null after 5 seconds with no alias, and the assert then fails.
		assertEquals("u1", aliases.poll(5, TimeUnit.SECONDS));
	}
}
