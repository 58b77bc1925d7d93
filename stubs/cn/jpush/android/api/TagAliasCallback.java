package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's callback type: it is told how setting an alias went. */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
