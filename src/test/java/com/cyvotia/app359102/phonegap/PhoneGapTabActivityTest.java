/*
 * Drives MainActivity's section list until it starts PhoneGapTabActivity, then builds that
 * activity and the activity group its current tab points to, and checks that the embedded page's
 * WebView loads the module page with JavaScript on. It then hands MainActivity the tab activity's
 * results. A cancel leaves "Album" as the current link, while a section picked in the tab screen's
 * own list finishes that screen and becomes current. The nested shadow replaces
 * LocalActivityManager for the whole test, so the group's embedded activity is really built and
 * can be fetched by its id.
 */
package com.cyvotia.app359102.phonegap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.ServerTestBase;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGapTabActivityTest.ShadowLocalActivityManager.class)
public class PhoneGapTabActivityTest extends ServerTestBase {
    /** Robolectric cannot launch embedded activities: this starts them as the platform would, unattached. */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivityManager {
        /**
         * Keyed by the id given to startActivity, so getActivity returns only activities started
         * through this shadow and null for any other id.
         */
        final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            // The intent must name an explicit component whose class extends Activity; otherwise
            // getComponent gives null or asSubclass throws ClassCastException.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Running create, start and resume leaves the embedded activity resumed with its views
            // built before its window is handed back.
            Activity a = Robolectric.buildActivity(c, intent).create().start().resume().get();
            started.put(id, a);
            return a.getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }

    @Test
    public void htmlModuleOpensPhoneGapScreen() {
        // setup() runs the activity through create, start, resume and visible, so the section list
        // exists and accepts clicks.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ListView) main.get().findViewById(R.id.section_list)).performItemClick(null, 2, 2);
        ((ListView) main.get().findViewById(R.id.section_list)).performItemClick(null, 4, 4);
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read only
        // once here.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the tab activity sees the same component and extras
        // MainActivity sent.
        ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup();
        assertEquals("Page", ((TextView) tab.get().findViewById(R.id.slider_text)).getText().toString());
        // Robolectric's TabHost does not launch tab content: the group is started from the tab's intent.
        Intent content = shadowOf(shadowOf(tab.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        // The page lookup below finds something only because the group's setup started it under
        // the id "PhoneGapActivity", which the shadow recorded.
        PhoneGapActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, content).setup().get();
        PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
        // Assumes the page set the WebView as the first child of its content frame; any other
        // layout fails this cast.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Port 18359 is StubServer.DEFAULT_PORT, so the page is served by the stub server.
        assertEquals("http://localhost:18359/html/page.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Back opens no section; a section chosen in the screen's list opens on the main screen.
        shadowOf(main.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals("Album", SystemManager.getInstance().getNavigation().getCurrentLink().title);
        ((ListView) tab.get().findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        // isFinishing is true only if the click made the tab screen call finish().
        assertTrue(tab.get().isFinishing());
        // Passes the result code the tab screen set and null data, so the assertion holds only if
        // the choice reaches MainActivity without result data.
        shadowOf(main.get()).receiveResult(next, shadowOf(tab.get()).getResultCode(), null);
        assertEquals("Atom", SystemManager.getInstance().getNavigation().getCurrentLink().title);
        // Both controllers are torn down so no resumed activity carries into another test.
        tab.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
