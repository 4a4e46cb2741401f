/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.source.VidSts,
 * a video id played with STS credentials.
 */
package com.aliyun.player.source;

/** A vid plus the STS credentials inherited from StsInfo. */
public class VidSts extends StsInfo {
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
