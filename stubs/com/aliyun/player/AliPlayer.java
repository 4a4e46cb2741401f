/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.AliPlayer, the video player.
 * It decodes nothing: it keeps what it is given, answers it back, and calls its listeners
 * synchronously in the order a player would. What only decoding could tell (duration, video
 * size and rotation, tracks) is in public fields a caller may set; they stay 0 or empty until then.
 */
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A player that keeps its settings and drives its listeners without decoding anything. */
public class AliPlayer implements IPlayer {

    /** Asked before a VidSts or VidAuth source is prepared whether its credentials are good. */
    public interface OnVerifyTimeExpireCallback {
        Status onVerifySts(StsInfo stsInfo);

        Status onVerifyAuth(VidAuth vidAuth);
    }

    /** Answer of OnVerifyTimeExpireCallback; Pending waits for updateStsInfo/updateVidAuth. */
    public enum Status {
        Valid, Invalid, Pending
    }

    private static final int ERROR_NO_SOURCE = 1;
    private static final int ERROR_INVALID_CREDENTIALS = 2;
    private static final int ERROR_NO_SUCH_TRACK = 3;

    // What only decoding could tell; a caller may set these. 0 or empty until then.
    public long duration;
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    public List<TrackInfo> tracks = new ArrayList<>();

    // Values given without a getter in the project's calls, kept for inspection.
    public Object dataSource;
    public Surface surface;
    public int videoBackgroundColor;
    public int defaultBandWidth;
    public String traceId;
    public List<String> customEvents = new ArrayList<>();
    public int clearScreenCount;
    public int surfaceChangedCount;
    public boolean hardwareDecoder;
    public IPlayer.IPResolveType ipResolveType = IPlayer.IPResolveType.IpResolveWhatEver;
    public boolean fastStart;
    public int maxAccurateSeekDelta;
    public Map<Integer, Integer> streamDelayTimes = new HashMap<>();
    public int[] videoTag;
    public List<String> extSubtitles = new ArrayList<>();
    public int extSubtitleIndex = -1;
    public boolean extSubtitleEnabled;
    public boolean selectTrackAccurate;
    public long seekPosition;
    public IPlayer.SeekMode seekMode;
    public CacheConfig cacheConfig;
    public FilterConfig filterConfig;
    public Set<String> invalidFilters = new HashSet<>();
    public boolean released;

    private float volume = 1f;
    private float speed = 1f;
    private boolean mute;
    private boolean loop;
    private boolean autoPlay;
    private String playerName = "";
    private IPlayer.MirrorMode mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
    private IPlayer.RotateMode rotateMode = IPlayer.RotateMode.ROTATE_0;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private PlayerConfig config = new PlayerConfig();

    private boolean isPrepared;
    private boolean preparePending;
    private MediaInfo mediaInfo;
    private final Map<TrackInfo.Type, TrackInfo> currentTracks = new EnumMap<>(TrackInfo.Type.class);

    private OnVerifyTimeExpireCallback verifyCallback;
    /**
     * The completion, rendering-start, report-event and video-size listeners are kept but never
     * called in this stub, so playback never completes or renders, unlike the SDK player, which
     * fires them during playback.
     */
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnReportEventListener reportEventListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnSnapShotListener snapShotListener;
    private OnStateChangedListener stateChangedListener;
    private OnSubtitleDisplayListener subtitleDisplayListener;
    private OnTrackChangedListener trackChangedListener;
    private OnTrackReadyListener trackReadyListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;

    AliPlayer() {
    }

    // region Sources and preparation

    public void setDataSource(UrlSource source) {
        keepSource(source);
    }

    public void setDataSource(VidAuth source) {
        keepSource(source);
    }

    public void setDataSource(VidSts source) {
        keepSource(source);
    }

    public void setDataSource(VidMps source) {
        keepSource(source);
    }

    public void setDataSource(LiveSts source) {
        keepSource(source);
    }

    private void keepSource(Object source) {
        dataSource = source;
        preparePending = false;
    }

    /**
     * Without a source: error. For VidSts/VidAuth the verify callback (if set) is asked first;
     * Invalid is an error and Pending waits for updateStsInfo/updateVidAuth.
     */
    public void prepare() {
        // Preparation finishes inside this call, with onPrepared fired before it returns; the SDK
        // player prepares asynchronously and reports onPrepared later.
        preparePending = false;
        if (dataSource == null) {
            fail(ERROR_NO_SOURCE, "no data source set");
            return;
        }
        Status status = Status.Valid;
        if (verifyCallback != null && dataSource instanceof VidSts) {
            VidSts sts = (VidSts) dataSource;
            StsInfo info = new StsInfo();
            info.setAccessKeyId(sts.getAccessKeyId());
            info.setAccessKeySecret(sts.getAccessKeySecret());
            info.setSecurityToken(sts.getSecurityToken());
            info.setRegion(sts.getRegion());
            status = verifyCallback.onVerifySts(info);
        } else if (verifyCallback != null && dataSource instanceof VidAuth) {
            status = verifyCallback.onVerifyAuth((VidAuth) dataSource);
        }
        if (status == Status.Invalid) {
            fail(ERROR_INVALID_CREDENTIALS, "credentials of the source are invalid");
        } else if (status == Status.Pending) {
            preparePending = true;
        } else {
            finishPrepare();
        }
    }

    private void finishPrepare() {
        MediaInfo info = new MediaInfo();
        info.setDuration(duration);
        info.setVideoId(videoIdOf(dataSource));
        info.setTrackInfos(new ArrayList<>(tracks));
        mediaInfo = info;
        isPrepared = true;
        changeState(prepared);
        if (trackReadyListener != null) {
            trackReadyListener.onTrackReady(info);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (autoPlay) {
            start();
        }
    }

    private static String videoIdOf(Object source) {
        if (source instanceof VidAuth) {
            return ((VidAuth) source).getVid();
        } else if (source instanceof VidSts) {
            return ((VidSts) source).getVid();
        } else if (source instanceof VidMps) {
            return ((VidMps) source).getMediaId();
        }
        return null;
    }

    /** Puts the new credentials into an STS source; resumes a pending VidSts preparation. */
    public void updateStsInfo(StsInfo stsInfo) {
        if (stsInfo == null || !(dataSource instanceof StsInfo)) {
            return;
        }
        StsInfo source = (StsInfo) dataSource;
        source.setAccessKeyId(stsInfo.getAccessKeyId());
        source.setAccessKeySecret(stsInfo.getAccessKeySecret());
        source.setSecurityToken(stsInfo.getSecurityToken());
        if (stsInfo.getRegion() != null) {
            source.setRegion(stsInfo.getRegion());
        }
        if (preparePending && source instanceof VidSts) {
            preparePending = false;
            finishPrepare();
        }
    }

    /** Puts the new play-auth into a VidAuth source; resumes a pending preparation. */
    public void updateVidAuth(VidAuth vidAuth) {
        if (vidAuth == null || !(dataSource instanceof VidAuth)) {
            return;
        }
        VidAuth source = (VidAuth) dataSource;
        source.setPlayAuth(vidAuth.getPlayAuth());
        if (vidAuth.getRegion() != null) {
            source.setRegion(vidAuth.getRegion());
        }
        if (preparePending) {
            preparePending = false;
            finishPrepare();
        }
    }

    // endregion

    // region Playback control

    /** Needs a prepared player; otherwise does nothing. */
    public void start() {
        // Only the state change is reported; no position advances here, unlike the SDK player,
        // which plays the media and reports its progress.
        if (isPrepared) {
            changeState(started);
        }
    }

    /** Needs a prepared player; otherwise does nothing. */
    public void pause() {
        if (isPrepared) {
            changeState(paused);
        }
    }

    /** Stopped; a new prepare is needed before start. */
    public void stop() {
        isPrepared = false;
        preparePending = false;
        changeState(stopped);
    }

    /** Back to idle; the source, media info and current tracks are dropped. */
    public void reset() {
        dataSource = null;
        mediaInfo = null;
        currentTracks.clear();
        isPrepared = false;
        preparePending = false;
        changeState(idle);
    }

    public void reload() {
        // Only loading begin and end are fired; the SDK player reloads the stream.
        if (loadingStatusListener != null) {
            loadingStatusListener.onLoadingBegin();
        }
        if (loadingStatusListener != null) {
            loadingStatusListener.onLoadingEnd();
        }
    }

    /** Marks the player released and drops every listener. */
    public void release() {
        released = true;
        isPrepared = false;
        preparePending = false;
        verifyCallback = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        loadingStatusListener = null;
        preparedListener = null;
        renderingStartListener = null;
        reportEventListener = null;
        seekCompleteListener = null;
        snapShotListener = null;
        stateChangedListener = null;
        subtitleDisplayListener = null;
        trackChangedListener = null;
        trackReadyListener = null;
        videoSizeChangedListener = null;
    }

    /** Keeps pos (the mode is recorded as null), reports it as the current position, completes. */
    public void seekTo(long pos) {
        // The seek completes at once with the position exactly pos; the SDK player reports
        // completion only after it has seeked.
        seekTo(pos, null);
    }

    public void seekTo(long pos, IPlayer.SeekMode mode) {
        seekPosition = pos;
        seekMode = mode;
        if (infoListener != null) {
            InfoBean info = new InfoBean();
            info.setCode(InfoCode.CurrentPosition);
            info.setExtraValue(pos);
            infoListener.onInfo(info);
        }
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }

    /** A blank bitmap of the video size, or null while the size is unknown. */
    public void snapshot() {
        // The bitmap is blank, not a captured frame as the SDK player gives.
        Bitmap bitmap = null;
        if (videoWidth > 0 && videoHeight > 0) {
            bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        }
        if (snapShotListener != null) {
            snapShotListener.onSnapShot(bitmap, videoWidth, videoHeight);
        }
    }

    public void clearScreen() {
        // Only counted in this stub; nothing on screen is cleared.
        clearScreenCount++;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void surfaceChanged() {
        // Only counted in this stub; the SDK player redraws on the changed surface.
        surfaceChangedCount++;
    }

    // endregion

    // region Tracks and subtitles

    /** Keeps the url and reports its index in the list of added subtitles. */
    public void addExtSubtitle(String url) {
        extSubtitles.add(url);
        if (subtitleDisplayListener != null) {
            subtitleDisplayListener.onSubtitleExtAdded(extSubtitles.size() - 1, url);
        }
    }

    public void selectExtSubtitle(int index, boolean enable) {
        extSubtitleIndex = index;
        extSubtitleEnabled = enable;
    }

    public void selectTrack(int index) {
        selectTrack(index, false);
    }

    /** Makes the track with that index in tracks the current one of its type, or fails. */
    public void selectTrack(int index, boolean accurate) {
        selectTrackAccurate = accurate;
        for (TrackInfo track : tracks) {
            if (track != null && track.getIndex() == index) {
                currentTracks.put(track.getType(), track);
                if (trackChangedListener != null) {
                    trackChangedListener.onChangedSuccess(track);
                }
                return;
            }
        }
        if (trackChangedListener != null) {
            TrackInfo missing = new TrackInfo();
            missing.setIndex(index);
            trackChangedListener.onChangedFail(missing, errorInfo(ERROR_NO_SUCH_TRACK, "no track with index " + index));
        }
    }

    /** The current track of that type, or null. */
    public TrackInfo currentTrack(TrackInfo.Type type) {
        return type == null ? null : currentTracks.get(type);
    }

    /** Null before the first successful prepare and after reset. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    // endregion

    // region Properties

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPreferPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void sendCustomEvent(String param) {
        customEvents.add(param);
    }

    public IPlayer.MirrorMode getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(IPlayer.MirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public IPlayer.RotateMode getRotateMode() {
        return rotateMode;
    }

    public void setRotateMode(IPlayer.RotateMode rotateMode) {
        this.rotateMode = rotateMode;
    }

    public IPlayer.ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setDefaultBandWidth(int bandWidth) {
        this.defaultBandWidth = bandWidth;
    }

    public void setVideoBackgroundColor(int color) {
        this.videoBackgroundColor = color;
    }

    /** The stand-in opens no connection, so there is no response or connect info: "". */
    public String getPropertyString(IPlayer.PropertyKey key) {
        return "";
    }

    public void setIPResolveType(IPlayer.IPResolveType type) {
        this.ipResolveType = type;
    }

    public void enableHardwareDecoder(boolean enable) {
        this.hardwareDecoder = enable;
    }

    public void setVideoTag(int[] videoTag) {
        this.videoTag = videoTag;
    }

    public void setMaxAccurateSeekDelta(int delta) {
        this.maxAccurateSeekDelta = delta;
    }

    public void setFastStart(boolean fastStart) {
        this.fastStart = fastStart;
    }

    public void setStreamDelayTime(int index, int time) {
        streamDelayTimes.put(index, time);
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    // endregion

    // region Cache

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /** mDir/md5(url).alv, or null while caching is off, has no dir, or url is null. */
    public String getCacheFilePath(String url) {
        if (url == null || cacheConfig == null || !cacheConfig.mEnable || cacheConfig.mDir == null) {
            return null;
        }
        return new File(cacheConfig.mDir, md5Hex(url) + ".alv").getPath();
    }

    /** Same as the url form, keyed by vid_format_definition_previewTime. */
    public String getCacheFilePath(String vid, String format, String definition, int previewTime) {
        return getCacheFilePath(vid + "_" + format + "_" + definition + "_" + previewTime);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region Filters

    public void setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    /** Replaces the options of the kept filter with that target; nothing if there is none. */
    public void updateFilterConfig(String target, FilterConfig.FilterOptions options) {
        if (filterConfig == null) {
            return;
        }
        for (FilterConfig.Filter filter : filterConfig.getFilters()) {
            if (filter != null && filter.getTarget() != null && filter.getTarget().equals(target)) {
                filter.setOptions(options);
                return;
            }
        }
    }

    /** Adds the name to invalidFilters, or removes it when invalid is false. */
    public void setFilterInvalid(String target, boolean invalid) {
        if (invalid) {
            invalidFilters.add(target);
        } else {
            invalidFilters.remove(target);
        }
    }

    // endregion

    // region Listeners

    public void setOnVerifyTimeExpireCallback(OnVerifyTimeExpireCallback callback) {
        this.verifyCallback = callback;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        this.loadingStatusListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        this.renderingStartListener = listener;
    }

    public void setOnReportEventListener(OnReportEventListener listener) {
        this.reportEventListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
        this.snapShotListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener) {
        this.subtitleDisplayListener = listener;
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        this.trackChangedListener = listener;
    }

    public void setOnTrackReadyListener(OnTrackReadyListener listener) {
        this.trackReadyListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    // endregion

    private void changeState(int newState) {
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(newState);
        }
    }

    /** State error, then onError. */
    private void fail(int code, String msg) {
        isPrepared = false;
        changeState(error);
        if (errorListener != null) {
            errorListener.onError(errorInfo(code, msg));
        }
    }

    private static ErrorInfo errorInfo(int code, String msg) {
        ErrorInfo info = new ErrorInfo();
        info.setCode(code);
        info.setMsg(msg);
        return info;
    }
}
