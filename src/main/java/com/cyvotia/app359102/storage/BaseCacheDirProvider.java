/*
 * CacheDirProvider that returns the context's private cache directory, which the system may clear
 * when storage runs low.
 */
package com.cyvotia.app359102.storage;

import android.content.Context;

import java.io.File;

/**
 * Falls back to the application's internal cache directory.
 */
public class BaseCacheDirProvider implements CacheDirProvider
{
  public File getCacheDir(Context context)
  {
    return context.getCacheDir();
  }
}
