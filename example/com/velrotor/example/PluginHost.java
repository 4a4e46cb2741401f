package com.velrotor.example;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: does uni-app's part, under Robolectric, and no more. It runs the plug-in's app-start
 * hook, builds a page holding the player component, then makes the calls of a JSON file
 * ({"plugin", "method", "args"} each) and prints every return value, callback and event.
 * Run: mvn test -Dtest=PluginHost -Dcalls=example/calls.json
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
    public static final String PLAYER_MODULE = "velrotor-AliyunPlayerModule";
    public static final String PLAYER_VIEW = "velrotor-aliyunplayer-view";

    private final Map<String, String> mClasses = new HashMap<>();
    private final Map<String, String> mTypes = new HashMap<>();
    private final Map<String, Object> mPlugins = new HashMap<>();
    public Activity activity;
    public WXSDKInstance page;

    @Test
    public void run() throws Exception {
        start();
        JSONArray calls = JSON.parseArray(read(System.getProperty("calls", "example/calls.json")));
        for (int i = 0; i < calls.size(); i++) {
            JSONObject call = calls.getJSONObject(i);
            JSONArray args = call.getJSONArray("args");
            call(call.getString("plugin"), call.getString("method"), args != null ? args : new JSONArray());
        }
    }

    /**
     * App start: reads package.json, calls its hook class, opens the activity and one page.
     */
    public PluginHost start() throws Exception {
        JSONObject android = JSON.parseObject(read("package.json")).getJSONObject("_dp_nativeplugin").getJSONObject("android");
        JSONArray plugins = android.getJSONArray("plugins");
        for (int i = 0; i < plugins.size(); i++) {
            mClasses.put(plugins.getJSONObject(i).getString("name"), plugins.getJSONObject(i).getString("class"));
            mTypes.put(plugins.getJSONObject(i).getString("name"), plugins.getJSONObject(i).getString("type"));
        }
        ((UniAppHookProxy) Class.forName(android.getString("hooksClass")).newInstance()).onCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(activity, printer("page event"));
        openPage();
        return this;
    }

    /**
     * Builds the page as uni-app would: the activity's content holds a WXFrameLayout whose
     * component has the id "ali_player_fullscreen_view"; its first child holds the player view.
     * A page opened earlier is left as it is.
     */
    public WXComponent<?> openPage() throws Exception {
        WXAttr attrs = new WXAttr();
        attrs.put("id", "ali_player_fullscreen_view");
        WXComponent<WXFrameLayout> wrapper = new WXComponent<WXFrameLayout>(page, new BasicComponentData(attrs)) {
            @Override
            protected WXFrameLayout initComponentHostView(Context context) {
                return new WXFrameLayout(context);
            }
        };
        wrapper.createView();
        WXComponent<?> player = (WXComponent<?>) Class.forName(mClasses.get(PLAYER_VIEW))
                .getConstructor(WXSDKInstance.class, BasicComponentData.class).newInstance(page, new BasicComponentData(new WXAttr()));
        player.createView();
        WXFrameLayout content = new WXFrameLayout(activity);
        content.addView(player.getHostView());
        wrapper.getHostView().addView(content);
        activity.setContentView(wrapper.getHostView());
        mPlugins.put(PLAYER_VIEW, player);
        return player;
    }

    /**
     * The module of that name, created once for the page as uni.requireNativePlugin does, or the
     * page's component.
     */
    public Object plugin(String name) throws Exception {
        Object plugin = mPlugins.get(name);
        if (plugin == null && "module".equals(mTypes.get(name))) {
            UniModule module = (UniModule) Class.forName(mClasses.get(name)).newInstance();
            module.mUniSDKInstance = page;
            module.mWXSDKInstance = page;
            mPlugins.put(name, module);
            plugin = module;
        }
        return plugin;
    }

    /**
     * Calls the plug-in's @UniJSMethod of that name with the JSON args turned into its parameter
     * types; each UniJSCallback parameter gets a printer. Runs the main looper afterwards.
     */
    public Object call(String name, String methodName, JSONArray args) throws Exception {
        Object plugin = plugin(name);
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0, a = 0; i < types.length; i++) {
                    values[i] = types[i] == UniJSCallback.class ? printer(name + "." + methodName) : args.getObject(a++, types[i]);
                }
                Object result = method.invoke(plugin, values);
                if (method.getReturnType() != void.class) {
                    System.out.println(name + "." + methodName + " returns " + JSON.toJSONString(result));
                }
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name + "." + methodName);
    }

    private static UniJSCallback printer(final String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " <- " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
