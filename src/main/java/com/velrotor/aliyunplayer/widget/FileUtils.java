package com.velrotor.aliyunplayer.widget;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's own files dir, ending with a separator.
     */
    public static String getDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
