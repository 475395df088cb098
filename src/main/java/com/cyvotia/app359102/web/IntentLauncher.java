/*
 * Opens a URL in an activity that handles ACTION_VIEW for it, first checking through the package
 * manager that such an activity exists.
 */
package com.cyvotia.app359102.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher
{
  public static boolean launchUrl(Context context, String urlToLoad)
  {
    Intent intent = resolveViewIntent(context, urlToLoad);
    boolean opened;
    if (intent != null)
    {
      context.startActivity(intent);
      opened = true;
    }
    else
    {
      opened = false;
    }
    return opened;
  }
  
  public static Intent resolveViewIntent(Context context, String urlToLoad)
  {
    Uri uri = Uri.parse(urlToLoad);
    Intent result = new Intent();
    result.setAction(Intent.ACTION_VIEW);
    result.setData(uri);
    // resolveActivity returns null when no activity matches, so callers get null instead of an
    // intent that could not be started.
    result = result.resolveActivity(context.getPackageManager()) != null ? result : null;
    return result;
  }
}
