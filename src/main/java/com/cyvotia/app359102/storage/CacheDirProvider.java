package com.cyvotia.app359102.storage;

import android.content.Context;

import java.io.File;

/**
 * Interface which provides us with the location for storing cache data
 */
public interface CacheDirProvider
{
  /**
   * Returns the directory for cache files of the given context.
   */
  public File getCacheDir(Context context);
}
