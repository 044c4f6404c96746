// Stand-in for the ad-consent service (not rebuilt): answers later on the main looper.
package anywheresoftware.b4a.admobwrapper;

import android.os.Handler;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class ConsentManager {
    private BA ba;
    private String event;

    public void Initialize(BA ba, String event) {
        this.ba = ba;
        this.event = event;
    }

    /** Succeeds when a non-empty publisher id is given. */
    public void RequestInfoUpdate(List publisherIds) {
        boolean success = false;
        for (Object id : publisherIds) success |= id != null && !id.toString().isEmpty();
        final boolean s = success;
        new Handler(Looper.getMainLooper()).post(() -> ba.raiseEvent(this, event + "_infoupdated", s));
    }

    /**
     * Fixed answers in this stub; the real consent manager reports what the consent service
     * returned.
     */
    public String getConsentState() { return "UNKNOWN"; }
    public boolean getIsRequestLocationInEeaOrUnknown() { return true; }
}
