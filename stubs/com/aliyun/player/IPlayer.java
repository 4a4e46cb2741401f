/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.IPlayer, the listener
 * interfaces, enums and state codes shared by the players.
 */
package com.aliyun.player;

import android.graphics.Bitmap;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.Map;

/** Nested types of a player: listeners, enums and the state codes given to onStateChanged. */
public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    /** Playback reached the end. */
    interface OnCompletionListener {
        void onCompletion();
    }

    /** The player failed. */
    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    /** Info such as the current position. */
    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    /** Loading (buffering) begins, progresses and ends. */
    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    /** Preparation finished. */
    interface OnPreparedListener {
        void onPrepared();
    }

    /** The first frame was rendered. */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    /** A report event with its parameters. */
    interface OnReportEventListener {
        void onEventParam(Map<String, String> params);
    }

    /** A seek finished. */
    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    /** A snapshot was taken. */
    interface OnSnapShotListener {
        void onSnapShot(Bitmap bitmap, int width, int height);
    }

    /** The player state changed to one of the state codes above. */
    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    /** Subtitle events. */
    interface OnSubtitleDisplayListener {
        void onSubtitleExtAdded(int trackIndex, String url);

        void onSubtitleShow(int trackIndex, long id, String data);

        void onSubtitleHide(int trackIndex, long id);

        void onSubtitleHeader(int trackIndex, String header);
    }

    /** Result of a track switch. */
    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }

    /** The tracks of the media are known. */
    interface OnTrackReadyListener {
        void onTrackReady(MediaInfo mediaInfo);
    }

    /** The video size changed. */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /** Keys of getPropertyString. */
    enum PropertyKey {
        RESPONSE_INFO, CONNECT_INFO
    }

    /** How exactly seekTo lands. */
    enum SeekMode {
        Accurate(1), Inaccurate(16);

        private final int value;

        SeekMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Which IP version host names resolve to. */
    enum IPResolveType {
        IpResolveWhatEver, IpResolveV4, IpResolveV6
    }

    /** Mirroring of the picture. */
    enum MirrorMode {
        MIRROR_MODE_NONE(0), MIRROR_MODE_HORIZONTAL(1), MIRROR_MODE_VERTICAL(2);

        private final int value;

        MirrorMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Rotation of the picture in degrees. */
    enum RotateMode {
        ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

        private final int value;

        RotateMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How the picture fills the view. */
    enum ScaleMode {
        SCALE_ASPECT_FIT(0), SCALE_ASPECT_FILL(1), SCALE_TO_FILL(2);

        private final int value;

        ScaleMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
