/*
 * Stand-in for the uni-app host runtime (not served by any registry): a JS function handed to a
 * native method. It lets the plug-in's code run; it is not the host rebuilt.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Calls the JS function once; the host may drop it afterwards. */
    void invoke(Object data);

    /** Calls the JS function and keeps it for further calls. */
    void invokeAndKeepAlive(Object data);
}
