package com.cyvotia.app359102.error;

/*
 * Base exception class for this app.
 */

public class AppException extends Exception
{
  public AppException()
  {
    super();
  }
  
  /**
   * Keeps the given throwable as the cause.
   */
  public AppException(Throwable t)
  {
    super(t);
  }
}
