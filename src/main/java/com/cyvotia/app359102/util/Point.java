package com.cyvotia.app359102.util;

/**
 * Utility object used to store and pass an integer x, y pair
 * between objects.
 */
public final class Point
{
   /**
    * Mutable public fields, with no equals or hashCode.
    */
   public int x;
   public int y;
}
