/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.source.StsInfo,
 * the STS credentials (key id, secret, token, region) of a video source.
 */
package com.aliyun.player.source;

/** STS credentials; a bean that fastjson fills from JS keys through its setters. */
public class StsInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
