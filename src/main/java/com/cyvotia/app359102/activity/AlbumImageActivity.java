/*
 * Shows one album image full screen, with its caption. onCreate reads the "url" and "caption"
 * extras and builds a FlipperImageCallback over the flipper, image view and caption view. It then
 * asks the shared image cache to load that url, passing an ActivityNotifier built on this
 * activity. handleMessage hands messages with code 10002 to the callback. onDestroy calls the
 * callback class's static recycle.
 */
package com.cyvotia.app359102.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.listener.ActivityNotifier;
import com.cyvotia.app359102.gallery.FlipperImageCallback;
import com.cyvotia.app359102.component.LoggerModule;

public class AlbumImageActivity extends BaseActivity {
    private FlipperImageCallback viewer;
    private ActivityNotifier mediator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.album_image_view);

        ViewFlipper flipper = (ViewFlipper)this.findViewById(R.id.album_content_flipper);
        ImageView imv = (ImageView)this.findViewById(R.id.album_image);
        TextView captionView = (TextView)this.findViewById(R.id.album_caption);

        // The flipper starts on its first child; the callback gets the flipper and the views it
        // will fill.
        flipper.setDisplayedChild(0);
        // The intent must carry an extras bundle; without one, getExtras() returns null and this
        // line throws before any view is set up.
        String url = this.getIntent().getExtras().getString("url");
        String caption = this.getIntent().getExtras().getString("caption");

        if (viewer != null){
            LoggerModule.getLogger().info("Disposing image");
            FlipperImageCallback.recycle();
        }

        // The callback is built before the load starts, so it already exists when handleMessage
        // forwards a message to it.
        viewer = new FlipperImageCallback(flipper, imv, captionView, url, caption);

        mediator = new ActivityNotifier(this);
        SystemManager.getInstance().getImages().getCache().loadData(url, mediator);
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Only message code 10002 is acted on; every other code is dropped.
        if (msg.what == 10002){
            viewer.dispatch(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // recycle is static, so it is called on the class; the null check only skips it when
        // onCreate never built a viewer.
        if (viewer != null){
            LoggerModule.getLogger().info("Disposing image");
            FlipperImageCallback.recycle();
        }

        super.onDestroy();
    }
}
