package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.session.Session;
import com.cyvotia.app359102.session.SessionQueue;
import com.cyvotia.app359102.session.SessionSender;
import com.cyvotia.app359102.session.remote.HttpSessionSender;

import java.io.IOException;

/**
 * Module for tracking users's sessions.
 */
public final class SessionModule extends ModuleBase {

    /** The session queue. */
    SessionQueue sessionQueue;

    /** The session sender. */
    SessionSender sessionSender;

    /** The sender thread. */
    private SessionSenderThread senderThread;

    /**
     * Instantiates a new session module.
     */
    public SessionModule() {
        senderThread = null;
    }

    /**
     * Initialize.
     *
     * @param app the app
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context app) throws IOException {
        sessionQueue = new SessionQueue();
        // Sessions saved by earlier runs are queued before the sender starts.
        sessionQueue.loadPersisted(app);

        HttpSessionSender sender = new HttpSessionSender();
        sender.prepareUrl();
        sessionSender = sender;

        // A thread left over from an earlier initialize is stopped before it is replaced.
        if (senderThread != null) {
            senderThread.shutdown();
        }

        senderThread = new SessionSenderThread(this, app);
        // Daemon, so this thread does not keep the process alive.
        senderThread.setDaemon(true);
        senderThread.start();

        Session current = new Session();
        current.markStarted();
        // The new session is saved before it is queued, so it exists on disk until a successful
        // send destroys it.
        current.write(app);
        sessionQueue.enqueue(current);
        // Tells the sender thread that the queue now holds the new session.
        senderThread.wakeUp();

        return true;
    }

    /**
     * Release.
     *
     * @param app the app
     * @see com.cyvotia.app359102.component.ModuleBase#release(android.content.Context)
     */
    @Override
    protected final void release(final Context app) {
        if (senderThread != null) {
            // The queue and sender are kept; only the thread is stopped.
            senderThread.shutdown();
            senderThread = null;
        }
    }
}
