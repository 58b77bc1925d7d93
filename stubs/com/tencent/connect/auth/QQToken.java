package com.tencent.connect.auth;

/** Stand-in for QQ's SDK: the signed-in user's session, as far as UserInfo reads it. */
public class QQToken {
	private final String openId;

	public QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
