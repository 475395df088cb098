/*
 * Reads a character stream line by line, either into one string or into an array of lines. It
 * decodes with the given charset, or with UTF-8 by default.
 */
package com.cyvotia.app359102.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils
{
   public final static String readString(InputStream in) throws IOException
   {
      return readString(in, "UTF-8");
   }
   
   public final static String readString(InputStream in, String encoding) throws IOException
   {
      StringBuilder text = new StringBuilder();
      
      // A null stream yields an empty string.
      if (in != null)
      {
         BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
      
         String line = null;
      
         // readLine strips line terminators, so each line gets "\n" added back: input "a\r\nb"
         // becomes "a\nb\n".
         while ((line = reader.readLine()) != null)
            text.append(line).append("\n");
      }
      
      return text.toString();
   }

   /**
    * Unlike readString, returns null for a null stream; each element keeps a trailing "\n".
    */
   public final static String[] readLines(InputStream in, String encoding) throws IOException
   {
      String[] lines = null;
      
      if (in != null)
      {
         List<String> l = new LinkedList<String>();
      
         BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
      
         String line = null;
      
         while ((line = reader.readLine()) != null)
            l.add(line + "\n");
      
         lines = l.toArray(new String[l.size()]);
      }
      
      return lines;
   }
}
