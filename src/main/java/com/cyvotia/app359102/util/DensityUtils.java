/*
 * Converts density-independent pixels to pixels by multiplying by the display density and
 * truncating; 10 dp at density 1.5 gives 15, and 0 is returned as is.
 */
package com.cyvotia.app359102.util;

import com.cyvotia.app359102.SystemManager;

public final class DensityUtils
{
   public static int dpToPx(int dp)
   {
      int px = dp;
      
      if (dp != 0)
      {
         px = (int) (dp * SystemManager.getInstance().getDisplay().getDisplayMetrics().density);
      }
      
      return px;
   }
}
