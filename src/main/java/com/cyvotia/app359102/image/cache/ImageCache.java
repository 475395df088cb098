/*
 * Loading cache for image entries, sized and tuned from app properties. The constructor sets the
 * initial and maximum entry counts (defaults 1 and 200). initialize() then sets the default time
 * to live, the byte limit and the reap cycle. put() links each stored ImageCacheRef back to this
 * cache so the entry can reach the decoder given through setDecoder().
 */
package com.cyvotia.app359102.image.cache;

import android.content.Context;

import com.cyvotia.app359102.cache.Resource;
import com.cyvotia.app359102.cache.loader.QueuedLoadingCache;
import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.image.decode.BitmapDecoder;
import com.cyvotia.app359102.util.StorageUtils;

/**
 * Cache for images.
 */
public final class ImageCache extends QueuedLoadingCache
{
	
  private BitmapDecoder decoder;
  
  @Override
  public final boolean put(final Comparable key,
    final Resource resource)
  {
    // Any resource that is not an ImageCacheRef fails here with a ClassCastException.
    ImageCacheRef res = (ImageCacheRef) resource;
    res.setCache(this);
    return super.put(key, res);
  }

  public ImageCache(Context context)
  {
    super(context,
      AppProperties.getInstance().getInt("image.cache.initialCapacity", 1),
      AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
  }

  @Override
  public final void initialize(Context context)
  {
    super.initialize(context);

    // Default is 10*60*1000 = 600000.
    this.setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 10*60*1000));
    // Both branches default to 5*1024*1024 = 5242880 bytes; only the property key read depends on
    // whether external storage is mounted.
    if (StorageUtils.isMounted()) {
      setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5*1024*1024));
    }
    else {
      setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5*1024*1024));
    }
    // Default is 1*60*1000 = 60000.
    setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 1*60*1000));
  }

  public final BitmapDecoder getDecoder()
  {
    return decoder;
  }

  public final void setDecoder(BitmapDecoder decoder)
  {
    this.decoder = decoder;
  }
}
