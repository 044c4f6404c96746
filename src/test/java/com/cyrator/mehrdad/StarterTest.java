/*
 * Tests the starter service under Robolectric against a local HTTP server, and holds helpers
 * GetApiFromHostTest reuses. create points the manifest's host address at a server and builds the
 * starter. idleUntil pumps the main looper until a condition holds, logged counts B4A log lines,
 * and await registers a resumable sub. Each test clears starter.processBA so the service builds
 * its process anew.
 */
package com.cyrator.mehrdad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        starter.processBA = null;
    }

    /** Each download ends within its test: a later one would reach the next test's reset process. */
    @After
    public void downloadsEnded() throws Exception {
        // Each created starter logs one Create line and, once its download and consent request
        // end, one Consent state line. Equal counts mean none is pending.
        idleUntil(() -> logged("Consent state:") == logged("*** Service (starter) Create"));
    }

    static long logged(String start) {
        // Counts lines under tag B4A, the tag BA.LogInfo writes with, whose message begins with
        // the given text.
        return ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** Points the host address at a local server answering status and body, then creates the starter. */
    static starter create(int status, String body) throws Exception {
        // Port 0 asks for any free port, read back below to build the URL, so servers from
        // different tests don't collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            byte[] b = body.getBytes("UTF-8");
            // With an empty body, b.length is 0, which this server takes as a chunked reply
            // carrying no data.
            x.sendResponseHeaders(status, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        return create("http://localhost:" + server.getAddress().getPort() + "/ads.json");
    }

    static starter create(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the URL into the package's meta-data, where codemodule._process_globals reads the
        // host address during service creation.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("php_address_myhost", url);
        return Robolectric.buildService(starter.class).create().get();
    }

    static void idleUntil(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 10 ms sleep then idle, about five seconds, giving background threads
        // real time and running what they posted. The final assert makes a timeout fail the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A resumable sub waiting for the event; its result lands in got[0]. */
    static Object[][] await(String event) {
        // A one-element array lets the anonymous sub store its result where the caller reads it
        // after resuming.
        Object[][] got = new Object[1][];
        // Sender null makes BA.raiseEvent match this event from any sender, and the sub is removed
        // after its one resume.
        Common.WaitFor(event, starter.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] r) { got[0] = r; }
        }, null);
        return got;
    }

    @Test
    public void receiverStartsServiceWithBroadcast() {
        // The receiver is expected to wrap the broadcast as extra b4a_internal_intent on an intent
        // for the starter. A null intent yields a start with no extra.
        new starter.starter_BR().onReceive(app, new Intent("some.BROADCAST"));
        Intent in = shadowOf(app).getNextStartedService();
        assertEquals(starter.class.getName(), in.getComponent().getClassName());
        assertEquals("some.BROADCAST", ((Intent) in.getParcelableExtra("b4a_internal_intent")).getAction());
        new starter.starter_BR().onReceive(app, null);
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("b4a_internal_intent"));
    }

    @Test
    public void createBuildsProcessOnceAndReusesIt() throws Exception {
        // A 404 ends the download quickly, so the test covers only process set-up.
        starter s = create(404, "");
        BA ba = starter.processBA;
        assertNotNull(ba.htSubs.get("service_start"));
        assertEquals(s, ba.service);
        assertTrue(codemodule._php_address_myhost.endsWith("/ads.json"));
        codemodule._php_address_myhost = "kept";
        // With processBA kept, a second creation must reuse the same BA and rebind its service,
        // without rerunning the globals, so the changed host address survives.
        starter again = Robolectric.buildService(starter.class).create().get();
        assertSame(ba, starter.processBA);
        assertEquals(again, ba.service);
        assertEquals("kept", codemodule._php_address_myhost);
    }

    @Test
    public void startCommandRaisesServiceStartWithOriginalIntent() throws Exception {
        starter s = create(404, "");
        Object[][] got = await("service_start");
        Intent in = new Intent(app, starter.class).putExtra("b4a_internal_intent", new Intent("some.BROADCAST"));
        // The starter is expected to answer START_NOT_STICKY and pass the unwrapped broadcast, as
        // an IntentWrapper, to service_start.
        assertEquals(Service.START_NOT_STICKY, s.onStartCommand(in, 0, 1));
        assertEquals("some.BROADCAST", ((IntentWrapper) got[0][0]).getObject().getAction());
        got = await("service_start");
        Intent plain = new Intent("plain");
        // An intent without the extra is handed through as the same object, as handleStartIntent
        // falls back to it.
        s.onStart(plain, 2);
        assertSame(plain, ((IntentWrapper) got[0][0]).getObject());
    }

    @Test
    public void consentThenForegroundStopsOnceHomeResumes() throws Exception {
        // The served id is non-empty, so consent succeeds. After 500 ms the starter still runs in
        // foreground because home has not resumed.
        starter s = create(200, "{\"Publisher_ID\":\"p\"}");
        idleUntil(() -> logged("Consent state:") > 0);
        assertEquals(0, logged("Error getting consent")); // asked with the downloaded id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shadowOf(s).isForegroundStopped());
        // Resuming home adds it to BA.resumed, which IsPaused reads. Within 200 ms the starter is
        // expected to stop its automatic foreground.
        Robolectric.buildActivity(home.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(s).isForegroundStopped());
    }

    @Test
    public void uncaughtErrorRaisesApplicationErrorAndIsHandedOn() throws Exception {
        Throwable[] handed = new Throwable[1];
        // Installed before create, so BA's constructor captures this as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        create(404, "");
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        RuntimeException boom = new RuntimeException("boom");
        Object[][] got = await("application_error");
        // The first error resumes the waiting sub, and raiseEvent returns null for it, so the
        // previous handler is not called.
        h.uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, ((B4AException) got[0][0]).getObject());
        assertTrue(((String) got[0][1]).contains("boom"));
        assertNull(handed[0]); // the waiting sub answered, not True
        h.uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, handed[0]); // the starter's sub answered True
    }

    @Test
    public void launchingMainStartsStarterAndHome() {
        Robolectric.buildActivity(main.class).setup();
        assertEquals(starter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
