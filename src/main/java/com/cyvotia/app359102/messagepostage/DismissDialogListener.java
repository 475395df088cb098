/*
 * Closes the success and error message dialogs built by createMessageDialog when their single
 * neutral button is pressed.
 */
package com.cyvotia.app359102.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	private MessagePostageActivity activity;

	DismissDialogListener(MessagePostageActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
