/*
 * Holds the colors and header settings taken from the configuration, and applies the title bar to
 * an activity. ConfigLoader fills the colors with setters; the row colors are then read through
 * getters, and applyTitle uses the header background and the image flag. Fields not set by the
 * loader keep the defaults declared here.
 */
package com.cyvotia.app359102.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app359102.R;

/**
 * Stores the styling information for the header and the rows below it
 */
public final class HeaderStyle {
    /**
     * -1 as a packed ARGB int is opaque white.
     */
    private int headerBg = -1;
    private int sectionHeaderBg = -1;
    private int headerTitleBg = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    /**
     * The default is in hex form, while the loader always replaces it with an rgb(r,g,b) string.
     */
    private String rowTitleHex = "#000000";
    private boolean hasHeaderImage = false;
    /**
     * Stored, but applyTitle shows the bundled drawable instead of loading this URL.
     */
    private String headerImageUrl;
    
    public final void setHeaderBg(int headerBg) {
		this.headerBg = headerBg;
	}
    
	public final void setSectionHeaderBg(int sectionHeaderBg) {
		this.sectionHeaderBg = sectionHeaderBg;
	}
	public final void setHeaderTitleBg(int headerTitleBg) {
		this.headerTitleBg = headerTitleBg;
	}
	public final int getRowDescColor() {
		return rowDescColor;
	}
	public final void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}
	public final int getRowTitleColor() {
		return rowTitleColor;
	}
	public final void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}
	public final String getRowTitleHex() {
		return rowTitleHex;
	}
	public final void setRowTitleHex(String rowTitleHex) {
		this.rowTitleHex = rowTitleHex;
	}
	public final void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}
	public final void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	/**
	 * The activity's layout must contain the titletext and titleimage views, because both are used
	 * without null checks. Landscape always wins: both views are hidden and the window goes
	 * fullscreen, whatever the image flag says.
	 */
	public final void applyTitle(Activity activity, String displayName) {
        TextView titlebar_text = (TextView) activity.findViewById(R.id.titletext);
        ImageView titlebar_image = (ImageView) activity.findViewById(R.id.titleimage);
        final int orientation = activity.getResources().getConfiguration().orientation;
        
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
        	titlebar_image.setVisibility(View.GONE);
        	titlebar_text.setVisibility(View.GONE);
            activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (this.hasHeaderImage) {
            titlebar_text.setVisibility(View.GONE);
            // Uses the header image packaged as a resource, not the URL from the configuration.
            titlebar_image.setImageResource(R.drawable.header);
            titlebar_image.setVisibility(View.VISIBLE);
        } else {
            titlebar_image.setVisibility(View.GONE);
            titlebar_text.setVisibility(View.VISIBLE);
            titlebar_text.setText(displayName);
            // Only the text title gets the configured header background; the image branch leaves
            // it unchanged.
            titlebar_text.setBackgroundColor(this.headerBg);
        }
	}

    
}
