/*
 * Moves a player view out of its parent into a new full-screen FrameLayout laid over the activity
 * content, and later moves it back. setPlayerView must be called before showFullScreen, which
 * records the original parent, sets the fullscreen window flag and landscape orientation, and may
 * also move the first child of a Weex wrapper whose "id" attribute equals fullScreenId into the
 * container. quitFullScreen undoes those moves, removes the container, clears the flag and
 * requests portrait. fullScreenFlag makes a repeated show or quit do nothing.
 */
package com.velrotor.fullscreen.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.velrotor.fullscreen.IFullScreen;

/**
 * 播放器的全屏与非全屏视图管理
 */
public class DefaultFullScreen extends IFullScreen implements View.OnClickListener {
    public ViewGroup originalParent;
    public View playerView;
    public boolean fullScreenFlag = false;
    public FrameLayout fullScreenContainer;
    public WXFrameLayout wrappedContent;
    public WXFrameLayout wrapperLayout;
    public String fullScreenId = "velrotor_video_fullscreen_view";

    @Override
    public void showFullScreen() {
        //在进行全屏操作时，先将视图从原父视图移除，再将它添加到一个新的FrameLayout中去
        //这个FrameLayout就是专门为了达到全屏效果新建的视图容器
        if (playerView != null && !fullScreenFlag) {
            // Saved before removal so quitFullScreen knows where to put the view back.
            originalParent = (ViewGroup) playerView.getParent();
            // With a non-Activity context nothing changes and fullScreenFlag stays false.
            if(playerView.getContext() instanceof Activity) {
                originalParent.removeView(playerView);
                Activity activity = (Activity) playerView.getContext();
                //设置全屏：先设置窗口的flag,然后调用setRequestedOrientation把屏幕方向设置为横屏
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenContainer = new FrameLayout(activity);
                fullScreenContainer.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Setting a listener makes the container clickable, so taps land on it instead of
                // on views beneath; onClick itself is empty.
                fullScreenContainer.setOnClickListener(this);
                View contentView = activity.findViewById(android.R.id.content);
                // The wrapper is searched only once and then cached, so a later setFullScreenId
                // does not change which wrapper is used.
                if(wrapperLayout == null){
                    wrapperLayout = findWrapperById(contentView, fullScreenId);
                    if(wrapperLayout != null && wrapperLayout.getChildCount() > 0) {
                        // Only the child at index 0 is moved into the full-screen container.
                        wrappedContent =  (WXFrameLayout) wrapperLayout.getChildAt(0);
                    }
                }

                //将原视图容器中的子视图移除，并且将其添加到全屏后的容器中，这样，全屏后的容器中将只显示元素及其父元素下的内容
                if (wrapperLayout != null && wrappedContent != null) {
                    // A view can have only one parent, so it must leave the wrapper before
                    // addView, which would otherwise throw.
                    wrapperLayout.removeView(wrappedContent);
                    fullScreenContainer.addView(wrappedContent);
                }

                // The container is layered over the existing content and fills the window.
                activity.addContentView(fullScreenContainer, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullScreenFlag = true;
            }
        }
    }

    /**
     * Depth-first, pre-order search returning the first WXFrameLayout whose component attribute
     * "id" equals id. A null container or an empty id gives null.
     */
    public final WXFrameLayout findWrapperById(View container, String id) {
        if(container != null && !TextUtils.isEmpty(id)) {
            if(container instanceof WXFrameLayout){
                WXFrameLayout wxView = (WXFrameLayout) container;
                if(wxView.getComponent() != null) {
                    BasicComponentData basicComponentData = wxView.getComponent().getBasicComponentData();
                    if(basicComponentData != null) {
                        WXAttr wxAttr = basicComponentData.getAttrs();
                        if (wxAttr != null) {
                            if (id.equals(wxAttr.get("id"))) {
                                return wxView;
                            }
                        }
                    }
                }

            }
            // A matching view returns above, so its own children are never searched.
            if(container instanceof ViewGroup){
                ViewGroup viewGroup =  (ViewGroup) container;
                if(viewGroup.getChildCount() > 0) {
                    for(int i = 0; i < viewGroup.getChildCount(); i++){
                        View view = viewGroup.getChildAt(i);
                        WXFrameLayout wxFrameLayout = findWrapperById(view, id);
                        if (wxFrameLayout != null){
                            return wxFrameLayout;
                        }
                    }
                }

            }

        }
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenFlag;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void quitFullScreen() {
        // Calling quit before show changes nothing.
        if (!fullScreenFlag)
            return;
        if (null != fullScreenContainer) {
            // Taken now because the container reference is cleared below.
            Context context = fullScreenContainer.getContext();
            //将元素从全屏前的父容器中移除，再将其添加到全屏后视频播放器所属容器中，这样在全屏后返回第一个界面才能看到之前的元素
            if (null != wrapperLayout && wrappedContent != null) {
                fullScreenContainer.removeView(wrappedContent);
                // addView without an index puts the content last among the wrapper's children.
                wrapperLayout.addView(wrappedContent);
            }
            //将全屏容器中的视频视图移除并启动将其添加到原来容器中去
            if (null != originalParent && playerView != null) {
                fullScreenContainer.removeView(playerView);
                // The player is added last in the saved parent with new MATCH_PARENT params, not
                // its earlier position or params.
                originalParent.addView(playerView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ViewGroup viewParent = (ViewGroup) fullScreenContainer.getParent();
            // Dropping the listener releases the container's reference to this object.
            fullScreenContainer.setOnClickListener(null);
            viewParent.removeView(fullScreenContainer);
            // Cleared so the next showFullScreen builds a new container.
            fullScreenContainer = null;

            //设置屏幕切换方向为竖屏
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Reset even when no container existed.
        fullScreenFlag = false;
    }

    @Override
    public void setPlayerView(View view) {
        this.playerView = view;
    }

    @Override
    public void setFullScreenId(String id) {
        this.fullScreenId = id;
    }
}
