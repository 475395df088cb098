/*
 * Holds shared SimpleDateFormat patterns for dates and times.
 */
package com.cyvotia.app359102.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formats for producing textual representations of dates and times.
 */
public final class DateFormats
{
   /**
    * The locale is fixed to English so day and month names fit the HTTP date format; the other
    * formats use the default locale.
    */
   public final static DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

   public final static DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
   
   private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
   
   private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
}
