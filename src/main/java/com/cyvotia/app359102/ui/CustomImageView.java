/*
 * An ImageView that calls one registered listener after every layout pass, once the superclass
 * layout is done; with no listener, it lays out like an ImageView.
 */
package com.cyvotia.app359102.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	/**
	 * The callback has no arguments, so a listener must read the view's size or position itself.
	 */
	public static interface OnLayoutListener {
		public void onLayoutChanged();
	}

	private OnLayoutListener listener;
	private final Rect bounds = new Rect();

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (listener != null) {
			if (changed) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}

			// This runs even when changed is false, so the listener can fire on layouts that did
			// not move the view.
			listener.onLayoutChanged();
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public final void setListener(OnLayoutListener listener) {
		this.listener = listener;
	}
}
