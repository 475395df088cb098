package com.cyvotia.app359102.cache;

/**
 * The CacheProvider interface declares methods to access resources by key.
 */
public interface CacheProvider
{
   public Resource getResource(Comparable key);
}
