/*
 * A SlidingDrawer that keeps the superclass's touch interception but logs and consumes every touch
 * delivered to its own onTouchEvent.
 */
package com.cyvotia.app359102.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app359102.component.LoggerModule;

public class CustomSlidingDrawer extends SlidingDrawer

{

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Interception is unchanged, so the superclass still decides which gestures are routed to
	 * onTouchEvent below.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch event without passing it to the drawer
		LoggerModule.getLogger().info("CustomSlidingDrawer touched");
		// Because super.onTouchEvent is never called, the drawer's own drag handling does not run
		// for these events.
		return true;
	}
}
