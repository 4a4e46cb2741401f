/*
 * Gives each test a freshly started example host and shortcuts to the plug-ins it registers.
 * Before each test the static instance field of five plug-in singletons and
 * PrivateService.filePath are cleared, then PluginHost.start builds the app again so those
 * singletons are created anew. Recorder takes the place of a JS callback: it keeps every value
 * received and lets tests read them back by their type field.
 */
package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.private_service.PrivateService;
import com.velrotor.aliyunplayer.downloader.AliDownloadManager;
import com.velrotor.aliyunplayer.downloader.ZMAliyunDownloadManager;
import com.velrotor.aliyunplayer.widget.Common;
import com.velrotor.example.PluginHost;
import com.velrotor.floatwindow.FloatWindowManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the example host does, in a fresh process state: the plug-in's singletons
 * live as long as the process, which Robolectric keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected PluginHost host;

    @Before
    public void startApp() throws Exception {
        for (Class<?> c : new Class<?>[]{AliyunPlayerManager.class, FloatWindowManager.class,
                AliDownloadManager.class, ZMAliyunDownloadManager.class, Common.class}) {
            // getDeclaredField throws NoSuchFieldException for a class without a field named
            // instance, failing setup; set(null, null) works only because the field is static.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Cleared too because initService sets it, and DownloaderTest asserts it is still null
        // after a failed copy.
        PrivateService.filePath = null;
        host = new PluginHost().start();
    }

    @SuppressWarnings("unchecked")
    protected <T> T plugin(String name) throws Exception {
        // Unchecked cast: a plug-in of another type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) host.plugin(name);
    }

    protected AliyunPlayerComponent component() throws Exception {
        return plugin(PluginHost.PLAYER_VIEW);
    }

    protected AliPlayer player() {
        // Null once the page's component is destroyed, as PlayerViewTest asserts.
        return AliyunPlayerManager.getInstance().getAliPlayer();
    }

    /** Keeps what JS would receive. */
    public static class Recorder implements UniJSCallback {
        public final List<Object> received = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            received.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Recorded just like invoke, so tests cannot tell a kept-alive call from a one-shot
            // one.
            received.add(data);
        }

        public List<String> types() {
            List<String> types = new ArrayList<>();
            for (Object o : received) {
                // Each value is cast to JSONObject, so types, data and event throw
                // ClassCastException if any received value is not one, such as the numbers
                // deleteFile2 returns; those tests read received directly.
                types.add(((JSONObject) o).getString("type"));
            }
            return types;
        }

        /** The data of each event of that type, in order. */
        public List<Object> data(String type) {
            List<Object> data = new ArrayList<>();
            for (Object o : received) {
                if (type.equals(((JSONObject) o).getString("type"))) {
                    // A matching event without a data key adds null.
                    data.add(((JSONObject) o).get("data"));
                }
            }
            return data;
        }

        /** The last event of that type, or null. */
        public JSONObject event(String type) {
            JSONObject found = null;
            for (Object o : received) {
                if (type.equals(((JSONObject) o).getString("type"))) {
                    // Later matches overwrite earlier ones, so the last event of the type is
                    // returned.
                    found = (JSONObject) o;
                }
            }
            return found;
        }
    }
}
