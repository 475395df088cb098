/*
 * Abstract logging contract with one call per severity, warn and error also accepting a Throwable,
 * plus an isEnabled check.
 */
package com.cyvotia.app359102.logging;

public abstract class Logger
{
  public abstract boolean isEnabled();
  
  public abstract void debug(String message);
  
  public abstract void info(String message);
  
  public abstract void warn(String message);
  
  public abstract void warn(String message, Throwable t);
  
  public abstract void error(String message);
  
  public abstract void error(String message, Throwable t);
}
