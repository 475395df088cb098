/*
 * Response status that also carries a bitmap, which stays null unless setBitmap is called.
 */
package com.cyvotia.app359102.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app359102.request.ResponseStatusBase;

public final class DecodeResult extends ResponseStatusBase 
{
  private Bitmap bitmap;

  public final Bitmap getBitmap()
  { 
    return bitmap;
  }

  public final void setBitmap(final Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }
}
