/*
 * Relays only errors and messages from the feed loader to a FeedLoadTask. Success and progress are
 * dropped because the task reports those itself.
 */
package com.cyvotia.app359102.db;

import com.cyvotia.app359102.progress.ResultListener;

final class TaskCallbackForwarder implements ResultListener {
	private FeedLoadTask task;
	
	TaskCallbackForwarder(FeedLoadTask task) {
		this.task = task;
	}

	public void onSuccess(Object result,Integer status) { }
	public void onProgress(Object result, Integer status){ }

	public void onError(Exception error, Integer status) {
		task.error = error;
	}

	public void onMessage(String text) {
		task.callback.onMessage(text);
	}
}
