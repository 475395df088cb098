/*
 * Synchronized in-memory cache of Resource objects. index maps each caller key to a CacheKey
 * stamped with its insertion time, and entries, a TreeMap sorted by CacheKey, holds the CacheEntry
 * for it; its first key is what count and byte trimming evict first. get falls back to the
 * CacheProvider factory on a miss and stores the result, put replaces and trims by count, and
 * cleanup, run by hand or by the timer setReapCycle starts, drops expired entries and then trims
 * by total size. Every removal goes through remove so both maps stay in step.
 */
package com.cyvotia.app359102.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Keyed resources, oldest first; entries expire after the default TTL and the oldest are purged
 * beyond maxCapacity entries or maxCapacityBytes.
 */
public class BaseCache
{
   protected Context context;
   /**
    * Zero or less means put never trims by count.
    */
   private int maxCapacity;
   /**
    * Zero or less, including the -1 default, turns off byte trimming in cleanup.
    */
   private long maxCapacityBytes = -1;
   /**
    * Handed to every new CacheEntry; what -1 means is up to CacheEntry.
    */
   private long defaultTtl = -1;
   /**
    * Kept so resume can restart the timer with the same period; zero or less means no timer.
    */
   private long reapCycle = -1;
   private CacheProvider factory;
   /**
    * Caller key to its current CacheKey; must always change together with entries.
    */
   private Map index;
   private TreeMap entries = new TreeMap();
   private Timer timer;

   public BaseCache(Context context, int initialCapacity, int maxCapacity)
   {
      this.context = context;
      this.maxCapacity = maxCapacity;
      // initialCapacity sizes only the index map.
      index = new HashMap(initialCapacity);
   }

   public void init(Context context)
   {
      this.context = context;
      initialize(context);
   }

   public void initialize(Context context)
   {
   }

   public synchronized Resource get(Comparable key)
   {
      CacheKey ck = (CacheKey) index.get(key);
      CacheEntry e = ck == null ? null : (CacheEntry) entries.get(ck);
      // A stale entry is evicted before the factory is asked, so an expired key is reloaded rather
      // than served.
      if (e != null && !e.isPersistent() && e.getExpiresAt() < System.currentTimeMillis())
      {
         remove(ck);
         e = null;
      }
      // A miss with a factory loads and caches the resource; without a factory it returns null.
      if (e == null && factory != null)
      {
         Resource r = factory.getResource(key);
         put(key, r);
         return r;
      }
      return e == null ? null : e.getResource();
   }

   public synchronized boolean put(Comparable key, Resource resource)
   {
      CacheKey old = (CacheKey) index.get(key);
      if (old != null)
         entries.remove(old);
      // A fresh timestamp makes a re-put key count as newly inserted.
      CacheKey ck = new CacheKey(this, key, System.currentTimeMillis());
      index.put(key, ck);
      entries.put(ck, new CacheEntry(this, resource, key, defaultTtl));
      // With maxCapacity 2 and a third put, the first key is removed once, leaving two entries.
      while (maxCapacity > 0 && entries.size() > maxCapacity)
         remove((CacheKey) entries.firstKey());
      return true;
   }

   public synchronized Set keys()
   {
      // A sorted copy, so callers can iterate while the cache changes; keys must be mutually
      // Comparable.
      return new TreeSet(index.keySet());
   }

   public synchronized void clear()
   {
      index.clear();
      entries.clear();
   }

   public synchronized void cleanup()
   {
      long now = System.currentTimeMillis();
      long bytes = 0;
      // Iterates over a copy of the keys because remove changes entries during the loop.
      for (Iterator it = new TreeSet(entries.keySet()).iterator(); it.hasNext();)
      {
         CacheKey ck = (CacheKey) it.next();
         CacheEntry e = (CacheEntry) entries.get(ck);
         // Persistent entries never expire; every entry that survives adds its size to the running
         // total.
         if (!e.isPersistent() && e.getExpiresAt() < now)
            remove(ck);
         else
            bytes += e.getResource().getSizeInBytes(context);
      }
      // With a 100-byte limit and survivors of 60 and 90 bytes in key order, the 60-byte first
      // entry is removed and the total drops to 90.
      while (maxCapacityBytes > 0 && bytes > maxCapacityBytes && !entries.isEmpty())
         bytes -= remove((CacheKey) entries.firstKey());
   }

   /**
    * Tells the resource it has left the cache and returns its size so cleanup can lower its
    * running total.
    */
   private long remove(CacheKey ck)
   {
      index.remove(ck.key);
      Resource r = ((CacheEntry) entries.remove(ck)).getResource();
      long size = r.getSizeInBytes(context);
      r.onRemove(context, true);
      return size;
   }

   public final void setFactory(CacheProvider factory)
   {
      this.factory = factory;
   }

   public final void setDefaultTtl(long defaultTtl)
   {
      this.defaultTtl = defaultTtl;
   }

   public final void setMaxCapacityBytes(long maxCapacityBytes)
   {
      this.maxCapacityBytes = maxCapacityBytes;
   }

   /**
    * Any existing timer is cancelled first, so repeated calls never leave two timers; the daemon
    * timer does not keep the process alive.
    */
   public final synchronized void setReapCycle(long reapCycle)
   {
      this.reapCycle = reapCycle;
      pause();
      if (reapCycle > 0)
      {
         timer = new Timer(true);
         timer.schedule(new CleanupTask(this), reapCycle, reapCycle);
      }
   }

   /**
    * Stops the timer but keeps reapCycle, so resume can restart it.
    */
   public final synchronized void pause()
   {
      if (timer != null)
         timer.cancel();
      timer = null;
   }

   public final void resume()
   {
      setReapCycle(reapCycle);
   }
}
