package com.zenvetia.diibear.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，供 EncryptedPreferences 加密键和值。
 * The 128-bit key is made at random on first use and kept in this app's private preferences
 * file "cipher_key", so it stays the same for the life of the installation. The mode is
 * AES/ECB/PKCS5Padding: the same text always gives the same result, which EncryptedPreferences
 * needs because it looks entries up by their encrypted key. Output is Base64 without line breaks.
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String KEY_FILE = "cipher_key";
    private static final String KEY_NAME = "key";

    private static CipherUtils instance;

    private final SecretKeySpec key;

    private CipherUtils(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY_NAME, null);
        byte[] raw;
        if (stored == null) {
            // 16 bytes make an AES-128 key.
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            // commit() writes to disk before the key is used. With apply(), a process killed
            // before the write would lose the key, and values already encrypted with it could no
            // longer be read.
            sp.edit().putString(KEY_NAME, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    public static synchronized CipherUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity. Only the
            // first call's context is used.
            instance = new CipherUtils(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Returns null for null.
     */
    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A Cipher holds state and is not thread safe, so each call gets its own.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure throws rather than returning null, so it cannot be mistaken for the result
            // of a null input.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * Returns null for null and for text that this key did not encrypt.
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] out = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key, bad Base64 and bad padding all end here and give null.
            LogUtil.e("CipherUtils", "decrypt failed: " + e);
            return null;
        }
    }
}
