/*
 * Shows a modal error alert with a fixed title, an error icon and one OK button that dismisses it.
 */
package com.cyvotia.app359102.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.error.ExceptionLogger;

public final class DialogUtils
{
   public final static void showErrorDialog(Context context, CharSequence message)
   {
      // Any exception while building or showing the dialog goes to ExceptionLogger and is not
      // thrown to the caller.
      try
      {
         AlertDialog.Builder b = new AlertDialog.Builder(context);
      
         // Not cancelable, so the back key cannot close it; only OK does.
         b.setMessage(message)
          .setTitle("Error")
          .setIcon(R.drawable.error)
          .setCancelable(false)
          .setPositiveButton("OK", new DismissListener());
      
         AlertDialog dialog = b.create();
         
         dialog.show();
      }
      catch (Exception e) { ExceptionLogger.report(e); }
   }
}
