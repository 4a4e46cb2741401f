/*
 * Exposes two uni-app JavaScript methods. The first checks a code against the host context and
 * stores the result in the shared static ZMUtil.enable; the second reports that stored flag.
 */
package com.velrotor.aliyunplayer;

import com.velrotor.aliyunplayer.util.ZMUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class AliyunPlayerInit extends UniModule {

    @UniJSMethod
    public void initAuth(String code, UniJSCallback uniJSCallback) {
        ZMUtil.enable = ZMUtil.checkAuth(mUniSDKInstance.getContext(), code);
        // The callback is optional; the check result is stored even when no callback is given.
        if (uniJSCallback != null) {
            uniJSCallback.invoke(ZMUtil.enable);
        }
    }

    @UniJSMethod
    public void getAuthState(UniJSCallback uniJSCallback) {
        if (uniJSCallback != null) {
            uniJSCallback.invoke(ZMUtil.enable);
        }
    }
}
