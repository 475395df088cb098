/*
 * Android service that owns the MediaPlayer for background audio. Clients bind and receive an
 * AudioServiceBinder, which keeps its state in this object's package fields. The service listens
 * to the player and relays prepared, buffering, seek and completion events to the single
 * registered remote callback. It turns errors into onError calls via reportError. It returns
 * START_STICKY so Android restarts it after it is killed, and on destroy it frees the player and
 * removes its playback notification.
 */
package com.cyvotia.app359102.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.RemoteAudioCallback;
import com.cyvotia.app359102.R;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.media.PlaybackTracker;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * This and the following package fields are the shared state that AudioServiceBinder reads and
     * writes.
     */
    NotificationManager notificationManager;
    MediaPlayer mediaPlayer;
    PlaybackTracker progressTracker;
    RemoteAudioCallback callback;
    String mediaUrl;
    String pageUrl;
    String entryUrl;
    String title;
    /**
     * URL of the media played or set before the latest init replaced it; the binder's getUrl
     * prefers it.
     */
    String previousMediaUrl;
    // Unique Identification Number for the Notification.
    // We use it on Notification start, and to cancel it.
    int notificationId = R.string.audio_service_started;

    /**
     * Highest buffering percent, 0 to 100, reported for the current player; the binder's load and
     * release reset it to 0.
     */
    float bufferProgress = 0;

    /**
     * Every binding receives this one binder, so all clients share the same player state.
     */
    private final AudioServiceStub binder = new AudioServiceBinder(this);


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerModule.getLogger().info("MediaPlayerService onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * This is called by the system when it's no longer in use. Make sure to release all resources.
     */
    @Override
    public void onDestroy() {
        LoggerModule.getLogger().info("MediaPlayerService onDestroy");
        // A failure to release is logged and reported, and the notification is still cancelled
        // afterwards.
        if(mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch(Exception e) {
                reportError(e);
            }
        }
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(callback != null) {
            try {
                callback.onPrepared();
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only increases are sent: 30 then 25 sends nothing for 25, and 30 goes out as 0.3. While
        // no callback is registered the percent is not recorded.
        if(callback != null && bufferProgress < percent) {
            try {
                bufferProgress = percent;
                callback.onBufferingUpdate(((float) percent) / 100);
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if(callback != null) {
            try {
                callback.onSeekComplete();
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(callback != null) {
            try {
                callback.onCompletion();
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }


    /**
     * Logs the exception, then forwards its message to the client. A failure to notify is only
     * logged, so this never throws a RemoteException.
     */
    final void reportError(Exception e) {
        ExceptionLogger.report(e);
        if(callback != null) {
            try {
                callback.onError(e.getMessage());
            } catch(RemoteException callbackException) {
                ExceptionLogger.report(callbackException);
            }
        }
    }

    final void cancelNotification() {
        // Cancels by id, so only the notification posted under notificationId is removed; with
        // none showing the call has no visible effect.
        notificationManager.cancel(notificationId);
    }
}
