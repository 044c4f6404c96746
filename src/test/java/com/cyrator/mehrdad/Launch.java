/*
 * Drives a full launch under Robolectric and asserts nothing. main's setup queues the starter and
 * home, and the test builds each from the intent main sent. Logs stream to standard output.
 */
package com.cyrator.mehrdad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the launcher activity, then what it started. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(main.class).setup();
        Robolectric.buildService(starter.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildActivity(home.class, shadowOf(app).getNextStartedActivity()).setup();
        // Thirty rounds of 100 ms real sleep plus 100 ms of looper time. The sleep lets network
        // threads finish; the idle runs what they posted.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
