/*
 * Tests the message form that the drawer opens: writing text, attaching a gallery or camera
 * picture and posting it to the stub server, whose received posts are read from server.messages.
 * Media is registered under the "media" authority, so the activity's content lookups reach it. Its
 * query returns the static picturePath that post sets just before delivering the pick result.
 * setUp gives the device an id and clears the server's message list, and tearDown winds down the
 * main screen. open and post are the shared path: open goes through MainActivity's drawer, and
 * post fills, attaches and submits the form and returns the resulting dialog text.
 */
package com.cyvotia.app359102.messagepostage;

import static com.cyvotia.app359102.AppTests.outcome;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.ServerTestBase;
import com.cyvotia.app359102.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest extends ServerTestBase {
    /**
     * Static so that the provider instance Robolectric creates can read the path that the test
     * sets; null yields a row whose path is null.
     */
    static String picturePath;
    ActivityController<MainActivity> main;
    ActivityController<MessagePostageActivity> screen;

    /** The device's media store: answers the picked content URI with the picture's file path, and a scanned file with a content URI. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores its arguments and always answers with one row whose DATA column holds
         * picturePath.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {picturePath});
            return c;
        }
        /**
         * Answers any method with the same content URI under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return b;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // This id must come back as the device_id field of the posted message.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setDeviceId("device-7");
        Robolectric.buildContentProvider(Media.class).create("media");
        // The server's list outlives single tests, so it is cleared to make index 0 this test's
        // message.
        server.messages.clear();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    /** Taps the message module in the drawer and returns the screen it opens. */
    private MessagePostageActivity open() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ListView) main.get().findViewById(R.id.section_list)).performItemClick(null, 3, 3);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(MessagePostageActivity.class, next).setup();
        return screen.get();
    }

    /** Writes text, picks the picture at path from the gallery and submits; returns the outcome dialog's message. */
    private static String post(MessagePostageActivity a, String path) throws Exception {
        ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello there");
        a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 0 of the attachment dialog is the gallery choice, confirmed by the ACTION_PICK
        // intent it starts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        picturePath = path;
        // picturePath must be set before the result arrives, because the activity resolves the
        // picked URI through Media's query.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        a.findViewById(R.id.message_postage_activity_submission_button).performClick();
        return outcome();
    }

    @Test
    public void messageWithGalleryPictureArrives() throws Exception {
        MessagePostageActivity a = open();
        assertFalse(a.findViewById(R.id.message_postage_activity_submission_button).isEnabled());
        File picture = new File("stubs/data/images/a.png");
        assertEquals(a.getString(R.string.message_postage_activity_success_notification), post(a, picture.getAbsolutePath()));
        StubServer.Message m = server.messages.get(0);
        assertEquals("device-7", m.fields.get("device_id"));
        // The application id and name come from the app's configuration and travel with every
        // message.
        assertEquals("359102", m.fields.get("application_id"));
        assertEquals("Cyvotia Reader", m.fields.get("application_name"));
        assertEquals("Hello there", m.fields.get("message"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), m.photo);
        // A successful post resets the form: the text is cleared and no attachment is kept.
        assertEquals("", ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
        assertNull(a.attachmentFile);
    }

    @Test
    public void eachErrorShowsItsOwnText() throws Exception {
        MessagePostageActivity a = open();
        // Pointing targetUrl at a stub path with no message handler provokes the server error
        // message.
        a.targetUrl = "http://localhost:" + StubServer.DEFAULT_PORT + "/nomessage";
        assertEquals(a.getString(R.string.message_postage_activity_server_error_notification),
                post(a, new File("stubs/data/images/a.png").getAbsolutePath()));
        // The first dialog is dismissed so that the second post reports its own outcome.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A path to a file that does not exist gives the missing-picture message, and neither
        // failed post reaches the server.
        assertEquals(a.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
                post(a, new File("stubs/data/images/gone.png").getAbsolutePath()));
        assertTrue(server.messages.isEmpty());
    }

    @Test
    public void pickWithoutPathSendsTextAlone() throws Exception {
        MessagePostageActivity a = open();
        // A pick whose path resolves to null still posts, with the text alone and no photo.
        assertEquals(a.getString(R.string.message_postage_activity_success_notification), post(a, null));
        assertNull(server.messages.get(0).photo);
    }

    @Test
    public void cameraPictureSurvivesRotation() throws Exception {
        MessagePostageActivity a = open();
        a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        byte[] picture = Files.readAllBytes(new File("stubs/data/images/b.png").toPath());
        // The camera is simulated by writing the bytes into the file the activity prepared, then
        // returning RESULT_OK with no data, as camera apps may do.
        Files.write(a.cameraPictureFile.toPath(), picture);
        shadowOf(a).receiveResult(take.intent, Activity.RESULT_OK, null);
        // recreate rebuilds the activity as a rotation would; the new instance must still know the
        // camera picture so that it gets posted.
        a = screen.recreate().get();
        ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello there");
        a.findViewById(R.id.message_postage_activity_submission_button).performClick();
        assertEquals(a.getString(R.string.message_postage_activity_success_notification), outcome());
        assertArrayEquals(picture, server.messages.get(0).photo);
    }
}
