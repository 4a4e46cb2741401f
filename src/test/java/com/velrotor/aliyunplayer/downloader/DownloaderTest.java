/*
 * Exercises the two downloader modules against the SDK downloader of the test classpath, which
 * prepares each vid as one item with index 0 and writes saveDir/vid_0.mp4 synchronously, so every
 * callback is recorded before the call returns. The tests cover initService copying the encrypt
 * asset, AliDownloaderModule's shared callback path and its own listeners replacing it, and
 * ZMAliyunDownloadModule keeping one downloader per vid. Files are written under the app's cache
 * dir and are deleted by the modules' delete calls, which the tests check.
 */
package com.velrotor.aliyunplayer.downloader;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.private_service.PrivateService;
import com.velrotor.aliyunplayer.PluginTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloaderTest extends PluginTestBase {
    /**
     * Formatted with the vid; fastjson reads the single-quoted keys and values.
     */
    private static final String SOURCE = "{'vid':'%s','accessKeyId':'k','accessKeySecret':'s','securityToken':'t'}";

    private static JSONObject source(String vid) {
        return JSON.parseObject(String.format(SOURCE, vid));
    }

    @Test
    public void initServiceCopiesTheEncryptAssetsOrShowsTheError() throws Exception {
        File encrypt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "encrypt");
        // A plain file named encrypt occupies the path of the directory the copy needs (the copy
        // is later expected at encrypt/encryptedApp.dat), so the first initService fails, shows
        // the error toast and leaves filePath null.
        assertTrue(encrypt.createNewFile());
        AliDownloaderModule module = plugin("velrotor-AliDownloaderModule");
        module.initService("");
        // Runs what was posted to the main looper, such as the toast, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("encrypt copy error : "));
        assertNull(PrivateService.filePath);

        assertTrue(encrypt.delete());
        ((ZMAliyunDownloadModule) plugin("velrotor-ZMAliyunDownloadModule")).initService("");
        shadowOf(Looper.getMainLooper()).idle();
        File copied = new File(encrypt, "encryptedApp.dat");
        assertEquals(copied.getPath(), PrivateService.filePath);
        assertTrue(new String(Files.readAllBytes(copied.toPath()), "UTF-8").startsWith("placeholder"));
    }

    @Test
    public void sharedDownloaderDownloadsTheSelectedItem() throws Exception {
        AliDownloaderModule module = plugin("velrotor-AliDownloaderModule");
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/downloads";
        Recorder js = new Recorder();
        module.setDownLoadCallback(js);
        module.setSaveDir(dir);
        // Start before prepare: the downloader has no media yet and reports onError, the first
        // recorded event.
        module.start();
        module.prepare(source("vid-1"));
        module.selectItem(0);
        module.start();
        assertEquals(Arrays.asList("onError", "onPrepared", "onDownloadingProgress", "onProcessingProgress", "onCompletion"), js.types());
        assertEquals("vid-1", js.event("onPrepared").getJSONObject("data").getString("videoId"));
        String path = js.event("onCompletion").getString("data");
        // The name is vid_index.format: vid-1, item 0, mp4.
        assertEquals(dir + "/vid-1_0.mp4", path);
        assertTrue(new File(path).isFile());

        Recorder result = new Recorder();
        // The first deletion returns 0; the second finds no file and returns a non-zero code, 1
        // from the SDK downloader factory here.
        module.deleteFile2(dir, "vid-1", "mp4", 0, result);
        module.deleteFile2(dir, "vid-1", "mp4", 0, result);
        assertEquals(0, result.received.get(0));
        assertNotEquals(0, result.received.get(1));
        assertFalse(new File(path).exists());
    }

    @Test
    public void ownListenersReplaceTheManagersOnes() throws Exception {
        AliDownloaderModule module = plugin("velrotor-AliDownloaderModule");
        Recorder shared = new Recorder();
        Recorder own = new Recorder();
        module.setDownLoadCallback(shared);
        module.setSaveDir(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // The module's own listeners take over, so the shared callback set above records nothing.
        module.setOnPreparedListener(own);
        module.setOnProgressListener(own);
        module.setOnErrorListener(own);
        module.setOnCompletionListener(own);
        module.prepareWithVidAuth(JSON.parseObject("{'vid':'vid-2','playAuth':'a'}"));
        module.updateSourceWithVidAuth(JSON.parseObject("{'vid':'vid-2','playAuth':'b'}"));
        module.updateSource(source("vid-2"));
        // The prepared vid has only item 0, so index 3 fails at start with onError; selecting 0
        // then downloads.
        module.selectItem(3);
        module.start();
        module.selectItem(0);
        module.start();
        assertTrue(shared.received.isEmpty());
        assertEquals(Arrays.asList("onPrepared", "onError", "onDownloadingProgress", "onProcessingProgress", "onCompletion"), own.types());
        File file = new File(own.event("onCompletion").getString("data"));
        assertTrue(file.isFile());
        module.stop();
        module.deleteFile();
        module.release();
        // stop, deleteFile and release leave the written file deleted.
        assertFalse(file.exists());
    }

    @Test
    public void oneDownloaderPerVideo() throws Exception {
        ZMAliyunDownloadModule module = plugin("velrotor-ZMAliyunDownloadModule");
        Recorder js = new Recorder();
        module.setDownLoadCallback(js);
        // Registering the callback is expected to show this toast.
        assertEquals("插件未授权", ShadowToast.getTextOfLatestToast());
        module.prepare(source("vid-a"));
        module.updateSource(source("vid-a"));
        // The empty vid adds no downloader and no event, and start for an unknown vid does
        // nothing, so two downloaders and two onPrepared remain.
        module.prepare(source(""));
        module.prepare(source("vid-b"));
        module.start("unknown-vid");
        assertEquals(2, module.getDownloadList().size());
        assertEquals(Arrays.asList("onPrepared", "onPrepared"), js.types());

        module.selectItem("vid-a", 0);
        module.start("vid-a");
        // Here onCompletion's data is an object with videoId and filePath, unlike the plain path
        // AliDownloaderModule sends.
        JSONObject done = js.event("onCompletion").getJSONObject("data");
        assertEquals("vid-a", done.getString("videoId"));
        assertEquals(100, js.event("onDownloadingProgress").getJSONObject("data").getIntValue("downloadingProgress"));
        File file = new File(done.getString("filePath"));
        assertEquals(new File(module.getSaveDir(), "vid-a_0.mp4"), file);
        assertTrue(file.isFile());
        // The completed vid-a downloader leaves the list, so only vid-b is left.
        assertEquals(1, module.getDownloadList().size());

        module.stop("vid-b");
        module.delete("vid-b");
        assertTrue(module.getDownloadList().isEmpty());
        module.deleteFile("vid-a", "mp4", 0);
        assertFalse(file.exists());
    }
}
