/*
 * Receives WeChat SDK callbacks and relays them to the JavaScript callback held in
 * Weixin.currentCallbackContext. The activity shows nothing: onCreate and onNewIntent pass the
 * launching intent to the shared IWXAPI, which calls onReq or onResp, and both finish the
 * activity. An OK auth response sends the authorization code; other OK responses send a plain
 * success; each error code maps to its own message.
 */
package com.obrebex.guxiaofan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.justep.cordova.plugin.weixin.Weixin;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		
		// Covers the case where this activity starts before the plugin has created the shared API,
		// using the plugin's app id.
		if(Weixin.api == null)
			Weixin.api = WXAPIFactory.createWXAPI(this, Weixin.app_id, false);
		Weixin.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Weixin.api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				auth(resp);
				finish();
				return;

			default:
				Weixin.currentCallbackContext.success();
				finish();
				return;
			}
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Weixin.currentCallbackContext.error("授权失败");
			break;
		case BaseResp.ErrCode.ERR_COMM:
			Weixin.currentCallbackContext.error("普通错误类型");
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			Weixin.currentCallbackContext.error("发送失败");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			Weixin.currentCallbackContext.error("微信不支持");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Weixin.currentCallbackContext.error("用户点击取消并返回");
			break;
		default:
			
			Weixin.currentCallbackContext.error("未知错误");

			break;
		}
		finish();
	}

	//用于登陆验证
	private void auth(BaseResp resp) {
		// The cast holds because onResp calls this only for COMMAND_SENDAUTH responses.
		SendAuth.Resp res = (SendAuth.Resp) resp;
		Weixin.currentCallbackContext.success(res.code);
	}
}
