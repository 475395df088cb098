/*
 * Opens the activity's attachment dialog when the attach button is tapped; onCreateDialog builds
 * its gallery and camera choices.
 */
package com.cyvotia.app359102.messagepostage;

import android.view.View;

final class AttachClickListener implements View.OnClickListener
{
	private MessagePostageActivity activity;

	AttachClickListener(MessagePostageActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.showDialog(MessagePostageActivity.ATTACHMENT_DIALOG);
	}
}
