/*
 * Tests the in-page audio bar together with AudioService, using Robolectric's ShadowMediaPlayer in
 * place of a real decoder. device creates a real AudioService and registers its binder, so that
 * the activity's bindService reaches that same instance, and release destroys it. playEntry opens
 * entry 0 through the base class and taps a playaudio link to show the bar. The tests then press
 * bar buttons, advance the main looper and read the service's mediaPlayer and progressTracker
 * fields directly. The MediaInfo registered for TRACK in each test sets the duration (30000 ms)
 * and the preparation delay that playback waits for.
 */
package com.cyvotia.app359102.media.audio;

import static com.cyvotia.app359102.AppTests.next;
import static com.cyvotia.app359102.AppTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.activity.FeedLaunchActivity;
import com.cyvotia.app359102.activity.VideoViewActivityNew;
import com.cyvotia.app359102.activity.WebViewActivity;
import com.cyvotia.app359102.entry.EntryTestBase;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioJobTest extends EntryTestBase {
    static final String TRACK = "http://localhost:18359/audio/track.mp3";
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<AudioService> service;
    WebViewActivity a;

    @Before
    public void device() {
        service = Robolectric.buildService(AudioService.class).create();
        // onBind(null) supplies the binder that every bind to AudioService receives, so the
        // activity and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.get().onBind(null));
    }

    @After
    public void release() {
        if (service != null) service.destroy();
    }

    /**
     * Visibility of a view inside the audio bar, looked up by id.
     */
    int shown(int id) {
        return a.findViewById(R.id.audio_player).findViewById(id).getVisibility();
    }

    void playEntry() throws Exception {
        a = open(0);
        assertEquals(View.GONE, a.findViewById(R.id.audio_player).getVisibility());
        // The bar is hidden until the page's playaudio link is tapped.
        tap("playaudio://x");
        assertEquals(View.VISIBLE, a.findViewById(R.id.audio_player).getVisibility());
    }

    @Test
    public void j11AudioBarPlaysPausesSeeksAndCloses() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TRACK)), new ShadowMediaPlayer.MediaInfo(30000, 500));
        playEntry();
        // The spinner shows while the player prepares, which takes 500 ms with this MediaInfo.
        assertEquals(View.VISIBLE, shown(R.id.audiobar_spinner));
        // Advancing the main looper by the 500 ms delay completes preparation, so playback starts
        // and the spinner gives way to pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AudioService s = service.get();
        assertTrue(s.mediaPlayer.isPlaying());
        assertEquals(View.GONE, shown(R.id.audiobar_spinner));
        assertEquals(View.VISIBLE, shown(R.id.audiobar_pause));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        a.findViewById(R.id.audiobar_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(s.mediaPlayer.isPlaying());
        // The notification is posted under the id R.string.audio_service_started; pausing removes
        // it and resuming posts it again.
        assertNull(shadowOf(nm).getNotification(R.string.audio_service_started));
        assertEquals(View.VISIBLE, shown(R.id.audiobar_play));
        a.findViewById(R.id.audiobar_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.mediaPlayer.isPlaying());
        assertNotNull(shadowOf(nm).getNotification(R.string.audio_service_started));
        assertNotNull(s.progressTracker);
        assertEquals(DataSource.toDataSource(app, Uri.parse(TRACK)), shadowOf(s.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, shown(R.id.audiobar_pause));

        // A buffering update of 50 is shown as the bar's secondary progress; waitFor allows for
        // the update being posted to the UI.
        s.onBufferingUpdate(s.mediaPlayer, 50);
        SeekBar bar = a.findViewById(R.id.audiobar_progress);
        waitFor(() -> bar.getSecondaryProgress() == 50);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the drag as a user touch would. The drag goes to 80, but
        // the player lands at 15000 ms, the 50 percent mark of the 30000 ms track that matches the
        // buffered amount.
        l.onStartTrackingTouch(bar);
        bar.setProgress(80);
        l.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, s.mediaPlayer.getCurrentPosition());
        // Three more seconds of play put the position near 15000 + 3000 = 18000 ms, 60 percent of
        // 30000, and waitFor allows one point of rounding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitFor(() -> Math.abs(bar.getProgress() - 60) <= 1);

        a.findViewById(R.id.audiobar_close).performClick();
        // After close and 2 s of looper time, the bar is hidden and the service has dropped its
        // progressTracker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.findViewById(R.id.audio_player).getVisibility());
        assertNull(s.progressTracker);
    }

    @Test
    public void j12NotificationReopensEntry() throws Exception {
        // A preparation delay of 0 lets playback and the notification start without advancing
        // time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TRACK)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        playEntry();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(R.string.audio_service_started);
        // The notification's content intent targets FeedLaunchActivity; launching it after this
        // screen closes must lead back to the entry's page.
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), i.getComponent().getClassName());
        close();
        show(next(Robolectric.buildActivity(FeedLaunchActivity.class, i).setup().get()));
        assertTrue(page().contains("Harbour festival opens"));
    }

    @Test
    public void videoPausesPlayingAudio() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TRACK)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        playEntry();
        assertTrue(service.get().mediaPlayer.isPlaying());
        // Starting the video screen has to pause the audio that is already playing.
        Robolectric.buildActivity(VideoViewActivityNew.class, new Intent().putExtra("url", "http://localhost:18359/video/clip.mp4")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.get().mediaPlayer.isPlaying());
    }

    @Test
    public void unplayableAudioShowsError() throws Exception {
        // The registered IOException makes the player fail on this data source, so the user gets
        // the error dialog and the bar drops back to its play state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(TRACK)), new IOException("unplayable"));
        playEntry();
        assertEquals(a.getString(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, shown(R.id.audiobar_spinner));
        assertEquals(View.VISIBLE, shown(R.id.audiobar_play));
    }
}
