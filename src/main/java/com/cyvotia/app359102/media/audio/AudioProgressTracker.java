/*
 * Links PlaybackTracker to the bound client. Each progress fraction from the polling thread is
 * passed to whatever remote callback the service currently holds. A failing call goes to the
 * service's reportError, which logs it and tries to tell the client.
 */
package com.cyvotia.app359102.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app359102.media.PlaybackTracker;

final class AudioProgressTracker extends PlaybackTracker {
    private AudioServiceBinder binder;

    AudioProgressTracker(AudioServiceBinder serviceBinder, MediaPlayer player) {
        super(player);
        this.binder = serviceBinder;
    }

    @Override
    public final void onProgress(float progress) {
        // Read on every tick, since unregisterCallback or registerCallback can change the
        // service's callback at any time.
        if(binder.service.callback != null) {
            try {
                binder.service.callback.onProgress(progress);
            } catch(Exception e) {
                binder.service.reportError(e);
            }
        }
    }
}
