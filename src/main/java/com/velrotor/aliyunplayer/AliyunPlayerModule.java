/*
 * Exposes the Aliyun player to uni-app script as one module whose methods each forward a single
 * call to the player. Every method looks the player up again through the manager's getInstance()
 * instead of keeping it in a field, so callback registration, setup and destruction done through
 * the manager are seen on the next call. While no player exists, setters quietly do nothing and
 * getters send a fixed default (-1, false or null) through the JS callback. JSON arguments from
 * script become player types either by fastjson bean mapping or through AliyunPlayerConverter.
 * Enum-like settings travel as integers in both directions.
 */
package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Holds no state of its own: all instances reach the player through the same manager getInstance()
 * call, so several module instances would drive the same player.
 */
public class AliyunPlayerModule extends UniModule {

    private AliPlayer getAliPlayer() {
        // Looked up on each call so that every method sees whatever player the manager holds at
        // that moment, including none; every caller below treats null as "no player" and skips the
        // SDK call.
        return AliyunPlayerManager.getInstance().getAliPlayer();
    }

    // region Player Destroy

    /**
     * destroyPlayer: 销毁播放器释放资源
     */
    @UniJSMethod()
    public void destroyPlayer() {
        // Delegated to the manager with no null check, since this method never touches the player
        // directly.
        AliyunPlayerManager.getInstance().onDestroy();
    }

    // endregion

    // region Player Callback

    /**
     * setPlayerCallback: 设置播放器回调
     */
    @UniJSMethod()
    public void setPlayerCallback(UniJSCallback jsCallback) {

        // Handed to the manager rather than to the player, and stored even when no player exists
        // yet, because nothing here checks for one.
        AliyunPlayerManager.getInstance().setPlayerCallback(jsCallback);
    }

    // endregion

    // region Player Method

    /**
     * setDataSource: 设置播放源
     */
    @UniJSMethod()
    public void setDataSource(JSONObject params) {

        // Only the first key found is used, checked in the order liveSts, vidAuth, vidMps, vidSts,
        // urlSource; for example {vidAuth:{...}, urlSource:{...}} sets a VidAuth source and
        // ignores urlSource. If params is null or holds none of these keys, no source is set.
        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null && params != null) {
            if (params.containsKey("liveSts")) {
                // Live STS is built by the converter, while the other four source types are mapped
                // by fastjson straight from their nested objects onto the SDK bean properties of
                // the same names.
                aliPlayer.setDataSource(AliyunPlayerConverter.convertToLiveSts(params.getJSONObject("liveSts")));
            } else if (params.containsKey("vidAuth")) {
                aliPlayer.setDataSource(JSON.toJavaObject(params.getJSONObject("vidAuth"), VidAuth.class));
            } else if (params.containsKey("vidMps")) {
                aliPlayer.setDataSource(JSON.toJavaObject(params.getJSONObject("vidMps"), VidMps.class));
            } else if (params.containsKey("vidSts")) {
                aliPlayer.setDataSource(JSON.toJavaObject(params.getJSONObject("vidSts"), VidSts.class));
            } else if (params.containsKey("urlSource")) {
                aliPlayer.setDataSource(JSON.toJavaObject(params.getJSONObject("urlSource"), UrlSource.class));
            }
        }
    }

    /**
     * prepare: 准备操作
     */
    @UniJSMethod()
    public void prepare() {

        // prepare, reload, reset, start, stop and pause all share this shape: without a player the
        // call is silently dropped and script gets no error.
        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.prepare();
        }
    }

    /**
     * reload: 重新加载播放
     */
    @UniJSMethod()
    public void reload() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.reload();
        }
    }

    /**
     * reset: 重置操作
     */
    @UniJSMethod()
    public void reset() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.reset();
        }
    }

    /**
     * start: 开始播放
     */
    @UniJSMethod()
    public void start() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.start();
        }
    }

    /**
     * stop: 停止播放
     */
    @UniJSMethod()
    public void stop() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.stop();
        }
    }

    /**
     * pause: 暂停播放
     */
    @UniJSMethod()
    public void pause() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
    }

    /**
     * updateStsInfo: 更新StsInfo
     */
    @UniJSMethod()
    public void updateStsInfo(JSONObject params) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The whole params object is mapped onto StsInfo, not a nested key as in
            // setDataSource, so script passes the STS fields at top level.
            aliPlayer.updateStsInfo(JSON.toJavaObject(params, StsInfo.class));
        }
    }

    /**
     * updateVidAuth: 更新VidAuth
     */
    @UniJSMethod()
    public void updateVidAuth(JSONObject params) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Same top-level mapping as updateStsInfo, here onto VidAuth.
            aliPlayer.updateVidAuth(JSON.toJavaObject(params, VidAuth.class));
        }
    }

    /**
     * addExtSubtitle: 添加外部字幕
     */
    @UniJSMethod()
    public void addExtSubtitle(String url) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The URL string is passed unchanged; nothing is returned to script.
            aliPlayer.addExtSubtitle(url);
        }
    }

    /**
     * selectExtSubtitle: 选择并激活当前外部字幕
     */
    @UniJSMethod()
    public void selectExtSubtitle(int index, boolean enable) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.selectExtSubtitle(index, enable);
        }
    }

    /**
     * selectTrack: 选择媒体资源中的音频流或字幕流
     */
    @UniJSMethod()
    public void selectTrack(int trackIndex) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.selectTrack(trackIndex);
        }
    }

    /**
     * selectTrackWithAccurate: 选择媒体资源中的音频流或字幕流，可指定是否精准切换
     */
    @UniJSMethod()
    public void selectTrackWithAccurate(int trackIndex, boolean accurate) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Same as selectTrack but uses the two-argument overload so the accurate flag reaches
            // the player.
            aliPlayer.selectTrack(trackIndex, accurate);
        }
    }

    /**
     * snapshot: 截图
     */
    @UniJSMethod()
    public void snapshot() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Nothing is returned to script from this call.
            aliPlayer.snapshot();
        }
    }

    /**
     * currentTrack: 获取当前轨道信息
     */
    @UniJSMethod()
    public void currentTrack(int trackType, UniJSCallback jsCallback) {

        AliPlayer aliPlayer = getAliPlayer();
        // The integer type is turned into the SDK enum by the converter before the lookup; with no
        // player the lookup is skipped and trackInfo stays null.
        TrackInfo trackInfo = aliPlayer != null ? aliPlayer.currentTrack(AliyunPlayerConverter.convertToTrackInfoType(trackType)) : null;

        if (jsCallback != null)
        {
            // Unlike the other getters, the result always passes through convertTrackInfo, so with
            // no player the converter receives null and script gets whatever it returns for that.
            jsCallback.invoke(AliyunPlayerConverter.convertTrackInfo(trackInfo));
        }
    }

    /**
     * getSpeed: 获取播放速度
     */
    @UniJSMethod()
    public void getSpeed(UniJSCallback jsCallback) {

        // Boxed so it can be handed to invoke as an object; -1 is what script receives when no
        // player exists.
        Float value = -1.0f;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getSpeed();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * getPlayerName: 获取当前播放器内核名称
     */
    @UniJSMethod()
    public void getPlayerName(UniJSCallback jsCallback) {

        // Null reaches script when no player exists.
        String value = null;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getPlayerName();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * getDuration: 获取媒体时长
     */
    @UniJSMethod()
    public void getDuration(UniJSCallback jsCallback) {

        // Stays -1 when no player exists; otherwise holds the player's duration.
        Long value = -1L;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getDuration();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * getVideoWidth: 获取视频宽度
     */
    @UniJSMethod()
    public void getVideoWidth(UniJSCallback jsCallback) {

        // -1 is sent when no player exists, as in getVideoHeight below.
        Integer value = -1;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getVideoWidth();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * getVideoHeight: 获取视频高度
     */
    @UniJSMethod()
    public void getVideoHeight(UniJSCallback jsCallback) {

        Integer value = -1;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getVideoHeight();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * clearScreen: 清空屏幕上的内容
     */
    @UniJSMethod()
    public void clearScreen() {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.clearScreen();
        }
    }

    /**
     * setTraceId: 设置TraceID
     */
    @UniJSMethod()
    public void setTraceId(String value) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setTraceId(value);
        }
    }

    /**
     * sendCustomEvent: 发送自定义事件
     */
    @UniJSMethod()
    public void sendCustomEvent(String param) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.sendCustomEvent(param);
        }
    }

    // endregion

    // region Player Property

    /**
     * getMirrorMode: 获取镜像模式
     */
    @UniJSMethod()
    public void getMirrorMode(UniJSCallback jsCallback) {

        Integer value = -1;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The SDK enum is reduced to its getValue() integer before it crosses to script; -1
            // stays when there is no player.
            value = aliPlayer.getMirrorMode().getValue();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setMirrorMode: 设置镜像模式
     */
    @UniJSMethod()
    public void setMirrorMode(int type) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The integer from script becomes the SDK enum through the converter, which decides
            // what each number maps to.
            aliPlayer.setMirrorMode(AliyunPlayerConverter.convertToMirrorMode(type));
        }
    }

    /**
     * getRotateMode: 获取视频旋转模式
     */
    @UniJSMethod()
    public void getRotateMode(UniJSCallback jsCallback) {

        Integer value = -1;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Sent as the enum's integer value, like getMirrorMode.
            value = aliPlayer.getRotateMode().getValue();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setRotateMode: 设置视频旋转模式
     */
    @UniJSMethod()
    public void setRotateMode(int type) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Converted from an integer as in setMirrorMode.
            aliPlayer.setRotateMode(AliyunPlayerConverter.convertToRotateMode(type));
        }
    }

    /**
     * getScaleMode: 获取设置视图填充模式
     */
    @UniJSMethod()
    public void getScaleMode(UniJSCallback jsCallback) {

        Integer value = -1;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Sent as the enum's integer value; -1 without a player.
            value = aliPlayer.getScaleMode().getValue();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setScaleMode: 设置视图填充模式
     */
    @UniJSMethod()
    public void setScaleMode(int type) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setScaleMode(AliyunPlayerConverter.convertToScaleMode(type));
        }
    }

    /**
     * getVolume: 获取音量
     */
    @UniJSMethod()
    public void getVolume(UniJSCallback jsCallback) {

        // -1.0f goes to script when no player exists.
        Float value = -1.0f;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getVolume();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setVolume: 设置音量
     */
    @UniJSMethod()
    public void setVolume(float value) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The float is passed unchanged; no range is checked here.
            aliPlayer.setVolume(value);
        }
    }

    /**
     * setSpeed: 设置播放速度
     */
    @UniJSMethod()
    public void setSpeed(float speed) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setSpeed(speed);
        }
    }

    /**
     * isMute: 获取静音标志
     */
    @UniJSMethod()
    public void isMute(UniJSCallback jsCallback) {

        // false doubles as the answer when no player exists, so script cannot tell "not muted"
        // from "no player"; isAutoPlay and isLoop below behave the same way.
        Boolean value = false;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.isMute();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setMute: 设置静音标志
     */
    @UniJSMethod()
    public void setMute(boolean isMute) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setMute(isMute);
        }
    }

    /**
     * isAutoPlay: 获取是否自动播放标志
     */
    @UniJSMethod()
    public void isAutoPlay(UniJSCallback jsCallback) {

        Boolean value = false;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.isAutoPlay();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setAutoPlay: 设置是否自动播放标志
     */
    @UniJSMethod()
    public void setAutoPlay(boolean isAutoPlay) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setAutoPlay(isAutoPlay);
        }
    }

    /**
     * isLoop: 获取是否循环播放标志
     */
    @UniJSMethod()
    public void isLoop(UniJSCallback jsCallback) {

        Boolean value = false;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.isLoop();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setLoop: 设置是否循环播放标志
     */
    @UniJSMethod()
    public void setLoop(boolean isLoop) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setLoop(isLoop);
        }
    }

    /**
     * seekTo: 拖动到指定的位置
     */
    @UniJSMethod()
    public void seekTo(long seekTime) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // seekTime is passed unchanged to the one-argument overload; seekToWithMode adds a
            // converted seek mode.
            aliPlayer.seekTo(seekTime);
        }
    }

    /**
     * seekToWithMode: 按指定模式拖动到指定的位置
     */
    @UniJSMethod()
    public void seekToWithMode(long seekTime, int seekMode) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The integer mode is converted to the SDK seek-mode enum before the two-argument
            // overload is called.
            aliPlayer.seekTo(seekTime, AliyunPlayerConverter.convertToSeekMode(seekMode));
        }
    }

    /**
     * setPreferPlayerName: 设置播放器内核名称
     */
    @UniJSMethod()
    public void setPreferPlayerName(String playerName) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setPreferPlayerName(playerName);
        }
    }

    /**
     * setDefaultBandWidth: 设置码率
     */
    @UniJSMethod()
    public void setDefaultBandWidth(int bandWidth) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The integer is passed unchanged; no range is checked here.
            aliPlayer.setDefaultBandWidth(bandWidth);
        }
    }

    /**
     * setVideoBackgroundColor: 设置视频背景颜色
     */
    @UniJSMethod()
    public void setVideoBackgroundColor(int bgColor) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The integer colour value goes to the player as received from script.
            aliPlayer.setVideoBackgroundColor(bgColor);
        }
    }

    /**
     * getPropertyString: 获取string类型属性
     */
    @UniJSMethod()
    public void getPropertyString(int propertyKey, UniJSCallback jsCallback) {

        String value = null;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The integer key is converted to the SDK property-key enum first; null goes back to
            // script when no player exists.
            value = aliPlayer.getPropertyString(AliyunPlayerConverter.convertToPropertyKey(propertyKey));
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * getVideoRotation: 获取视频旋转角度
     */
    @UniJSMethod()
    public void getVideoRotation(UniJSCallback jsCallback) {

        Integer value = -1;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            value = aliPlayer.getVideoRotation();
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setIPResolveType: 设置IP解析方式
     */
    @UniJSMethod()
    public void setIPResolveType(int ipResolveType) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The integer from script is converted to the SDK resolve-type enum by the converter.
            aliPlayer.setIPResolveType(AliyunPlayerConverter.convertToIPResolveType(ipResolveType));
        }
    }

    /**
     * enableHardwareDecoder: 使能/禁用硬件解码
     */
    @UniJSMethod()
    public void enableHardwareDecoder(boolean isEnable) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.enableHardwareDecoder(isEnable);
        }
    }

    /**
     * getMediaInfo: 获取媒体信息
     */
    @UniJSMethod()
    public void getMediaInfo(UniJSCallback jsCallback) {

        JSONObject value = null;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Media info is fetched and converted to JSON only when a player exists; otherwise
            // null is sent.
            value = AliyunPlayerConverter.convertMediaInfo(aliPlayer.getMediaInfo());
        }

        if (jsCallback != null) {
            jsCallback.invoke(value);
        }
    }

    /**
     * setVideoTag: 设置视频流的标签
     */
    @UniJSMethod()
    public void setVideoTag(int[] videoTag) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The array is handed to the player as received from script.
            aliPlayer.setVideoTag(videoTag);
        }
    }

    /**
     * getCacheFilePath: 获取缓存文件路径
     */
    @UniJSMethod()
    public void getCacheFilePath(JSONObject params, UniJSCallback jsCallback) {

        String value = null;

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null && params != null) {

            // A "URL" key selects the URL overload and takes precedence over the vid fields; for
            // example {URL:..., vid:...} ignores vid.
            if (params.containsKey("URL")) {
                value = aliPlayer.getCacheFilePath(params.getString("URL"));
            } else {
                // Otherwise the vid overload is used; fastjson's getString yields null for a
                // missing key and getIntValue yields 0 for a missing previewTime.
                value = aliPlayer.getCacheFilePath(
                        params.getString("vid"),
                        params.getString("format"),
                        params.getString("definition"),
                        params.getIntValue("previewTime"));
            }
        }

        if (jsCallback != null) {
            // Null goes to script when there is no player or params is null.
            jsCallback.invoke(value);
        }
    }

    /**
     * setCacheConfig: 设置缓存配置
     */
    @UniJSMethod()
    public void setCacheConfig(JSONObject params) {

        AliPlayer aliPlayer = getAliPlayer();

        if (aliPlayer != null) {

            // params reaches the converter without a null check here, and the converter alone
            // decides how the JSON becomes a cache config.
            aliPlayer.setCacheConfig(AliyunPlayerConverter.convertToCacheConfig(params));
        }
    }

    /**
     * setMaxAccurateSeekDelta: 设置精准seekTo的最大误差
     */
    @UniJSMethod()
    public void setMaxAccurateSeekDelta(int delta) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The delta is passed unchanged; no bounds are applied here.
            aliPlayer.setMaxAccurateSeekDelta(delta);
        }
    }

    /**
     * setFastStart: 设置快速启动
     */
    @UniJSMethod()
    public void setFastStart(boolean isStart) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            aliPlayer.setFastStart(isStart);
        }
    }

    /**
     * setFilterConfig: 设置视频帧过滤
     */
    @UniJSMethod()
    public void setFilterConfig(JSONObject params) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The filter configuration is built from params by the converter before it reaches the
            // player.
            aliPlayer.setFilterConfig(AliyunPlayerConverter.convertToFilterConfig(params));
        }
    }

    /**
     * setFilterInvalid: 设置滤镜无效
     */
    @UniJSMethod()
    public void setFilterInvalid(String filterName, boolean invalid) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Name and flag are passed unchanged to the player.
            aliPlayer.setFilterInvalid(filterName, invalid);
        }
    }

    /**
     * updateFilterConfig: 更新滤镜配置
     */
    @UniJSMethod()
    public void updateFilterConfig(String filterName, JSONObject params) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Only the options are converted; the filter name is passed as received.
            aliPlayer.updateFilterConfig(filterName, AliyunPlayerConverter.convertToFilterOptions(params));
        }
    }

    /**
     * setStreamDelayTime: 设置流延时时间
     */
    @UniJSMethod()
    public void setStreamDelayTime(int index, int time) {

        AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // Both integers are passed unchanged.
            aliPlayer.setStreamDelayTime(index, time);
        }
    }

    /**
     * setConfig: 设置播放器配置
     */
    @UniJSMethod()
    public void setConfig(JSONObject params) {

        final AliPlayer aliPlayer = getAliPlayer();
        if (aliPlayer != null) {
            // The player's current config is read first and given to the converter together with
            // params, so the converter has the existing settings as its starting point when it
            // builds the config that is set back.
            aliPlayer.setConfig(AliyunPlayerConverter.convertToPlayerConfig(aliPlayer.getConfig(), params));
        }
    }

    // endregion
}
