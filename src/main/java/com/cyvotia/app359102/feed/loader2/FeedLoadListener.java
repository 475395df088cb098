package com.cyvotia.app359102.feed.loader2;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.util.StringUtils;

/**
 * Relays loader progress to the activity's handler as Message objects. After cancel(), status text
 * and progress results are dropped.
 */
final public class FeedLoadListener implements ResultListener
{
	
	private final BaseActivity activity;
	private final String url;
	private final String section;
	private final int view;
	private final int sectionView;
	
	private final int successWhat;
	private final int errorWhat;
	
	private final boolean addedToHistory;
	
	private boolean cancelled = false;
	
	
	public FeedLoadListener(BaseActivity activity, String url, String section, final int view, final int successWhat, final int errorWhat, final boolean addedToHistory)
	{
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.view = view;
		// Always R.id.slider, whatever the caller passes.
		this.sectionView = R.id.slider;
		
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		
		this.addedToHistory = addedToHistory;
	}
	
	public final void cancel()
	{
		// Only sets the flag that onMessage and onProgress read. The load itself is not stopped
		// here.
		cancelled = true;
	}
	
	/* Call with a message that is info-related */
	@Override
	public final void onMessage(final String message)
	{
		//if not cancelled, inform the activity (i.e. of a status message update)
		if(!cancelled){
			Bundle data = new Bundle();
			data.putString("text", message);
			Message msgObj = new Message();
			msgObj.setData(data);
			// 10099 carries status text under "text". On success the same what carries the section
			// name or feed title.
			msgObj.what = 10099;
			activity.getHandler().sendMessage(msgObj);
		}
	}
	
	
	/* Happens on bad exception */
	@Override
	public final void onError(final Exception err, final Integer code)
	{
		// Error reporting ignores cancel(). Only this status text is suppressed when cancelled.
		onMessage("Error");
		ExceptionLogger.report(err);
		Message msgObj = new Message();
		msgObj.what = errorWhat;
		Bundle data = new Bundle();
		data.putString("text", ResultCodes.getResultMessage(activity, code.intValue()));
		data.putInt("result", code);
		msgObj.setData(data);
		activity.getHandler().sendMessage(msgObj);
	}
	
	
	@Override
	public final void onProgress(final Object obj, final Integer code)
	{
		final Feed feed = (Feed)obj;
		
		// don't do anything if the loading was cancelled
		if(!cancelled) {
			
			int completedMessage = 10006;
			
			// RESULT_FAIL_NO_CONNECTION fails the success mask below, so 10008 stays. A passing
			// code overrides it with successWhat.
			if(code.intValue() == ResultCodes.RESULT_FAIL_NO_CONNECTION)
			{
				completedMessage = 10008;
			}
			
			//on success:
			if((code.intValue() & 0x11000000) == ResultCodes.SUCCESS)
			{
				// A code passes when the SUCCESS bit is set and the FAIL bit is clear.
				completedMessage = successWhat;
			}
			else
			{
				LoggerModule.getLogger().warn("Feed load failed with error [" + ResultCodes.getResultName(code.intValue()) + "]");
				if(addedToHistory)
				{
					// Only a section that was added to the history is dropped from it again.
					SystemManager.getInstance().getNavigation().takePending();
				}
			}
			
			Bundle data = new Bundle();
			data.putString("url", url);
			data.putString("section", section);
			data.putInt("view", view);
			data.putInt("section_view", sectionView);
			data.putInt("result", code);
			Message msgObj = new Message();
			msgObj.setData(data);
			msgObj.what = completedMessage;
			activity.getHandler().sendMessage(msgObj);
			
			if((code.intValue() & 0x11000000) == ResultCodes.SUCCESS)
			{
				// A non-empty section name is preferred over the loaded feed's title.
				data = new Bundle();
				data.putString("text", !StringUtils.isEmpty(section) ? section : feed.getTitle());
				msgObj = new Message();
				msgObj.setData(data);
				msgObj.what = 10099;
				activity.getHandler().sendMessage(msgObj);
			}
		}
	}
	
	/**
	 * Completion is reported through onProgress, so nothing happens here.
	 */
	@Override
	public final void onSuccess(final Object object, Integer code)
	{
		//do nothing
	}
	
}
