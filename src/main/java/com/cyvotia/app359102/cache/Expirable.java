package com.cyvotia.app359102.cache;

/**
 * Implemented by cached resources that can tell whether they have expired.
 */
public interface Expirable
{
   /**
    * Each implementation decides what counts as expired.
    */
   public boolean isExpired();
}
