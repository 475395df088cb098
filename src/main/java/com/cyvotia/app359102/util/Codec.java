/*
 * Static Base64 helpers that all share one flag set, so anything encoded here decodes here.
 */
package com.cyvotia.app359102.util;

import android.util.Base64;

/**
 * Line-safe, reversible text encoding (URL-safe Base64 without wrapping) for cache files, database
 * names and entry keys.
 */
public final class Codec
{
   /**
    * URL_SAFE uses - and _ instead of + and /, and NO_WRAP leaves out line breaks, so the output
    * fits on one line and inside names.
    */
   private final static int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;
   
   public final static String encodeToString(byte[] data)
   {
      return Base64.encodeToString(data, FLAGS);
   }
   
   public final static byte[] encodeBytes(byte[] data)
   {
      return Base64.encode(data, FLAGS);
   }
   
   public final static byte[] decodeToBytes(String text)
   {
      // Accepts the line break that StreamUtils.readLines leaves on each line.
      return Base64.decode(text.trim(), FLAGS);
   }
   
   public final static String decodeString(String text)
   {
      // new String uses the default charset, which on Android is UTF-8.
      return new String(decodeToBytes(text));
   }
}
