package com.cyvotia.app359102.cache;

import android.content.Context;

/**
 * A block of code or information wrapped with a managed caching layer.
 */
public interface Resource
{
   /**
    * Called when the cache removes the resource.
    */
   public boolean onRemove(Context context, boolean purge);
   
   /**
    * Returns the key under which this resource is cached.
    */
   public Comparable getKey();
   
   /**
    * @param context Android context object
    * @return Returns the size of the resource in bytes, which the cache sums against its byte
    *         capacity.
    */
   public long getSizeInBytes(Context context);
   
   /**
    * @param context Android context object
    * @return Returns true if the tracked resource's information was written.
    */
   public boolean persist(Context context);
   
   /**
    * @param context Android context object
    * @return Returns true if the tracked resource's information was read back.
    */
   public boolean restore(Context context);
}
