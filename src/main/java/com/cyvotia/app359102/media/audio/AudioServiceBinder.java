/*
 * Implements the remote audio interface on top of AudioService's fields. init records the media
 * details, and load builds and prepares a fresh MediaPlayer for the current URL. play and resume
 * start it and post a notification that opens the entry or the main screen; pause and release
 * remove that notification. Progress polling is managed here through startTracking and
 * stopTracking, which keep at most one live tracker in service.progressTracker. Most failures go
 * to service.reportError, and several queries answer an IllegalStateException by reloading the
 * player.
 */
package com.cyvotia.app359102.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.RemoteAudioCallback;
import com.cyvotia.app359102.R;
import com.cyvotia.app359102.activity.FeedLaunchActivity;
import com.cyvotia.app359102.activity.MainActivity;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.util.StringUtils;

final class AudioServiceBinder extends AudioServiceStub {
    final AudioService service;

    AudioServiceBinder(AudioService service) {
        this.service = service;
    }

    @Override
    public final void init(String pageUrl, String mediaUrl, String title, String entryUrl) {
        try {
            LoggerModule.getLogger().info("MediaPlayerService init for " + entryUrl);
            // The old URL is saved before being overwritten: init with B after A leaves
            // previousMediaUrl as A until play sets it to B.
            if(!StringUtils.isEmpty(service.mediaUrl)) {
                service.previousMediaUrl = service.mediaUrl;
            }

            service.mediaUrl = mediaUrl;
            service.pageUrl = pageUrl;
            service.entryUrl = entryUrl;
            service.title = title;


        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final String getUrl() {
        // After play, previousMediaUrl equals mediaUrl, so the two differ only between a new init
        // and the next play.
        if(!StringUtils.isEmpty(service.previousMediaUrl)) {
            return service.previousMediaUrl;
        } else {
            return service.mediaUrl;
        }
    }

    @Override
    public final void seekTo(int position) {
        try {
            if(service.mediaPlayer != null) {
                service.mediaPlayer.seekTo(position);
            }
        } catch(Exception e) {
            // A failed seek rebuilds the player through load before reporting, so playback needs a
            // fresh prepare and start afterwards.
            load();
            service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        if(service.mediaPlayer != null) {
            try {
                return service.mediaPlayer.getDuration();
            } catch(IllegalStateException e) {
                // Duration cannot be read in the player's current state, so the player is reloaded
                // and 0 is returned.
                load();
            }
        }
        return 0;
    }

    @Override
    public final float getBufferProgress() {
        // Returns the stored percent, 0 to 100, not a fraction.
        return service.bufferProgress;
    }

    @Override
    public final boolean isPlaying() {
        try {
            if(service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                return true;
            }
        } catch(IllegalStateException e) {
            // Same recovery as getDuration: the player is reloaded and the answer is false.
            load();
        }

        return false;

    }

    @Override
    public final void load() {
        try {
            if(service.mediaPlayer != null) {
                // release also stops the tracker, cancels the notification and sends onReleased
                // before the new player is built.
                release();
            }
            // Reset because onBufferingUpdate only reports increases; otherwise a new stream's
            // early percentages would be suppressed.
            service.bufferProgress = 0;
            service.mediaPlayer = new MediaPlayer();
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);

            // Uses the mediaUrl recorded by init, so init must run before load.
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            // Returns at once; AudioService.onPrepared tells the client when the player can be
            // started.
            service.mediaPlayer.prepareAsync();
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void resumeTracking() {
        // Only restarts polling; the player itself is not started.
        startTracking();
    }

    @Override
    public final void stopTracking() {
        if(service.progressTracker != null) {
            // requestStop wakes the tracker thread so it exits. Clearing the field lets
            // startTracking create a fresh thread, because a Thread cannot be started twice.
            service.progressTracker.requestStop();
            service.progressTracker = null;
        }
    }

    @Override
    public final void play() {
        try {
            if(service.mediaPlayer != null) {
                service.mediaPlayer.start();

                // Cancelling first means the new notification replaces any earlier one under the
                // same id.
                service.cancelNotification();

                CharSequence title = service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play,
                        title,
                        System.currentTimeMillis());
                Intent intent = null;

                // With an entry URL the notification opens FeedLaunchActivity with the page and
                // entry URLs as extras; otherwise it opens MainActivity.
                if(!StringUtils.isEmpty(service.entryUrl)) {
                    intent = new Intent(service, FeedLaunchActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("url", service.pageUrl);
                    extras.putString("entry_url", service.entryUrl);
                    LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
                    intent.putExtras(extras);
                } else {
                    intent = new Intent(service, MainActivity.class);
                }
                PendingIntent contentIntent = PendingIntent.getActivity(
                        service,
                        0,
                        intent,
                        268500992);

                notification.setLatestEventInfo(service,
                        service.title,
                        service.getText(R.string.audio_service_hint),
                        contentIntent);

                service.notificationManager.notify(service.notificationId, notification);


                if(service.callback != null) {
                    service.callback.onStarted();
                }
                // Records the now-playing URL so getUrl keeps returning it even after a later
                // init.
                service.previousMediaUrl = service.mediaUrl;
                startTracking();
            }
        } catch(Exception e) {
            service.reportError(e);
            // After any failure the player is rebuilt so the next attempt starts from a fresh
            // prepare.
            load();
        }
    }

    @Override
    public final void pause() {
        try {
            if(service.mediaPlayer != null) {
                service.mediaPlayer.pause();

                service.cancelNotification();
                if(service.callback != null) {
                    service.callback.onPaused();
                }
            }
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Posts the same notification as play, but its exceptions reach the caller, tracking is not
     * restarted and previousMediaUrl is left unchanged.
     */
    @Override
    public final void resume() throws RemoteException {
        if(service.mediaPlayer != null) {
            service.mediaPlayer.start();

            service.cancelNotification();
            CharSequence text = service.getText(R.string.audio_service_started);
            Notification notification = new Notification(android.R.drawable.ic_media_play,
                    text,
                    System.currentTimeMillis());
            Intent intent = null;

            if(!StringUtils.isEmpty(service.entryUrl)) {
                intent = new Intent(service, FeedLaunchActivity.class);
                Bundle extras = new Bundle();
                extras.putString("url", service.pageUrl);
                extras.putString("entry_url", service.entryUrl);
                LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
                intent.putExtras(extras);
            } else {
                intent = new Intent(service, MainActivity.class);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 268500992);

            notification.setLatestEventInfo(service,
                    service.title,
                    service.getText(R.string.audio_service_hint),
                    contentIntent);

            service.notificationManager.notify(service.notificationId, notification);

            if(service.callback != null) {
                service.callback.onResumed();
            }
        }
    }

    @Override
    public final void release() {
        try {
            if(service.mediaPlayer != null) {
                service.mediaPlayer.release();

                service.cancelNotification();
                if(service.callback != null) {
                    service.callback.onReleased();
                }
                if(service.progressTracker != null) {
                    service.progressTracker.requestStop();
                    service.progressTracker = null;
                }
            }
            // Reset even when there is no player, so the next buffering updates are reported from
            // zero.
            service.bufferProgress = 0;
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void registerCallback(RemoteAudioCallback cb) {
        // Only one callback is held; a new registration replaces the previous one.
        service.callback = cb;
    }

    @Override
    public final void unregisterCallback() {
        service.callback = null;
    }

    // starts a new progress tracker unless one is already running
    private final void startTracking() {
        // A new tracker is made only when none exists or the last one has stopped. It reads the
        // player's duration at construction, so the fraction base is whatever the player reports
        // at this moment.
        if((service.progressTracker == null || !service.progressTracker.isRunning()) && service.mediaPlayer != null) {
            service.progressTracker = new AudioProgressTracker(this, service.mediaPlayer);
            service.progressTracker.start();
        }
    }
}
