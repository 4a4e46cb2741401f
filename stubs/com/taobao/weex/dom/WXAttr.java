/*
 * Stand-in for the uni-app host runtime (not served by any registry): a component's attributes
 * from the page template, e.g. "id". It lets the plug-in's code run; it is not the host rebuilt.
 */
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}
