/*
 * Declares the full-screen controls for a player view; createInstance builds a new
 * DefaultFullScreen on each call, so callers should keep one instance.
 */
package com.velrotor.fullscreen;

import android.view.View;

import com.velrotor.fullscreen.impl.DefaultFullScreen;

public abstract class IFullScreen {
    public static IFullScreen createInstance() {
        return new DefaultFullScreen();
    }

    public abstract void showFullScreen();

    public abstract void quitFullScreen();

    public abstract boolean isFullScreen();

    public abstract void setPlayerView(View view);

    public abstract void setFullScreenId(String id);
}
