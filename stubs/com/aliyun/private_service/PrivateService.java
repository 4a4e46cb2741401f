/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.private_service.PrivateService,
 * which loads the key file for encrypted video.
 */
package com.aliyun.private_service;

import android.content.Context;

/** Keeps the path of the key file it was given; the stand-in decrypts nothing. */
public class PrivateService {

    /** The path last given to initService, kept for inspection; null before. */
    public static String filePath;

    public static void initService(Context context, String filePath) {
        PrivateService.filePath = filePath;
    }
}
