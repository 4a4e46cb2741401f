/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.nativeclass.PlayerConfig,
 * the network and buffer settings of the player.
 */
package com.aliyun.player.nativeclass;

/** Player settings; every field starts at zero, false or null. */
public class PlayerConfig {
    public String mHttpProxy;
    public String mReferrer;
    public String mUserAgent;
    public int mNetworkTimeout;
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mMaxProbeSize;
    public int mNetworkRetryCount;
    public int mLiveStartIndex;
    public int mPositionTimerIntervalMs;
    public int mEnableHttpDns;
    public long mMaxBackwardBufferDurationMs;
    public boolean mClearFrameWhenStop;
    public boolean mEnableVideoTunnelRender;
    public boolean mEnableSEI;
    public boolean mDisableAudio;
    public boolean mDisableVideo;
    public boolean mPreferAudio;
    public boolean mEnableLocalCache;
}
