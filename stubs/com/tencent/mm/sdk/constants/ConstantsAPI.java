package com.tencent.mm.sdk.constants;

/** Stand-in for WeChat's SDK: command types. */
public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
}
