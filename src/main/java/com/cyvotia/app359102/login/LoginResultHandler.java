/*
 * Receives the LoginTask outcome on the UI thread and acts on the login screen through the submit
 * listener's activity. Success opens MainActivity and closes the login screen; failure clears the
 * password on invalid credentials, stores the error code, and replaces the progress dialog with
 * the error dialog.
 */
package com.cyvotia.app359102.login;

import android.content.Intent;

import com.cyvotia.app359102.Callback;
import com.cyvotia.app359102.activity.MainActivity;

final class LoginResultHandler implements Callback {
    
    private SubmitClickListener clickListener;
    
    LoginResultHandler(SubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onEvent() {
        Intent intent = new Intent(clickListener.activity, MainActivity.class);
        // Open the main screen without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        clickListener.activity.startActivity(intent);
        clickListener.activity.finish();
        // Zero for both resources also turns off the exit animation of the closing login screen.
        clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onEventId(int id) {
        if(id == 1) {
            clickListener.activity.passwordField.setText("");
        }
        clickListener.activity.errorCode = id;
        clickListener.activity.removeDialog(0);
        clickListener.activity.showDialog(1);
    }
}
