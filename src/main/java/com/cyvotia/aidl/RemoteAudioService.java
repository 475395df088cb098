/*
 * Commands a client sends to an audio service: init records the page, media, title and entry urls,
 * load, play, pause, resume, seekTo and release drive playback, the query methods report url,
 * duration, buffer progress and playing state, and one callback is registered to receive events.
 */
package com.cyvotia.aidl;

import android.os.RemoteException;

public interface RemoteAudioService {
    void init(String pageUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;
    String getUrl() throws RemoteException;
    void seekTo(int i) throws RemoteException;
    int getDuration() throws RemoteException;
    float getBufferProgress() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void load() throws RemoteException;
    void resumeTracking() throws RemoteException;
    void stopTracking() throws RemoteException;
    void play() throws RemoteException;
    void pause() throws RemoteException;
    void resume() throws RemoteException;
    void release() throws RemoteException;
    void registerCallback(RemoteAudioCallback cb) throws RemoteException;
    void unregisterCallback() throws RemoteException;
}
