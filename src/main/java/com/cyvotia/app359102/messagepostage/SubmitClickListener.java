/*
 * Starts a submission on tap: shows the progress dialog, then runs a new SubmitMessageTask with
 * the current text, URL and attachment.
 */
package com.cyvotia.app359102.messagepostage;

import android.view.View;

import com.cyvotia.app359102.Callback;
import com.cyvotia.app359102.util.HttpHelper;

final class SubmitClickListener implements View.OnClickListener
{
	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		Callback callback = new SubmissionResultListener(this);
		activity.showDialog(MessagePostageActivity.PROGRESS_DIALOG);
		String message = activity.messageEditor.getText().toString();
		// The task constructor throws on blank text; TextInputWatcher disables this button when
		// the text is blank.
		SubmitMessageTask task = new SubmitMessageTask(
			activity.targetUrl,
			message,
			activity.attachmentFile,
			callback);
		if (activity.customClientEnabled)
		{
			task.setHttpClient(HttpHelper.createHttpClient());
		}
		task.execute();
	}
}
