/*
 * Forwards every message this handler receives to the owning activity's handleMessage, so
 * activities react to messages without subclassing Handler.
 */
package com.cyvotia.app359102.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler
{
    private BaseActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so messages are delivered on that thread.
     */
    ActivityMessageHandler(BaseActivity activity) {super(); this.activity = activity;}

    @Override
    public final void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
