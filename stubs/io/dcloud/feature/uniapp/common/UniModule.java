/*
 * Stand-in for the uni-app host runtime (not served by any registry): the base of a native module.
 * The host creates the module and sets both instance fields to the page that asked for it. It lets
 * the plug-in's code run; it is not the host rebuilt.
 */
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

public abstract class UniModule {
    public WXSDKInstance mUniSDKInstance;
    public WXSDKInstance mWXSDKInstance;
}
