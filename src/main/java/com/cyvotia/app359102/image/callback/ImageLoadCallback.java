/*
 * Result listener for image loads. It reports errors through ExceptionLogger, and on each progress
 * event it sends empty message 10004 to the handler of the context if that context is a
 * BaseActivity. Plain messages and success are ignored.
 */
package com.cyvotia.app359102.image.callback;

import android.content.Context;

import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.ResultListener;

public final class ImageLoadCallback implements ResultListener
{
	
  private Context context;

  @Override
  public final void onError(final Exception e, Integer requestId)
  {
    ExceptionLogger.report(e);
  }

  @Override
  public final void onMessage(final String message)
  {

  }
  
  @Override
  public final void onProgress(Object progress, Integer requestId)
  {
    // Any other Context, and null, gets no progress signal, since instanceof is false for them.
    if(context instanceof BaseActivity) {
      ((BaseActivity)this.context).getHandler().sendEmptyMessage(10004);
    }
  }

  @Override
  public final void onSuccess(final Object result, Integer requestId)
  {

  }

  public ImageLoadCallback(Context context)
  {
    this.context = context;
  }
}
