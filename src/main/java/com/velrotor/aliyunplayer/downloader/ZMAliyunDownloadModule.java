/*
 * Bridges uni-app JavaScript to ZMAliyunDownloadManager, passing the module's context and video
 * ids through to the manager's singleton.
 */
package com.velrotor.aliyunplayer.downloader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.velrotor.aliyunplayer.util.ZMUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ZMAliyunDownloadModule extends UniModule {

    @UniJSMethod
    public void initService(String verifyFilePath) {
        ZMAliyunDownloadManager.getInstance().initService(mUniSDKInstance.getContext(), verifyFilePath);
    }

    @UniJSMethod
    public void setDownLoadCallback(UniJSCallback callback) {
        ZMUtil.showAuthState(mWXSDKInstance.getContext());
        ZMAliyunDownloadManager.getInstance().setDownLoadCallback(callback);
    }

    /**
     * With uiThread false, uni-app runs the method on the JS thread and returns its value to JS
     * directly.
     */
    @UniJSMethod(uiThread = false)
    public String getSaveDir() {
        return ZMAliyunDownloader.getSaveDir(mWXSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = false)
    public JSONArray getDownloadList() {
        return ZMAliyunDownloadManager.getInstance().getDownloadList();
    }

    @UniJSMethod
    public void prepare(JSONObject source) {
        ZMAliyunDownloadManager.getInstance().prepare(mWXSDKInstance.getContext(), source);
    }

    @UniJSMethod
    public void selectItem(String videoId, int index) {
        ZMAliyunDownloadManager.getInstance().selectItem(videoId, index);
    }

    @UniJSMethod
    public void updateSource(JSONObject source) {
        // Calls the manager's prepare, which updates the source of an existing downloader, so this
        // has the same effect as updateSource.
        ZMAliyunDownloadManager.getInstance().prepare(mWXSDKInstance.getContext(), source);
    }

    @UniJSMethod
    public void start(String videoId) {
        ZMAliyunDownloadManager.getInstance().start(videoId);
    }

    @UniJSMethod
    public void stop(String videoId) {
        ZMAliyunDownloadManager.getInstance().stop(videoId);
    }

    @UniJSMethod
    public void delete(String videoId) {
        ZMAliyunDownloadManager.getInstance().delete(videoId);
    }

    @UniJSMethod
    public void deleteFile(String videoId, String format, int index) {
        // Deletes the saved file in the same folder the downloaders use. No downloader is needed,
        // the map entry is left in place and the factory's result is discarded.
        AliDownloaderFactory.deleteFile(ZMAliyunDownloader.getSaveDir(mWXSDKInstance.getContext()), videoId, format, index);
    }
}
