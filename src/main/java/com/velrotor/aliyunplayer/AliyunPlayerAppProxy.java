package com.velrotor.aliyunplayer;

import android.app.Application;

import com.velrotor.aliyunplayer.downloader.AliDownloadManager;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 * App-start hook named by package.json's hooksClass: creates the shared downloader before any
 * AliDownloaderModule call.
 */
public class AliyunPlayerAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        AliDownloadManager.getInstance().init(application);
    }
}
