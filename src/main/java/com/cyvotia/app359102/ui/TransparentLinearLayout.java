/*
 * A LinearLayout that sets its background's alpha from a styled attribute each time its children
 * are drawn.
 */
package com.cyvotia.app359102.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app359102.StyleAttrs;

public class TransparentLinearLayout extends LinearLayout {

	private int alpha = 0xFF;
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray custom = context.obtainStyledAttributes(attrs, StyleAttrs.attrIds);
		// Index 0 is the first id in StyleAttrs.attrIds; if the attribute is absent, alpha stays
		// 0xFF, fully opaque.
		alpha = custom.getInteger(0, 0xFF);
		custom.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		Drawable background = getBackground();
		if (background != null) {
			// The alpha is set again on every pass, so a background assigned later also gets it.
			background.setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
