/*
 * Handles a URL tap on the web screen by showing the audio bar and deciding whether to load audio.
 * It compares the player's current URL with the entry's playable audio URL. A different or absent
 * track stops any playback and loads again, while the same track loads only when it is not
 * playing. Before loading, the spinner is shown and the seek bar is zeroed.
 */
package com.cyvotia.app359102.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.web.UrlHandler;

final class AudioPlaybackListener implements UrlHandler
{
    private WebViewActivity
            activity;

    AudioPlaybackListener( WebViewActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void handle( String url )
    {
        boolean playStopState = false;
        boolean playNewTrack = false;
        WebViewActivity.showAudioPlayer(activity);
        playStopState = activity.audioPlayer.isPlaying();

        // a different track is requested unless the current one is this entry's audio
        String currentUrl = activity.audioPlayer.getUrl();
        // A null current URL counts as a new track, and the empty branch is the same-track case.
        if(currentUrl != null && activity.entry.getPlayableAudioUrl().equals(currentUrl) )
        {

        }
        else
        {
            playNewTrack = true;
        }

        if(playNewTrack && playStopState)
        {
            activity.audioPlayer.stop();
        }

        // For example, the same track playing does nothing, the same track paused reloads, and a
        // new track while playing stops and then loads.
        if(!playStopState || playNewTrack)
        {
            View ap = activity.findViewById(R.id.audio_player);
            ImageView playIcon = (ImageView) ap.findViewById(R.id.audiobar_play);
            ImageView pauseIcon = (ImageView) ap.findViewById(R.id.audiobar_pause);
            ProgressBar pb =(ProgressBar) ap.findViewById(R.id.audiobar_spinner);

            // The spinner replaces both icons while the player prepares.
            pb.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.GONE);

            // Both bars are reset so neither the old track's position nor its buffer level stays
            // visible.
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);

            activity.audioPlayer.load();
        }
    }
}
