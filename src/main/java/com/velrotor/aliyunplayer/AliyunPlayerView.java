/*
 * Hosts an AliyunPlayerTextureView inside a Weex frame layout and moves that one player view
 * between this layout, a full-screen controller and the floating window that AliyunPlayerManager
 * manages. On construction it registers itself as the manager's current view and reclaims a player
 * from the float window if there is one; otherwise it creates a new one. attachToFloatWindow and
 * detachFromFloatWindow pass the same texture view back and forth, so mPlayerTextureView is null
 * while the player is in the float window. onPlayerEvent wraps events as {type, data} for the JS
 * side.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.velrotor.fullscreen.IFullScreen;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 对播放器的封装
 */
public class AliyunPlayerView extends WXFrameLayout
		implements AliyunPlayerTextureView.OnPlayerListener {
	//surface播放器
	private AliyunPlayerTextureView mPlayerTextureView = null;
	private IFullScreen mFullScreen = null;
	private AliyunPlayerComponent mComponent = null;
	private UniJSCallback mPlayerCallback = null;

	/**
	 * invokeAndKeepAlive keeps the JS callback usable for more than one call.
	 */
	public void managerCallback(JSONObject obj) {
		if (mPlayerCallback != null) {
			mPlayerCallback.invokeAndKeepAlive(obj);
		}
	}

	public AliyunPlayerView(Context context) {
		super(context);

		// The manager keeps a reference to the newest view created.
		AliyunPlayerManager.getInstance().mview = this;

		// Reuses the player already playing in a float window, so playback carries over instead of
		// restarting.
		mPlayerTextureView = AliyunPlayerManager.getInstance().detachFromFloatWindow();
		if (mPlayerTextureView == null) {
			mPlayerTextureView = new AliyunPlayerTextureView(context);
		}
		FrameLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPlayerTextureView.setLayoutParams(lp);
		addView(mPlayerTextureView);
		// Inside the page the close button is hidden; it only applies in the float window.
		mPlayerTextureView.setWcHidden(true);

		// 创建全屏控制并绑定播放器
		mFullScreen = IFullScreen.createInstance();
		mFullScreen.setFullScreenId("ali_player_fullscreen_view");
		mFullScreen.setPlayerView(mPlayerTextureView);
	}

	public void onDestroy() {
		if (mPlayerTextureView != null) {
			mPlayerTextureView.onDestroy();
			this.removeView(mPlayerTextureView);
			mPlayerTextureView = null;
		}
		if (mFullScreen != null) {
			// Full screen is exited before the player is dropped, so the controller is not left
			// holding a destroyed view.
			if (mFullScreen.isFullScreen()) {
				mFullScreen.quitFullScreen();
			}
			mFullScreen.setPlayerView(null);
			mFullScreen = null;
		}
		mComponent = null;
		mPlayerCallback = null;
	}

	// ========================================================================
	public void setComponent(AliyunPlayerComponent component) {
		mComponent = component;
	}

	public AliyunPlayerTextureView getPlayerTextureView() {
		return mPlayerTextureView;
	}

	public AliPlayer getAliPlayer() {
		if (mPlayerTextureView != null) {
			return mPlayerTextureView.getAliPlayer();
		}
		return null;
	}

	public void attachToFloatWindow(String tag, JSONObject params) {
		if (mPlayerTextureView != null) {
			// 如果当前是全屏状态 那就不执行移动播放器到浮动窗口
			if (mFullScreen != null && mFullScreen.isFullScreen()) {
				return;
			}
			if (mFullScreen != null) {
				// The full-screen controller lets go of the player before it moves, and gets it
				// back in detachFromFloatWindow.
				mFullScreen.setPlayerView(null);
			}
			this.removeView(mPlayerTextureView);
			AliyunPlayerManager.getInstance().attachToFloatWindow(tag, mPlayerTextureView, params);
			// Ownership now lies with the manager; until detachFromFloatWindow, getAliPlayer
			// returns null.
			mPlayerTextureView = null;
		}
	}

	public void detachFromFloatWindow() {
		// Does nothing if this view still holds its own player.
		if (mPlayerTextureView == null) {
			mPlayerTextureView = AliyunPlayerManager.getInstance().detachFromFloatWindow();
			if (mPlayerTextureView != null) {
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				mPlayerTextureView.setLayoutParams(lp);
				addView(mPlayerTextureView);
				mPlayerTextureView.setWcHidden(true);
				// 将播放器重新交给全屏控制
				if (mFullScreen != null) {
					mFullScreen.setPlayerView(mPlayerTextureView);
				}
			}
		}
	}

	public void setPlayerCallback(UniJSCallback jsCallback) {
		mPlayerCallback = jsCallback;
	}

	/**
	 * mFullScreen is null after onDestroy, so these full-screen methods throw if called after it.
	 */
	public void setFullScreenId(String id) {
		mFullScreen.setFullScreenId(id);
	}

	public boolean isFullScreen() {
		return mFullScreen.isFullScreen();
	}

	public void fullScreen() {
		mFullScreen.showFullScreen();
	}

	public void quitFullScreen() {
		mFullScreen.quitFullScreen();
	}

	// 本地播放源，当前不做处理
	public void setLocalSource(UrlSource us) {
	}

	@Override
	public void onPlayerEvent(String type, Object data) {
		JSONObject jsb = new JSONObject();
		jsb.put("type", type);
		// The data key is omitted when there is no payload, so "onCompletion" arrives as
		// {"type":"onCompletion"}.
		if (data != null) {
			jsb.put("data", data);
		}
		// 用户设置uni监听信息
		if (mPlayerCallback != null) {
			// A JS callback, if set, takes precedence, and the component event is then not fired.
			mPlayerCallback.invokeAndKeepAlive(jsb);
		} else if (mComponent != null) {
			Map<String, Object> params = new HashMap<>();
			params.put("detail", jsb);
			mComponent.fireEvent("onPlayerCallback", params);
		}
	}
}
