/*
 * Click handler that closes the dialog whichever button was pressed.
 */
package com.cyvotia.app359102.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
   private Marker tag = null;
   
   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();
   }
}
