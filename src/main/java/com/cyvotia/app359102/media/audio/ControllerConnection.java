/*
 * Android binding callback for AudioPlayerController. On connect it wraps the binder as the remote
 * interface and stores it in the controller. It then registers the controller's callback adapter,
 * sends the stored media details, and finally tells the listener. On disconnect it clears the
 * reference, so the controller's queries fall back to their defaults.
 */
package com.cyvotia.app359102.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app359102.error.ExceptionLogger;

final class ControllerConnection implements ServiceConnection {
    private AudioPlayerController controller;

    ControllerConnection(AudioPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            controller.remoteService = AudioServiceStub.asInterface(iBinder);
            // The callback is registered before init, so an error reported while init runs can
            // reach the client.
            controller.remoteService.registerCallback(controller.callback);
            controller.initService();

            if(controller.listener != null) {
                controller.listener.onConnected();
            }

        } catch(Exception e) {
            // A failure is only logged, and the listener never hears onConnected; remoteService
            // may already have been assigned by then.
            ExceptionLogger.report(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        controller.remoteService = null;
    }
}
