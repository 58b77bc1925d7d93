/*
 * Tests the QQLogin plugin. Sign-in is driven as QQ would drive it: ssoLogin starts QQ's sign-in
 * activity for a result, and the test hands back a result code and a JSON answer. The result
 * travels through MainActivity.onActivityResult to the plugin, whose answer then reaches the
 * page's callback. The tests check a full session and the error answers.
 */
package com.obrebex.guxiaofan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {
	private final MainActivity activity = Plugins.start();
	/**
	 * The plugin is found by its service name "QQLogin".
	 */
	private final CordovaPlugin qqLogin = Plugins.get(activity, "QQLogin");

	private PluginResult call(String action) throws Exception {
		Plugins.Reply reply = new Plugins.Reply();
		// execute's return value is not checked; only the answer sent to the callback is.
		qqLogin.execute(action, new JSONArray(), reply);
		return reply.next();
	}

	/** ssoLogin's answer comes from QQ's sign-in activity, through MainActivity.onActivityResult. */
	private PluginResult login(int resultCode, Intent data) throws Exception {
		Plugins.Reply reply = new Plugins.Reply();
		qqLogin.execute("ssoLogin", new JSONArray(), reply);
		// The sign-in intent and request code are taken from the shadow, as Android would record
		// them.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// Delivers the result with the recorded request code, so MainActivity passes it to the
		// registered handlers.
		shadowOf(activity).receiveResult(signIn.intent, resultCode, data);
		return reply.next();
	}

	@Test
	public void loginThenUserInfoThenLogout() throws Exception {
		// ret 0 is a successful sign-in; openid and access_token come back as uid and token.
		PluginResult login = login(Activity.RESULT_OK, new Intent().putExtra(Tencent.RESPONSE,
				"{\"ret\":0,\"openid\":\"o1\",\"access_token\":\"t1\",\"expires_in\":\"7200\"}"));
		assertEquals(PluginResult.Status.OK.ordinal(), login.getStatus());
		JSONObject json = new JSONObject(login.getMessage());
		assertEquals("o1", json.getString("uid"));
		assertEquals("t1", json.getString("token"));

		// Works only after the sign-in above, which stored the session.
		PluginResult userInfo = call("getUserInfo");
		assertEquals(PluginResult.Status.OK.ordinal(), userInfo.getStatus());
		assertEquals("o1", new JSONObject(userInfo.getMessage()).getString("openid"));

		assertEquals(PluginResult.Status.OK.ordinal(), call("ssoLogout").getStatus());
	}

	@Test
	public void failuresAreError0() throws Exception {
		// With no session yet, getUserInfo answers an error whose message is "0".
		PluginResult noSession = call("getUserInfo");
		assertEquals(PluginResult.Status.ERROR.ordinal(), noSession.getStatus());
		assertEquals("0", noSession.getMessage());

		// A nonzero ret, here 100030, is answered as an error even though the result code is
		// RESULT_OK.
		PluginResult refused = login(Activity.RESULT_OK, new Intent().putExtra(Tencent.RESPONSE,
				"{\"ret\":100030,\"openid\":\"o1\",\"access_token\":\"t1\",\"expires_in\":\"7200\"}"));
		assertEquals(PluginResult.Status.ERROR.ordinal(), refused.getStatus());

		// A cancelled sign-in with no data is also an error with message "0".
		PluginResult cancelled = login(Activity.RESULT_CANCELED, null);
		assertEquals(PluginResult.Status.ERROR.ordinal(), cancelled.getStatus());
		assertEquals("0", cancelled.getMessage());
	}
}
