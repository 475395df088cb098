/*
 * Events an audio service reports back to its registered listener: preparation, start, pause,
 * resume, finished seeks, buffering and playback progress as floats, completion, release and
 * errors with a message text.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

public interface RemoteAudioCallback {
    void onStarted() throws RemoteException;
    void onSeekComplete() throws RemoteException;
    void onResumed() throws RemoteException;
    void onReleased() throws RemoteException;
    void onProgress(float progress) throws RemoteException;
    void onPrepared() throws RemoteException;
    void onPaused() throws RemoteException;
    void onError(String message) throws RemoteException;
    void onCompletion() throws RemoteException;
    void onBufferingUpdate(float progress) throws RemoteException;
}
