/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.nativeclass.TrackInfo,
 * one track (video, audio, subtitle or vod definition) of a media.
 */
package com.aliyun.player.nativeclass;

/** A track: its index, type, description and vod format. */
public class TrackInfo {

    /** Kind of a track. */
    public enum Type {
        TYPE_VIDEO, TYPE_AUDIO, TYPE_SUBTITLE, TYPE_VOD
    }

    private int index;
    private Type type;
    private String description;
    private String vodFormat;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVodFormat() {
        return vodFormat;
    }

    public void setVodFormat(String vodFormat) {
        this.vodFormat = vodFormat;
    }
}
