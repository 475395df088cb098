package com.cyvotia.app359102.messagepostage;

import android.view.View;

import com.cyvotia.app359102.Callback;

/**
 * Receives the outcome of SubmitMessageTask on the UI thread and updates the activity that started
 * it.
 */
final class SubmissionResultListener implements Callback
{
	private SubmitClickListener owner;

	SubmissionResultListener(SubmitClickListener owner)
	{
		this.owner = owner;
	}

	/**
	 * On success the form is reset: the text is cleared and the attachment and indicator are
	 * dropped.
	 */
	public final void onEvent()
	{
		owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
		owner.activity.showDialog(MessagePostageActivity.SUCCESS_DIALOG);
		owner.activity.messageEditor.setText("");
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	/**
	 * Stores the code before showing the dialog, because onCreateDialog reads errorCode; the old
	 * error dialog is removed so that it is created again with the new code.
	 */
	public final void onEventId(int id)
	{
		owner.activity.errorCode = id;
		owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
		owner.activity.removeDialog(MessagePostageActivity.ERROR_DIALOG);
		owner.activity.showDialog(MessagePostageActivity.ERROR_DIALOG);
	}
}
