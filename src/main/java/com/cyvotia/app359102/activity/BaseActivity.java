/*
 * Common base for the app's screens: no title bar, plus a per-activity Handler that subclasses
 * reach through getHandler and a handleMessage hook they can override.
 */
package com.cyvotia.app359102.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    private Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before any content view exists, so subclasses call
        // super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    protected void handleMessage(Message msg) {

    }

    public final Handler getHandler() {
        return handler;
    }


}
