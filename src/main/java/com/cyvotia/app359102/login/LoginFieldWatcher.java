/*
 * Enables the submit button only while both the username and the password contain a non-whitespace
 * character, re-checking both fields after any edit to either. This matches the check in
 * LoginTask's constructor, so a click cannot build a task with blank input.
 */
package com.cyvotia.app359102.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher {
    
    private LoginActivity activity;

    LoginFieldWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        if(username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
