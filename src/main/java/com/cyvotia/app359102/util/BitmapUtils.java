package com.cyvotia.app359102.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app359102.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils
{
   /**
    * 
    * @param bitmap Bitmap to scale.
    * @param reqWidth Scaled width requested.
    * @param reqHeight Scaled height requested.
    * @return returns a scaled bitmap.
    * 
    * Scales the requested size by the display density, then shrinks the side
    * along the bitmap's shorter dimension by the bitmap's aspect ratio.
    * 
    */
   public final static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight)
   {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();

      float density = 1.0f;
      
      // Without display metrics the density stays 1 and the raw pixel size is used.
      if (SystemManager.getInstance().getDisplay().getDisplayMetrics() != null)
      {
         density = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
         width = bitmap.getScaledWidth(SystemManager.getInstance().getDisplay().getDisplayMetrics());
         height = bitmap.getScaledHeight(SystemManager.getInstance().getDisplay().getDisplayMetrics());
      }
      
      float aspectRatio = (float) width / (float) height;

      // At density 2, a 50x50 request becomes 100x100.
      int targetWidth = (int) Math.ceil(reqWidth * density);
      int targetHeight = (int) Math.ceil(reqHeight * density);
      
      // A 200x100 bitmap has aspect 2.0, so height becomes 100/2 = 50, giving 100x50.
      if (width > height) targetHeight = (int) (targetHeight / aspectRatio);
      else if (height > width) targetWidth = (int) (targetWidth * aspectRatio);
      
      return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
   }

   public final static Bitmap decodeFile(File file) throws IOException 
   {
      Bitmap bm = null;
      
      InputStream is = null;
      
      try
      {
         // A missing file gives null, and an undecodable one also gives null from decodeStream.
         if (file.exists())
         {
            is = new FileInputStream(file);
            
            bm = BitmapFactory.decodeStream(is);
         }
      }
      finally
      { 
         // The stream is closed even if decoding throws.
         if (is != null) is.close(); 
      }
      
      return bm;
   }
}
