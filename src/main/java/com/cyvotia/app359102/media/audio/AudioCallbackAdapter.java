/*
 * Receives playback events from the audio service through the callback stub. Each event is
 * forwarded to the controller's AudioEventListener when one is set. The listener field is read on
 * every call, so a listener replaced later is still reached. Seek-complete and release events are
 * dropped. Buffering updates also raise the controller's bufferedFraction, which only ever grows.
 */
package com.cyvotia.app359102.media.audio;

import com.cyvotia.aidl.AudioCallbackStub;

final class AudioCallbackAdapter extends AudioCallbackStub {
    /**
     * The adapter reads and writes the controller's package fields listener and bufferedFraction
     * directly.
     */
    private AudioPlayerController controller;

    AudioCallbackAdapter(AudioPlayerController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onStarted() {
        if(controller.listener != null) {
            controller.listener.onStarted();
        }
    }

    /**
     * AudioEventListener has no seek-complete method, so this event goes no further.
     */
    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onResumed() {
        if(controller.listener != null) {
            controller.listener.onResumed();
        }
    }

    /**
     * Release has no counterpart in AudioEventListener and is dropped here.
     */
    @Override
    public final void onReleased() {
    }

    @Override
    public final void onProgress(float progress) {
        if(controller.listener != null) {
            controller.listener.onProgress(progress);
        }
    }

    @Override
    public final void onPrepared() {
        if(controller.listener != null) {
            controller.listener.onPrepared();
        }
    }

    @Override
    public final void onPaused() {
        if(controller.listener != null) {
            controller.listener.onPaused();
        }
    }

    @Override
    public final void onError(String message) {
        if(controller.listener != null) {
            controller.listener.onError(message);
        }
    }

    @Override
    public final void onCompletion() {
        if(controller.listener != null) {
            controller.listener.onCompletion();
        }
    }

    @Override
    public final void onBufferingUpdate(float progress) {
        // Keeps the highest fraction seen: updates of 0.3 then 0.2 leave 0.3 stored, though the
        // listener still receives 0.2.
        if(progress > controller.bufferedFraction) {
            controller.bufferedFraction = progress;
        }
        if(controller.listener != null) {
            controller.listener.onBuffering(progress);
        }
    }
}
