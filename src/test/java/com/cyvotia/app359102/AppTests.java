/*
 * Static helpers for Robolectric tests: polling a condition while draining the main looper, taking
 * the next activity another activity started, reading the message of the visible alert dialog, and
 * overriding app configuration or properties by reflection.
 */
package com.cyvotia.app359102;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.cyvotia.app359102.config.AppProperties;

import java.util.Properties;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Helpers the tests share: waiting on the main looper, the next started activity, config and settings. */
public final class AppTests {
    /**
     * Private so the class is never instantiated; only its static helpers are used.
     */
    private AppTests() {
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor("timed out", 10000, done);
    }

    /** Idles the main looper until done holds; fails with message after millis. */
    public static void waitFor(String message, long millis, Callable<Boolean> done) throws Exception {
        // With millis 10000 the deadline is ten seconds from now; a condition that already holds
        // returns at once, without idling the looper.
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            // The clock is checked only after done has failed, so done always gets a final call
            // before the test fails.
            assertTrue(message, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their work before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** Waits for the activity a starts and returns its intent. */
    public static Intent next(Activity a) throws Exception {
        // peek leaves the intent queued and getNext then removes it, so each started activity is
        // returned only once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the outcome dialog (showing, not a progress dialog) and returns its message. */
    public static String outcome() throws Exception {
        waitFor("no dialog", 10000, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly, and
            // dismissed dialogs are skipped.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Sets an AppConfig field as the config loader would, before the app reads it. */
    public static void config(String field, Object value) throws Exception {
        // start loads the configuration so there is an object whose field can be set.
        SystemManager.getInstance().getConfig().start(RuntimeEnvironment.getApplication());
        // setField writes the named field directly, bypassing any setter.
        ReflectionHelpers.setField(SystemManager.getInstance().getConfig().getConfig(), field, value);
    }

    /** Sets an app.conf value in AppProperties, loaded first so the file does not overwrite it. */
    public static void setting(String key, String value) throws Exception {
        AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
        ((Properties) ReflectionHelpers.getField(AppProperties.getInstance(), "p")).setProperty(key, value);
    }
}
