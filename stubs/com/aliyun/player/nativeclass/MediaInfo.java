/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.nativeclass.MediaInfo,
 * what the player and the downloader know about a prepared media.
 */
package com.aliyun.player.nativeclass;

import java.util.List;

/** Duration, video id and tracks of a media; its getters are its JSON keys. */
public class MediaInfo {
    private long duration;
    private String videoId;
    private List<TrackInfo> trackInfos;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    public void setTrackInfos(List<TrackInfo> trackInfos) {
        this.trackInfos = trackInfos;
    }
}
