/*
 * Prefers the platform's external cache directory. It falls back to DefaultCacheDirProvider's
 * choice when storage is unmounted, when the platform returns null, or when the directory cannot
 * be created. The result is kept in the inherited cacheDir field.
 */
package com.cyvotia.app359102.storage;

import android.content.Context;

import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.util.StorageUtils;

import java.io.File;

/**
 * Stores files in the external cache directory.
 */
public final class ExternalCacheDirProvider extends DefaultCacheDirProvider
{
	
  @Override
  public final File getCacheDir(Context context)
  {
    if (cacheDir == null)
    {
      if (StorageUtils.isMounted())
      {
        // Can be null, which is handled in the else-if branch below.
        cacheDir = context.getExternalCacheDir();
        
        if (cacheDir != null && !cacheDir.exists()) {
          boolean created = cacheDir.mkdirs();
          if (!created)
          {
            LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
            // Cleared first, or the parent would return the failed path it finds set.
            cacheDir = null;
            cacheDir = super.getCacheDir(context);
          }
        } else if ( cacheDir == null){
          // The parent then tries its own external path before its base fallback.
          cacheDir = super.getCacheDir(context);
        }
      }
      else 
      {
        cacheDir = super.getCacheDir(context);
      }
      
    }
    return cacheDir;
  }

}
