/*
 * Binder base for an in-process audio service, reached by casting the bound binder back to its
 * interface.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/** Local binder: the service runs in the app's process. */
public abstract class AudioServiceStub extends Binder implements RemoteAudioService {
    /**
     * Precondition: binder must implement RemoteAudioService, or the cast throws
     * ClassCastException.
     */
    public static RemoteAudioService asInterface(IBinder binder) {
        return (RemoteAudioService) binder;
    }
}
