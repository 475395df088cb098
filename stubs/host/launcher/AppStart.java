// Host program, not a test: starts the app under Robolectric (standing in for an Android device) the way the
// launcher would, with the stub server running, follows the intents it starts to the first screen and prints
// what that screen shows.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

public final class AppStart {

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Device.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device: runs the launcher activity and each activity it starts until one starts nothing more. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Device {
        @Test
        public void run() throws Exception {
            StubServer server = new StubServer();
            server.start();
            try {
                // Built with a plain component intent, without the MAIN action and LAUNCHER
                // category that a launcher's intent carries.
                Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
                for (Intent next = waitForIntent(screen, 15000); next != null; next = waitForIntent(screen, 3000)) {
                    System.out.println("started " + next.getComponent().getClassName());
                    // The previous screen is left resumed, whereas a device would pause and stop
                    // it when the next one starts.
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
                show(screen);
            } finally {
                server.stop();
            }
        }

        private static Intent waitForIntent(Activity a, long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            while (shadowOf(a).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                // The main looper is run by hand here; on a device it runs by itself, so posted
                // work only happens during these idles.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return shadowOf(a).getNextStartedActivity();
        }

        private static void show(Activity screen) throws InterruptedException {
            ListView list = screen.findViewById(R.id.feedview);
            long end = System.currentTimeMillis() + 15000;
            while (list != null && (list.getAdapter() == null || list.getAdapter().isEmpty()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("screen " + screen.getClass().getSimpleName());
            System.out.println("title: " + text(screen.getWindow().getDecorView(), R.id.titletext));
            ListView sections = screen.findViewById(R.id.section_list);
            if (sections != null) {
                for (int i = 0; i < sections.getAdapter().getCount(); i++) {
                    System.out.println("section: " + text(sections.getAdapter().getView(i, null, sections), R.id.sectionName));
                }
            }
            Adapter rows = list == null ? null : list.getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                View row = rows.getView(i, null, list);
                System.out.println("row: " + text(row, R.id.entryTitle) + " | " + text(row, R.id.entryDescription)
                        + " | " + text(row, R.id.authorName) + " | " + text(row, R.id.pubDate));
            }
        }

        private static String text(View parent, int id) {
            View v = parent.findViewById(id);
            return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        }
    }
}
