package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for WeChat's SDK, a sign-in service that can't be had here. WeChat's answer comes in the
 * intent's extras: a response as its command type, error code and, for an auth answer, its code;
 * a request as its command type.
 */
public class WXAPIFactory {
	public static final String EXTRA_RESP_TYPE = "wx_resp_type";
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_AUTH_CODE = "wx_auth_code";
	public static final String EXTRA_REQ_TYPE = "wx_req_type";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return WXAPIFactory::handleIntent;
	}

	private static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey(EXTRA_RESP_TYPE)) {
			int type = extras.getInt(EXTRA_RESP_TYPE);
			BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH
					? new SendAuth.Resp(extras.getString(EXTRA_AUTH_CODE)) : new BaseResp(type);
			resp.errCode = extras.getInt(EXTRA_ERR_CODE);
			handler.onResp(resp);
			return true;
		}
		if (extras != null && extras.containsKey(EXTRA_REQ_TYPE)) {
			handler.onReq(new BaseReq());
			return true;
		}
		return false;
	}
}
