/*
 * Tests the session analytics path against StubServer. Starting MainActivity queues a session that
 * is sent as a ping, and the stub's key check decides its status. A session that cannot be sent
 * stays as a file in the app's files dir and goes out on the next start. The Flurry stub is
 * checked too: it gets the session key on start, gets errors from ExceptionLogger.report, and has
 * the key cleared on stop. SystemManager is a singleton and the server uses a fixed port, so
 * tearDown stops both after each test.
 */
package com.cyvotia.app359102.session;

import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.flurry.android.FlurryAgent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server that listens
     * only once start() is called. The server-down test relies on nothing listening at first.
     */
    StubServer server = new StubServer();
    ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // "phone" is the telephony service name; the device id set here is what the ping must
        // carry as udid.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setDeviceId("device-7");
    }

    @After
    public void tearDown() {
        // The activity is destroyed before SystemManager stops, and stop() on a server that was
        // never started does nothing.
        if (main != null) main.pause().stop().destroy();
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private static File[] sessionFiles() {
        return RuntimeEnvironment.getApplication().getFilesDir().listFiles(new SessionFileFilter());
    }

    /** True once the session sender has taken every queued session. */
    private static boolean queueDrained() {
        // Reads the private sessionQueue field of the component under 110 by reflection; a renamed
        // field breaks this helper only at run time.
        Object module = SystemManager.getInstance().getComponent(110);
        return ((SessionQueue) ReflectionHelpers.getField(module, "sessionQueue")).isEmpty();
    }

    @Test
    public void sessionPingIsAcceptedAndFileDeleted() throws Exception {
        server.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // One ping and no session file left: an accepted session is deleted once sent.
        waitFor(() -> server.pings.size() == 1 && sessionFiles().length == 0);
        // Status "200" means the stub's key check passed, so the app computed k from udid and app
        // as the stub expects.
        assertEquals("200", server.pings.get(0).get("status"));
        assertEquals("device-7", server.pings.get(0).get("udid"));
        assertEquals("1001", server.pings.get(0).get("build"));
    }

    @Test
    public void sessionWithServerDownIsKeptForNextStart() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The queue empties when the sender takes the session, before its send to the absent
        // server has failed, so the pause lets that attempt end before files are counted.
        waitFor(AnalyticsTest::queueDrained);
        Thread.sleep(200);
        assertEquals(1, sessionFiles().length);
        main.pause().stop().destroy();
        server.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Two pings: the session kept from the first start and the one from this start; both
        // accepted leaves no file.
        waitFor(() -> server.pings.size() == 2 && sessionFiles().length == 0);
    }

    @Test
    public void reportedExceptionReachesFlurryWhileSessionOpen() {
        // FlurryAgent.errors is static and shared by all tests, so it is emptied first and only
        // the last entry is read.
        FlurryAgent.errors.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("STUB_FLURRY_KEY", FlurryAgent.sessionKey);
        ExceptionLogger.report(new IllegalStateException("boom"));
        String[] error = FlurryAgent.errors.get(FlurryAgent.errors.size() - 1);
        assertEquals("boom", error[0]);
        // The type recorded is the exception's simple class name, not its full name.
        assertEquals("IllegalStateException", error[2]);
        main.pause().stop();
        // Stopping the activity alone ends the Flurry session.
        assertNull(FlurryAgent.sessionKey);
        main.destroy();
        // Cleared so tearDown does not tear down an already destroyed activity.
        main = null;
    }

    @Test
    public void savedSessionWriteReportsSuccess() throws Exception {
        Session saved = new Session();
        assertTrue(saved.write(RuntimeEnvironment.getApplication()));
    }
}
