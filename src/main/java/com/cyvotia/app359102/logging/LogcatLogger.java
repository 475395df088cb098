/*
 * Writes messages to Android logcat under the tag HostLog, filtered by a numeric level where 1 is
 * debug, 2 info, 3 warn and 4 error. Each method logs only when level is at or below its own
 * threshold.
 */
package com.cyvotia.app359102.logging;

import android.util.Log;

public final class LogcatLogger
  extends Logger
{
  /**
   * Starts at 1, the lowest threshold, so every method logs. reset restores this value.
   */
  private int level = 1;
  
  @Override
  public final boolean isEnabled()
  {
    return this.level <= 1;
  }
  
  @Override
  public final void debug(String message)
  {
    if (this.level <= 1) {
      Log.d("HostLog", message);
    }
  }
  
  @Override
  public final void error(String message)
  {
    if (this.level <= 4) {
      Log.e("HostLog", message);
    }
  }
  
  @Override
  public final void error(String message, Throwable t)
  {
    if (this.level <= 4) {
      Log.e("HostLog", message, t);
    }
  }
  
  @Override
  public final void info(String message)
  {
    if (this.level <= 2) {
      Log.i("HostLog", message);
    }
  }
  
  @Override
  public final void warn(String message)
  {
    if (this.level <= 3) {
      Log.w("HostLog", message);
    }
  }
  
  @Override
  public final void warn(String message, Throwable t)
  {
    if (level <= 3) {
      Log.w("HostLog", message, t);
    }
  }
  
  public final void reset()
  {
    this.level = 1;
  }
}
