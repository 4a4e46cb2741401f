/*
 * Turns a Bitmap into a PNG data URI string that JS can show directly.
 */
package com.velrotor.aliyunplayer.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ConvertUtil {

    /**
     * 将截图转成 JS 可直接显示的 PNG data URI（data:image/png;base64,...）。
     */
    public static String convertBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 changes nothing. NO_WRAP keeps the Base64 on one line,
        // as a URI needs.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
