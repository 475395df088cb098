/*
 * Sort key that pairs a cache key with a timestamp, so keys order by time first. compareTo ranks
 * earlier times first and breaks ties by comparing the keys in reverse order. equals and hashCode
 * look only at the owning cache and the key and ignore the time.
 */
package com.cyvotia.app359102.cache;

final class CacheKey implements Comparable
{
   private BaseCache cache;
   private long time;
   
   Comparable key;
   
   CacheKey(BaseCache cache, Comparable key, long time)
   {
      this.cache = cache;
      this.time = time;
      this.key = key;
   }

   @Override
   public final int compareTo(Object obj)
   {
      // Throws ClassCastException if given anything other than a CacheKey.
      CacheKey other = (CacheKey) obj;
      
      if (other.time > time)
         return -1;
      else if (other.time < time)
         return 1;
      else
         return other.key.compareTo(key);
   }

   @Override
   public final int hashCode()
   {
      final int prime = 31;
      int result = 1;
      result = prime * result + cache.hashCode();
      result = prime * result + ((key == null) ? 0 : key.hashCode());
      return result;
   }

   @Override
   public final boolean equals(Object obj)
   {
      boolean eq = false;
      
      if (this == obj)
         eq = true;
      else if (obj == null)
         eq = false;
      else if (getClass() != obj.getClass())
         eq = false;
      else
      {
         CacheKey other = (CacheKey) obj;
         
         if (!cache.equals(other.cache))
            eq = false;
         else if (key == null)
         {
            if (other.key != null)
               return false;
            else
               eq = true;
         }
         else if (!key.equals(other.key))
            return false;
         else
            eq = true;
      }
      
      return eq;
   }

   @Override
   public final String toString()
   {
      return key.toString();
   }
}
