/*
 * Full-screen landscape video player for the "url" extra. It binds an AudioPlayerController with
 * an event adapter and shows a cancelable loading dialog. It then attaches listeners to the
 * VideoView before setting its URI. The play/pause and back buttons, the seek bar and touches are
 * handled by separate listener classes that call back into this activity. Controls fade out after
 * 5000 ms through a daemon Timer: scheduleHide replaces any pending HideControlsTask, and the
 * controlsVisible flag keeps fades from repeating. onDestroy stops the tracker, the timer,
 * playback and the audio binding.
 */
package com.cyvotia.app359102.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.media.audio.AudioPlayerController;
import com.cyvotia.app359102.media.video.VideoProgressTracker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
    VideoView videoView;
    VideoProgressTracker playbackController;

    private HideControlsTask hideTask;

    AudioPlayerController audioPlayer;
    /**
     * "#0" prints whole numbers only; 42.7 prints as "43".
     */
    final NumberFormat bufferFormat = new DecimalFormat("#0");
    /**
     * Starts true because the controls are shown when the layout is first drawn.
     */
    boolean controlsVisible = true;

    /**
     * The daemon timer thread does not keep the process alive; after the cancel in onDestroy, any
     * further schedule call throws.
     */
    private final Timer hideTimer = new Timer(true);
    private final int hideDelayMs = 5000;
    boolean videoPrepared = false;
    float bufferPercent = 0.0f;
    ImageButton playButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Volume keys on this screen change the music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        audioPlayer = new AudioPlayerController();
        audioPlayer.start(this, null, null, null, null, new AudioEventAdapter(this));

        // A buffering threshold read from settings; the listeners in this package use it.
        bufferPercent = SystemManager.getInstance().getConfig().getSettings().getFloat("video.buffer.percent");

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        SeekBar progress = (SeekBar) this.findViewById(R.id.video_progress);
        playButton = (ImageButton) this.findViewById(R.id.btn_video_play);
        Button back = (Button) this.findViewById(R.id.btn_video_back);


        Uri uri = Uri.parse(this.getIntent().getExtras().getString("url"));
        // Indeterminate and cancelable; a cancel goes to CancelListener, and the error and
        // prepared listeners receive the same dialog.
        ProgressDialog dialog = ProgressDialog.show(VideoViewActivityNew.this, "", "Loading...", true, true);
        dialog.setOnCancelListener(new CancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));

        playButton.setOnClickListener(new PlayPauseClickListener(this));
        back.setOnClickListener(new BackClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, dialog));
        videoView.setOnCompletionListener(new CompletionListener(this));


        videoView.setOnTouchListener(new TouchListener(this));
        // The URI is set after every listener is attached, so prepare and error events reach them.
        videoView.setVideoURI(uri);


        progress.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the tracker, the hide timer and playback before releasing the audio service
        // binding.
        if (playbackController != null) {
            playbackController.requestStop();
        }

        hideTimer.cancel();

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (audioPlayer != null) {
            audioPlayer.unbindFromService();
        }

        videoPrepared = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // playButton is set in onCreate together with videoView, so the null check on
            // videoView also covers it.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume shows the controls again and restarts the 5000 ms hide countdown.
        showControls();
        scheduleHide();
        super.onResume();
    }


    final void cancelHide() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    final void scheduleHide() {
        // A TimerTask can run only once, so any pending task is cancelled and a new one is made
        // for each schedule.
        cancelHide();
        this.hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    final void showControls() {
        // The flag keeps a second call from replaying the fade; hideControls clears it.
        if (!controlsVisible) {
            View controls = this.findViewById(R.id.video_controls);
            View nav = this.findViewById(R.id.video_navigation);
            fadeIn(controls);
            fadeIn(nav);
            controlsVisible = true;
        }
    }

    final void hideControls() {
        if (controlsVisible) {
            View controls = this.findViewById(R.id.video_controls);
            View nav = this.findViewById(R.id.video_navigation);
            fadeOut(controls);
            fadeOut(nav);
            controlsVisible = false;
        }
    }

    private final void fadeIn(View controls) {
        // Raises the controls above their siblings so they draw over the video surface.
        controls.getParent().bringChildToFront(controls);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animation.reset();
        animation.setAnimationListener(new FadeInListener(this, controls));
        // Fill-after keeps the end state of the fade after the animation stops, so faded-out
        // controls stay hidden.
        animation.setFillAfter(true);
        controls.startAnimation(animation);
    }

    final void fadeOut(View controls) {
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.reset();
        animation.setAnimationListener(new FadeOutListener(this, controls));
        animation.setFillAfter(true);
        controls.startAnimation(animation);
    }
}
