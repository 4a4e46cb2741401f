/*
 * Drives AliyunPlayerModule through its JS methods against the player that the page's component
 * created. Each test checks two things: the events caught by Recorder callbacks, and the AliPlayer
 * fields reached through player(), such as dataSource, seekMode or released, which read back what
 * the module set. Recorder's received list keeps answers in call order, so assertions compare
 * whole ordered lists.
 */
package com.velrotor.aliyunplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.FilterConfig;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;
import com.velrotor.example.PluginHost;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * AliyunPlayerModule as JS calls it, on the player of the page view that the component built.
 */
public class PlayerModuleTest extends PluginTestBase {
    private AliyunPlayerModule module;
    private final Recorder js = new Recorder();

    @Before
    public void openModule() throws Exception {
        module = plugin(PluginHost.PLAYER_MODULE);
        // Registered before any call, so tests can assert the full ordered list of event types in
        // js.
        module.setPlayerCallback(js);
    }

    private static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    @Test
    public void urlSourcePlaysAndEventsReachJsAndThePage() throws Exception {
        Recorder page = new Recorder();
        component().setPlayerCallback(page);
        // Set first, so the duration events carry 60000.
        player().duration = 60000;
        module.setDataSource(json("{'urlSource':{'uri':'https://example.com/a.mp4'}}"));
        module.prepare();
        module.start();
        module.seekTo(5000);
        module.pause();
        module.stop();

        assertEquals("https://example.com/a.mp4", ((UrlSource) player().dataSource).getUri());
        // prepare gives the prepared state, track ready, onPrepared and duration. start gives one
        // state change, seekTo gives a position and then seek complete, and pause and stop give
        // one state change each.
        assertEquals(Arrays.asList("onStateChanged", "onTrackReady", "onPrepared", "duration", "onStateChanged",
                "currentPosition", "onSeekComplete", "onStateChanged", "onStateChanged"), js.types());
        assertEquals(5000L, js.event("currentPosition").get("data"));
        assertEquals(Arrays.<Object>asList(IPlayer.prepared, IPlayer.started, IPlayer.paused, IPlayer.stopped),
                js.data("onStateChanged"));
        // The page view gets every event too, and the known duration once more ahead of a position.
        assertEquals(Arrays.<Object>asList(60000L), js.data("duration"));
        // js holds one 60000 duration and the page holds two. In the page's list the extra
        // duration sits at index 5, pushing currentPosition to 6.
        assertEquals(Arrays.<Object>asList(60000L, 60000L), page.data("duration"));
        assertEquals(Arrays.asList("duration", "currentPosition"), page.types().subList(5, 7));
    }

    @Test
    public void setDataSourceAppliesOneSourceByPriority() {
        // The pairs show the winner: vidAuth over urlSource, vidMps over vidSts and liveSts over
        // vidSts. vidSts alone is applied as given.
        module.setDataSource(json("{'urlSource':{'uri':'u'},'vidAuth':{'vid':'v1','playAuth':'p'}}"));
        assertEquals("v1", ((VidAuth) player().dataSource).getVid());
        module.setDataSource(json("{'vidSts':{'vid':'v2','accessKeyId':'k'},'vidMps':{'mediaId':'m'}}"));
        assertEquals("m", ((VidMps) player().dataSource).getMediaId());
        module.setDataSource(json("{'vidSts':{'vid':'v2','accessKeyId':'k'}}"));
        assertEquals("k", ((VidSts) player().dataSource).getAccessKeyId());
        module.setDataSource(json("{'liveSts':{'url':'rtmp://live/a','encryptionType':1},'vidSts':{'vid':'v3'}}"));
        assertEquals(LiveSts.LiveEncryptionType.AliEncryption, ((LiveSts) player().dataSource).getEncryptionType());
        Object kept = player().dataSource;
        // An unknown key and null params each leave the earlier source in place, checked by
        // identity.
        module.setDataSource(json("{'unknown':{}}"));
        module.setDataSource(null);
        assertSame(kept, player().dataSource);
    }

    @Test
    public void controlsWithoutSourceReportAnErrorAndReloadResetSeekModeWork() {
        // With no source, prepare still sends a state change followed by onError rather than
        // throwing.
        module.prepare();
        assertEquals(Arrays.asList("onStateChanged", "onError"), js.types());
        module.setDataSource(json("{'urlSource':{'uri':'https://example.com/a.mp4'}}"));
        module.prepare();
        // Mode 16 maps to Inaccurate, and the position event carries the requested 1200.
        module.seekToWithMode(1200, 16);
        assertEquals(IPlayer.SeekMode.Inaccurate, player().seekMode);
        assertEquals(1200L, js.event("currentPosition").get("data"));
        // Cleared so the next check sees only reload's loading begin and end and reset's one state
        // change to idle.
        js.received.clear();
        module.reload();
        module.reset();
        assertEquals(Arrays.asList("onLoadingBegin", "onLoadingEnd", "onStateChanged"), js.types());
        assertEquals(IPlayer.idle, js.event("onStateChanged").get("data"));
    }

    @Test
    public void settingsReadBackAndOneWaySettingsReachThePlayer() {
        // These values can be read back. The getters below run in the same order, so received
        // lines up one to one with these setters.
        module.setVolume(0.3f);
        module.setSpeed(2f);
        module.setMute(true);
        module.setLoop(true);
        module.setAutoPlay(true);
        module.setMirrorMode(2);
        module.setRotateMode(270);
        module.setScaleMode(1);
        module.setPreferPlayerName("SoftPlayer");
        Recorder r = new Recorder();
        module.getVolume(r);
        module.getSpeed(r);
        module.isMute(r);
        module.isLoop(r);
        module.isAutoPlay(r);
        module.getMirrorMode(r);
        module.getRotateMode(r);
        module.getScaleMode(r);
        module.getPlayerName(r);
        assertEquals(Arrays.<Object>asList(0.3f, 2f, true, true, true, 2, 270, 1, "SoftPlayer"), r.received);

        // These settings have no getter, so they are checked directly on the player's fields.
        module.setVideoBackgroundColor(0xff112233);
        module.setDefaultBandWidth(2000000);
        module.setTraceId("trace-1");
        module.sendCustomEvent("event-1");
        module.clearScreen();
        module.enableHardwareDecoder(false);
        // Code 2 maps to IpResolveV6, while code 3 falls to the default in ConverterTest.
        module.setIPResolveType(2);
        module.setFastStart(true);
        module.setMaxAccurateSeekDelta(300);
        // get(1) answers 500: the delay is stored under the first argument.
        module.setStreamDelayTime(1, 500);
        module.setVideoTag(new int[]{4, 5});
        AliPlayer p = player();
        assertEquals(0xff112233, p.videoBackgroundColor);
        assertEquals(2000000, p.defaultBandWidth);
        assertEquals("trace-1", p.traceId);
        assertEquals(Arrays.asList("event-1"), p.customEvents);
        assertEquals(1, p.clearScreenCount);
        assertFalse(p.hardwareDecoder);
        assertEquals(IPlayer.IPResolveType.IpResolveV6, p.ipResolveType);
        assertTrue(p.fastStart);
        assertEquals(300, p.maxAccurateSeekDelta);
        assertEquals(Integer.valueOf(500), p.streamDelayTimes.get(1));
        assertArrayEquals(new int[]{4, 5}, p.videoTag);
    }

    @Test
    public void informationAnswersFromThePlayer() {
        AliPlayer p = player();
        // Values set on the player before prepare are what the getters return.
        p.duration = 90000;
        p.videoWidth = 1280;
        p.videoHeight = 720;
        p.videoRotation = 90;
        module.setDataSource(json("{'vidMps':{'mediaId':'vid-9'}}"));
        module.prepare();
        Recorder r = new Recorder();
        module.getDuration(r);
        module.getVideoWidth(r);
        module.getVideoHeight(r);
        module.getVideoRotation(r);
        module.getPropertyString(1, r);
        module.getCacheFilePath(json("{'URL':'https://example.com/a.mp4'}"), r);
        // Property key 1 answers an empty string, and a URL cache path asked before any cache
        // config answers null.
        assertEquals(Arrays.<Object>asList(90000L, 1280, 720, 90, "", null), r.received);
        r.received.clear();
        module.getMediaInfo(r);
        assertEquals("vid-9", ((JSONObject) r.received.get(0)).getString("videoId"));

        // With a cache dir set, the URL query answers a path under /data/cache, the vid query a
        // different path, and null params answer null. received[0] is the media info from before.
        module.setCacheConfig(json("{'enable':true,'dir':'/data/cache'}"));
        module.getCacheFilePath(json("{'URL':'https://example.com/a.mp4'}"), r);
        module.getCacheFilePath(json("{'vid':'vid-9','format':'mp4','definition':'HD'}"), r);
        module.getCacheFilePath(null, r);
        assertTrue(((String) r.received.get(1)).startsWith("/data/cache/"));
        assertFalse(r.received.get(1).equals(r.received.get(2)));
        assertNull(r.received.get(3));
    }

    @Test
    public void tracksAndSubtitlesAreSelectedWithTheirEvents() {
        // The player knows a track of index 3, so selecting 3 succeeds, while 7 fails and its fail
        // event carries index 7.
        TrackInfo audio = new TrackInfo();
        audio.setIndex(3);
        audio.setType(TrackInfo.Type.TYPE_AUDIO);
        player().tracks.add(audio);
        module.selectTrack(3);
        module.selectTrackWithAccurate(7, true);
        module.addExtSubtitle("https://example.com/a.vtt");
        // Sends no event, and its effect shows in extSubtitleIndex and extSubtitleEnabled.
        module.selectExtSubtitle(0, true);
        assertEquals(Arrays.asList("onChangedSuccess", "onChangedFail", "onSubtitleExtAdded"), js.types());
        assertEquals(7, js.event("onChangedFail").getJSONObject("data").getJSONObject("trackInfo").getIntValue("index"));
        assertEquals("https://example.com/a.vtt", js.event("onSubtitleExtAdded").getJSONObject("data").getString("url"));
        assertEquals(0, player().extSubtitleIndex);
        assertTrue(player().extSubtitleEnabled);
        Recorder r = new Recorder();
        // Code 1 answers the audio track of index 3, and code 0 answers null.
        module.currentTrack(1, r);
        module.currentTrack(0, r);
        assertEquals(3, ((JSONObject) r.received.get(0)).getIntValue("index"));
        assertNull(r.received.get(1));
    }

    @Test
    public void configurationAppliesOnlyPresentKeys() {
        // Set beforehand: 5000 surviving shows that setConfig leaves keys it is not given.
        player().getConfig().mMaxDelayTime = 5000;
        // networkTimeout null writes 0, and enableHttpDns 1 is stored as the int 1.
        module.setConfig(json("{'referrer':'https://example.com','networkTimeout':null,'enableHttpDns':1}"));
        assertEquals("https://example.com", player().getConfig().mReferrer);
        assertEquals(0, player().getConfig().mNetworkTimeout);
        assertEquals(1, player().getConfig().mEnableHttpDns);
        assertEquals(5000, player().getConfig().mMaxDelayTime);

        module.setCacheConfig(json("{'enable':true,'maxDurationS':100,'dir':'/c','maxSizeMB':200}"));
        assertTrue(player().cacheConfig.mEnable);
        assertEquals(100L, player().cacheConfig.mMaxDurationS);
        assertEquals("/c", player().cacheConfig.mDir);
        assertEquals(200, player().cacheConfig.mMaxSizeMB);

        // blur:true gives a filter whose level reads null. sharp starts at 2 and
        // updateFilterConfig raises it to 5.
        module.setFilterConfig(json("{'sharp':{'level':2},'blur':true}"));
        module.updateFilterConfig("sharp", json("{'level':5}"));
        // Marks blur in the player's invalid set without removing it, so two filters remain.
        module.setFilterInvalid("blur", true);
        assertEquals(2, player().filterConfig.getFilters().size());
        for (FilterConfig.Filter filter : player().filterConfig.getFilters()) {
            assertEquals("sharp".equals(filter.getTarget()) ? 5 : null,
                    filter.getOptions() != null ? filter.getOptions().getOptions().get("level") : null);
        }
        assertTrue(player().invalidFilters.contains("blur"));
    }

    @Test
    public void snapshotSendsAPngOfTheVideoSize() {
        // The first snapshot runs before a video size is set and its event carries no image. The
        // second, at 4x2, carries a PNG data URI.
        module.snapshot();
        player().videoWidth = 4;
        player().videoHeight = 2;
        module.snapshot();
        assertFalse(((JSONObject) js.received.get(0)).getJSONObject("data").containsKey("image"));
        JSONObject shot = js.event("onSnapShot").getJSONObject("data");
        assertEquals(4, shot.getIntValue("width"));
        assertEquals(2, shot.getIntValue("height"));
        String image = shot.getString("image");
        assertTrue(image.startsWith("data:image/png;base64,"));
        // Bytes 1 to 3 of any PNG file spell PNG, so this confirms the format without reading
        // pixels.
        byte[] png = Base64.getDecoder().decode(image.substring("data:image/png;base64,".length()));
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void expiredCredentialsAreReportedAndUpdatedSourcesGoOn() {
        // prepare on a vidSts source sends only onVerifySts, carrying the old key.
        module.setDataSource(json("{'vidSts':{'vid':'v','accessKeyId':'old','accessKeySecret':'s','securityToken':'t'}}"));
        module.prepare();
        assertEquals(Arrays.asList("onVerifySts"), js.types());
        assertEquals("old", js.event("onVerifySts").getJSONObject("data").getString("accessKeyId"));
        // updateStsInfo replaces the source's credentials, and preparation goes on to onPrepared.
        module.updateStsInfo(json("{'accessKeyId':'new','accessKeySecret':'s2','securityToken':'t2'}"));
        assertEquals("new", ((VidSts) player().dataSource).getAccessKeyId());
        assertTrue(js.types().contains("onPrepared"));

        js.received.clear();
        // The same flow for vidAuth: onVerifyAuth carries the old playAuth, and updateVidAuth lets
        // preparation go on.
        module.setDataSource(json("{'vidAuth':{'vid':'v','playAuth':'old'}}"));
        module.prepare();
        assertEquals("old", js.event("onVerifyAuth").getJSONObject("data").getString("playAuth"));
        module.updateVidAuth(json("{'vid':'v','playAuth':'new'}"));
        assertEquals("new", ((VidAuth) player().dataSource).getPlayAuth());
        assertTrue(js.types().contains("onPrepared"));
    }

    @Test
    public void destroyPlayerReleasesItAndGettersAnswerNoPlayer() {
        AliPlayer p = player();
        // With no player left, getters answer -1 for numbers, false for mute and null for objects.
        module.destroyPlayer();
        assertTrue(p.released);
        assertNull(player());
        Recorder r = new Recorder();
        module.getVolume(r);
        module.getDuration(r);
        module.getVideoWidth(r);
        module.getMirrorMode(r);
        module.isMute(r);
        module.getPlayerName(r);
        module.getMediaInfo(r);
        module.currentTrack(1, r);
        assertEquals(Arrays.<Object>asList(-1.0f, -1L, -1, -1, false, null, null, null), r.received);
        // The test passes only if controls and setters on a destroyed player throw nothing.
        module.start();
        module.setVolume(0.5f);
    }
}
