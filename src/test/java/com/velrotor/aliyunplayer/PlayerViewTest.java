/*
 * Drives the player component of a page through its view moves under Robolectric and checks both
 * the view tree and what the JS callbacks record. Each test takes the component from a host that
 * PluginTestBase has just restarted with the plug-in singletons cleared, so AliyunPlayerManager's
 * shared player is created anew for it. Events are raised by calling the shared player directly;
 * the page, window and player module callbacks are Recorders whose lists are compared in order.
 * The tests cover the page callback and destroy, full screen in and out, the full-screen id, a
 * context that is not an Activity, and the float window's tap, close paths and hand-back to a new
 * page.
 */
package com.velrotor.aliyunplayer;

import android.content.pm.ActivityInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.AliPlayer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.velrotor.example.PluginHost;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The player component in a page: its callback, full screen, and the floating window.
 */
public class PlayerViewTest extends PluginTestBase {

    @Test
    public void pagePlayerSendsEventsToTheComponentAndGoesWithThePage() throws Exception {
        AliyunPlayerComponent component = component();
        Recorder page = new Recorder();
        component.setPlayerCallback(page);
        AliPlayer player = player();
        // The component's view and the manager hold the same player, so events fired on it here
        // reach the page callback.
        assertSame(component.getHostView().getAliPlayer(), player);
        assertTrue(AliyunPlayerManager.getInstance().oldViewLive);
        // No data source is set: start does nothing because the player is not prepared, and
        // prepare fails by reporting state error and then the error, which gives exactly
        // onStateChanged followed by onError.
        player.start();
        player.prepare();
        assertEquals(Arrays.asList("onStateChanged", "onError"), page.types());

        // Destroying the page's component clears oldViewLive, releases the player and leaves the
        // manager without one.
        component.destroy();
        assertFalse(AliyunPlayerManager.getInstance().oldViewLive);
        assertTrue(player.released);
        assertNull(player());
    }

    @Test
    public void fullScreenMovesPlayerAndWrappedContentAndBack() throws Exception {
        AliyunPlayerComponent component = component();
        AliyunPlayerView view = component.getHostView();
        View texture = view.getPlayerTextureView();
        // The first child of the activity's content frame is the page wrapper, and the wrapper's
        // first child is the page content that full screen moves out.
        WXFrameLayout wrapper = (WXFrameLayout) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        View content = wrapper.getChildAt(0);
        Recorder r = new Recorder();

        // Full screen puts the texture view and the wrapper's content under one common parent
        // outside the player view, empties the wrapper and requests landscape; isFullScreen
        // records true here and false after quitting, the list checked at the end.
        component.fullScreen();
        component.isFullScreen(r);
        assertNotSame(view, texture.getParent());
        assertSame(texture.getParent(), content.getParent());
        assertEquals(0, wrapper.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());

        // Quitting puts both views back under their old parents and requests portrait.
        component.quitFullScreen();
        component.isFullScreen(r);
        assertSame(view, texture.getParent());
        assertSame(wrapper, content.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(Arrays.<Object>asList(true, false), r.received);
    }

    @Test
    public void fullScreenIdNamesTheWrapperWhoseContentMoves() throws Exception {
        AliyunPlayerComponent component = component();
        WXFrameLayout wrapper = (WXFrameLayout) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        // An id that does not name this wrapper leaves its content in place (still one child),
        // while the texture view still leaves the player view.
        component.setFullScreenId("another_wrapper");
        component.fullScreen();
        assertEquals(1, wrapper.getChildCount());
        assertNotSame(component.getHostView(), component.getHostView().getPlayerTextureView().getParent());
    }

    @Test
    public void fullScreenKeepsThePlayerInPlaceWhenTheContextIsNoActivity() throws Exception {
        // A ContextThemeWrapper is a Context but not an Activity; full screen is expected to leave
        // the texture in the view and isFullScreen false.
        AliyunPlayerView view = new AliyunPlayerView(new ContextThemeWrapper(host.activity, 0));
        view.fullScreen();
        assertSame(view, view.getPlayerTextureView().getParent());
        assertFalse(view.isFullScreen());
    }

    @Test
    public void tapOnTheFloatWindowBringsThePlayerBack() throws Exception {
        AliyunPlayerComponent component = component();
        AliyunPlayerView view = component.getHostView();
        AliyunPlayerTextureView texture = view.getPlayerTextureView();
        Recorder js = new Recorder();
        ((velrotorWindowModule) plugin("velrotor-WindowModule")).setEventCallback(js);

        // The options place the window at x 10, y 20 with width 300 and give no height; the test
        // expects a height of 360. While the player floats, the page view returns null for its
        // texture view and the cancel button is shown.
        component.attachToFloatWindow("demo", JSON.parseObject("{'url':'https://example.com/a.mp4','x':10,'y':20,'width':300}"));
        View window = (View) texture.getParent();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 360), Arrays.asList(lp.x, lp.y, lp.width, lp.height));
        assertNull(view.getPlayerTextureView());
        assertEquals(View.VISIBLE, texture.findViewById(R.id.player_cancel).getVisibility());
        // The player's seekTo reports the current position and the seek completion at once, both
        // recorded by the window module's callback before the click; the click data then carries
        // currentPosition 3000 and duration 0, since no duration is set on the player.
        player().seekTo(3000);

        // The tap returns the texture to the player view, hides the cancel button again and
        // removes the window.
        window.performClick();
        assertEquals(Arrays.asList("currentPosition", "onSeekComplete", "onClickFloatWindow"), js.types());
        assertEquals("{\"duration\":0,\"currentPosition\":3000,\"oldViewLive\":true,\"url\":\"https://example.com/a.mp4\"}",
                js.event("onClickFloatWindow").getJSONObject("data").toJSONString());
        assertSame(texture, view.getPlayerTextureView());
        assertSame(view, texture.getParent());
        assertEquals(View.INVISIBLE, texture.findViewById(R.id.player_cancel).getVisibility());
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void closeButtonAndCloseFloatWindowReleaseTheFloatingPlayer() throws Exception {
        Recorder js = new Recorder();
        ((AliyunPlayerModule) plugin(PluginHost.PLAYER_MODULE)).setPlayerCallback(js);
        component().attachToFloatWindow("demo", null);
        AliPlayer player = player();
        View texture = AliyunPlayerManager.getInstance().getPlayerTextureView();
        // The cancel button reports onClickFloatWindowClose to the player module's callback,
        // releases the player and detaches the texture view.
        texture.findViewById(R.id.player_cancel).performClick();
        assertEquals("onClickFloatWindowClose", js.types().get(0));
        assertTrue(player.released);
        assertNull(texture.getParent());

        // A second page floats a new player, closed this time through the window module by the
        // same name, demo.
        AliyunPlayerComponent next = (AliyunPlayerComponent) host.openPage();
        next.attachToFloatWindow("demo", null);
        View window = (View) AliyunPlayerManager.getInstance().getPlayerTextureView().getParent();
        player = player();
        ((velrotorWindowModule) plugin("velrotor-WindowModule")).closeFloatWindow("demo");
        assertTrue(player.released);
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void aNewPageViewTakesTheFloatingPlayerBack() throws Exception {
        AliyunPlayerComponent component = component();
        View texture = component.getHostView().getPlayerTextureView();
        component.attachToFloatWindow("demo", null);
        // The page is destroyed while its player floats; the next page's view then takes the
        // manager's texture view back, and the manager no longer holds one.
        component.destroy();

        AliyunPlayerComponent next = (AliyunPlayerComponent) host.openPage();
        assertSame(texture, next.getHostView().getPlayerTextureView());
        assertSame(next.getHostView(), texture.getParent());
        assertNull(AliyunPlayerManager.getInstance().getPlayerTextureView());
    }
}
