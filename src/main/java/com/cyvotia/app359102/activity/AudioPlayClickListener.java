/*
 * Resumes playback on a tap of the audio bar's play button, but only while the activity has audio
 * marked as playing.
 */
package com.cyvotia.app359102.activity;

import android.view.View;

final class AudioPlayClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    AudioPlayClickListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {

        if (activity.audioPlaying) {
            activity.audioPlayer.startPlayback();
        }
    }
}
