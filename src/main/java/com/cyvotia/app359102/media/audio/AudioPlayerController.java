/*
 * Client side of the audio playback service. start records the media details and listener, starts
 * AudioService and binds to it. Once ControllerConnection delivers the remote interface, it
 * registers the callback adapter and pushes the stored URLs and title through initService. The
 * other methods forward to the remote interface and log any exception. Query methods return 0 or
 * false while no service is connected. load, startPlayback, pause and seekTo call through without
 * a check, so before connection their failure is only logged; load also passes the message to the
 * listener. shutdown releases and stops the service only when nothing is playing, then unbinds.
 */
package com.cyvotia.app359102.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioCallbackStub;
import com.cyvotia.aidl.RemoteAudioService;
import com.cyvotia.app359102.error.ExceptionLogger;

public final class AudioPlayerController {
    private Context context;
    private Intent serviceIntent = null;
    /**
     * Set by ControllerConnection on connect and cleared on disconnect, which is why it has
     * package access.
     */
    RemoteAudioService remoteService = null;
    private boolean bound = false;
    /**
     * Package access lets AudioCallbackAdapter forward service events to this listener.
     */
    AudioEventListener listener = null;
    /**
     * Highest buffered fraction reported through the callback; only AudioCallbackAdapter raises
     * it.
     */
    float bufferedFraction = 0;
    /**
     * Becomes true only after a successful bind in start. It guards release so the remote release
     * runs once per start.
     */
    private boolean attached = false;


    /**
     * Created with the controller, so the same adapter instance exists before any connection and
     * is registered on every connect.
     */
    final AudioCallbackStub callback = new AudioCallbackAdapter(this);

    private String mediaUrl;
    private String pageUrl;
    private String entryUrl;
    private String title;

    /**
     * The service answers with its previous media URL when set, else its current one. With no
     * service, or on a RemoteException, the mediaUrl given to start is returned.
     */
    public final String getUrl() {
        if(remoteService != null) {
            try {
                return remoteService.getUrl();
            } catch(RemoteException e) {
                ExceptionLogger.report(e);
            }
        }
        return fallbackUrl;
    }

    public AudioPlayerController() {
    }

    public final void start(Context context, String pageUrl, String title, String entryUrl, String mediaUrl,
                            AudioEventListener listener) {
        // make sure bound to service
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.pageUrl = pageUrl;
        this.title = title;

        // Kept so getUrl has an answer before the service connects or when the remote call fails.
        this.fallbackUrl = mediaUrl;
        this.entryUrl = entryUrl;

        serviceIntent = new Intent(context, AudioService.class);
        // Starting the service as well as binding keeps it alive after unbind under Android's
        // rules. That lets playback continue after unbind, and is why shutdown stops it
        // explicitly.
        context.startService(serviceIntent);
        this.context = context;
        // On a failed bind the listener gets an error and attached stays false, so a later release
        // does nothing.
        if(!bindToService()) {
            if(listener != null) {
                listener.onError("Failed to bind to audio service");
            }
        } else {
            attached = true;
        }
    }

    public final float getBuffer() {
        try {
            if(remoteService != null) {
                // This is the service's raw percent, for example 40 for 40 percent, unlike the 0.4
                // fraction the callback delivers.
                return remoteService.getBufferProgress();
            }
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
        return 0;
    }

    public final int getDuration() {
        try {
            if(remoteService != null) {
                return remoteService.getDuration();
            }
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
        return 0;
    }

    public final boolean isPlaying() {
        try {
            if(remoteService != null && remoteService.isPlaying()) {
                return true;
            }
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
        return false;
    }

    /**
     * Only restarts progress tracking on the service; starting the player itself is done by
     * startPlayback.
     */
    public final void play() {
        try {
            if(remoteService != null) {
                remoteService.resumeTracking();
            }
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * Only stops the service's progress tracker; the player keeps playing or paused as it was.
     */
    public final void stop() {
        try {
            if(remoteService != null) {
                remoteService.stopTracking();
            }
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * The service builds a fresh MediaPlayer and prepares it asynchronously; readiness arrives
     * later as onPrepared through the callback.
     */
    public final void load() {
        try {
            remoteService.load();
        } catch(Exception e) {
            ExceptionLogger.report(e);
            if(listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public final void startPlayback() {
        try {
            remoteService.play();
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
    }

    public final void pause() {
        try {
            remoteService.pause();
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
    }

    public final void release() {
        if(attached) {
            try {
                remoteService.release();
            } catch(Exception e) {
                ExceptionLogger.report(e);
            }
            attached = false;
        }
    }

    // stops the service unless it is still playing, then unbinds
    public final void shutdown() {
        // isPlaying also returns false when no service is connected, in which case the service is
        // stopped too.
        if(!isPlaying()) {
            release();
            context.stopService(serviceIntent);
        }
        unbindFromService();
    }

    /**
     * One connection object is reused so unbindService receives the same instance that bindService
     * registered, as Android requires.
     */
    private ServiceConnection connection = new ControllerConnection(this);
    private String fallbackUrl;

    public final void seekTo(int position) {
        try {
            remoteService.seekTo(position);
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * Called by ControllerConnection after the callback is registered; it sends the values stored
     * by start.
     */
    final void initService() {
        try {
            remoteService.init(pageUrl,
                    mediaUrl,
                    title,
                    entryUrl);
        } catch(Exception e) {
            ExceptionLogger.report(e);
        }
    }

    public final boolean bindToService() {
        // The result is recorded so unbindFromService only unbinds a binding that was actually
        // made.
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindFromService() {
        if(bound) {
            // Detach our existing connection.
            if(remoteService != null) {
                try {
                    // Clearing the service's callback first keeps it from calling back into this
                    // controller after unbinding.
                    remoteService.unregisterCallback();
                } catch(Exception e) {
                    ExceptionLogger.report(e);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }
}
