/*
 * Receives audio player events for the video screen. Every callback is empty except onConnected,
 * which pauses the activity's audio player if it is playing.
 */
package com.cyvotia.app359102.activity;

import com.cyvotia.app359102.media.audio.AudioEventListener;

final class AudioEventAdapter implements AudioEventListener
{
    private VideoViewActivityNew activity;

    AudioEventAdapter(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStarted()
    {
    }

    @Override
    public final void onResumed()
    {
    }

    @Override
    public final void onPaused()
    {
    }

    @Override
    public final void onConnected()
    {
        // The player is paused only after isPlaying reports true, so pause is never sent to a
        // player that is stopped or still loading.
        if (activity.audioPlayer.isPlaying() )
            activity.audioPlayer.pause();
    }

    @Override
    public final void onPrepared()
    {
    }

    @Override
    public final void onCompletion()
    {
    }

    @Override
    public final void onProgress(float percent)
    {
    }

    @Override
    public final void onError(String message)
    {
    }

    @Override
    public final void onBuffering(float percent)
    {
    }
}
