/*
 * Polls a VideoView on a daemon thread every 500 ms and reports through two abstract callbacks.
 * Progress is reported as a fraction of the duration read at construction, only while playing and
 * only when the position moved. The buffer percentage is reported whenever it changed, playing or
 * not. pause makes the next wait open-ended until resumeTracking or requestStop calls notifyAll.
 * requestStop ends the loop after the current pass.
 */
package com.cyvotia.app359102.media.video;

import android.widget.VideoView;

public abstract class VideoProgressTracker extends Thread{
	private boolean running = true;
	private long pollInterval = 500;
	private int lastPosition = -1;
	/**
	 * Starting at -1 makes the first poll report the buffer, even when it is 0.
	 */
	private int lastBuffer = -1;
	private VideoView view;
	private boolean waitIndefinitely = false;
	private int duration;
	
	public VideoProgressTracker(VideoView view) {
		this.view = view;
		this.duration = view.getDuration();
		setDaemon(true);
	}
	
	
	@Override
	public void run() {
		while(running) {
			
			if(view.isPlaying()) {
				
				int position = view.getCurrentPosition();
				if(lastPosition != position) {
					
					// For example 30000 of 120000 ms gives 0.25.
					this.onProgress((float)position/duration);
					lastPosition = position;
				}
			}
			
			int bufferPercent = view.getBufferPercentage();
			if(lastBuffer != bufferPercent) {
				// The percentage is passed unchanged, for example 75, not 0.75, despite the float
				// parameter.
				this.onBufferUpdate(bufferPercent);
				lastBuffer = bufferPercent;
			}

			synchronized (this) {
				// Checking running under the lock that requestStop takes means a stop between
				// polling and waiting is not missed.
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
	
	public abstract void onBufferUpdate(float bufferPercent);
	
	/**
	 * Takes effect at the next wait, which then lasts until resumeTracking or requestStop notifies.
	 */
	public final synchronized void pause() {
	    waitIndefinitely = true;
	}
	
	public final synchronized void resumeTracking() {
	    waitIndefinitely = false;
	    notifyAll();
	}
	
	public final synchronized void requestStop() {
	    running = false;
	    notifyAll();
	}
}
