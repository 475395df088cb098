/*
 * Loader that turns downloaded content into a Bitmap for an ImageCacheRef and reports the outcome
 * in the DecodeResult made by newStatus(). parse() stores the bitmap with RESULT_SUCCESS. It sets
 * RESULT_FAIL_NOT_FOUND when decoding yields null, or RESULT_FAIL_OUT_OF_MEMORY when decoding runs
 * out of memory.
 */
package com.cyvotia.app359102.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.image.cache.ImageCacheRef;
import com.cyvotia.app359102.io.SkippingInputStream;
import com.cyvotia.app359102.network.Downloader;
import com.cyvotia.app359102.request.Loader;
import com.cyvotia.app359102.request.ResponseStatus;
import com.cyvotia.app359102.request.StringSource;

import java.io.InputStream;

public final class BitmapDecoder extends Loader
{
	
  @Override
  public final ResponseStatus newStatus()
  {
    return new DecodeResult();
  }

  @Override
  public final void parse(final ResponseStatus result, final StringSource req, final InputStream content)
  {
    DecodeResult res = (DecodeResult) result;
    // The request must be an ImageCacheRef, or the cast throws.
    ImageCacheRef cref = (ImageCacheRef)req;
    // Lowercasing makes the suffix test ignore case. ".../photo.JPG" takes the SkippingInputStream
    // path, while ".../photo.jpeg" does not, since it ends in "peg".
    String url = cref.get().toLowerCase();
    Bitmap bitmap = null;
    try
    {
      if (url.endsWith("jpg"))
      {
        bitmap = BitmapFactory.decodeStream(new SkippingInputStream(content));
      }
      else
      {
        bitmap = BitmapFactory.decodeStream(content);
      }
      if (bitmap != null)
      {
        res.setBitmap(bitmap);
        res.setStatus(ResultCodes.RESULT_SUCCESS);
      }
      else
      {
        res.setStatus(ResultCodes.RESULT_FAIL_NOT_FOUND);
      }
    }
    catch (OutOfMemoryError e)
    {
      ExceptionLogger.report(e);
      res.setStatus(ResultCodes.RESULT_FAIL_OUT_OF_MEMORY);
    }
  }

  public BitmapDecoder(final Downloader downloader)
  {
    super(downloader);
  }
}
