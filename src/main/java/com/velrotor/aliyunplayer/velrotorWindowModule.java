/*
 * Exposes two JS methods to uni-app: one stores a callback with the player manager; the other
 * closes the tagged float window and then destroys the manager's player state.
 */
package com.velrotor.aliyunplayer;

import com.velrotor.floatwindow.FloatWindowManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class velrotorWindowModule extends UniModule {

	@UniJSMethod
	public void setEventCallback(UniJSCallback jsCallback) {
		AliyunPlayerManager.getInstance().setPlayerCallback(jsCallback);
	}

	@UniJSMethod
	public void closeFloatWindow(String tag) {
		FloatWindowManager.getInstance().closeFloatWindow(tag);
		AliyunPlayerManager.getInstance().onDestroy();
	}

}
