/*
 * Joins the non-blank parts of an Android Address into one space-separated line: feature name,
 * each address line, locality, admin area and country, in that order. Parts that are null, blank
 * or the text "null" are skipped.
 */
package com.cyvotia.app359102.util;

import android.location.Address;

public final class AddressFormatter
{
   public final static String formatAddress(Address address)
   {
      StringBuilder buf = new StringBuilder();
      
      if (!StringUtils.isNullOrEmpty(address.getFeatureName()))
      {
         buf.append(address.getFeatureName());
         buf.append(" ");
      }
      
      // getMaxAddressLineIndex is the last valid index, so the bound is inclusive; with no lines
      // it is -1 and the loop does not run.
      for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
      {
         if (!StringUtils.isNullOrEmpty(address.getAddressLine(i)))
         {
            buf.append(address.getAddressLine(i));
            buf.append(" ");
         }
      }
      
      if (!StringUtils.isNullOrEmpty(address.getLocality()))
      {
         buf.append(address.getLocality());
         buf.append(" ");
      }
      
      if (!StringUtils.isNullOrEmpty(address.getAdminArea()))
      {
         buf.append(address.getAdminArea());
         buf.append(" ");
      }
      
      if (!StringUtils.isNullOrEmpty(address.getCountryName()))
      {
         buf.append(address.getCountryName());
         buf.append(" ");
      }
      
      // Removes the trailing space left by the last part appended.
      return buf.toString().trim();
   }
}
