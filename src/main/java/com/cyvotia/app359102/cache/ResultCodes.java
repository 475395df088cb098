/*
 * Defines integer result codes and two lookup tables, which the static block fills once when the
 * class loads. One table maps each failure code to a string resource for a user-facing message.
 * The other maps every code to its constant's name. getResultMessage prefers the localized message
 * and falls back to the name.
 */
package com.cyvotia.app359102.cache;

import android.content.Context;

import com.cyvotia.app359102.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Result codes a Resource can return, with their message resources and names.
 */
public final class ResultCodes
{
   /**
    * Base values: each RESULT_SUCCESS and RESULT_FAIL code is one of these plus an offset, so the
    * two families never share a value.
    */
   public final static int FAIL            = 0x10000000;
   public final static int SUCCESS         = 0x1000000;
   
   public final static int RESULT_NEW      = 0x1111111;
   
   public final static int RESULT_SUCCESS = SUCCESS + 1;
   
   public final static int RESULT_SUCCESS_CACHE = SUCCESS + 16;
   public final static int RESULT_SUCCESS_FILE  = SUCCESS + 17;
   
   public final static int RESULT_FAIL_NOT_FOUND       = FAIL + 1;
   
   public final static int RESULT_FAIL_OUT_OF_MEMORY   = FAIL + 16;
   public final static int RESULT_FAIL_IO_ERROR        = FAIL + 17;
   public final static int RESULT_FAIL_UNKNOWN         = FAIL + 256;
   public final static int RESULT_FAIL_BAD_FEED        = FAIL + 273;
   
   public final static int RESULT_FAIL_TIMEOUT         = FAIL + 4096;
   public final static int RESULT_FAIL_INVALID_URL     = FAIL + 4097;
   public final static int RESULT_FAIL_DATA_TOO_LARGE  = FAIL + 4112;
   public final static int RESULT_FAIL_INTERNAL_ERROR  = FAIL + 4113;
   
   public final static int RESULT_FAIL_NO_PROVIDER     = FAIL + 257; 
   public final static int RESULT_FAIL_NO_CONNECTION   = FAIL + 4368;
   
   /**
    * Maps each RESULT_FAIL code, boxed as Integer, to its string resource id; success codes have
    * no entry here.
    */
   private final static Map resultCodes = new TreeMap();
   /**
    * Maps every constant in this class to its name, including the two bases and RESULT_NEW.
    */
   private static Map resultNames = new TreeMap();

   /**
    * Returns null for an int that is not one of the constants.
    */
   public final static String getResultName(int result)
   {
      return (String) resultNames.get(result);
   }

   /**
    * RESULT_FAIL_TIMEOUT yields its localized string. RESULT_SUCCESS has no message, so it yields
    * "RESULT_SUCCESS". An unknown code yields null.
    */
   public final static String getResultMessage(Context context, int result)
   {
      return (resultCodes.get(result) != null) ? 
         context.getString(((Integer) resultCodes.get(result))) : getResultName(result);
   }
   
   /**
    * Runs once when the class loads, so both maps are full before either getter can be called. A
    * new code needs an entry in resultNames, and a failure code also needs one in resultCodes;
    * otherwise lookups fall back to the name or return null.
    */
   static
   {
      resultCodes.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
      resultCodes.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
      resultCodes.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
      resultCodes.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
      resultCodes.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
      resultCodes.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
      
      resultCodes.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
      resultCodes.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
      resultCodes.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
      resultCodes.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);

      resultCodes.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
      
      resultNames.put(FAIL, "FAIL");
      resultNames.put(SUCCESS, "SUCCESS");
      
      resultNames.put(RESULT_NEW, "RESULT_NEW");
      
      resultNames.put(RESULT_SUCCESS, "RESULT_SUCCESS");
      resultNames.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
      resultNames.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
      
      resultNames.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
      resultNames.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
      resultNames.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
      resultNames.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
      resultNames.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
      resultNames.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
      resultNames.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
      resultNames.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
      resultNames.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
      resultNames.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
      
      resultNames.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
   }
}
