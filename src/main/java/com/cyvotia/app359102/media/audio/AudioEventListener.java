/*
 * Receives events from AudioPlayerController: the connection to the service, buffering and
 * progress as fractions, error messages, and playback state changes.
 */
package com.cyvotia.app359102.media.audio;

public interface AudioEventListener {
    public void onConnected();

    /**
     * The value arrives as a fraction, since the service divides its percent by 100; for example
     * 40 percent arrives as 0.4.
     */
    public void onBuffering(float buffer);

    public void onError(String message);

    public void onPrepared();

    public void onProgress(float progress);

    public void onStarted();

    public void onPaused();

    public void onResumed();

    public void onCompletion();
}
