package com.obrebex.guxiaofan;

import android.content.Intent;
import android.os.Bundle;

import com.obrebex.service.CambioService;
import com.obrebex.tools.resource.CambioResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaActivity;

/**
 * The app's start: Cordova loads the page and the plugins from res/xml/config.xml.
 */
public class MainActivity extends CordovaActivity {
	/**
	 * Gets the results of activities that plugins start themselves, such as QQ's sign-in.
	 */
	public interface IActivityResultHandler {
		void onActivityResultData(int requestCode, int resultCode, Intent data);
	}

	private final List<IActivityResultHandler> activityResultHandlers = new ArrayList<IActivityResultHandler>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CambioResource.init(this);
		loadUrl(launchUrl);
		startService(new Intent(this, CambioService.class));
	}

	public void registerActivityResult(IActivityResultHandler handler) {
		activityResultHandlers.add(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		for (IActivityResultHandler handler : activityResultHandlers) {
			handler.onActivityResultData(requestCode, resultCode, intent);
		}
	}
}
