/*
 * Exposes the downloader that AliDownloadManager holds to uni-app JavaScript as @UniJSMethod
 * calls. Most methods fetch it through getAliDownloader and do nothing when it is null, which is
 * the case until AliDownloadManager.init has run. Methods that take a source also skip a null JSON
 * object, and they convert it with fastjson into a VidSts or a VidAuth before handing it to the
 * SDK. The setOn...Listener methods replace the manager's own listener on that downloader, so from
 * then on that event reaches only the callback given there and no longer the one stored by
 * setDownLoadCallback. deleteFile2 works on saved files through the factory and needs no
 * downloader.
 */
package com.velrotor.aliyunplayer.downloader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;
import com.velrotor.aliyunplayer.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class AliDownloaderModule extends UniModule {

    @UniJSMethod
    public void initService(String verifyFilePath) {
        // Delegates to ZMAliyunDownloadManager's singleton, whose once-only flag is separate from
        // AliDownloadManager's flag, passing the context of the uni-app instance.
        ZMAliyunDownloadManager.getInstance().initService(mUniSDKInstance.getContext(), verifyFilePath);
    }

    @UniJSMethod
    public void setDownLoadCallback(UniJSCallback callback) {
        AliDownloadManager.getInstance().setDownLoadCallback(callback);
    }

    @UniJSMethod
    public void setSaveDir(String dir) {
        // Only the current downloader gets the new folder; a later AliDownloadManager.init sets
        // the folder back to getVideoOutputPath.
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            downloader.setSaveDir(dir);
        }
    }

    @UniJSMethod
    public void prepare(JSONObject source) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            if (source != null) {
                // fastjson maps the JS object's keys onto VidSts bean properties by name; keys
                // that don't match are ignored.
                VidSts sts = JSON.toJavaObject(source, VidSts.class);
                downloader.prepare(sts);
            }
        }
    }

    @UniJSMethod
    public void prepareWithVidAuth(JSONObject source) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            if (source != null) {
                // Same as prepare, but the object is read as VidAuth, so the downloader is
                // prepared with that kind of source instead of VidSts.
                VidAuth vidAuth = JSON.toJavaObject(source, VidAuth.class);
                downloader.prepare(vidAuth);
            }
        }
    }

    @UniJSMethod
    public void selectItem(int index) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            // The index is passed to the SDK as given, with no range check here.
            downloader.selectItem(index);
        }
    }

    @UniJSMethod
    public void updateSource(JSONObject source) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            if (source != null) {
                VidSts sts = JSON.toJavaObject(source, VidSts.class);
                // Swaps the source on the existing downloader instead of preparing again.
                downloader.updateSource(sts);
            }
        }
    }

    @UniJSMethod
    public void updateSourceWithVidAuth(JSONObject source) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            if (source != null) {
                VidAuth vidAuth = JSON.toJavaObject(source, VidAuth.class);
                downloader.updateSource(vidAuth);
            }
        }
    }

    @UniJSMethod
    public void start() {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            downloader.start();
        }
    }

    @UniJSMethod
    public void stop() {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            downloader.stop();
        }
    }

    @UniJSMethod
    public void release() {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            // The manager keeps its reference after release, so later calls from this module still
            // reach the released downloader until init builds a new one.
            downloader.release();
        }
    }

    @UniJSMethod
    public void deleteFile() {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            downloader.deleteFile();
        }
    }

    @UniJSMethod
    public void deleteFile2(String saveDir, String vid, String format, int index, UniJSCallback callback) {
        // A static factory call that locates the saved file from folder, vid, format and index.
        // Its int result goes to the callback unchanged, and the callback is optional.
        int result = AliDownloaderFactory.deleteFile(saveDir, vid, format, index);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void setOnPreparedListener(final UniJSCallback callback) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            // Replaces AliDownloadManager as the prepared listener, so the callback stored by
            // setDownLoadCallback stops getting onPrepared.
            downloader.setOnPreparedListener(new AliMediaDownloader.OnPreparedListener() {
                @Override
                public void onPrepared(MediaInfo mediaInfo) {
                    CallbackUtil.onKeepAliveCallback("onPrepared", JSON.toJSON(mediaInfo), callback);
                }
            });
        }
    }

    @UniJSMethod
    public void setOnProgressListener(final UniJSCallback callback) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            // One listener covers both downloading and processing progress, and each is reported
            // under its own event name.
            downloader.setOnProgressListener(new AliMediaDownloader.OnProgressListener() {
                @Override
                public void onDownloadingProgress(int progress) {
                    CallbackUtil.onKeepAliveCallback("onDownloadingProgress", progress, callback);
                }

                @Override
                public void onProcessingProgress(int progress) {
                    CallbackUtil.onKeepAliveCallback("onProcessingProgress", progress, callback);
                }
            });
        }
    }

    @UniJSMethod
    public void setOnErrorListener(final UniJSCallback callback) {
        AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            // Replaces the manager's error listener for this downloader only.
            downloader.setOnErrorListener(new AliMediaDownloader.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    CallbackUtil.onKeepAliveCallback("onError", JSON.toJSON(errorInfo), callback);
                }
            });
        }
    }

    @UniJSMethod
    public void setOnCompletionListener(final UniJSCallback callback) {
        // Held in a final local so the listener reads the file path from this same downloader,
        // even if init later replaces the manager's field.
        final AliMediaDownloader downloader = AliDownloadManager.getInstance().getAliDownloader();
        if (downloader != null) {
            downloader.setOnCompletionListener(new AliMediaDownloader.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    CallbackUtil.onKeepAliveCallback("onCompletion", downloader.getFilePath(), callback);
                }
            });
        }
    }
}
