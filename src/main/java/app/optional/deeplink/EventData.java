/*
 * Builds the JSON payloads attached to deep-link analytics events. Both builders set
 * growth_deepevent to "1", log any put failure and still return whatever fields were filled in.
 */
package app.optional.deeplink;

import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class EventData {
    public static ChangeQuickRedirect redirect;

    EventData() {
    }

    static JSONObject buildTokenData(String data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, redirect, true, "2fdfa4a0eb4d1b72085f3d7658e2e76c");
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject eventData = new JSONObject();
        // Null data becomes an empty string, so the data key is still present; org.json put with a
        // null value would remove it instead.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        try {
            eventData.put("data", data);
            eventData.put("growth_deepevent", "1");
        } catch (Throwable t) {
            DeepLinkLogger.logError("DeepLinkApi", "EventData getTokenParams error", t);
        }
        return eventData;
    }

    public static JSONObject buildEventData(UriType uriType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uriType}, null, redirect, true, "3b42621eaed7369867baa7ea189d1c98");
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject eventData = new JSONObject();
        try {
            // act_uri is whatever DeepLinkApi holds now, so callers set the action URI first, as
            // ClipboardDeepLinkHandler and FingerprintFetcher do.
            eventData.put("act_uri", DeepLinkApi.getActionUri());
            eventData.put("act_uri_type", uriType.toString());
            // Whole seconds, truncated: 12345 ms gives "12".
            eventData.put("act_time", String.valueOf(System.currentTimeMillis() / 1000));
            eventData.put("growth_deepevent", "1");
        } catch (Throwable t) {
            DeepLinkLogger.logError("DeepLinkApi", "EventData getSchemeParams error", t);
        }
        return eventData;
    }
}
