/*
 * Cache entry for one remote image that keeps only a scaled thumbnail in memory, while the full
 * image and the thumbnail are stored as PNG files side by side. The thumbnail path is the full
 * path plus "_thumb". checkCacheState() reads the thumbnail from its file or rebuilds it from the
 * full file. fetchFromProvider() has the owning cache's decoder produce the bitmap, then saves it,
 * scales it and recycles the full copy. isLoaded() looks only at the thumbnail, and onRemove()
 * recycles it.
 */
package com.cyvotia.app359102.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.cache.remote.RemoteCachePersistable;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.image.decode.DecodeResult;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.ui.SafeBitmapDrawable;
import com.cyvotia.app359102.util.BitmapUtils;
import com.cyvotia.app359102.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable
{
	
  /**
   * Wraps the thumbnail and is created lazily by getDrawable().
   */
  private SafeBitmapDrawable drawable;
  /**
   * Width and height of the last full image decoded from disk or from the provider.
   */
  private Point size;
  private Bitmap thumbnail;
  /**
   * Bounds passed to BitmapUtils.scaleBitmap; the factory overwrites both from properties.
   */
  private int thumbWidth = 100;
  private int thumbHeight = 100;
  /**
   * Owning cache, read for its decoder; set by the factory and set again by ImageCache.put.
   */
  private ImageCache cache;

  
  /**
   * Decodes the full image file on every call instead of using the thumbnail. It returns null when
   * the file is missing or decoding fails.
   */
  public final SafeBitmapDrawable loadDrawable(Context context) {
    Bitmap image = loadFromDisk(context);
    return image != null ?
      new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), image) : null;
  }

  public final SafeBitmapDrawable getDrawable()
  {
    // Built lazily from the thumbnail. onRemove() clears it, so the next call rebuilds it from the new
    // thumbnail.
    if (drawable == null && thumbnail != null)
    {
      drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), thumbnail); 
    }
    return drawable;
  }
  
  /**
   * Returns null when the file is missing or when decoding throws IOException or OutOfMemoryError.
   * Both errors are reported and not rethrown. On success it also updates the recorded size.
   */
  private final Bitmap loadFromDisk(Context context) {
    Bitmap b = null;
    File f = resolveCacheFile(context);
    if (f.exists())
    {
      try
      {
        LoggerModule.getLogger().info("Loading image from disk");
        b = BitmapUtils.decodeFile(f);
        recordSize(b);
      }
      catch (IOException e)
      {
        ExceptionLogger.report(e);
      }
      catch (OutOfMemoryError e)
      {
        ExceptionLogger.report(e);
      }
    }
    return b;
  }

  /**
   * Persists only the thumbnail; the full image file is written during fetchFromProvider().
   */
  @Override
  public synchronized final boolean write(Context context) throws IOException
  {
    return writeThumbnail(context);
  }

  private File thumbnailFile(Context context)
  {
    File parent = resolveCacheFile(context);
    return new File(parent.getAbsolutePath() + "_thumb");
  }

  /**
   * Returns false when no thumbnail is in memory. Returns true when the thumbnail file already
   * exists, which is not rewritten, or when it was just written.
   */
  private boolean writeThumbnail(Context context) throws IOException
  {
    boolean success = false;
    if (thumbnail != null)
    {
      File tFile = thumbnailFile(context);
      if (!tFile.exists())
      {
        OutputStream out = null;
        try
        {
          if (thumbnail == null)
          {
            LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
            return false;
          }
          out = new FileOutputStream(tFile);
          // Android ignores the quality value for lossless PNG.
          thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        finally
        {
          if (out != null)
          {
            // Closing in finally releases the file even when compress throws; success is set only
            // after the try block ends normally.
            out.close();
          }
        }
        success = true;
      }
      else
      {
        success = true;
      }
    }
    return success;
  }

  /**
   * Writes the full image only if no file exists yet. Returns true when the file was written or
   * was already there, and false only when the file is absent and bmp is null.
   */
  private boolean saveToFile(Context context, Bitmap bmp) throws IOException
  {
    boolean success = false;
    File file = resolveCacheFile(context);
    if (!file.exists())
    {
      if (bmp != null)
      {
        OutputStream out = null;
        try
        {
          out = new FileOutputStream(file);
          bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        finally
        {
          if (out != null)
          {
            out.close();
          }
        }
        success = true;
      }
    }
    else
    {
      success = true;
    }

    return success;
  }

  @Override
  public final boolean isLoaded()
  {
    // A recycled thumbnail counts as not loaded, so the entry must be loaded again.
    return thumbnail != null && !thumbnail.isRecycled();
  }

  @Override
  public synchronized final boolean onRemove(Context context, boolean forceExpire)
  {
    if (thumbnail != null)
    {
      // Recycling frees the pixel memory; clearing the field keeps the recycled bitmap from being
      // used again.
      thumbnail.recycle();
      thumbnail = null;
    }
    drawable = null;
    // Without forced expiry the thumbnail file stays on disk, so checkCacheState() can reload it
    // later without a new download.
    if (forceExpire)
    {
      File thumb = thumbnailFile(context);
      if (thumb.exists())
      {
        thumb.delete();
      }
    }
    return super.onRemove(context, forceExpire);
  }

  @Override
  protected final int checkCacheState(Context context)
  {
    // Result stays RESULT_SUCCESS_FILE unless a case below changes it. The full file is decoded
    // first even when the thumbnail file exists, which also refreshes size. Example: the full file
    // exists but "_thumb" does not. The original is decoded, scaled into the 100 by 100 bounds,
    // written as "_thumb", then recycled. If neither file exists, the result is
    // RESULT_FAIL_NOT_FOUND.
    int result = ResultCodes.RESULT_SUCCESS_FILE;
    File thumb = thumbnailFile(context);
    try
    {
      Bitmap original = loadFromDisk(context);
      try
      {
        if (thumb.exists())
        {
          thumbnail = BitmapUtils.decodeFile(thumb);
        }
        else if (original == null)
        {
          result = ResultCodes.RESULT_FAIL_NOT_FOUND;
        }
        else
        {
          thumbnail = BitmapUtils.scaleBitmap(original, thumbWidth, thumbHeight);
          writeThumbnail(context);
        }
      }
      finally
      {
        // Only the thumbnail is kept, so the full bitmap is recycled on every path, including
        // after an error.
        if (original != null)
        {
          original.recycle();
        }
      }
    }
    catch (IOException e)
    {
      ExceptionLogger.report(e);
      result = ResultCodes.RESULT_FAIL_IO_ERROR;
    }
    catch (OutOfMemoryError e)
    {
      ExceptionLogger.report(e);
      result = ResultCodes.RESULT_FAIL_OUT_OF_MEMORY;
    }
    return result;
  }

  @Override
  protected final int fetchFromProvider(Context context, ResultListener listener)
  {
    // The decoder runs with this entry as the request, and its status becomes the result. When a
    // bitmap comes back, the size is recorded, the full PNG is saved, and the thumbnail is built
    // and written before the full bitmap is recycled. An IOException there replaces the status
    // with RESULT_FAIL_IO_ERROR. With no decoder the result is RESULT_FAIL_NO_PROVIDER.
    int result;
    if (cache.getDecoder() != null)
    {
      LoggerModule.getLogger().info("Loading image from provider");
      DecodeResult dres =
          (DecodeResult) cache.getDecoder().execute(this, listener);
      result = dres.getStatus();
      if (dres.getBitmap() != null)
      {
        Bitmap original = null;
        try
        {
          original = dres.getBitmap();
          if (original != null)
          {
            recordSize(original);

            try
            {
              saveToFile(context, original);
              // If saveToFile throws, this step is skipped and no thumbnail is built.
              thumbnail = BitmapUtils.scaleBitmap(original, thumbWidth, thumbHeight);
              writeThumbnail(context);
            }
            catch (IOException e)
            {
              ExceptionLogger.report(e);
              result = ResultCodes.RESULT_FAIL_IO_ERROR;
            }
          }
        }
        finally
        {
          if (original != null)
          {
            original.recycle();
          }
        }
      }
    }
    else
    {
      result = ResultCodes.RESULT_FAIL_NO_PROVIDER;
    }
   
    return result;
  }

  protected final void setCache(ImageCache cache)
  {
    this.cache = cache;
  }

  public final void setThumbWidth(int thumbWidth)
  {
    this.thumbWidth = thumbWidth;
  }

  public final void setThumbHeight(int thumbHeight)
  {
    this.thumbHeight = thumbHeight;
  }

  /**
   * Never returns null. The Point created here is the one recordSize() fills later, so a caller
   * holding it sees the updated width and height.
   */
  public final Point getSize()
  {
    if (size == null)
    {
      size = new Point();
    }
    return size;
  }

  private final void recordSize(Bitmap bitmap)
  {
    if (bitmap != null)
    {
      if (size == null)
      {
        size = new Point();
      }
      size.x = bitmap.getWidth();
      size.y = bitmap.getHeight();
    }
  }
}
