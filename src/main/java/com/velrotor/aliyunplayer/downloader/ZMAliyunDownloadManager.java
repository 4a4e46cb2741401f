/*
 * Keeps one ZMAliyunDownloader per video id in a map and sends every downloader's events to a
 * single JS callback. prepare and updateSource both parse a VidSts and key the map by its vid: an
 * unknown id gets a new downloader that is stored and prepared, while a known id gets its source
 * updated. selectItem, start, stop and delete look up a downloader by video id and do nothing for
 * an unknown id. delete also stops and releases the downloader and removes its entry;
 * ZMAliyunDownloader calls it on completion. getDownloadList collects a snapshot of each entry's
 * state, and initService starts PrivateService once the bundled "encrypt" assets have been copied.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.source.VidSts;
import com.aliyun.private_service.PrivateService;
import com.velrotor.aliyunplayer.util.CallbackUtil;
import com.velrotor.aliyunplayer.widget.Common;
import com.velrotor.aliyunplayer.widget.FileUtils;
import com.velrotor.aliyunplayer.widget.GlobalPlayerConfig;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZMAliyunDownloadManager implements ZMAliyunDownloader.OnZMAliyunDownloadListener {
    private static ZMAliyunDownloadManager instance = null;

    /**
     * Keyed by VidSts vid; an entry stays until delete removes it.
     */
    private Map<String, ZMAliyunDownloader> mDownloaderMap = new HashMap<>();
    private UniJSCallback mEventCallback = null;
    /**
     * Becomes true only after a successful asset copy, so failed attempts can be retried.
     */
    private boolean mIsInitService = false;

    private ZMAliyunDownloadManager() {

    }

    public static ZMAliyunDownloadManager getInstance() {

        if (instance == null) {

            synchronized (ZMAliyunDownloadManager.class) {

                if (instance == null) {
                    instance = new ZMAliyunDownloadManager();
                }
            }
        }

        return instance;
    }

    public void initService(final Context context, String verifyFilePath) {
        if (!mIsInitService) {

            String encryptDir = FileUtils.getDir(context) + GlobalPlayerConfig.ENCRYPT_DIR_PATH;
            Common.getInstance(context).copyAssetsToSD("encrypt", encryptDir).setFileOperateCallback(new Common.FileOperateCallback() {

                @Override
                public void onSuccess() {
                    String dataPath = encryptDir + "encryptedApp.dat";
                    PrivateService.initService(context, dataPath);
                    mIsInitService = true;
                }

                @Override
                public void onFailed(String error) {
                    Toast.makeText(context, "encrypt copy error : " + error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Downloaders created by this manager save into ZMAliyunDownloader.getSaveDir, not into this
     * folder.
     */
    public String getSaveDir() {
        return Environment.getExternalStorageDirectory() + "/AliyunDownloadDir";
    }

    public void setDownLoadCallback(UniJSCallback callback) {
        mEventCallback = callback;
    }

    /**
     * The order follows HashMap iteration rather than the order in which videos were added; an
     * empty map gives an empty array.
     */
    public JSONArray getDownloadList() {
        JSONArray downloadList = new JSONArray();
        Iterator<String> iterator = mDownloaderMap.keySet().iterator();
        while (iterator.hasNext()) {
            String vid = iterator.next();
            ZMAliyunDownloader downloader = mDownloaderMap.get(vid);
            if (downloader != null) {
                downloadList.add(downloader.getDownloadInfo());
            }
        }
        return downloadList;
    }

    public void prepare(Context context, JSONObject source) {
        if (source != null) {
            VidSts sts = JSON.toJavaObject(source, VidSts.class);
            // A blank vid is skipped because the vid is the map key.
            if (sts != null && !TextUtils.isEmpty(sts.getVid())) {
                ZMAliyunDownloader downloader = mDownloaderMap.get(sts.getVid());
                // A second prepare with the same vid, for example with fresh STS credentials,
                // updates the existing downloader instead of creating another one.
                if (downloader == null) {
                    downloader = new ZMAliyunDownloader(context, this);
                    mDownloaderMap.put(sts.getVid(), downloader);
                    downloader.prepare(sts);
                } else {
                    downloader.updateSource(sts);
                }
            }
        }
    }

    public void selectItem(String videoId, int index) {
        ZMAliyunDownloader downloader = mDownloaderMap.get(videoId);
        if (downloader != null) {
            downloader.selectItem(index);
        }
    }

    public void updateSource(Context context, JSONObject source) {
        if (source != null) {
            // Has the same effect as prepare, with the branches checked in the opposite order.
            VidSts sts = JSON.toJavaObject(source, VidSts.class);
            if (sts != null && !TextUtils.isEmpty(sts.getVid())) {
                ZMAliyunDownloader downloader = mDownloaderMap.get(sts.getVid());
                if (downloader != null) {
                    downloader.updateSource(sts);
                } else {
                    downloader = new ZMAliyunDownloader(context, this);
                    mDownloaderMap.put(sts.getVid(), downloader);
                    downloader.prepare(sts);
                }
            }
        }
    }

    public void start(String videoId) {
        ZMAliyunDownloader downloader = mDownloaderMap.get(videoId);
        if (downloader != null) {
            downloader.start();
        }
    }

    public void stop(String videoId) {
        ZMAliyunDownloader downloader = mDownloaderMap.get(videoId);
        if (downloader != null) {
            downloader.stop();
        }
    }

    public void delete(String videoId) {
        ZMAliyunDownloader downloader = mDownloaderMap.get(videoId);
        if (downloader != null) {
            // Stops, then releases, then removes the entry, so a later prepare for the same id
            // builds a new downloader.
            downloader.stop();
            downloader.release();
            mDownloaderMap.remove(videoId);
        }
    }

    /**
     * Every downloader in the map reports here, so events from all videos share one JS callback,
     * and the payload carries "videoId" to tell them apart.
     */
    @Override
    public void onEvent(String method, Object data) {
        CallbackUtil.onKeepAliveCallback(method, data, mEventCallback);
    }
}
