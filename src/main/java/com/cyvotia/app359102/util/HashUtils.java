/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package com.cyvotia.app359102.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app359102.error.ExceptionLogger;

public final class HashUtils
{
   public final static String md5Hex(String string)
   {
      String hex = "";
      
      try
      {
         MessageDigest digest = MessageDigest.getInstance("MD5");
      
         // getBytes uses the platform default charset, so the hash of non-ASCII input can differ
         // between platforms.
         digest.update(string.getBytes());
      
         byte[] bytes = digest.digest();
      
         StringBuilder hexSB = new StringBuilder();
      
         for (int i = 0, len = bytes.length; i < len; ++i) 
         {
            // Masking with 0xFF treats the byte as unsigned, so a negative byte does not turn into
            // an eight-character ffffffxx string.
            String byteString = Integer.toHexString(0xFF & bytes[i]);
         
            // Pads single digits, so byte 0x0a becomes "0a" and every byte adds exactly two
            // characters.
            if (byteString.length() == 1) 
               hexSB.append("0");
         
            hexSB.append(byteString);
         }
      
         hex = hexSB.toString();
      }
      catch (NoSuchAlgorithmException e)
      {
         ExceptionLogger.report(e);
      }
      
      return hex;
   }
}
