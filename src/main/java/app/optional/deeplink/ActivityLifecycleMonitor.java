/*
 * Counts started activities, not counting any whose class name is in the forbidden list, and tells
 * the listener about the transitions. When the count goes from 0 to 1 the listener hears
 * onEnterForeground, and when it goes from 1 to 0 it hears onEnterBackground. register stores the
 * listener and attaches the single instance to the Application. Callbacks other than start and
 * stop are ignored.
 */
package app.optional.deeplink;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

/**
 * Tells its listener when the app's first started activity comes to the foreground and when its
 * last one stops. Activities in the forbidden activity list (by class name) do not count.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();

    private ForegroundListener listener;
    /**
     * The number of non-forbidden activities that have been started and not yet stopped.
     */
    private int startedCount;

    public interface ForegroundListener {
        void onEnterForeground(Activity topActivity);

        void onEnterBackground(Activity topActivity);
    }

    private ActivityLifecycleMonitor() {
    }

    public static ActivityLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public void register(Application application, ForegroundListener listener) {
        // The listener is set before the callbacks are attached, so the first start can already
        // reach it.
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    private boolean isForbidden(Activity activity) {
        // Read on every call, so changes to the list apply to later events; a null list forbids
        // nothing.
        List<String> forbidden = DeepLinkDependProvider.getForbiddenActivityList();
        return forbidden != null && forbidden.contains(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value: the first start sees 0 and leaves the count
        // at 1, so only it fires. The count still grows when there is no listener, and a forbidden
        // activity leaves it untouched.
        if (!isForbidden(activity) && startedCount++ == 0 && listener != null) {
            listener.onEnterForeground(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement means the stop that takes the count from 1 to 0 is the one that fires.
        if (!isForbidden(activity) && --startedCount == 0 && listener != null) {
            listener.onEnterBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
