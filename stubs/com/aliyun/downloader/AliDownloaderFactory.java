/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.downloader.AliDownloaderFactory,
 * which creates media downloaders and deletes downloaded files.
 */
package com.aliyun.downloader;

import android.content.Context;

import java.io.File;

/** Creates downloaders; deletes a downloaded file by its parts. */
public class AliDownloaderFactory {

    private static final int ERROR_NO_SUCH_FILE = 1;
    private static final int ERROR_DELETE_FAILED = 2;

    /** A new downloader; the stand-in does not use the context. */
    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }

    /**
     * Deletes saveDir/vid_index.format, the name AliMediaDownloader writes. 0 when deleted,
     * 1 when an argument is null or there is no such file, 2 when the file could not be deleted.
     */
    public static int deleteFile(String saveDir, String vid, String format, int index) {
        if (saveDir == null || vid == null || format == null) {
            return ERROR_NO_SUCH_FILE;
        }
        File file = new File(saveDir, vid + "_" + index + "." + format);
        if (!file.isFile()) {
            return ERROR_NO_SUCH_FILE;
        }
        return file.delete() ? 0 : ERROR_DELETE_FAILED;
    }
}
