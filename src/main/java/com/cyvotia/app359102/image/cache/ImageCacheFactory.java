/*
 * Creates a new ImageCacheRef for each requested key, treating the key as the image URL. Each
 * entry gets a thumbnail size from app properties (100 by 100 by default) and a link to the cache
 * passed to the constructor.
 */
package com.cyvotia.app359102.image.cache;

import com.cyvotia.app359102.cache.CacheProvider;
import com.cyvotia.app359102.cache.Resource;
import com.cyvotia.app359102.config.AppProperties;

public final class ImageCacheFactory implements CacheProvider
{

  private ImageCache cache;

  @Override
  public final Resource getResource(final Comparable key)
  {
    // A key that is not a String throws ClassCastException.
    String url = (String) key;
    ImageCacheRef ret = new ImageCacheRef();
    ret.setUrl(url);
    ret.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
    ret.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
    ret.setCache(cache);
    return ret;
  }

  public ImageCacheFactory(ImageCache cache)
  {
    this.cache = cache;
  }
}
