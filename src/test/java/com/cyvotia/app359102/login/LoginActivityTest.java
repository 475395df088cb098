/*
 * Drives the login screen the way a user reaches it: startAtLogin switches login on in the config,
 * starts the splash, checks that it forwards to LoginActivity and builds that activity from the
 * splash's own intent. submit fills both fields and clicks the button. Each test then checks
 * either the next started activity or the dialog text returned by outcome(). The credential tests
 * use the configured login URL; the failure tests point loginUrl at a closed port, a plain-text
 * socket or a stub server path to bring up the network, secure connection and server messages.
 */
package com.cyvotia.app359102.login;

import static com.cyvotia.app359102.AppTests.config;
import static com.cyvotia.app359102.AppTests.outcome;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.ServerTestBase;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.activity.SplashActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {
    /** Starts the app with configuration.login = true and returns the LoginActivity the splash opens. */
    private LoginActivity startAtLogin(String loginUrl) throws Exception {
        config("login", true);
        // With null the configured login URL is left as it is.
        if (loginUrl != null) config("loginUrl", loginUrl);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from next hands LoginActivity the same intent and extras that the splash sent.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void submit(LoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.login_activity_username_field)).setText(user);
        ((EditText) a.findViewById(R.id.login_activity_password_field)).setText(password);
        a.findViewById(R.id.login_activity_submission_button).performClick();
    }

    @Test
    public void rightCredentialsOpenMain() throws Exception {
        LoginActivity login = startAtLogin(null);
        Button submit = login.findViewById(R.id.login_activity_submission_button);
        // The button stays disabled both with empty fields and with only the username filled, so
        // it needs both fields.
        assertFalse(submit.isEnabled());
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("reader");
        assertFalse(submit.isEnabled());
        submit(login, "reader", "secret");
        // The login result arrives asynchronously, so this polls for up to 10 s; peek leaves the
        // intent in place for the getNextStartedActivity call below.
        waitFor("main not opened", 10000, () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself once main opens.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCredentialsShowDialogAndClearPassword() throws Exception {
        LoginActivity login = startAtLogin(null);
        submit(login, "reader", "wrong");
        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome());
        // A rejected login clears only the password; the username stays for the retry and no
        // screen is opened.
        assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
        assertEquals("reader", ((EditText) login.findViewById(R.id.login_activity_username_field)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nothingListeningShowsNetworkDialog() throws Exception {
        // Binding port 0 and closing it again yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        LoginActivity login = startAtLogin("http://localhost:" + port + "/login");
        submit(login, "reader", "secret");
        assertEquals(login.getString(R.string.login_activity_network_error_notification), outcome());
    }

    @Test
    public void sslErrorShowsSecureConnectionDialog() throws Exception {
        // This server answers the TLS handshake in plain text, so no secure connection can be made.
        try (ServerSocket s = new ServerSocket(0)) {
            // Serves exactly one connection, the single login attempt, then closes it.
            new Thread(() -> {
                try (Socket c = s.accept()) {
                    c.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes());
                } catch (IOException e) {
                    // the test fails on its own
                }
            }).start();
            LoginActivity login = startAtLogin("https://localhost:" + s.getLocalPort() + "/login");
            submit(login, "reader", "secret");
            assertEquals(login.getString(R.string.login_activity_secure_connection_error_notification), outcome());
        }
    }

    @Test
    public void serverErrorShowsServerDialog() throws Exception {
        // A path on the stub server that the test expects to answer with a server failure rather
        // than a login result.
        LoginActivity login = startAtLogin("http://localhost:" + StubServer.DEFAULT_PORT + "/nologin");
        submit(login, "reader", "secret");
        assertEquals(login.getString(R.string.login_activity_server_error_notification), outcome());
    }
}
