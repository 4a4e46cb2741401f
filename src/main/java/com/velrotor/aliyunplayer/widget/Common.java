package com.velrotor.aliyunplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an assets folder into a directory. The copy runs at once; its outcome is posted to the
 * main thread, so a callback set right after copyAssetsToSD still receives it.
 */
public class Common {
    private static Common instance = null;

    private Context mContext;
    private FileOperateCallback mCallback = null;

    private Common(Context context) {
        mContext = context;
    }

    /**
     * The context given last is the one whose assets are read.
     */
    public static Common getInstance(Context context) {
        if (instance == null) {
            synchronized (Common.class) {
                if (instance == null) {
                    instance = new Common(context.getApplicationContext());
                }
            }
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    public Common copyAssetsToSD(String assetDir, String destDir) {
        final String error = copyAssets(assetDir, destDir);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    if (error == null) {
                        mCallback.onSuccess();
                    } else {
                        mCallback.onFailed(error);
                    }
                }
            }
        });
        return this;
    }

    /**
     * Returns null once every file of the folder is in destDir, else what went wrong.
     */
    private String copyAssets(String assetDir, String destDir) {
        try {
            String[] names = mContext.getAssets().list(assetDir);
            if (names == null || names.length == 0) {
                return "no assets in " + assetDir;
            }
            File dir = new File(destDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return "cannot create " + destDir;
            }
            byte[] buffer = new byte[8192];
            for (String name : names) {
                InputStream in = mContext.getAssets().open(assetDir + "/" + name);
                OutputStream out = new FileOutputStream(new File(dir, name));
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        mCallback = callback;
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
