// Stand-in for the B4A runtime's keywords (not the original).
package anywheresoftware.b4a.keywords;

import android.os.Handler;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import java.util.Arrays;

public class Common {
    public static final boolean True = true, False = false;
    public static final String CRLF = "\n";
    public static float Density = 1;

    public static class Colors {
        public static final int Green = 0xFF00FF00, Magenta = 0xFFFF00FF;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) { ba.waitFor(event, sub, sender); }

    public static void Sleep(final BA ba, final BA.ResumableSub sub, int ms) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> ba.resume(sub, null), ms);
    }

    /** Raises complete(value) from the ended sub later on the main looper, for the sub that waits for it. */
    public static void ReturnFromResumableSub(final BA ba, final BA.ResumableSub sub, final Object value) {
        new Handler(Looper.getMainLooper()).post(() -> ba.raiseEvent(sub, "complete", value));
    }

    public static void LogImpl(String id, String message, int color) { BA.LogInfo(message); }
    public static B4AException LastException(BA ba) { return new B4AException(ba.getLastException()); }
    /**
     * The format is ignored in this stub, unlike B4A, which applies number formats such as 1.2 to
     * the value.
     */
    public static String SmartStringFormatter(String format, Object o) { return BA.ObjectToString(o); }
    public static boolean IsPaused(BA ba, Object activityClass) { return !ba.resumed.contains(activityClass); }

    public static List ArrayToList(Object[] a) {
        List l = new List();
        l.addAll(Arrays.asList(a));
        return l;
    }
}
