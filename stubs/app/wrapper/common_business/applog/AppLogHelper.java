package app.wrapper.common_business.applog;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the host's analytics: each event is printed to the log under the tag AppLog.
 */
public class AppLogHelper {
    public static void onEvent(String eventName, JSONObject params) {
        Log.i("AppLog", eventName + " " + params);
    }
}
