/*
 * Page component whose host view is an AliyunPlayerView, and each JS method hands its arguments
 * straight to that view. The manager's oldViewLive flag is raised when the host view is built and
 * lowered on destroy, so it marks whether such a view exists.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 页面中的播放器组件，宿主视图为 AliyunPlayerView；JS 方法都转给该视图。
 */
public class AliyunPlayerComponent extends WXComponent<AliyunPlayerView> {

    public AliyunPlayerComponent(WXSDKInstance instance, BasicComponentData basicComponentData) {
        super(instance, basicComponentData);
    }

    @Override
    protected AliyunPlayerView initComponentHostView(Context context) {
        AliyunPlayerView view = new AliyunPlayerView(context);
        // Linked before the view is returned, so the view can reach its component from its first
        // use.
        view.setComponent(this);
        AliyunPlayerManager.getInstance().oldViewLive = true;
        return view;
    }

    /**
     * Called by the host when the page goes.
     */
    @Override
    public void destroy() {
        // Lowered before the view's onDestroy and the superclass teardown run, so the flag already
        // reads false during both.
        AliyunPlayerManager.getInstance().oldViewLive = false;
        getHostView().onDestroy();
        super.destroy();
    }

    @UniJSMethod
    public void setPlayerCallback(UniJSCallback jsCallback) {
        getHostView().setPlayerCallback(jsCallback);
    }

    @UniJSMethod
    public void setFullScreenId(String id) {
        getHostView().setFullScreenId(id);
    }

    @UniJSMethod
    public void fullScreen() {
        getHostView().fullScreen();
    }

    @UniJSMethod
    public void quitFullScreen() {
        getHostView().quitFullScreen();
    }

    @UniJSMethod
    public void isFullScreen(UniJSCallback jsCallback) {
        // A call without a callback gets no answer and raises no error.
        if (jsCallback != null) {
            jsCallback.invoke(getHostView().isFullScreen());
        }
    }

    /**
     * params' "url" is kept by the manager for the float-window events.
     */
    @UniJSMethod
    public void attachToFloatWindow(String tag, JSONObject params) {
        // Null params leave the manager's earlier url in place, and the view still receives the
        // null.
        if (params != null) {
            AliyunPlayerManager.getInstance().url = params.getString("url");
        }
        getHostView().attachToFloatWindow(tag, params);
    }

    @UniJSMethod
    public void detachFromFloatWindow() {
        getHostView().detachFromFloatWindow();
    }
}
