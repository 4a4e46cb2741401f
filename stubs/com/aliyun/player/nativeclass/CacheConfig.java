/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.nativeclass.CacheConfig,
 * the local cache settings of the player.
 */
package com.aliyun.player.nativeclass;

/** Cache settings: whether caching is on, where, and its limits. */
public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
