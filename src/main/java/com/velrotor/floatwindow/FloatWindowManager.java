package com.velrotor.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 浮窗管理：每个 tag 一个浮窗，浮在 App 自己的 Activity 之上（应用窗口，无需悬浮窗权限）。
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    private final Map<String, FrameLayout> mWindows = new HashMap<>();
    private final Map<String, View> mViews = new HashMap<>();
    private UniJSCallback mEventCallback = null;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * The one callback for window events; a later call replaces it.
     */
    public void setEventCallback(UniJSCallback callback) {
        mEventCallback = callback;
    }

    /**
     * data gives x, y, width and height in px; each absent key keeps its default. The view must
     * belong to an Activity, whose window the floating window is laid over.
     */
    public void addFloatWindowView(final String tag, String viewId, View view, JSONObject data) {
        FrameLayout window = mWindows.get(tag);
        if (window == null) {
            Context context = view.getContext();
            window = new FrameLayout(context);
            // 点击浮窗（关闭按钮之外）通知 JS
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventCallback != null) {
                        JSONObject res = new JSONObject();
                        res.put("type", "onClickFloatWindow");
                        res.put("tag", tag);
                        mEventCallback.invokeAndKeepAlive(res);
                    }
                }
            });
            JSONObject d = data != null ? data : new JSONObject();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    d.containsKey("width") ? d.getIntValue("width") : 640,
                    d.containsKey("height") ? d.getIntValue("height") : 360,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = d.getIntValue("x");
            lp.y = d.getIntValue("y");
            getWindowManager(context).addView(window, lp);
            mWindows.put(tag, window);
        }
        window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.put(viewId, view);
    }

    /**
     * Takes the view out so a page can add it again; the window closes once it is empty.
     */
    public void removeFloatWindowView(String tag, String viewId) {
        FrameLayout window = mWindows.get(tag);
        View view = mViews.remove(viewId);
        if (window != null && view != null) {
            window.removeView(view);
            if (window.getChildCount() == 0) {
                closeFloatWindow(tag);
            }
        }
    }

    /**
     * Closes the window and drops its views. An unknown tag does nothing.
     */
    public void closeFloatWindow(String tag) {
        FrameLayout window = mWindows.remove(tag);
        if (window != null) {
            Iterator<View> views = mViews.values().iterator();
            while (views.hasNext()) {
                if (views.next().getParent() == window) {
                    views.remove();
                }
            }
            window.removeAllViews();
            getWindowManager(window.getContext()).removeView(window);
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
