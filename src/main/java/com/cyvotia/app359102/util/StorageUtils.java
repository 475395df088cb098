/*
 * Reports whether external storage is mounted by comparing the storage state string with
 * MEDIA_MOUNTED.
 */
package com.cyvotia.app359102.util;

import android.os.Environment;

public final class StorageUtils
{
   public static final boolean isMounted()
   {
      boolean mounted = false;
      
      String state = Environment.getExternalStorageState();
      
      mounted = Environment.MEDIA_MOUNTED.equals(state);
      
      return mounted;
   }
}
