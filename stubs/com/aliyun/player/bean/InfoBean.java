/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.bean.InfoBean,
 * one info event of the player (for example the current position).
 */
package com.aliyun.player.bean;

/** An info code with its value and message. */
public class InfoBean {
    private InfoCode code;
    private long extraValue;
    private String extraMsg;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }
}
