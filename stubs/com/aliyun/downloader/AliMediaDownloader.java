/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.downloader.AliMediaDownloader,
 * which downloads a vod video into a local directory. It has no video service to ask for the
 * items (definitions) of a vid, so it serves each vid as one item: a TrackInfo with index 0,
 * type TYPE_VOD and vodFormat "mp4". Downloading that item writes saveDir/vid_0.mp4 holding the
 * vid's UTF-8 bytes. Everything runs synchronously on the caller's thread.
 */
package com.aliyun.downloader;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Prepares a vid, picks one of its items and writes that item's file into the save dir. */
public class AliMediaDownloader {

    /** The items of the source are known. */
    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    /** Progress in percent. */
    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    /** The preparation or download failed. */
    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    /** The file is written. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    private static final int ERROR_NO_VID = 1;
    private static final int ERROR_NOT_PREPARED = 2;
    private static final int ERROR_NO_SUCH_ITEM = 3;
    private static final int ERROR_NO_SAVE_DIR = 4;
    private static final int ERROR_WRITE_FAILED = 5;

    // Values given without a getter in the project's calls, kept for inspection.
    public String saveDir;
    public Object source;
    public int selectedIndex = -1;
    public boolean stopped;
    public boolean released;

    private MediaInfo mediaInfo;
    private String filePath;

    private OnPreparedListener preparedListener;
    private OnProgressListener progressListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;

    AliMediaDownloader() {
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void prepare(VidSts vidSts) {
        prepareVid(vidSts, vidSts == null ? null : vidSts.getVid());
    }

    public void prepare(VidAuth vidAuth) {
        prepareVid(vidAuth, vidAuth == null ? null : vidAuth.getVid());
    }

    /** Keeps the source, drops the earlier selection and reports the vid's single item. */
    private void prepareVid(Object newSource, String vid) {
        source = newSource;
        selectedIndex = -1;
        mediaInfo = null;
        if (vid == null || vid.isEmpty()) {
            fail(ERROR_NO_VID, "the source has no vid");
            return;
        }
        TrackInfo item = new TrackInfo();
        item.setIndex(0);
        item.setType(TrackInfo.Type.TYPE_VOD);
        item.setVodFormat("mp4");
        List<TrackInfo> items = new ArrayList<>();
        items.add(item);
        MediaInfo info = new MediaInfo();
        info.setVideoId(vid);
        info.setTrackInfos(items);
        mediaInfo = info;
        if (preparedListener != null) {
            preparedListener.onPrepared(info);
        }
    }

    /** Picks the item with that index; an index the media does not have fails at start. */
    public void selectItem(int index) {
        selectedIndex = index;
    }

    /** Keeps the new source (same vid, new credentials) for the next start. */
    public void updateSource(VidSts vidSts) {
        if (vidSts != null) {
            source = vidSts;
        }
    }

    public void updateSource(VidAuth vidAuth) {
        if (vidAuth != null) {
            source = vidAuth;
        }
    }

    /**
     * Writes the selected item's file (saveDir/vid_index.format), then reports 100% downloading,
     * 100% processing and completion. Errors when not prepared, no known item is selected, or
     * the file cannot be written.
     */
    public void start() {
        stopped = false;
        if (mediaInfo == null) {
            fail(ERROR_NOT_PREPARED, "not prepared");
            return;
        }
        TrackInfo item = null;
        for (TrackInfo t : mediaInfo.getTrackInfos()) {
            if (t.getIndex() == selectedIndex) {
                item = t;
            }
        }
        if (item == null) {
            fail(ERROR_NO_SUCH_ITEM, "no item with index " + selectedIndex + " is selected");
            return;
        }
        if (saveDir == null || saveDir.isEmpty()) {
            fail(ERROR_NO_SAVE_DIR, "no save dir set");
            return;
        }
        String vid = mediaInfo.getVideoId();
        File dir = new File(saveDir);
        File file = new File(dir, vid + "_" + item.getIndex() + "." + item.getVodFormat());
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(vid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            fail(ERROR_WRITE_FAILED, "cannot write " + file.getPath() + ": " + e.getMessage());
            return;
        }
        filePath = file.getPath();
        if (progressListener != null) {
            progressListener.onDownloadingProgress(100);
        }
        if (progressListener != null) {
            progressListener.onProcessingProgress(100);
        }
        // Last: a completion listener may release this downloader.
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public void stop() {
        stopped = true;
    }

    /** Drops every listener. */
    public void release() {
        released = true;
        preparedListener = null;
        progressListener = null;
        errorListener = null;
        completionListener = null;
    }

    /** Deletes the file getFilePath names, if any. */
    public void deleteFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    /** The file the last successful start wrote; null before. */
    public String getFilePath() {
        return filePath;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    private void fail(int code, String msg) {
        if (errorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            errorListener.onError(info);
        }
    }
}
