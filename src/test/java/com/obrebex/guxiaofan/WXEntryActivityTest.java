/*
 * Tests WXEntryActivity, which WeChat opens with its answer. Each run puts the page's callback in
 * Weixin's shared field, starts the activity with an answer held in intent extras, and reads what
 * the activity sent to that callback. The cases are a sign-in, a cancelled sign-in and a
 * non-sign-in answer.
 */
package com.obrebex.guxiaofan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.justep.cordova.plugin.weixin.Weixin;
import com.obrebex.guxiaofan.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** WeChat opens WXEntryActivity with its answer, while the Weixin plugin waits on the page's callback. */
	private PluginResult answer(int type, int errCode) throws Exception {
		Plugins.Reply reply = new Plugins.Reply();
		// WXEntryActivity reports to this shared callback, so it must be set before the activity
		// is created.
		Weixin.currentCallbackContext = reply;
		// The extras carry the answer's command type, its error code and the sign-in code "c1".
		Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "c1");
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		// The activity finishes itself once it has handled the answer.
		assertTrue(activity.isFinishing());
		return reply.next();
	}

	@Test
	public void answersReachTheCallback() throws Exception {
		PluginResult auth = answer(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK);
		assertEquals(PluginResult.Status.OK.ordinal(), auth.getStatus());
		// A successful sign-in answers OK with the code from WeChat.
		assertEquals("c1", auth.getStrMessage());

		PluginResult cancel = answer(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_USER_CANCEL);
		assertEquals(PluginResult.Status.ERROR.ordinal(), cancel.getStatus());
		// A user cancel answers an error with this message.
		assertEquals("用户点击取消并返回", cancel.getStrMessage());

		// Type 2 is not the sign-in command, and an ERR_OK answer of that type still answers OK.
		assertEquals(PluginResult.Status.OK.ordinal(), answer(2, BaseResp.ErrCode.ERR_OK).getStatus());
	}
}
