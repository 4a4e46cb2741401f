package com.velrotor.aliyunplayer.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Sends events to JS in the {"type", "data"} shape that every player event uses.
 */
public class CallbackUtil {

    /**
     * Does nothing when callback is null. invokeAndKeepAlive keeps the callback for later events.
     */
    public static void onKeepAliveCallback(String method, Object data, UniJSCallback callback) {
        if (callback != null) {
            JSONObject res = new JSONObject();
            res.put("type", method);
            res.put("data", data);
            callback.invokeAndKeepAlive(res);
        }
    }
}
