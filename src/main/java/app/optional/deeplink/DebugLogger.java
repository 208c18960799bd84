package app.optional.deeplink;

import android.util.Log;

/**
 * Debug messages, logged only while debug is on (DeepLinkApi.setDebug).
 */
public class DebugLogger {
    /**
     * volatile, so a setDebug on one thread takes effect for logging on the others.
     */
    private static volatile boolean debug;

    private DebugLogger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String message) {
        if (debug) {
            Log.d("DeepLinkApi", message);
        }
    }
}
