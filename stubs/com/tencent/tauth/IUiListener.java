package com.tencent.tauth;

/** Stand-in for QQ's SDK: hears how a QQ call ended. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
