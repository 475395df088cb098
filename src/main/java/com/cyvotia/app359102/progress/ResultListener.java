/*
 * Adds error, success and progress callbacks to MessageListener, each passing an Integer status.
 */
package com.cyvotia.app359102.progress;

public interface ResultListener
  extends MessageListener
{
  public abstract void onError(Exception ex, Integer status);
  
  public abstract void onSuccess(Object result, Integer status);
  
  public abstract void onProgress(Object result, Integer status);
}
