/*
 * Activity group that starts PhoneGapActivity as an embedded child, forwards its own intent extras
 * to it, and shows the child's window as its content.
 */
package com.cyvotia.app359102.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        // Extras such as the section name pass to the child unchanged.
        intent.putExtras(getIntent().getExtras());
        
        Window window = getLocalActivityManager().startActivity("PhoneGapActivity",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        setContentView(window.getDecorView()); 
	}
}
