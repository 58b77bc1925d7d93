package com.tencent.tauth;

/** Stand-in for QQ's SDK: an error that QQ answered. */
public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
