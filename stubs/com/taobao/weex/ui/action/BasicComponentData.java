/*
 * Stand-in for the uni-app host runtime (not served by any registry): what the page template says
 * of one component. It lets the plug-in's code run; it is not the host rebuilt.
 */
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;

public class BasicComponentData {
    private final WXAttr mAttrs;

    public BasicComponentData(WXAttr attrs) {
        mAttrs = attrs;
    }

    public WXAttr getAttrs() {
        return mAttrs;
    }
}
