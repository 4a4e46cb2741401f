/*
 * Holds a shared directory constant for the player code.
 */
package com.velrotor.aliyunplayer.widget;

public class GlobalPlayerConfig {
    /** 加密校验文件所在目录（相对 FileUtils.getDir），以分隔符结尾 */
    public static final String ENCRYPT_DIR_PATH = "encrypt/";
}
