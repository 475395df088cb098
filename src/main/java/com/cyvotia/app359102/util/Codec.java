package com.cyvotia.app359102.util;

import android.util.Base64;

/**
 * Line-safe, reversible text encoding (URL-safe Base64 without wrapping) for cache files, database
 * names and entry keys.
 */
public final class Codec {

    private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    private Codec() {
    }

    public static String encodeToString(final byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static byte[] encodeBytes(final byte[] data) {
        return Base64.encode(data, FLAGS);
    }

    /** Accepts the line break that StreamUtils.readLines leaves on each line. */
    public static byte[] decodeToBytes(final String text) {
        return Base64.decode(text.trim(), FLAGS);
    }

    public static String decodeString(final String text) {
        return new String(decodeToBytes(text));
    }
}
