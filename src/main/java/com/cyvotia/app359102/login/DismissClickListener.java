/*
 * Dialog button handler that dismisses its dialog on click, used for the login error dialog's
 * single button.
 */
package com.cyvotia.app359102.login;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    
    private LoginActivity activity;

    DismissClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
