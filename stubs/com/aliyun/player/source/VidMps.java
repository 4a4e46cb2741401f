/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.source.VidMps,
 * a media id of the media processing service played with STS credentials.
 */
package com.aliyun.player.source;

/** A media id plus the STS credentials inherited from StsInfo. */
public class VidMps extends StsInfo {
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
