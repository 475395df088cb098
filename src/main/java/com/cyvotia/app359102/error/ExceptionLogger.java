/*
 * Reports a throwable to the module returned by getFlurry(), when one is set, and to the shared
 * logger with its stack trace. If there is no logger, report() prints the stack trace instead. The
 * two helpers only log a warning.
 */
package com.cyvotia.app359102.error;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.logging.Logger;

public final class ExceptionLogger
{
	
  public static final void report(Throwable t)
  {
    // Errors also go to the Flurry module when one exists.
    if (SystemManager.getInstance().getFlurry() != null) {
      SystemManager.getInstance().getFlurry().reportError(t);
    }
    
    Logger logger = LoggerModule.getLogger();
    if (logger != null)
    {
      logger.error(t.getMessage(), t);
    }
    else
    {
      t.printStackTrace();
    }
  }

  public static final void log(String message, Throwable t)
  {
    LoggerModule.getLogger().warn(message, t);
  }
  
  public static final void logWarning(String message, Throwable t)
  {
    // Only the throwable's message is logged, joined to the text by a colon, so the stack trace is
    // dropped.
    LoggerModule.getLogger().warn(message + ":" + t.getMessage());
  }
}
