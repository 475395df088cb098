/*
 * Tracks progress for VideoPreparedListener. It moves the seek bar's main progress with playback
 * and its secondary progress with buffering. Buffer updates start playback once and otherwise
 * refresh the buffering message.
 */
package com.cyvotia.app359102.activity;

import android.widget.VideoView;

import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.media.video.VideoProgressTracker;

final class VideoBufferListener extends VideoProgressTracker
{
    final VideoPreparedListener outer;

    VideoBufferListener( VideoPreparedListener outer, VideoView videoView )
    {
        super( videoView );
        this.outer = outer;
    }

    @Override
    public final void onProgress( float percent )
    {
        // The value is multiplied directly, so 0.25 with max 1000 gives 250, whereas buffer values
        // are divided by 100 below.
        int pos = (int) (this.outer.seekBar.getMax() * percent);
        this.outer.seekBar.setProgress( pos );
    }

    @Override
    public final void onBufferUpdate( float percent )
    {
        LoggerModule.getLogger()
                .debug( "Video buffer at " + percent );
        // Playback starts at once if bufferPercent is zero or below, and otherwise once more than
        // 10 percent is buffered. videoPrepared is set first so this branch runs only once.
        if( !this.outer.activity.videoPrepared && ( this.outer.activity.bufferPercent <= 0 || percent > 10 ) )
        {
            this.outer.activity.videoPrepared = true;
            this.outer.activity.runOnUiThread( new PlaybackStartRunnable( this ) );
        }
        else
        {
            // Scales the buffer against the 10 percent threshold, so 4 percent buffered shows as
            // 40%.
            float bufferPercent = percent / 10 * 100;
            this.outer.activity.runOnUiThread( new BufferingMessageUpdater( this, bufferPercent ) );
        }
        int pos = (int) (this.outer.seekBar.getMax() * (percent / 100));
        this.outer.seekBar.setSecondaryProgress( pos );
    }
}
