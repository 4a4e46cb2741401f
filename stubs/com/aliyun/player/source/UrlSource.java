/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.source.UrlSource,
 * a source played straight from a URL.
 */
package com.aliyun.player.source;

/** A media URL; a bean that fastjson fills through its setter. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
