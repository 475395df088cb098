/*
 * Login screen for a server URL passed as an intent extra. onCreate reads and checks the URL,
 * wires both text fields to LoginFieldWatcher and the submit button to SubmitClickListener, which
 * runs a LoginTask. Dialog 0 is the progress indicator during login and dialog 1 the error
 * message. Other classes in the package read and write the package-private fields directly, and
 * errorCode picks the error text.
 */
package com.cyvotia.app359102.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
    
    /**
     * Login endpoint, kept across recreation through onSaveInstanceState.
     */
    String url;
    /**
     * Read from the config's untrusted-SSL flag; when true, SubmitClickListener gives the
     * LoginTask a client from HttpHelper instead of the default one.
     */
    boolean customClientEnabled;
    
    EditText usernameField;
    EditText passwordField;
    Button submitButton;
    /**
     * Set by LoginResultHandler before showDialog(1): 1 invalid credentials, 2 server, 3 secure
     * connection, 4 network, anything else general.
     */
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start must carry the URL extra; a recreated activity takes it from the saved
        // state instead.
        if(savedInstanceState == null) {
            Intent intent = getIntent();
            if(intent.hasExtra("com.cyvotia.app359102.UiExtra.URL")) {
                url = intent.getStringExtra("com.cyvotia.app359102.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString("com.cyvotia.app359102.UiExtra.URL");
        }
        // A blank or missing URL is rejected on both paths, since LoginTask would throw on it
        // later anyway.
        if(url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        customClientEnabled = SystemManager.getInstance().getConfig().getConfig().getAllowUntrustedSsl();
        this.setContentView(R.layout.login_activity);
        usernameField = (EditText)findViewById(R.id.login_activity_username_field);
        passwordField = (EditText)findViewById(R.id.login_activity_password_field);
        submitButton = (Button)findViewById(R.id.login_activity_submission_button);
        LoginFieldWatcher watcher = new LoginFieldWatcher(this);
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.cyvotia.app359102.UiExtra.URL", url);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 0 and 1 leave this null.
        Dialog dialog = null;
        switch(id) {
            case 0:
                ProgressDialog pd = new ProgressDialog(this);
                dialog = pd;
                pd.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so it stays until LoginResultHandler removes dialog 0.
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String message = null;
                // The message is fixed when the dialog is built, so errorCode has to be set before
                // showDialog(1) creates it.
                switch(errorCode) {
                    case 1:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case 2:
                        message = getString(R.string.login_activity_server_error_notification);
                        break;
                    case 3:
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case 4:
                        message = getString(R.string.login_activity_network_error_notification);
                        break;
                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                }
                builder.setCancelable(false).setMessage(message).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissClickListener(this));
                dialog = builder.create();
                break;
        }
        return dialog;
    }
}
