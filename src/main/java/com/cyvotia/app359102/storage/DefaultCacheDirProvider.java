/*
 * Picks and remembers the cache directory. With external storage mounted it uses
 * Android/data/<package>/cache under the external storage root and creates it if needed. When
 * storage is unmounted or creation fails, it uses the directory from the base provider.
 */
package com.cyvotia.app359102.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.util.StorageUtils;

import java.io.File;

public class DefaultCacheDirProvider extends BaseCacheDirProvider
{
  protected File cacheDir = null;

  @Override
  public File getCacheDir(Context context)
  {
    // The first result is kept in cacheDir, so later changes in the mount state are not noticed.
    if (cacheDir == null)
    {
      if (StorageUtils.isMounted())
      {
        cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/Android/data/" + context.getPackageName() + "/cache/");

        // An existing directory is used as is, without calling mkdirs.
        if (!cacheDir.exists())
        {
          boolean created = cacheDir.mkdirs();
          if (!created)
          {
            LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
            cacheDir = super.getCacheDir(context);
          }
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
