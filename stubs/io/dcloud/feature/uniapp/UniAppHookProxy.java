/*
 * Stand-in for the uni-app host runtime (not served by any registry): the hook that package.json's
 * hooksClass names; the host calls onCreate once at app start. It lets the plug-in's code run; it
 * is not the host rebuilt.
 */
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);
}
