/*
 * Unit tests of AliyunPlayerConverter's mappings from JS numbers and JSON objects to player SDK
 * types, run without a page or a player.
 */
package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveSts;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The converter's rules: unlisted codes fall to the default, present keys are written even when
 * null, absent keys are left alone.
 */
public class ConverterTest {

    @Test
    public void unlistedCodesFallToTheDefault() {
        // Each code here is one the converter does not map, so each call must return the listed
        // fallback.
        assertEquals(IPlayer.MirrorMode.MIRROR_MODE_NONE, AliyunPlayerConverter.convertToMirrorMode(7));
        assertEquals(IPlayer.RotateMode.ROTATE_0, AliyunPlayerConverter.convertToRotateMode(360));
        assertEquals(IPlayer.ScaleMode.SCALE_ASPECT_FIT, AliyunPlayerConverter.convertToScaleMode(-1));
        // 0 is not a seek mode code, so it gets Accurate, the default.
        assertEquals(IPlayer.SeekMode.Accurate, AliyunPlayerConverter.convertToSeekMode(0));
        assertEquals(IPlayer.IPResolveType.IpResolveWhatEver, AliyunPlayerConverter.convertToIPResolveType(3));
        assertEquals(IPlayer.PropertyKey.RESPONSE_INFO, AliyunPlayerConverter.convertToPropertyKey(0));
        // Code 4 is unmapped and falls to TYPE_VIDEO, while 3 is a mapped code for TYPE_VOD.
        assertEquals(TrackInfo.Type.TYPE_VIDEO, AliyunPlayerConverter.convertToTrackInfoType(4));
        assertEquals(TrackInfo.Type.TYPE_VOD, AliyunPlayerConverter.convertToTrackInfoType(3));
    }

    @Test
    public void presentButNullKeysWriteZeroAndAbsentKeysStay() {
        PlayerConfig config = new PlayerConfig();
        config.mReferrer = "kept";
        config.mClearFrameWhenStop = true;
        config.mNetworkRetryCount = 3;
        // The referrer stays "kept" because its key is absent. The two null keys overwrite true
        // and 3 with false and 0. 9000000000 exceeds int range, so the field must take a long
        // intact.
        AliyunPlayerConverter.convertToPlayerConfig(config, JSON.parseObject("{'clearFrameWhenStop':null,'networkRetryCount':null,'maxBackwardBufferDurationMs':9000000000}"));
        assertEquals("kept", config.mReferrer);
        assertFalse(config.mClearFrameWhenStop);
        assertEquals(0, config.mNetworkRetryCount);
        assertEquals(9000000000L, config.mMaxBackwardBufferDurationMs);

        // A null dir is written as null, and the absent maxSizeMB leaves the new config's 0.
        CacheConfig cache = AliyunPlayerConverter.convertToCacheConfig(JSON.parseObject("{'enable':true,'dir':null}"));
        assertTrue(cache.mEnable);
        assertNull(cache.mDir);
        assertEquals(0, cache.mMaxSizeMB);
        // Null input gives a default object rather than null for both cache and filter configs.
        assertFalse(AliyunPlayerConverter.convertToCacheConfig(null).mEnable);
        assertTrue(AliyunPlayerConverter.convertToFilterConfig(null).getFilters().isEmpty());
    }

    @Test
    public void liveStsEncryptionCodes() {
        // Codes 2 and 1 map to their types, and unknown 5 and a null value both give NoEncryption.
        // Only an absent key leaves the type unset.
        JSONObject params = JSON.parseObject("{'url':'rtmp://live/a','encryptionType':2}");
        assertEquals(LiveSts.LiveEncryptionType.WideVine_FairPlay, AliyunPlayerConverter.convertToLiveSts(params).getEncryptionType());
        params.put("encryptionType", 1);
        assertEquals(LiveSts.LiveEncryptionType.AliEncryption, AliyunPlayerConverter.convertToLiveSts(params).getEncryptionType());
        params.put("encryptionType", 5);
        assertEquals(LiveSts.LiveEncryptionType.NoEncryption, AliyunPlayerConverter.convertToLiveSts(params).getEncryptionType());
        params.put("encryptionType", null);
        assertEquals(LiveSts.LiveEncryptionType.NoEncryption, AliyunPlayerConverter.convertToLiveSts(params).getEncryptionType());
        params.remove("encryptionType");
        LiveSts live = AliyunPlayerConverter.convertToLiveSts(params);
        assertEquals("rtmp://live/a", live.getUrl());
        assertNull(live.getEncryptionType());
        // Null params yield no LiveSts at all, unlike the cache and filter converters.
        assertNull(AliyunPlayerConverter.convertToLiveSts(null));
    }
}
