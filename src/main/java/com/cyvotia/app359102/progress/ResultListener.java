package com.cyvotia.app359102.progress;

/**
 * Callbacks for a running task, each with an Integer passed alongside.
 */
public interface ResultListener
  extends MessageListener
{
  public abstract void onError(Exception ex, Integer integer);
  
  public abstract void onSuccess(Object obj, Integer integer);
  
  public abstract void onProgress(Object obj, Integer integer);
}
