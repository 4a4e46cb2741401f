/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.source.LiveSts,
 * a live stream played with STS credentials.
 */
package com.aliyun.player.source;

import com.alibaba.fastjson.annotation.JSONField;

/** A live stream address plus the STS credentials inherited from StsInfo. */
public class LiveSts extends StsInfo {

    /** How the live stream is encrypted. */
    public enum LiveEncryptionType {
        NoEncryption, AliEncryption, WideVine_FairPlay
    }

    private String url;
    private String domain;
    private String app;
    private String stream;
    private LiveEncryptionType encryptionType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public LiveEncryptionType getEncryptionType() {
        return encryptionType;
    }

    /**
     * Not filled by fastjson: JS sends an int code there, which fastjson would reject when it is
     * not an ordinal; AliyunPlayerConverter maps the code and calls this setter itself.
     */
    @JSONField(deserialize = false)
    public void setEncryptionType(LiveEncryptionType encryptionType) {
        this.encryptionType = encryptionType;
    }
}
