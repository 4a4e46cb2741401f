/*
 * Stand-in for the uni-app host runtime (not served by any registry): the FrameLayout that a page
 * component's view is, holding its component. It lets the plug-in's code run; it is not the host
 * rebuilt.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.ui.component.WXComponent;

public class WXFrameLayout extends FrameLayout {
    private WXComponent mComponent;

    public WXFrameLayout(Context context) {
        super(context);
    }

    public void holdComponent(WXComponent component) {
        mComponent = component;
    }

    public WXComponent getComponent() {
        return mComponent;
    }
}
