/*
 * Enables the submit button only while the editor holds non-whitespace text, matching
 * SubmitMessageTask's rejection of blank messages.
 */
package com.cyvotia.app359102.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class TextInputWatcher implements TextWatcher
{
	private MessagePostageActivity activity;

	TextInputWatcher(MessagePostageActivity activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s)
	{
		String text = s.toString();
		// For example, "   " trims to length 0 and disables the button; " a " enables it.
		if (text == null || text.trim().length() == 0)
			activity.submitButton.setEnabled(false);
		else
			activity.submitButton.setEnabled(true);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
