/*
 * Renders a throwable's full stack trace into a string through a PrintWriter over a StringWriter.
 */
package com.cyvotia.app359102.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ExceptionUtils
{
   public static final String getStackTrace(Throwable t)
   {
      // Starts as the message, so the message is what gets returned if flushing throws.
      String text = t.getMessage();
      
      Writer sw = new StringWriter();
      
      PrintWriter pw = new PrintWriter(sw, true);
      
      t.printStackTrace(pw);
      
      try
      {
         pw.flush();
         
         sw.flush();
         
         text = sw.toString();
      }
      catch (IOException e){}
      
      return text;
   }
}
