/*
 * Wraps one Aliyun media downloader for one video and remembers its last source, its media info
 * and both progress values. Each SDK event is reported to an OnZMAliyunDownloadListener as an
 * event name plus JSON data. The constructor creates the SDK downloader, sets its folder to
 * getSaveDir and registers this object for all four SDK events. Progress, error and completion
 * data include "videoId" only after onPrepared has stored the MediaInfo. On completion it asks
 * ZMAliyunDownloadManager to delete its own entry, which stops and releases the SDK downloader.
 */
package com.velrotor.aliyunplayer.downloader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidSts;

public class ZMAliyunDownloader implements AliMediaDownloader.OnPreparedListener, AliMediaDownloader.OnProgressListener,
        AliMediaDownloader.OnErrorListener, AliMediaDownloader.OnCompletionListener {
    /**
     * These values are cached so getDownloadInfo can report the state between events; both
     * progress values start at 0.
     */
    private VidSts mVidSts = null;
    private MediaInfo mMediaInfo = null;
    private int mDownloadingProgress = 0;
    private int mProcessingProgress = 0;
    private AliMediaDownloader mDownloader = null;
    private OnZMAliyunDownloadListener mDownloadListener = null;

    public ZMAliyunDownloader(Context context, OnZMAliyunDownloadListener listener) {
        mDownloadListener = listener;
        mDownloader = AliDownloaderFactory.create(context);
        String saveDirPath = getSaveDir(context);
        mDownloader.setSaveDir(saveDirPath);
        mDownloader.setOnPreparedListener(this);
        mDownloader.setOnProgressListener(this);
        mDownloader.setOnErrorListener(this);
        mDownloader.setOnCompletionListener(this);
    }

    /**
     * The app's own external cache folder, which it can write without storage permission, e.g.
     * "/storage/emulated/0/Android/data/a.b/cache/AliyunDownloadDir".
     */
    public static String getSaveDir(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and in that case
        // this line throws a NullPointerException.
        return context.getExternalCacheDir().getAbsolutePath() + "/AliyunDownloadDir";
    }

    public void prepare(VidSts vidSts) {
        // A null source is ignored, and the previous source and downloader state are kept.
        if (vidSts != null) {
            mVidSts = vidSts;
            mDownloader.prepare(mVidSts);
        }
    }

    public void selectItem(int index) {
        mDownloader.selectItem(index);
    }

    public void updateSource(VidSts vidSts) {
        if (vidSts != null) {
            mVidSts = vidSts;
            mDownloader.updateSource(vidSts);
        }
    }

    public void start() {
        mDownloader.start();
    }

    public void stop() {
        mDownloader.stop();
    }

    public void deleteFile() {
        mDownloader.deleteFile();
    }

    public void release() {
        mDownloader.release();
    }

    /**
     * Before onPrepared has run, "mediaInfo" holds null, and the progress values read 0 until the
     * first progress event arrives.
     */
    public JSONObject getDownloadInfo() {
        JSONObject downloadInfo = new JSONObject();
        downloadInfo.put("vidSts", JSON.toJSON(mVidSts));
        downloadInfo.put("mediaInfo", JSON.toJSON(mMediaInfo));
        downloadInfo.put("downloadingProgress", mDownloadingProgress);
        downloadInfo.put("processingProgress", mProcessingProgress);
        return downloadInfo;
    }

    @Override
    public void onPrepared(MediaInfo mediaInfo) {
        // Stored before notifying the listener, so the events that follow can add "videoId".
        mMediaInfo = mediaInfo;
        if (mDownloadListener != null) {
            mDownloadListener.onEvent("onPrepared", JSON.toJSON(mediaInfo));
        }
    }

    @Override
    public void onDownloadingProgress(int progress) {
        mDownloadingProgress = progress;
        if (mDownloadListener != null) {
            JSONObject data = new JSONObject();
            if (mMediaInfo != null) {
                data.put("videoId", mMediaInfo.getVideoId());
            }
            data.put("downloadingProgress", mDownloadingProgress);
            mDownloadListener.onEvent("onDownloadingProgress", data);
        }
    }

    @Override
    public void onProcessingProgress(int progress) {
        mProcessingProgress = progress;
        if (mDownloadListener != null) {
            JSONObject data = new JSONObject();
            if (mMediaInfo != null) {
                data.put("videoId", mMediaInfo.getVideoId());
            }
            data.put("processingProgress", mProcessingProgress);
            mDownloadListener.onEvent("onProcessingProgress", data);
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if (mDownloadListener != null) {
            JSONObject data = new JSONObject();
            if (mMediaInfo != null) {
                data.put("videoId", mMediaInfo.getVideoId());
            }
            data.put("errorInfo", JSON.toJSON(errorInfo));
            mDownloadListener.onEvent("onError", data);
        }
    }

    @Override
    public void onCompletion() {
        if (mDownloadListener != null) {
            JSONObject data = new JSONObject();
            if (mMediaInfo != null) {
                data.put("videoId", mMediaInfo.getVideoId());
            }
            // The file path is read before the manager's delete releases this downloader.
            data.put("filePath", mDownloader.getFilePath());
            mDownloadListener.onEvent("onCompletion", data);
            // Removal uses the MediaInfo video id as the key, while the manager stores entries
            // under the VidSts vid. It runs only when a listener is set.
            if (mMediaInfo != null) {
                ZMAliyunDownloadManager.getInstance().delete(mMediaInfo.getVideoId());
            }
        }
    }

    /**
     * Receives every event from a downloader as a name such as "onPrepared" plus its data;
     * ZMAliyunDownloadManager implements it.
     */
    public interface OnZMAliyunDownloadListener {
        void onEvent(String method, Object data);
    }
}
