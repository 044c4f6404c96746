// Stand-in for the B4A runtime's ServiceHelper (not the original).
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;
    public ServiceHelper(Service service) { this.service = service; }
    /** The runtime's one-time set-up: nothing is needed here. */
    public static void init() {}
    public void StopAutomaticForeground() { service.stopForeground(Service.STOP_FOREGROUND_REMOVE); }

    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<>();
        private static boolean created;

        /**
         * The foreground flag is ignored in this stub; the B4A runtime can start a foreground
         * service when it is set.
         */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
            context.startService(intent);
        }

        /** Runs the start now once the starter is created; false tells the caller to queue it. */
        public static boolean onStartCommand(BA ba, Runnable start) {
            if (created) start.run();
            return created;
        }

        public static void addWaitForLayout(Runnable r) { waiting.add(r); }
        public static void removeWaitForLayout() { waiting.remove(0); }

        public static void runWaitForLayouts() {
            created = true;
            for (Runnable r : new ArrayList<>(waiting)) r.run();
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            Intent original = intent.getParcelableExtra("b4a_internal_intent");
            return new IntentWrapper(original != null ? original : intent);
        }
    }
}
