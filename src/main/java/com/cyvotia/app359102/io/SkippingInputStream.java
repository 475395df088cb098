/*
 * Wraps a stream so that skip keeps calling the underlying skip until numBytes are skipped.
 */
package com.cyvotia.app359102.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkippingInputStream
  extends FilterInputStream
{
  public SkippingInputStream(InputStream in)
  {
    super(in);
  }
  
  @Override
  public final long skip(long numBytes)
    throws IOException
  {
    long count = 0L;
    while (count < numBytes)
    {
      long skipped = in.skip(numBytes - count);
      // A zero return means no progress, so the loop stops and the total returned may be below
      // numBytes, for example at end of stream.
      if (skipped == 0L) {
        break;
      }
      count += skipped;
    }
    return count;
  }
}
