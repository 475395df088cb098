/*
 * Turns loader progress into message 10002, posted to the activity's handler, and reports errors
 * to ExceptionLogger. Success results and text messages are ignored.
 */
package com.cyvotia.app359102.listener;

import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.progress.ResultListener;

public final class ActivityNotifier implements ResultListener {

	private BaseActivity activity;

	public ActivityNotifier(BaseActivity activity){
		this.activity = activity;
	}
	
	public final void onSuccess(Object object, Integer status) {
	}

	public final void onProgress(Object object, Integer status) {
	
		// The progress object and status are not passed on; only the message code reaches the
		// handler.
		activity.getHandler().sendEmptyMessage(10002);
	}

	public final void onMessage(String message) {
	
	}

	public final void onError(Exception error, Integer code) {
		ExceptionLogger.report(error);
	}
}
