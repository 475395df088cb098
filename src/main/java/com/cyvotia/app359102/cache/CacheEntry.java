/*
 * Holds one cached Resource with its key and lifetime, and turns the timeout into an absolute
 * expiry time in milliseconds when it is built. A timeout of zero or less marks the entry
 * persistent instead. Equality, hash and text all go through the resource, so two entries wrapping
 * equal resources are equal whatever their keys.
 */
package com.cyvotia.app359102.cache;

final class CacheEntry
{
   private BaseCache owner;
   
   private boolean persistent;
   private Resource resource;
   private Comparable key;
   
   /**
    * Absolute wall-clock time in milliseconds; a timeout of 5000 set at time 1000000 gives
    * 1005000. Stays zero for persistent entries.
    */
   long expiresAt;
   long timeout;
   
   public CacheEntry(BaseCache owner, Resource resource, Comparable key, long timeout)
   {
      this.owner = owner;
      
      persistent = false;
      
      this.resource = resource;
      this.key = key;
      this.timeout = timeout;
      
      // A timeout of zero or less never gets an expiry time, and the entry is flagged persistent.
      if (timeout > 0)
      {
         long ts = System.currentTimeMillis();
      
         // guard against overflow when adding the timeout to the current time
         if (timeout < (Long.MAX_VALUE - ts))
            expiresAt = ts + timeout;
         else
            expiresAt = timeout;
      }
      else
         persistent = true;   
   }
   
   public final long getExpiresAt() { return expiresAt; }
   public final long getTimeout() { return timeout; }
   
   public final Resource getResource() { return resource; }
   public final Comparable getKey() { return key; }
   
   @Override
   public final boolean equals(Object o) { return o instanceof CacheEntry && resource.equals(((CacheEntry) o).resource); }
   
   @Override
   public final int hashCode() { return resource.hashCode(); }
   
   @Override
   public final String toString() { return resource.toString(); }
   
   public final boolean isPersistent() { return persistent; }
   
   public final void setPersistent(boolean persistent) { this.persistent = persistent; }
}
