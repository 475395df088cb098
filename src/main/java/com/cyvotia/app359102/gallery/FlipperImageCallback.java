/*
 * Shows a cached image in a ViewFlipper once it has loaded. dispatch looks up the image by key,
 * puts it in the ImageView with an optional caption and flips to child 1, or flips to child 2 when
 * no usable bitmap exists. The loaded drawable is held in a static field shared by every instance,
 * and recycle uses it to free the most recent bitmap.
 */
package com.cyvotia.app359102.gallery;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.handler.ActivityHandler;
import com.cyvotia.app359102.image.cache.ImageCacheRef;
import com.cyvotia.app359102.ui.SafeBitmapDrawable;

public final class FlipperImageCallback implements ActivityHandler {
	
	/**
	 * Because this is static, each dispatch replaces the drawable of any earlier instance, and
	 * recycle affects only the last one loaded.
	 */
	private static SafeBitmapDrawable drawable;
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView textView;
	private String imageKey;
	private String caption;

	public FlipperImageCallback(ViewFlipper flipper,
								ImageView imageView,
		                        TextView textView,
		                        String imageKey,
		                        String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.textView = textView;
		this.imageKey = imageKey;
		this.caption = caption;
	}		
	
	public final void dispatch(BaseActivity activity, Message msg) {
		LoggerModule.getLogger().info("Image [" + this.imageKey + "] loaded");
		final ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImages().getCache().get(this.imageKey);
		if (ref != null) {             
			drawable = ref.loadDrawable(activity);
		} else {
			drawable = null;
		}
		int index;
		// A missing cache entry clears the shared drawable, so no earlier image is shown.
		if (drawable != null && !drawable.isBitmapRecycled()) {			
			imageView.setImageDrawable(drawable);

			if (this.textView != null) {		    	  
				textView.setText(caption);
		      	index = 1;
			} else {
		    	index = 1;
			}
		} else {
			LoggerModule.getLogger().warn("No valid reference for image [" + this.imageKey + "]");
			index = 2;
		}
		flipper.setDisplayedChild(index);		
	}

	/**
	 * This recycles the bitmap without clearing the field, so a second call reaches the same
	 * bitmap.
	 */
	public static final void recycle() {
		if (drawable != null) {
			drawable.getBitmap().recycle();
			System.gc();
		}
	}
}
