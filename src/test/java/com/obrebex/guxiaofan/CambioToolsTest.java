/*
 * Tests the CambioTools plugin's actions, each called as the page calls it, with Robolectric
 * shadows standing in for the system services. The actions cover the background check, moving the
 * task back, opening QQ, stored settings, the proximity wake lock, content URLs and running
 * JavaScript in the web view. Replies are read through Plugins.Reply.next, which waits, so actions
 * answered on another thread work the same way.
 */
package com.obrebex.guxiaofan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.obrebex.service.ActivityRunningThreadService;
import com.obrebex.tools.CambioTools;
import com.obrebex.tools.resource.CambioResource;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CambioToolsTest {
	/**
	 * Field initializers run in order, so the sensor is registered with SensorManager before
	 * MainActivity and its plugins start.
	 */
	private final Sensor proximity = proximitySensor();
	private final MainActivity activity = Plugins.start();
	private final CordovaPlugin tools = Plugins.get(activity, "CambioTools");

	/** The phone's proximity sensor, reading 0 when something is near and 5 when nothing is. */
	private static Sensor proximitySensor() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// With a maximum range of 5, a reading of 0 means something is near, and a reading of 5
		// means nothing is.
		shadowOf(sensor).setMaximumRange(5);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(sensor);
		return sensor;
	}

	private Plugins.Reply execute(String action, Object... args) throws Exception {
		Plugins.Reply reply = new Plugins.Reply();
		// execute returns false for an action it does not know, so a misspelt action fails here
		// rather than waiting for an answer.
		assertTrue(action + " is a valid action", tools.execute(action, new JSONArray(args), reply));
		return reply;
	}

	@Test
	public void isbackgroupFollowsTheProcess() throws Exception {
		// Robolectric's default process list shows the app in the foreground, so the answer is
		// "false".
		assertEquals("false", execute("isbackgroup").next().getMessage());

		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
		// Any importance other than foreground makes isBackground answer true.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		assertEquals("true", execute("isbackgroup").next().getMessage());
	}

	@Test
	public void toBackgroundMovesTheTaskBack() throws Exception {
		// getStatus returns an int, so the enum's ordinal is compared.
		assertEquals(PluginResult.Status.OK.ordinal(), execute("toBackground").next().getStatus());
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void toQQOpensAChatWithTheNumber() throws Exception {
		assertEquals(PluginResult.Status.OK.ordinal(), execute("toQQ", "12345").next().getStatus());
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("uin=12345"));
	}

	@Test
	public void updatesAreStored() throws Exception {
		execute("updateAppId", "app1", "http://127.0.0.1:8080");
		execute("updateResource", "jpush.alias", "u1");
		// The app id and URL are stored under the keys that ActivityRunningThreadService defines,
		// and the alias under its own name.
		assertEquals("app1", CambioResource.getString(ActivityRunningThreadService.APPID));
		assertEquals("http://127.0.0.1:8080", CambioResource.getString(ActivityRunningThreadService.URL));
		assertEquals("u1", CambioResource.getString("jpush.alias"));
	}

	@Test
	public void proximityHoldsTheScreenOffWakeLock() throws Exception {
		// A throw on Cordova's thread pool would otherwise go unseen.
		AtomicReference<Throwable> crash = new AtomicReference<>();
		// The previous handler is kept and put back after the checks, so other tests are
		// unaffected.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// The lock the plugin made when it was loaded at start; it is checked for being held as
		// events arrive.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();

		// Stopped with nothing ever near: the lock was never taken.
		execute("sensorStart");
		// The listener is added asynchronously, so the test waits for it before stopping.
		Plugins.await(() -> !sensors.getListeners().isEmpty());
		execute("sensorStop");
		Plugins.await(() -> sensors.getListeners().isEmpty());

		execute("sensorStart");
		Plugins.await(() -> !sensors.getListeners().isEmpty());
		// 0 is below the range of 5, so the plugin must now hold the lock.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0}).build());
		assertTrue(wakeLock.isHeld());
		// A reading equal to the maximum range means nothing is near, so the lock must be
		// released.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5}).build());
		assertFalse(wakeLock.isHeld());
		execute("sensorStop");

		ExecutorService threadPool = tools.cordova.getThreadPool();
		// Stopping the pool and waiting up to 5 seconds makes any task still queued finish or
		// throw before the final checks.
		threadPool.shutdownNow();
		threadPool.awaitTermination(5, TimeUnit.SECONDS);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertTrue(sensors.getListeners().isEmpty());
		// null means no thread threw during the test.
		assertNull(crash.get());
	}

	/** A provider that keeps its files under /sdcard/files. */
	public static class FilesProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[] {"/sdcard/files" + uri.getPath()});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// true reports that the provider was created.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void formatFileurlGivesRealPaths() throws Exception {
		assertEquals("file:///sdcard/a.jpg", execute("formatFileurl", "file:///sdcard/a.jpg").next().getStrMessage());

		// Registers the provider under the authority used in the URL below.
		Robolectric.setupContentProvider(FilesProvider.class, "com.obrebex.files");
		assertEquals("/sdcard/files/a.jpg", execute("formatFileurl", "content://com.obrebex.files/a.jpg").next().getStrMessage());

		PluginResult empty = execute("formatFileurl", "").next();
		assertEquals(PluginResult.Status.ERROR.ordinal(), empty.getStatus());
		// The expected message includes its trailing space.
		assertEquals("url is null ", empty.getStrMessage());
	}

	@Test
	public void cmdJsRunsInTheWebView() {
		// cmdJs puts the map under "extras" as JSON and puts the result in place of %s.
		CambioTools.cmdJs("app.on(%s)", Collections.<String, Object>singletonMap("a", 1));
		// The page load is posted to the main thread, so running the looper's queue makes it
		// happen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:app.on({\"extras\":{\"a\":1}})", shadowOf(Plugins.view(activity)).getLastLoadedUrl());
	}
}
