/*
 * Checked exception under AppException, built either empty or around a cause.
 */
package com.cyvotia.app359102.error;

public final class WrappedException extends AppException
{
  public WrappedException()
  {
    super();
  }
  
  public WrappedException(Throwable t)
  {
    super(t);
  }
}
