/*
 * Tests how the starter's download of the ad-id JSON from the host sets codemodule's ids. It
 * reuses StarterTest's local server, log counting and main-looper idling. Each test clears
 * starter.processBA so the starter builds a fresh process. setOld seeds all five values and ids
 * reads them back as one comma-joined string.
 */
package com.cyrator.mehrdad;

import static com.cyrator.mehrdad.StarterTest.create;
import static com.cyrator.mehrdad.StarterTest.idleUntil;
import static com.cyrator.mehrdad.StarterTest.logged;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetApiFromHostTest {
    @Before
    public void reset() {
        starter.processBA = null;
    }

    static void setOld() {
        codemodule._publisher_id = codemodule._ad_unit_id_interstitial = "old";
        codemodule._ad_unit_id_rewarded_video = codemodule._ad_unit_id_banner = "old";
        codemodule._admob_api_is_ready = true;
    }

    static String ids() {
        return codemodule._publisher_id + "," + codemodule._ad_unit_id_interstitial + "," + codemodule._ad_unit_id_rewarded_video
                + "," + codemodule._ad_unit_id_banner + "," + codemodule._admob_api_is_ready;
    }

    @Test
    public void servedJsonFillsIds() throws Exception {
        create(200, "{\"Publisher_ID\":\"p\",\"Ad_unit_ID_Interstitial\":\"i\",\"Ad_unit_ID_Rewarded_Video\":\"r\",\"Ad_unit_ID_Banner\":\"b\"}");
        // Waits for the ready flag, then expects each JSON key in its own field, in the order
        // ids() joins them.
        idleUntil(() -> codemodule._admob_api_is_ready);
        assertEquals("p,i,r,b,true", ids());
    }

    /** Sets old ids, then re-creates the starter in the same process; its service_create downloads url. */
    static void recreateWithOld(String url) {
        codemodule._php_address_myhost = url;
        setOld();
        Robolectric.buildService(starter.class).create();
    }

    @Test
    public void failedDownloadClearsIds() throws Exception {
        create(500, "down");
        idleUntil(() -> logged("Consent state:") > 0); // its download ended
        // After seeding old values in the same process, the failing 500 reply must empty all four
        // ids and clear the flag.
        recreateWithOld(codemodule._php_address_myhost);
        idleUntil(() -> !codemodule._admob_api_is_ready);
        assertEquals(",,,,false", ids());
        int port;
        // Binding port 0 and closing the socket at once yields a port with no listener. The second
        // download therefore fails by refused connection rather than by status.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        recreateWithOld("http://localhost:" + port + "/ads.json");
        idleUntil(() -> !codemodule._admob_api_is_ready);
        assertEquals(",,,,false", ids());
    }

    @Test
    public void bodyNotAJsonObjectIsCaughtAndLogged() throws Exception {
        create(200, "[1, 2]");
        // Seeding after create still precedes the result, because the job's outcome is only
        // handled when the main looper is idled.
        setOld();
        idleUntil(() -> logged("org.json.JSONException") > 0);
        // A JSON array cannot become an object, so the parse error is logged and the seeded values
        // stay.
        assertEquals("old,old,old,old,true", ids());
    }
}
