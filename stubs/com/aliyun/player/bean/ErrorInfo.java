/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.bean.ErrorInfo,
 * the error reported by the player and the downloader.
 */
package com.aliyun.player.bean;

/** An error code and its message. */
public class ErrorInfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
