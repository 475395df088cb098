package com.cyvotia.app359102.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final SeekBar seekBar;
    final ProgressDialog progressDialog;
    final VideoViewActivityNew videoView;

    VideoPreparedListener(final VideoViewActivityNew videoView, final SeekBar bar, final ProgressDialog progressDialog) {
        this.videoView = videoView;
        this.seekBar = bar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        videoView.playbackController = new VideoBufferListener(this, videoView.videoView);
        videoView.playbackController.start();
    }
}
