/*
 * Holds one process-wide Aliyun media downloader and relays its prepare, progress, error and
 * completion events to a single uni-app JS callback. getInstance builds the singleton lazily. init
 * creates or replaces the downloader, points it at a per-package output folder and registers this
 * object for all four SDK events. Each event handler forwards the event name and its data through
 * CallbackUtil.onKeepAliveCallback to the callback stored by setDownLoadCallback. initService
 * copies the bundled "encrypt" assets to storage and starts PrivateService only after that copy
 * succeeds.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.private_service.PrivateService;
import com.velrotor.aliyunplayer.util.CallbackUtil;
import com.velrotor.aliyunplayer.widget.Common;
import com.velrotor.aliyunplayer.widget.FileUtils;
import com.velrotor.aliyunplayer.widget.GlobalPlayerConfig;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AliDownloadManager implements AliMediaDownloader.OnPreparedListener, AliMediaDownloader.OnProgressListener, AliMediaDownloader.OnErrorListener, AliMediaDownloader.OnCompletionListener {
    private static AliDownloadManager instance = null;

    private AliMediaDownloader mAliDownloader = null;
    private UniJSCallback mEventCallback = null;
    private Map<String, AliMediaDownloader> mDownloaderMap = new HashMap<>();
    /**
     * Set only in the copy-success callback, so a failed asset copy leaves it false and the next
     * initService call tries again.
     */
    private boolean mIsInitService = false;

    private AliDownloadManager() {

    }

    public static AliDownloadManager getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {

            synchronized (AliDownloadManager.class) {

                if (instance == null) {
                    instance = new AliDownloadManager();
                }
            }
        }

        return instance;
    }

    public void initService(final Context context, String verifyFilePath) {
        if (!mIsInitService) {

            // The data file path below is formed by plain concatenation, so it names a file inside
            // this folder only if the configured path ends in a separator.
            String encryptDir = FileUtils.getDir(context) + GlobalPlayerConfig.ENCRYPT_DIR_PATH;
            // The copy reports its result through a callback, and PrivateService is started only
            // from onSuccess, so it never runs against a missing data file.
            Common.getInstance(context).copyAssetsToSD("encrypt", encryptDir).setFileOperateCallback(new Common.FileOperateCallback() {

                @Override
                public void onSuccess() {
                    String dataPath = encryptDir + "encryptedApp.dat";
                    PrivateService.initService(context, dataPath);
                    mIsInitService = true;
                }

                @Override
                public void onFailed(String error) {
                    // Failure only shows a toast; the flag stays false, so the service is not
                    // marked as started.
                    Toast.makeText(context, "encrypt copy error : " + error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Must run before any AliDownloaderModule call. Until it does, getAliDownloader() returns null
     * and those calls do nothing. Each call releases the previous downloader and builds a new one.
     */
    public void init(Context context) {
        // Frees the previous SDK downloader before the field is overwritten, because after that it
        // can no longer be reached to release.
        if (mAliDownloader != null) {
            mAliDownloader.release();
        }
        mAliDownloader = AliDownloaderFactory.create(context);

        String saveDirPath = getVideoOutputPath(context);
        mAliDownloader.setSaveDir(saveDirPath);

        mAliDownloader.setOnPreparedListener(this);
        mAliDownloader.setOnProgressListener(this);
        mAliDownloader.setOnErrorListener(this);
        mAliDownloader.setOnCompletionListener(this);
    }

    /**
     * Builds the folder under a fixed external storage root from the package name, e.g. package
     * "a.b" gives "/storage/emulated/0/Android/data/a.b/apps/a.b/doc/". If the package lookup
     * throws, both names stay empty and the path becomes
     * "/storage/emulated/0/Android/data//apps//doc/". The folder chain is created when absent.
     */
    public String getVideoOutputPath(Context context) {
        String infoPackageName = "";
        String packageName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            packageName = applicationInfo.packageName;
            infoPackageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String outPath = "/storage/emulated/0/Android/data/"+infoPackageName+"/apps/"+packageName+"/doc/";
        File fileDir = new File(outPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return outPath;
    }

    /**
     * Returns null until init has run, and AliDownloaderModule checks for that null before each
     * call.
     */
    public AliMediaDownloader getAliDownloader() {
        return mAliDownloader;
    }

    public void setDownLoadCallback(UniJSCallback callback) {
        mEventCallback = callback;
    }


    @Override
    public void onPrepared(MediaInfo mediaInfo) {
        CallbackUtil.onKeepAliveCallback("onPrepared", JSON.toJSON(mediaInfo), mEventCallback);
    }

    @Override
    public void onDownloadingProgress(int progress) {
        CallbackUtil.onKeepAliveCallback("onDownloadingProgress", progress, mEventCallback);
    }

    @Override
    public void onProcessingProgress(int progress) {
        CallbackUtil.onKeepAliveCallback("onProcessingProgress", progress, mEventCallback);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        CallbackUtil.onKeepAliveCallback("onError", JSON.toJSON(errorInfo), mEventCallback);
    }

    @Override
    public void onCompletion() {
        // Reads the finished file path from whichever downloader the manager holds at the time the
        // event arrives.
        CallbackUtil.onKeepAliveCallback("onCompletion", getAliDownloader().getFilePath(), mEventCallback);
    }
}
