/*
 * Starts a login when the submit button is clicked: shows the progress dialog, reads both fields,
 * and runs a LoginTask whose LoginResultHandler reaches the activity through this listener.
 */
package com.cyvotia.app359102.login;

import android.view.View;

import com.cyvotia.app359102.util.HttpHelper;

final class SubmitClickListener implements View.OnClickListener {
    
    final LoginActivity activity;
    
    SubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginResultHandler resultHandler = new LoginResultHandler(this);
        // Shown before the task starts so the handler's removeDialog(0) has a dialog to close.
        activity.showDialog(0);
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        LoginTask loginTask = new LoginTask(activity.url, username, password, resultHandler);
        if(activity.customClientEnabled) {
            loginTask.setHttpClient(HttpHelper.createHttpClient());
        }
        loginTask.execute();
    }
}
