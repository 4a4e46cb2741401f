/*
 * Stand-in for the uni-app host runtime (not served by any registry): one page. It gives the page's
 * context and hands the events that its components fire to the host's page listener. It lets the
 * plug-in's code run; it is not the host rebuilt.
 */
package com.taobao.weex;

import android.content.Context;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.Collections;
import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;
    private final UniJSCallback mPageListener;

    /**
     * pageListener stands for the page's JS event handlers and receives {type: params}; may be
     * null.
     */
    public WXSDKInstance(Context context, UniJSCallback pageListener) {
        mContext = context;
        mPageListener = pageListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mPageListener != null) {
            mPageListener.invokeAndKeepAlive(Collections.singletonMap(type, params));
        }
    }
}
