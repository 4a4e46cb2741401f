/*
 * Checks a licence code, which must be a Base64 SHA256withECDSA signature over the app's package
 * name that verifies against the embedded public key. The static enable flag holds the outcome,
 * and showAuthState reports it in a toast.
 */
package com.velrotor.aliyunplayer.util;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 插件授权：授权码是插件作者对 App 包名的签名（SHA256withECDSA，Base64），用这里的公钥校验。
 */
public class ZMUtil {
    private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEEEQ1KaykMhyyLyRjBlpGHsuMIvpAJGJPO4GF0wy5QKYkJVU/GLcZjCRugyb0/qLDijyj7wM/M8RKoz+Gu1y1RQ==";

    /** Result of the last initAuth; false until a code passes. */
    public static boolean enable = false;

    /**
     * An empty or malformed code is refused without an exception.
     */
    public static boolean checkAuth(Context context, String code) {
        try {
            // The key is rebuilt on each call. Any failure here or in decoding or verifying falls
            // into the catch and reads as refused.
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            // Only the package name is signed, so one code fits exactly one application id.
            signature.update(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(code, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public static void showAuthState(Context context) {
        Toast.makeText(context, enable ? "插件已授权" : "插件未授权", Toast.LENGTH_SHORT).show();
    }
}
