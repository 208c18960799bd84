package app.optional.deeplink;

import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;

import org.json.JSONObject;

/**
 * Analytics events handed to the host's depend. Events are dropped when no depend is registered.
 */
public class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * Runs on the caller's thread and hands params to the depend as given.
     */
    public static void onEvent(String eventName, JSONObject params) {
        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (depend != null) {
            depend.onEvent(eventName, params);
        }
    }
}
