/*
 * Works like ActivityNotifier but holds any Context. Progress posts message 10005 to the handler
 * only when the context is a BaseActivity, errors go to ExceptionLogger, and success and messages
 * are ignored.
 */
package com.cyvotia.app359102.listener;

import android.content.Context;

import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.ResultListener;

public final class ContextNotifier implements ResultListener {

	private Context context;

	public ContextNotifier(Context context){
		this.context = context;
	}
	
	public final void onSuccess(Object object, Integer status) {
	}

	public final void onProgress(Object object, Integer status) {
		if(context instanceof BaseActivity){
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
		}
	}

	public final void onMessage(String message) {
	}

	public final void onError(Exception error, Integer code) {
		ExceptionLogger.report(error);
	}
}
