/*
 * Stand-in for the uni-app host runtime (not served by any registry): the base of a page
 * component. The host builds the component for a template tag, calls createView, puts the host
 * view into the page, and calls destroy when the page goes. It lets the plug-in's code run; it is
 * not the host rebuilt.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        if (mHost instanceof WXFrameLayout) {
            ((WXFrameLayout) mHost).holdComponent(this);
        }
    }

    public T getHostView() {
        return mHost;
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(type, params);
    }

    public void destroy() {
        mHost = null;
    }
}
