/*
 * Loads one feed by URI off the main thread and reports the outcome to a ResultListener. load
 * first reads the stored feed with its entries. If none is stored and the device is online, it
 * asks the feed package's loader, passing a forwarder that copies errors back into this task.
 * Progress is sent from the background thread, and onPostExecute turns the final status into
 * onSuccess or onError.
 */
package com.cyvotia.app359102.db;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.loader.FeedHolder;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.util.HttpHelper;

final class FeedLoadTask extends AsyncTask<String, Object, Integer> {
	/**
	 * Set either by an exception caught in load or through TaskCallbackForwarder, and read in
	 * onPostExecute.
	 */
	Exception error;
	ResultListener callback;
	private Context context;
	private Feed feed;	
	private FeedManager owner;
	FeedLoadTask(FeedManager owner, Context context,ResultListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}
	protected final Integer doInBackground(String... args) {
		return load(args);
	}
	protected final void onPostExecute(Integer result) {
		// status flags: ResultCodes.SUCCESS marks success, ResultCodes.FAIL marks an error
		if ((result & 0x11000000) == ResultCodes.SUCCESS) {
			if (callback != null) {
				if(feed != null){
					
					callback.onSuccess(feed, ResultCodes.SUCCESS);
				} else {
					callback.onSuccess(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
				}
			}
		} else {
			// A failure status with no recorded exception, such as no connection, triggers no
			// callback here, so the caller sees it only through onProgress.
			if (error != null && callback != null) {
				callback.onError(error, result);
			}
		}
	}
	private Integer load(String... args) {
		// This stays the result if args is empty or an exception is thrown before a status is set,
		// because the catch leaves it unchanged.
		Integer result = ResultCodes.RESULT_FAIL_NOT_FOUND;
		try {
			feed = FeedManager.fetchFeed(args[0], false);
			FeedHolder container = null;
			if (feed == null) {
				if(HttpHelper.isOnline(context)){
					ResultListener wrapper = this.callback != null? new TaskCallbackForwarder(this) : null;
					container = com.cyvotia.app359102.feed.FeedManager.getInstance().loadFeedResult(context,args[0], wrapper);
					result = (container != null) ? container.getStatus() : ResultCodes.RESULT_FAIL_NOT_FOUND;
				} else {
					result = ResultCodes.RESULT_FAIL_NO_CONNECTION;
				}
			} else {
				// A stored feed counts as a success, so onPostExecute reports it through onSuccess.
				result = ResultCodes.SUCCESS;
			}
			
			if (callback != null) {
				if(feed != null){
					callback.onProgress(feed, ResultCodes.SUCCESS);
				}
				else if (container != null){
					feed = container.getFeed();
					if(feed != null)
						callback.onProgress(feed, ResultCodes.SUCCESS);
					else if(error == null)
						callback.onProgress(null,container.getStatus());
				}
				else{					
					callback.onProgress(null,result);
				}
			}
		} catch (Exception e) {
			this.error = e;
		}
		return result;
	}
}
