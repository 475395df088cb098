/*
 * A BitmapDrawable that keeps its own reference to the bitmap and skips drawing once that bitmap
 * is null or recycled.
 */
package com.cyvotia.app359102.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bitmap;
	
	public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
		this.bitmap = bitmap;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap throws, so the canvas is left untouched instead.
		if (bitmap != null && !bitmap.isRecycled()) {
			super.draw(canvas);
		}
	}
	
	public final boolean isBitmapRecycled(){
		// A null bitmap also counts as recycled, the same case draw skips.
		return bitmap == null || bitmap.isRecycled();
	}
}
