/*
 * Polls a MediaPlayer on its own daemon thread and reports playback through the abstract
 * onProgress, as a fraction of the duration captured at construction. The default interval is 500
 * ms. A report is made only while the player is playing and only when the position moved since the
 * last poll. An IllegalStateException from the player ends the loop, while other exceptions are
 * logged and polling continues. requestStop, synchronized on the tracker, clears the running flag
 * and wakes the waiting thread so it exits without sleeping out its interval.
 */
package com.cyvotia.app359102.media;

import android.media.MediaPlayer;

import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;

public abstract class PlaybackTracker extends Thread{
	private boolean running = true;
	private long pollInterval = 500; 
	/**
	 * Starting at -1 guarantees the first polled position is reported, even 0.
	 */
	private int lastPosition = -1;
	private MediaPlayer player;
	private boolean waitIndefinitely = false;
	private int duration;
	
	public PlaybackTracker(MediaPlayer player) {
		this.player = player;
		// Duration is read once; for example a position of 15000 out of 60000 ms is reported as
		// 0.25. Later changes to the duration are not seen.
		this.duration = player.getDuration();
		// As a daemon the polling thread does not keep the process's JVM alive on its own.
		setDaemon(true);
	}
	
	
	@Override
	public void run() {
		while(running) {
		    try {
    			if(player.isPlaying()) {
    				int position = player.getCurrentPosition();
    				if(lastPosition != position) {
    				    LoggerModule.getLogger().debug("MediaPlayer current position is "+position);
    					onProgress((float)position/duration);
    					lastPosition = position;
    				}
    			}
		    } catch(IllegalStateException e) {
		        ExceptionLogger.report(e);
		        // the player can no longer be queried, so stop tracking
		        running = false;
		    } catch(Exception e) {
		        ExceptionLogger.report(e);
		    }

	        // Checking running under the same lock that requestStop takes means a stop issued
	        // between polling and waiting is seen. The thread then skips the wait instead of
	        // sleeping another interval.
	        synchronized (this) {
	            if (running) {
	                try {
	                    if(waitIndefinitely) {
	                        wait();
	                    } else {
	                        wait(pollInterval);
	                    }
	                } catch(InterruptedException e) {
	                }
	            }
	        }
		}
	}
	
	
	public abstract void onProgress(float progress);

	
	public final synchronized void requestStop() {
	    running = false;
	    notifyAll();
	}
	
	/**
	 * True from construction, so a stop requested before run begins holds; false once stopped.
	 */
	public final boolean isRunning() {
	    return running;
	}
}
