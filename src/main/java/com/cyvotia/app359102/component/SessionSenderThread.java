package com.cyvotia.app359102.component;

import android.content.Context;

import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.session.Session;

/**
 * The Class SessionSenderThread.
 */
final class SessionSenderThread extends Thread {

    /** The module. */
    private SessionModule module;

    /** The running. */
    private boolean running;

    /** The context. */
    private Context context;

    /**
     * Instantiates a new session sender thread.
     *
     * @param module the session module
     * @param app the app
     */
    public SessionSenderThread(final SessionModule module, final Context app) {
        super("Session Sender");
        running = true;
        this.module = module;
        context = app;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        // running is set by the constructor, so a shutdown before run begins holds; shutdown
        // clears it.
        while (running) {
            while (!module.sessionQueue.isEmpty() && running) {
                Session s = module.sessionQueue.poll();
                if (module.sessionSender != null) {
                    try {
                        LoggerModule.getLogger().info("Recording session " + s.getStartTime());
                        // A session is destroyed only after send reports success; on failure it is
                        // still taken off the queue but not destroyed.
                        if (module.sessionSender.send()) {
                            LoggerModule.getLogger().info("Destroying session " + s.getStartTime());
                            s.deleteFile(context);
                        }
                    } catch (Exception e) {
                        ExceptionLogger.logWarning("Failed to record session", e);
                    }
                } else {
                    // Without a sender, queued sessions are taken off the queue and dropped with
                    // an error log.
                    LoggerModule.getLogger().error("No transport for session recording");
                }
            }

            synchronized (this) {
                // running and the queue are checked under the lock that shutdown and wakeUp hold
                // when they notify, so a shutdown or wakeUp before this point is not missed.
                if (running && module.sessionQueue.isEmpty()) {
                    try {
                        // Sleeps until wakeUp or shutdown, or until an interrupt, then goes back
                        // through the outer loop.
                        wait();
                    } catch (InterruptedException e) {
                        // Nothing to do
                    }
                }
            }
        }
    }

    /**
     * Stops the sender loop.
     */
    public final synchronized void shutdown() {
        running = false;
        notifyAll();
    }

    /**
     * Wake up.
     */
    public final synchronized void wakeUp() {
        // Let the waiting loop process queued sessions
        notifyAll();
    }
}
