/*
 * Computes the lowercase hex MD5 of a string. All calls share one MessageDigest, which is created
 * when the class loads and created again on a call if that first attempt failed.
 */
package com.cyvotia.app359102.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app359102.error.ExceptionLogger;

public final class Md5Digest
{
   private static MessageDigest digest = null;
   
   static
   {
      try 
      { 
         digest = MessageDigest.getInstance("MD5"); 
      } 
      catch (NoSuchAlgorithmException e) 
      { 
         ExceptionLogger.report(e); 
      }
   }
   
   public static String md5(String string)
   {
      // If MD5 is unavailable, the input is returned unchanged.
      String hash = string;
      
      try
      {
         if (digest == null) 
            digest = MessageDigest.getInstance("MD5"); 
         
         byte[] data = digest.digest(string.getBytes());
         
         // BigInteger drops leading zero digits, so the loop below pads the result back to 32
         // characters.
         hash = new BigInteger(1, data).toString(16); 
         
         while (hash.length() < 32) 
            hash = "0" + hash; 
      }
      catch (NoSuchAlgorithmException e) 
      { 
         ExceptionLogger.report(e);
      }
      
      return hash;
   }
}
