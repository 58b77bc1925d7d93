/*
 * Checks what MainActivity's start sets up: the page loaded in the web view, the CambioTools and
 * QQLogin plugins, CambioResource backed by SharedPreferences, and CambioService started.
 */
package com.obrebex.guxiaofan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.obrebex.guxiaofan.qqLogin.QQLogin;
import com.obrebex.service.CambioService;
import com.obrebex.tools.resource.CambioResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Also the app's start: mvn test -Dtest=StartTest */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLoadsThePagePluginsAndService() {
		MainActivity activity = Plugins.start();

		// The launch URL is the bundled index page under the app's assets.
		assertEquals("file:///android_asset/www/index.html", shadowOf(Plugins.view(activity)).getLastLoadedUrl());
		// CambioTools is loaded at start: its initialize made the proximity wake lock.
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		// Shows that the service name QQLogin maps to the QQLogin class.
		assertTrue(Plugins.get(activity, "QQLogin") instanceof QQLogin);
		CambioResource.put("jpush.alias", "u1");
		// CambioResource writes to the "CambioResource" preferences file and prefixes each key
		// with the package name, so "jpush.alias" is stored as
		// "com.obrebex.guxiaofan.jpush.alias".
		assertEquals("u1", activity.getSharedPreferences("CambioResource", Context.MODE_PRIVATE)
				.getString("com.obrebex.guxiaofan.jpush.alias", null));
		// The first service started is CambioService.
		assertEquals(CambioService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
