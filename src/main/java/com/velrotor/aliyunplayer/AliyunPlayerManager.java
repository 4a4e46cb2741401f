/*
 * Keeps one process-wide manager that moves a player's texture view into a floating window and out
 * again, and relays player events to the page view and to JavaScript. attachToFloatWindow hands
 * the view to FloatWindowManager and sets isPip. A click on the window reports playback state, and
 * a close reports it and then tears the player down. onPlayerEvent records duration and position
 * and forwards each event to mview and mPlayerCallback. Window clicks are only handled after
 * setPlayerCallback has installed the FloatWindowManager event callback.
 */
package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.velrotor.floatwindow.FloatWindowManager;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.UUID;

public class AliyunPlayerManager {
    /**
     * Created lazily by getInstance; all callers share this one manager and its fields.
     */
    private static AliyunPlayerManager instance;
    private AliyunPlayerTextureView mPlayerTextureView = null;
    private String mTag = null;
    private String mViewId = null;
    private UniJSCallback mPlayerCallback = null;
    private UniJSCallback mWindowPlayerCallback = null;

    public String url;
    public long duration;
    private long currentPosition;
    public boolean isPip;
    public boolean oldViewLive;
    public AliyunPlayerView mview;

    private AliyunPlayerManager() {
        this.oldViewLive = false;
        // One random id is made per manager and used for both adding and removing the window view,
        // so both calls address the same entry.
        mViewId = UUID.randomUUID().toString();
    }

    public static AliyunPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AliyunPlayerManager.class) {
                if (instance == null) {
                    instance = new AliyunPlayerManager();
                }
            }
        }
        return instance;
    }

    public void setPlayerCallback(UniJSCallback uniJSCallback) {
        mPlayerCallback = uniJSCallback;
        // Each call replaces FloatWindowManager's event callback. Only invokeAndKeepAlive events
        // are acted on, and invoke does nothing.
        FloatWindowManager.getInstance().setEventCallback(new UniJSCallback() {
            @Override
            public void invoke(Object data) {

            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                JSONObject jsd=(JSONObject) data;

                // Only onClickFloatWindow is handled, and only while a player is attached; other
                // event types are dropped.
                if(jsd.getString("type").equals("onClickFloatWindow") && mPlayerTextureView!=null && mPlayerTextureView.getAliPlayer()!=null){
                    JSONObject res=new JSONObject();
                    res.put("type","onClickFloatWindow");
                    JSONObject d=new JSONObject();
                    // The duration is read live from the player, while currentPosition is the last
                    // value stored by onPlayerEvent.
                    d.put("duration",mPlayerTextureView.getAliPlayer().getDuration());
                    d.put("url",url);
                    d.put("currentPosition",currentPosition);
                    d.put("oldViewLive",oldViewLive);
                    res.put("data",d);
                    isPip=false;
                    // When oldViewLive is set and a page view is known, the page view leaves the
                    // float window and its texture view is hidden before JavaScript hears of the
                    // click.
                    if(oldViewLive && mview!=null){
                        mview.detachFromFloatWindow();
                        mview.getPlayerTextureView().setWcHidden(true);
                    }
                    if(mPlayerCallback!=null){
                        mPlayerCallback.invokeAndKeepAlive(res);
                    }
                }
            }
        });
    }


    public interface OnPermissionListener {
        void onCompleted(int code);
    }

    public void attachToFloatWindow(String tag, AliyunPlayerTextureView playerTextureView, JSONObject data) {
        // While a view is already attached, further calls do nothing, so only one view is in the
        // window at a time.
        if (mPlayerTextureView == null) {
            mTag = tag;
            isPip=true;
            mPlayerTextureView = playerTextureView;
            mPlayerTextureView.setWcHidden(false);
            mPlayerTextureView.setWindowPlayerCallback(new AliyunPlayerManager.OnPermissionListener() {
                @Override
                public void onCompleted(int code) {
                    // Only code 0 is treated as a close; other codes are ignored.
                    if(code==0){
                        JSONObject res=new JSONObject();
                        res.put("type","onClickFloatWindowClose");
                        JSONObject d=new JSONObject();
                        d.put("duration",mPlayerTextureView.getAliPlayer().getDuration());
                        d.put("url",url);
                        d.put("currentPosition",currentPosition);
                        res.put("data",d);
                        isPip=false;
                        if(mPlayerCallback!=null){
                            mPlayerCallback.invokeAndKeepAlive(res);
                        }
                        // The teardown runs after the payload is built, because the payload still
                        // reads the duration from the attached player.
                        onDestroy();
                    }
                }
            });
            FloatWindowManager.getInstance().addFloatWindowView(tag, mViewId, playerTextureView, data);
        }
    }

    /**
     * Removes the view from the window and releases it without destroying it, so the caller can
     * reuse it. The returned view is null if none was attached. isPip is left unchanged here.
     */
    public AliyunPlayerTextureView detachFromFloatWindow() {
        AliyunPlayerTextureView playerTextureView = mPlayerTextureView;
        if (mPlayerTextureView != null) {
            FloatWindowManager.getInstance().removeFloatWindowView(mTag, mViewId);
            mPlayerTextureView = null;
            mTag = null;
        }
        return playerTextureView;
    }

    public void onDestroy() {
        // The floating view is destroyed if there is one; otherwise the page view's player is
        // destroyed. The playback fields are reset in either case.
        if (mPlayerTextureView != null) {
            FloatWindowManager.getInstance().removeFloatWindowView(mTag, mViewId);
            mPlayerTextureView.onDestroy();
            mPlayerTextureView = null;
        } else if (mview != null && mview.getPlayerTextureView() != null) {
            mview.getPlayerTextureView().onDestroy();
        }
        this.url="";
        this.duration=0;
        this.currentPosition=0;
        this.isPip=false;
    }

    public AliyunPlayerTextureView getPlayerTextureView() {
        return mPlayerTextureView;
    }

    public AliPlayer getAliPlayer() {
        if (mPlayerTextureView != null) {
            return mPlayerTextureView.getAliPlayer();
        }
        // 没有浮窗播放器时，使用页面视图中的播放器
        if (mview != null) {
            return mview.getAliPlayer();
        }
        return null;
    }

    public void onPlayerEvent(String type, Object data) {

        // For this event, data must be a JSONObject; its duration is kept for the currentPosition
        // events that follow.
        if ("onTrackReady".equals(type)) {
            JSONObject j= (JSONObject) data;
            this.duration=j.getLongValue("duration");
        }

        JSONObject res = new JSONObject();
        res.put("type", type);
        if (data != null) {
            res.put("data", data);
        }
        if ("currentPosition".equals(type)) {
            // Before each position update, the stored duration is sent to the page view as a
            // separate "duration" event, but only once it is above 0.
            if (this.duration > 0 && mview != null) {
                JSONObject durationRes = new JSONObject();
                durationRes.put("type", "duration");
                durationRes.put("data", this.duration);
                mview.managerCallback(durationRes);
            }
            // For this event, data must be a boxed Long.
            this.currentPosition = (long)data;
        }

        // The same payload goes first to the page view and then to the JavaScript callback.
        if (mview != null) {
            mview.managerCallback(res);
        }

        if (mPlayerCallback != null) {
            mPlayerCallback.invokeAndKeepAlive(res);
        }
    }
}
