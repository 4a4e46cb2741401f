/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.source.VidAuth,
 * a video id played with a play-auth credential.
 */
package com.aliyun.player.source;

/** A vid, its play-auth string and region; a bean that fastjson fills through its setters. */
public class VidAuth {
    private String vid;
    private String playAuth;
    private String region;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
