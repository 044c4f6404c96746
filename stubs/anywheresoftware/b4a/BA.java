// Stand-in for the B4A runtime's BA (not the original): raises events by name and resumes waiting subs.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BA {
    public static Context applicationContext;
    public HashMap<String, Method> htSubs = new HashMap<>();
    public android.app.Service service;
    public final HashSet<Class<?>> resumed = new HashSet<>();
    private final ArrayList<Object[]> waiting = new ArrayList<>(); // {event, sender, sub}
    private Exception lastException;

    public BA(Context context, Object a, Object b, String packageName, String className) {
        applicationContext = context.getApplicationContext();
        Common.Density = context.getResources().getDisplayMetrics().density;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (Boolean.TRUE.equals(raiseEvent(null, "application_error", new B4AException(e), Log.getStackTraceString(e))) && previous != null)
                previous.uncaughtException(t, e);
        });
        ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity x) { resumed.add(x.getClass()); }
            public void onActivityPaused(Activity x) { resumed.remove(x.getClass()); }
            public void onActivityCreated(Activity x, Bundle s) {}
            public void onActivityStarted(Activity x) {}
            public void onActivityStopped(Activity x) {}
            public void onActivitySaveInstanceState(Activity x, Bundle s) {}
            public void onActivityDestroyed(Activity x) {}
        });
    }

    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public void loadHtSubs(Class<?> c) {
        for (Method m : c.getDeclaredMethods())
            if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
    }

    /** Resumes the sub that waits for this event from this sender, else calls the module's sub. */
    public Object raiseEvent(Object sender, String event, Object... params) {
        event = event.toLowerCase();
        for (Object[] w : waiting)
            if (w[0].equals(event) && (w[1] == null || w[1] == sender)) {
                waiting.remove(w);
                resume((ResumableSub) w[2], params);
                return null;
            }
        Method m = htSubs.get(event);
        try {
            return m == null ? null : m.invoke(null, params);
        } catch (Exception e) {
            throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    /**
     * Both flags are ignored in this stub, unlike the B4A runtime, which skips events during pause
     * unless allowed and can throw when the sub is missing.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing, Object... params) {
        return raiseEvent(sender, event, params);
    }

    public void waitFor(String event, ResumableSub sub, Object sender) {
        waiting.add(new Object[] {event.toLowerCase(), sender, sub});
    }

    public void resume(ResumableSub sub, Object[] result) {
        try {
            sub.resume(this, result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void runHook(String name, Object target, Object[] args) {
        try {
            for (Method m : target.getClass().getDeclaredMethods())
                if (m.getName().equals(name)) m.invoke(target, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setActivityPaused(boolean paused) {} // nothing here reads the paused flag
    public void setLastException(Exception e) { lastException = e; }
    public Exception getLastException() { return lastException; }
    public static void LogInfo(String s) { Log.i("B4A", s); }
    public static String ObjectToString(Object o) { return String.valueOf(o); }

    public abstract static class ResumableSub {
        public int state, catchState;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
