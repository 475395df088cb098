/*
 * JUnit base class that shares one StubServer across all tests of a subclass, started before the
 * first test and stopped after the last, and that stops the app's SystemManager after each test so
 * the next one starts fresh.
 */
package com.cyvotia.app359102;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the stub server for the whole test class and stops the app after each test. */
public abstract class ServerTestBase {
    /**
     * Static because the BeforeClass and AfterClass methods that use it must be static.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void stopApp() {
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }
}
