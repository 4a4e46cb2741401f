/*
 * Translates between the JSON objects passed in from the JavaScript side and Aliyun player SDK
 * types, in both directions, using static methods that keep no state. Incoming objects are mapped
 * onto LiveSts, CacheConfig, PlayerConfig and FilterConfig, copying only the keys that are
 * present. Integer codes are mapped to SDK enums, and any code not listed falls back to a default
 * constant. Outgoing SDK objects such as TrackInfo, MediaInfo and InfoBean are serialized by
 * fastjson into JSONObjects, so their bean properties become keys.
 */
package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.FilterConfig;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.VidAuth;

public class AliyunPlayerConverter {
    public static LiveSts convertToLiveSts(JSONObject params){
        // fastjson first fills fields by name; the encryption type is then set again from the raw
        // integer, so the numeric code decides the enum.
        LiveSts model=JSON.toJavaObject(params, LiveSts.class);
        // When the key is absent, whatever toJavaObject produced for the encryption type is left
        // as it is.
        if(model!=null && params!=null&&params.containsKey("encryptionType")){
            int encryptionType=params.getIntValue("encryptionType");
            // The mapping is 1 to AliEncryption, 2 to WideVine_FairPlay, and anything else (for
            // example 0 or 7) to NoEncryption.
            if(encryptionType==1){
                model.setEncryptionType(LiveSts.LiveEncryptionType.AliEncryption);
            }else if(encryptionType==2){
                model.setEncryptionType(LiveSts.LiveEncryptionType.WideVine_FairPlay);
            }else{
                model.setEncryptionType(LiveSts.LiveEncryptionType.NoEncryption);
            }
        }
        return model;
    }

    /**
     * Only keys present in params are written; a null params gives the default config.
     */
    public static CacheConfig convertToCacheConfig(JSONObject params){
        // Fields whose keys are missing keep CacheConfig's own defaults.
        CacheConfig model=new CacheConfig();
        if(params==null){
            return model;
        }
        // fastjson's getXValue getters return false or 0 for a null value, so a key that is
        // present but null still overwrites the field with that zero value.
        if(params.containsKey("enable")){
            model.mEnable = params.getBooleanValue("enable");
        }
        if(params.containsKey("maxDurationS")){
            model.mMaxDurationS = params.getLongValue("maxDurationS");
        }
        if(params.containsKey("dir")){
            model.mDir = params.getString("dir");
        }
        if(params.containsKey("maxSizeMB")){
            model.mMaxSizeMB = params.getIntValue("maxSizeMB");
        }
        return model;
    }

    /**
     * Mutates and returns the passed-in config rather than a new one, so fields whose keys are
     * absent keep their earlier values and a partial JSON gives a partial update. Unlike
     * convertToCacheConfig, params is read without a null check.
     */
    public static PlayerConfig convertToPlayerConfig(PlayerConfig model,JSONObject params){
        if(params.containsKey("httpProxy")){
            model.mHttpProxy = params.getString("httpProxy");
        }
        if(params.containsKey("referrer")){
            model.mReferrer = params.getString("referrer");
        }
        if(params.containsKey("networkTimeout")){
            model.mNetworkTimeout = params.getIntValue("networkTimeout");
        }
        if(params.containsKey("maxDelayTime")){
            model.mMaxDelayTime = params.getIntValue("maxDelayTime");
        }
        if(params.containsKey("maxBufferDuration")){
            model.mMaxBufferDuration = params.getIntValue("maxBufferDuration");
        }
        if(params.containsKey("highBufferDuration")){
            model.mHighBufferDuration = params.getIntValue("highBufferDuration");
        }
        if(params.containsKey("startBufferDuration")){
            model.mStartBufferDuration = params.getIntValue("startBufferDuration");
        }
        if(params.containsKey("maxProbeSize")){
            model.mMaxProbeSize = params.getIntValue("maxProbeSize");
        }
        if(params.containsKey("clearFrameWhenStop")){
            model.mClearFrameWhenStop = params.getBooleanValue("clearFrameWhenStop");
        }
        if(params.containsKey("enableVideoTunnelRender")){
            model.mEnableVideoTunnelRender = params.getBooleanValue("enableVideoTunnelRender");
        }
        if(params.containsKey("enableSEI")){
            model.mEnableSEI = params.getBooleanValue("enableSEI");
        }
        if(params.containsKey("userAgent")){
            model.mUserAgent = params.getString("userAgent");
        }
        if(params.containsKey("networkRetryCount")){
            model.mNetworkRetryCount = params.getIntValue("networkRetryCount");
        }
        if(params.containsKey("liveStartIndex")){
            model.mLiveStartIndex = params.getIntValue("liveStartIndex");
        }
        if(params.containsKey("disableAudio")){
            model.mDisableAudio = params.getBooleanValue("disableAudio");
        }
        if(params.containsKey("disableVideo")){
            model.mDisableVideo = params.getBooleanValue("disableVideo");
        }
        if(params.containsKey("positionTimerIntervalMs")){
            model.mPositionTimerIntervalMs = params.getIntValue("positionTimerIntervalMs");
        }
        if(params.containsKey("maxBackwardBufferDurationMs")){
            model.mMaxBackwardBufferDurationMs = params.getLongValue("maxBackwardBufferDurationMs");
        }
        if(params.containsKey("preferAudio")){
            model.mPreferAudio = params.getBooleanValue("preferAudio");
        }
        if(params.containsKey("enableLocalCache")){
            model.mEnableLocalCache = params.getBooleanValue("enableLocalCache");
        }
        if(params.containsKey("enableHttpDns")){
            // This setting is read as an int, not a boolean, and is copied unchanged.
            model.mEnableHttpDns = params.getIntValue("enableHttpDns");
        }
        return model;
    }

    /**
     * Each key of params names a filter (its target); its value, when an object, holds that
     * filter's options.
     */
    public static FilterConfig convertToFilterConfig(JSONObject params){
        FilterConfig model=new FilterConfig();
        if(params!=null){
            for(String target : params.keySet()){
                // Each key gives one filter, whatever its value.
                FilterConfig.Filter filter=new FilterConfig.Filter(target);
                Object options=params.get(target);
                // A value that is not an object, such as true or a string, still adds the filter,
                // with no options set.
                if(options instanceof JSONObject){
                    filter.setOptions(convertToFilterOptions((JSONObject) options));
                }
                model.addFilter(filter);
            }
        }
        return model;
    }

    /**
     * Each entry of params becomes one option of that name.
     */
    public static FilterConfig.FilterOptions convertToFilterOptions(JSONObject params){
        FilterConfig.FilterOptions model=new FilterConfig.FilterOptions();
        if(params!=null){
            for(String key : params.keySet()){
                // Values are passed through as raw Objects; nested JSON stays a JSONObject or
                // JSONArray and is not converted.
                model.setOptions(key, params.get(key));
            }
        }
        return model;
    }

    /**
     * The mapping is 1 to audio, 2 to subtitle and 3 to VOD; 0 and every other value give video.
     */
    public static TrackInfo.Type convertToTrackInfoType(int t){
        if(t == 1){
            return TrackInfo.Type.TYPE_AUDIO;
        }else if(t==2){
            return TrackInfo.Type.TYPE_SUBTITLE;
        }else if(t==3){
            return TrackInfo.Type.TYPE_VOD;
        }else{
            return TrackInfo.Type.TYPE_VIDEO;
        }
    }

    /**
     * Only 1 selects CONNECT_INFO; every other value gives RESPONSE_INFO.
     */
    public static IPlayer.PropertyKey convertToPropertyKey(int t){
        if(t == 1){
            return IPlayer.PropertyKey.CONNECT_INFO;
        }else{
            return IPlayer.PropertyKey.RESPONSE_INFO;
        }
    }

    /**
     * Only 16 gives Inaccurate; every other value, including 0, gives Accurate.
     */
    public static IPlayer.SeekMode convertToSeekMode(int t){
        if(t == 16){
            return IPlayer.SeekMode.Inaccurate;
        }else{
            return IPlayer.SeekMode.Accurate;
        }
    }

    /**
     * The mapping is 1 to IPv4 and 2 to IPv6; anything else lets either be used.
     */
    public static IPlayer.IPResolveType convertToIPResolveType(int t){
        if(t == 1){
            return IPlayer.IPResolveType.IpResolveV4;
        }else if(t == 2){
            return IPlayer.IPResolveType.IpResolveV6;
        }else{
            return IPlayer.IPResolveType.IpResolveWhatEver;
        }
    }

    /**
     * The mapping is 1 to horizontal and 2 to vertical; anything else gives no mirroring.
     */
    public static IPlayer.MirrorMode convertToMirrorMode(int t){
        if(t == 1){
            return IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL;
        }else if(t == 2){
            return IPlayer.MirrorMode.MIRROR_MODE_VERTICAL;
        }else{
            return IPlayer.MirrorMode.MIRROR_MODE_NONE;
        }
    }

    /**
     * The code is read as degrees and must match exactly: 90, 180 or 270. Any other value, such as
     * 45 or 360, gives ROTATE_0.
     */
    public static IPlayer.RotateMode convertToRotateMode(int t){
        if(t == 90){
            return IPlayer.RotateMode.ROTATE_90;
        }else if(t == 180){
            return IPlayer.RotateMode.ROTATE_180;
        }else if(t == 270){
            return IPlayer.RotateMode.ROTATE_270;
        }else{
            return IPlayer.RotateMode.ROTATE_0;
        }
    }

    /**
     * The mapping is 1 to aspect fill and 2 to stretch fill; anything else, 0 included, gives
     * aspect fit.
     */
    public static IPlayer.ScaleMode convertToScaleMode(int t){
        if(t == 1){
            return IPlayer.ScaleMode.SCALE_ASPECT_FILL;
        }else if(t == 2){
            return IPlayer.ScaleMode.SCALE_TO_FILL;
        }else{
            return IPlayer.ScaleMode.SCALE_ASPECT_FIT;
        }
    }

    public static JSONObject convertTrackInfo(TrackInfo model){
        // fastjson turns each readable bean property into a key; for a bean object toJSON returns
        // a JSONObject, which is why the cast holds. The four methods that follow work the same
        // way.
        return (JSONObject) JSON.toJSON(model);
    }

    public static JSONObject convertMediaInfo(MediaInfo model){
        return (JSONObject) JSON.toJSON(model);
    }

    public static JSONObject convertStsInfo(StsInfo model){
        return (JSONObject) JSON.toJSON(model);
    }

    public static JSONObject convertVidAuth(VidAuth model){
        return (JSONObject) JSON.toJSON(model);
    }

    public static JSONObject convertInfoBean(InfoBean model){
        return (JSONObject) JSON.toJSON(model);
    }
}
