/*
 * Checks once, when the class loads, whether Context declares getExternalFilesDir(String) on this
 * platform, using reflection.
 */
package com.cyvotia.app359102.storage;

public final class ExternalStorageCheck
{
	
  private static boolean available = false;

  static {
    try
    {
      Class contextClass = Class.forName("android.content.Context");
      contextClass.getDeclaredMethod("getExternalFilesDir", new Class[] { String.class });
      available = true;
    }
    catch (ClassNotFoundException e)
    {
      // Without a Context class, loading this class fails with an ExceptionInInitializerError that
      // wraps this error.
      throw new RuntimeException(e);
    }
    catch (NoSuchMethodException e)
    {
      // method not present on this platform
    }
  }
  
  public static boolean isAvailable() {
    return available;
  }
}
