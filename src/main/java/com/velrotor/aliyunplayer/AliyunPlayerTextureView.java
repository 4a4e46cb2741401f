/*
 * Wraps one AliPlayer in a FrameLayout that stacks a full-size TextureView for the video and a
 * windowControl overlay with a close button on top. The constructor creates the player, links the
 * texture's surface lifecycle to the player's setSurface, and registers this view as every player
 * listener. Each player callback becomes a type string plus a payload (null, a number, a map or a
 * fastjson JSONObject) and goes to the AliyunPlayerManager singleton. onDestroy stops and releases
 * the player and nulls it, so getAliPlayer returns null afterwards.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.VidAuth;
import com.velrotor.aliyunplayer.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliyunPlayerTextureView extends FrameLayout implements
		AliPlayer.OnVerifyTimeExpireCallback,
		IPlayer.OnCompletionListener,
		IPlayer.OnErrorListener,
		IPlayer.OnInfoListener,
		IPlayer.OnLoadingStatusListener,
		IPlayer.OnPreparedListener,
		IPlayer.OnRenderingStartListener,
		IPlayer.OnReportEventListener,
		IPlayer.OnSeekCompleteListener,
		IPlayer.OnSnapShotListener,
		IPlayer.OnStateChangedListener,
		IPlayer.OnSubtitleDisplayListener,
		IPlayer.OnTrackChangedListener,
		IPlayer.OnTrackReadyListener,
		IPlayer.OnVideoSizeChangedListener {

	// 浮窗控制层（关闭按钮）
	private windowControl wc = null;
	/**
	 * Null only after onDestroy; the texture callbacks check for that because the TextureView can
	 * outlive the player.
	 */
	private AliPlayer mAliPlayer = null;
	// 当前渲染用的 Surface，纹理销毁时释放
	private Surface mSurface = null;

	/**
	 * wc is created in the constructor, so this can be called on any constructed instance.
	 */
	public void setWindowPlayerCallback(AliyunPlayerManager.OnPermissionListener onPermissionListener) {
		wc.setWindowPlayerCallback(onPermissionListener);
	}

	public AliyunPlayerTextureView(Context context) {
		this(context, null);
	}

	public AliyunPlayerTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AliyunPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (mAliPlayer != null) {
			mAliPlayer.release();
			mAliPlayer = null;
		}
		// 创建播放器实例
		mAliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
		// Added before wc, so the video sits underneath the close-button overlay.
		TextureView textureView = new TextureView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textureView.setLayoutParams(lp);
		this.addView(textureView);
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// A new Surface is made each time the texture becomes available; it is stored so
				// onSurfaceTextureDestroyed can release it later.
				mSurface = new Surface(surface);
				if (mAliPlayer != null) {
					mAliPlayer.setSurface(mSurface);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				if (mAliPlayer != null) {
					// Only notifies the player that the texture size changed; the Surface itself
					// is kept.
					mAliPlayer.surfaceChanged();
				}
			}

			// Returning true lets the TextureView release the SurfaceTexture itself; the player is
			// detached first so it stops drawing into it, then the Surface made for it is released.
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				if (mAliPlayer != null) {
					mAliPlayer.setSurface(null);
				}
				if (mSurface != null) {
					mSurface.release();
					mSurface = null;
				}
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});
		// Added last so it draws above the video; its close button starts invisible.
		wc = new windowControl(context);
		this.addView(wc);
		// Must run after the player is created, since it calls setters on mAliPlayer without a
		// null check.
		setupPlayerListener();
	}

	public AliPlayer getAliPlayer() {
		return mAliPlayer;
	}

	public void setWcHidden(boolean hide) {
		wc.setWcHidden(hide);
	}

	// ==================================================================================
	// 销毁播放器
	public void onDestroy() {
		// The order is stop, detach the surface, then release; nulling the field makes a second
		// call do nothing.
		if (mAliPlayer != null) {
			// 停止
			mAliPlayer.stop();
			// 防止内存泄漏，将渲染层清空
			mAliPlayer.setSurface(null);
			// 释放播放器
			mAliPlayer.release();
			mAliPlayer = null;
		}
	}

	// ==================================================================================
	// 播放器事件
	public interface OnPlayerListener {
		void onPlayerEvent(String type, Object data);
	}

	/**
	 * addPlayerListener skips entries already in the list, so a listener is never added twice.
	 * Events in this class are sent to the manager, not to this list.
	 */
	public List<OnPlayerListener> mPlayerListeners = new ArrayList<>();

	public void addPlayerListener(OnPlayerListener listener) {
		// contains uses equals, so an equal listener counts as already added.
		if (!mPlayerListeners.contains(listener)) {
			mPlayerListeners.add(listener);
		}
	}

	public void removePlayerListener(OnPlayerListener listener) {
		if (mPlayerListeners.contains(listener)) {
			mPlayerListeners.remove(listener);
		}
	}

	private void setupPlayerListener() {
		mAliPlayer.setOnVerifyTimeExpireCallback(this);
		mAliPlayer.setOnCompletionListener(this);
		mAliPlayer.setOnErrorListener(this);
		mAliPlayer.setOnInfoListener(this);
		mAliPlayer.setOnLoadingStatusListener(this);
		mAliPlayer.setOnPreparedListener(this);
		mAliPlayer.setOnRenderingStartListener(this);
		mAliPlayer.setOnReportEventListener(this);
		mAliPlayer.setOnSeekCompleteListener(this);
		mAliPlayer.setOnSnapShotListener(this);
		mAliPlayer.setOnStateChangedListener(this);
		mAliPlayer.setOnSubtitleDisplayListener(this);
		mAliPlayer.setOnTrackChangedListener(this);
		mAliPlayer.setOnTrackReadyListener(this);
		mAliPlayer.setOnVideoSizeChangedListener(this);
	}

	/**
	 * Every player callback passes through here, so changing the event target here changes it for
	 * all events.
	 */
	private void onPlayerCallback(String type, Object data) {
		AliyunPlayerManager.getInstance().onPlayerEvent(type, data);
	}

	@Override
	public AliPlayer.Status onVerifySts(StsInfo stsInfo) {
		onPlayerCallback("onVerifySts", AliyunPlayerConverter.convertStsInfo(stsInfo));
		// The STS info is only reported as an event; no renewed credentials are returned here,
		// just Pending.
		return AliPlayer.Status.Pending;
	}

	@Override
	public AliPlayer.Status onVerifyAuth(VidAuth vidAuth) {
		onPlayerCallback("onVerifyAuth", AliyunPlayerConverter.convertVidAuth(vidAuth));
		return AliPlayer.Status.Pending;
	}

	@Override
	public void onCompletion() {
		onPlayerCallback("onCompletion", null);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		onPlayerCallback("onError", JSON.toJSON(errorInfo));
	}

	@Override
	public void onInfo(InfoBean infoBean) {
		// Only CurrentPosition infos are forwarded, with the extra value as the data; all other
		// info codes are dropped.
		if (infoBean.getCode() == InfoCode.CurrentPosition) {
			onPlayerCallback("currentPosition", infoBean.getExtraValue());
		}
	}

	@Override
	public void onLoadingBegin() {
		onPlayerCallback("onLoadingBegin", null);
	}

	@Override
	public void onLoadingProgress(int percent, float netSpeed) {
		// For example, percent 40 at netSpeed 120.5 gives {"percent":40,"netSpeed":120.5}.
		JSONObject jsb = new JSONObject();
		jsb.put("percent", percent);
		jsb.put("netSpeed", netSpeed);
		onPlayerCallback("onLoadingProgress", jsb);
	}

	@Override
	public void onLoadingEnd() {
		onPlayerCallback("onLoadingEnd", null);
	}

	@Override
	public void onPrepared() {
		onPlayerCallback("onPrepared", null);
		// The duration is read right after preparation and sent as its own event, so listeners get
		// "onPrepared" and then "duration".
		onPlayerCallback("duration", mAliPlayer.getDuration());
	}

	@Override
	public void onRenderingStart() {
		onPlayerCallback("onRenderingStart", null);
	}

	@Override
	public void onEventParam(Map<String, String> map) {
		onPlayerCallback("onEventParam", map);
	}

	@Override
	public void onSeekComplete() {
		onPlayerCallback("onSeekComplete", null);
	}

	@Override
	public void onSnapShot(Bitmap bitmap, int width, int height) {
		JSONObject jsb = new JSONObject();
		// The bitmap is converted, then recycled, so it cannot be used after this call; a null
		// bitmap still yields an event with just the width and height.
		if (bitmap != null) {
			jsb.put("image", ConvertUtil.convertBitmap(bitmap));
			bitmap.recycle();
		}
		jsb.put("width", width);
		jsb.put("height", height);
		onPlayerCallback("onSnapShot", jsb);
	}

	@Override
	public void onStateChanged(int state) {
		// The state is passed as the raw int from the player, with no mapping.
		onPlayerCallback("onStateChanged", state);
	}

	@Override
	public void onSubtitleExtAdded(int trackIndex, String url) {
		JSONObject jsb = new JSONObject();
		jsb.put("trackIndex", trackIndex);
		jsb.put("url", url);
		onPlayerCallback("onSubtitleExtAdded", jsb);
	}

	@Override
	public void onSubtitleShow(int trackIndex, long id, String data) {
		JSONObject jsb = new JSONObject();
		jsb.put("trackIndex", trackIndex);
		jsb.put("id", id);
		jsb.put("data", data);
		onPlayerCallback("onSubtitleShow", jsb);
	}

	@Override
	public void onSubtitleHide(int trackIndex, long id) {
		JSONObject jsb = new JSONObject();
		jsb.put("trackIndex", trackIndex);
		jsb.put("id", id);
		onPlayerCallback("onSubtitleHide", jsb);
	}

	@Override
	public void onSubtitleHeader(int trackIndex, String header) {
		JSONObject jsb = new JSONObject();
		jsb.put("trackIndex", trackIndex);
		jsb.put("header", header);
		onPlayerCallback("onSubtitleHeader", jsb);
	}

	@Override
	public void onChangedSuccess(TrackInfo trackInfo) {
		onPlayerCallback("onChangedSuccess", AliyunPlayerConverter.convertTrackInfo(trackInfo));
	}

	@Override
	public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
		// A failed track change sends both the converted track and the error in one object.
		JSONObject jsb = new JSONObject();
		jsb.put("trackInfo", AliyunPlayerConverter.convertTrackInfo(trackInfo));
		jsb.put("errorInfo", JSON.toJSON(errorInfo));
		onPlayerCallback("onChangedFail", jsb);
	}

	@Override
	public void onTrackReady(MediaInfo mediaInfo) {
		onPlayerCallback("onTrackReady", AliyunPlayerConverter.convertMediaInfo(mediaInfo));
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		// Sends the new video size in pixels as reported by the player.
		JSONObject jsb = new JSONObject();
		jsb.put("width", width);
		jsb.put("height", height);
		onPlayerCallback("onVideoSizeChanged", jsb);
	}
}
