/*
 * Callback that receives one text message. ResultListener extends it.
 */
package com.cyvotia.app359102.progress;

public interface MessageListener
{
  public abstract void onMessage(String message);
}
