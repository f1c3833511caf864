package com.bradenex.danacarvey.utility;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding. The key's bytes fill a 32-byte key and the IV's bytes a
 * 16-byte IV, zero-padded; the cipher text is Base64.
 */
public class AESLib {
    private static final String IV_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String generateRandomIV(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < length; i++)
            iv.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        return iv.toString();
    }

    /**
     * Lowercase hex SHA-256 of the text, cut to its first length characters.
     */
    public static String SHA256(String text, int length) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest)
            hex.append(String.format("%02x", b & 0xff));
        return length > hex.length() ? hex.toString() : hex.substring(0, length);
    }

    public String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 32), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 16)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
    }
}
