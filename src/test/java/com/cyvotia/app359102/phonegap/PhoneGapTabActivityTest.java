package com.cyvotia.app359102.phonegap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhoneGapTabActivityTest {

    @After
    public void tearDown() {
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void htmlModuleOpensPhoneGapScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ListView) main.get().findViewById(R.id.section_list)).performItemClick(null, 4, 4);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup();
        assertEquals("Page", ((TextView) tab.get().findViewById(R.id.slider_text)).getText().toString());
        PhoneGapActivityGroup group = (PhoneGapActivityGroup) tab.get().getLocalActivityManager().getActivity("PhoneGapActivityGroup");
        PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:18359/html/page.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        tab.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
