/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.bean.InfoBean,
 * one info event of the player (for example the current position).
 */
package com.aliyun.player.bean;

/** An info code with its value. */
public class InfoBean {
    private InfoCode code;
    private long extraValue;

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
}
