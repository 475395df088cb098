/*
 * Title-less screen that hosts a single tab running PhoneGapActivityGroup, labels a slider with
 * the section name, optionally shows an ad, and wires up the section list so that a pick finishes
 * this activity with a result. The ad view is created here. AdViewAttacher places it in the
 * ad_marker layout after the ad page loads, and onDestroy tears it down. Back closes the screen
 * without a transition.
 */
package com.cyvotia.app359102.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.sections.SectionListHelper;

public class PhoneGapTabActivity extends TabActivity {

	/**
	 * Package-visible so that AdViewAttacher can read it.
	 */
	View adView; // null if ads are turned off
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		getWindow().setWindowAnimations(0);

		Bundle extras = getIntent().getExtras();
		String name = extras.getString("section");
		if (name != null) {
			TextView textView = (TextView) findViewById(R.id.slider_text);
			textView.setText(name);
		}

		TabHost tabHost = getTabHost();

		Intent groupIntent = new Intent()
				.setClass(this, PhoneGapActivityGroup.class);
		// The group receives the same extras and passes them on to PhoneGapActivity.
		groupIntent.putExtras(getIntent().getExtras());
		tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
				.setIndicator("PhoneGapActivityGroup",
						getResources().getDrawable(R.drawable.icon))
				.setContent(groupIntent));

		tabHost.setCurrentTab(0);
		
		LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
		
		if (SystemManager.getInstance().getAds().isAdsEnabled()){
			adView = SystemManager.getInstance().getAds().createAdView(this); 
			SystemManager.getInstance().getAds().showAd(adView, new AdViewAttacher(this, adMarker));
		}


    	// adView is still null here when ads are off, and FinishResultHandler receives it as it
    	// is.
    	FinishResultHandler finishResultHandler = new FinishResultHandler(this, adView);
    	SectionListHelper.setupSectionList(this, finishResultHandler);
		
	}


    
    @Override
    protected void onDestroy(){
    	// Detach the ad from its parent (it has none until loaded) and destroy it if a WebView.
    	if (adView != null){  
    	   
    		//detach from parent
    		ViewGroup parent = (ViewGroup)adView.getParent();
    		if (parent != null) parent.removeView(adView);  	
    		if (adView instanceof WebView) ((WebView) adView).destroy();
    		adView = null;
    	}  	

    	super.onDestroy();  
    }  
    
    
    @Override
    public void onBackPressed() {
    	 finish();
         overridePendingTransition(0, 0);
    }
}
