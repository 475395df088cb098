/*
 * Handles a section pick by closing the activity and passing the chosen section index back as its
 * result code.
 */
package com.cyvotia.app359102.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app359102.config.ModuleConfig;
import com.cyvotia.app359102.sections.SectionItemClickListener;

public final class FinishResultHandler extends SectionItemClickListener {

	public FinishResultHandler(Activity activity, View ad) {
		super(activity, ad);
	}
	
	@Override
	protected final void loadSection(ModuleConfig module, int sectionIndex) {
		Activity activity = this.activity;

		// Offset so that index 0 is not read as RESULT_CANCELED; MainActivity undoes it.
		activity.setResult(Activity.RESULT_FIRST_USER + sectionIndex);
		activity.finish();
		// Zero animation resources close the screen without a transition.
		activity.overridePendingTransition(0, 0);
	}
}
