/*
 * Tests strings for null, whitespace only, or the literal "null".
 */
package com.cyvotia.app359102.util;

public final class StringUtils
{
   
   public final static boolean isEmpty(String text)
   {
      return ((text == null) || (text.trim().length() == 0));
   }
   
   public final static boolean isNullOrEmpty(String text)
   {
      // The "null" match ignores case and surrounding spaces, so " NULL " counts as empty.
      return (isEmpty(text) || text.trim().equalsIgnoreCase("null"));   
   }
}
