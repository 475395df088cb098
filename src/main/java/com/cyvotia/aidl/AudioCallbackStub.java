/*
 * Binder base that concrete RemoteAudioCallback implementations extend.
 */
package com.cyvotia.aidl;

import android.os.Binder;

public abstract class AudioCallbackStub extends Binder implements RemoteAudioCallback {
}
