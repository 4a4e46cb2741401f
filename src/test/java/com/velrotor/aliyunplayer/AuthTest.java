/*
 * Checks that initAuth refuses five codes of different kinds and that getAuthState then reports
 * false too. The five are an arbitrary Base64 string, an empty string, null, non-Base64 text and a
 * genuine signature made by a random key.
 */
package com.velrotor.aliyunplayer;

import android.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class AuthTest extends PluginTestBase {

    @Test
    public void everyCodeIsRefusedAndTheStateSaysSo() throws Exception {
        // A real signature over the package name, but by a key that is not the plug-in maker's.
        Signature signer = Signature.getInstance("SHA256withECDSA");
        // A fresh random key pair, so the signature is well formed but cannot verify against the
        // plug-in's key.
        signer.initSign(KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate());
        signer.update(RuntimeEnvironment.getApplication().getPackageName().getBytes(StandardCharsets.UTF_8));
        String otherKeyCode = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        AliyunPlayerInit init = plugin("velrotor-AliyunPlayerInit");
        Recorder r = new Recorder();
        for (String code : new String[]{"bWFkZS11cA==", "", null, "not base64 !", otherKeyCode}) {
            init.initAuth(code, r);
        }
        init.getAuthState(r);
        // Five initAuth answers plus one getAuthState answer make six entries.
        assertEquals(Arrays.<Object>asList(false, false, false, false, false, false), r.received);
    }
}
