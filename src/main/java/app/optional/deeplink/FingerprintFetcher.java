/*
 * Runs a one-time server lookup that turns device traits into a deferred deep link.
 * checkDeferredLink gates the lookup and starts it on a background thread. There, buildRequestUri
 * collects app id, device id, brand, model, screen size and network type, requestFingerprint sends
 * a GET, and parseFingerprintResponse extracts the scheme and reports success or failure along
 * with the start time. applyFingerprintScheme then records the result as a DEVICE_PRINT activation
 * when the scheme handler accepts it, after which the clipboard context is marked finished and
 * dispatched. The shared instance comes from InstanceHolder, and its pending flag is the only
 * state kept between calls.
 */
package app.optional.deeplink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintFetcher {
    public static ChangeQuickRedirect redirect;
    private final String deepLinkUrl = "https://zlink.toutiao.com/api/get_deeplink_data";
    /**
     * Starts true and is cleared by the first checkDeferredLink call; it never returns to true, so
     * the lookup can start at most once per instance.
     */
    private final AtomicBoolean pending = new AtomicBoolean(true);

    private FingerprintFetcher() {
    }

    public static FingerprintFetcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "7531797fcd2ba63a3231f67679f15e26");
        return proxy.isSupported ? (FingerprintFetcher) proxy.result : InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect redirect;

        /**
         * Created when InstanceHolder is first used, which JVM class initialisation makes happen
         * once even with concurrent callers.
         */
        private static FingerprintFetcher instance = new FingerprintFetcher();

        private InstanceHolder() {
        }
    }

    public void checkDeferredLink(final Context context, final ClipboardContext clipboardContext, final String scheme) {
        if (PatchProxy.proxy(new Object[]{context, clipboardContext, scheme}, this, redirect, false, "6f21589019d9e161da0a928254715379").isSupported) {
            return;
        }
        // compareAndSet is evaluated first, so the first call uses up the flag even when the
        // settings flag or fingerprint switch then fails; later calls never retry. Both the
        // is_not_first_installed setting, which defaults to false, and the fingerprint switch must
        // be true.
        if (this.pending.compareAndSet(true, false) && DeepLinkSettings.getBoolean(context, "is_not_first_installed", false) && AppUtils.isFingerprintEnabled(context)) {
            ThreadUtils.runOnBackground(new Runnable() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, redirect, false, "ba1fd493e62688947f1bc34eab579a83").isSupported) {
                        return;
                    }
                    // These steps run in order on one background thread: the network request
                    // blocks, the result is applied, and the context is marked finished before
                    // dispatch. An empty fingerprint scheme is still dispatched.
                    String fingerprintScheme = requestFingerprint(context, scheme);
                    applyFingerprintScheme(scheme, fingerprintScheme);
                    clipboardContext.setFingerprintFinished(true);
                    DeepLinkDispatcher.dispatchClipboard(clipboardContext, fingerprintScheme, "", null);
                }
            });
        }
    }

    // The fingerprint result is only used when the clipboard gave no scheme.
    private void applyFingerprintScheme(String clipboardScheme, String fingerprintScheme) {
        if (PatchProxy.proxy(new Object[]{clipboardScheme, fingerprintScheme}, this, redirect, false, "cf0e9502877fe3be793c26c8aec78d66").isSupported || !TextUtils.isEmpty(clipboardScheme)) {
            return;
        }
        // The handler registered under the scheme key decides; with no map, no handler or a
        // rejected link, nothing is recorded.
        Map<String, DeepLinkHandler> handlers = ClipboardDeepLinkManager.getInstance().getHandlers();
        DeepLinkHandler schemeHandler = null;
        if (handlers != null) {
            schemeHandler = handlers.get("scheme");
        }
        boolean isDeepLink = false;
        if (schemeHandler != null) {
            isDeepLink = schemeHandler.isDeepLink(fingerprintScheme);
        }
        if (isDeepLink) {
            // Set before buildEventData, which copies the current action URI into the event.
            DeepLinkApi.setUriType(UriType.DEVICE_PRINT);
            DeepLinkApi.setActionUri(fingerprintScheme);
            AnalyticsUtils.onEvent("zlink_activation_events", EventData.buildEventData(UriType.DEVICE_PRINT));
        }
    }

    private String requestFingerprint(Context context, String scheme) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, scheme}, this, redirect, false, "2c1cc081bdc67112ff374afaba848ab9");
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String response = null;
        INetwork network = ExecutorRegistry.get(INetwork.class);
        if (network == null) {
            // Without a registered INetwork, no request is made, nothing is reported and an empty
            // scheme is returned.
            return "";
        }
        // startTime is taken before the URL is built and is handed to each fingerprint report.
        long startTime = System.currentTimeMillis();
        try {
            String url = "https://zlink.toutiao.com/api/get_deeplink_data";
            Uri.Builder builder = buildRequestUri(context);
            // buildRequestUri returns a builder unless a patch returns null; in that case the bare
            // endpoint is requested without parameters.
            if (builder != null) {
                builder.appendQueryParameter("scheme", scheme);
                url = builder.toString();
            }
            // Any throw, from building the URL or from the GET, leaves response null, which
            // parseFingerprintResponse reports as an empty response.
            response = network.get(url, new HashMap<>(), true, 2000L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return parseFingerprintResponse(response, startTime);
    }

    private String parseFingerprintResponse(String response, long startTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response, new Long(startTime)}, this, redirect, false, "cb5ebc31d8bc74ed8fa8fdf21f6e3a69");
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String scheme = "";
        JSONObject monitorData = new JSONObject();
        // There are three outcomes, each reported once. An empty response or unparsable JSON
        // reports status 0 with an error_msg, code 0 reports 1, and any other code reports 0 with
        // the server message. Every path except success returns an empty string.
        if (TextUtils.isEmpty(response)) {
            JsonUtils.put(monitorData, "error_msg", "the response is empty");
            DeepLinkMonitor.reportFingerprint(0, monitorData, startTime);
            return scheme;
        }
        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (responseJson == null) {
            JsonUtils.put(monitorData, "error_msg", "the response convert to JSONObject failed");
            DeepLinkMonitor.reportFingerprint(0, monitorData, startTime);
            return scheme;
        } else if (responseJson.optInt("code") == 0) {
            JSONObject data = responseJson.optJSONObject("data");
            scheme = data == null ? scheme : data.optString("scheme");
            DeepLinkMonitor.reportFingerprint(1, monitorData, startTime);
            return scheme;
        } else {
            String message = responseJson.optString("message");
            JsonUtils.put(monitorData, "error_msg", message);
            DeepLinkMonitor.reportFingerprint(0, monitorData, startTime);
            DeepLinkLogger.logDebug("DeepLinkApi", "the request of device fingerprint is failed, the message is : " + message);
            return scheme;
        }
    }

    private Uri.Builder buildRequestUri(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, redirect, false, "868f10429e20c4d78c95b41d5eb19323");
        if (proxy.isSupported) {
            return (Uri.Builder) proxy.result;
        }
        // Parameters are appended in this order: aid and did from the host depend when present,
        // with a missing device id sent as an empty did; then os, brand as db and model as dm;
        // then screen size as sw and sh when a default display exists; then nw when a context is
        // given. requestFingerprint adds scheme last.
        Uri.Builder builder = Uri.parse("https://zlink.toutiao.com/api/get_deeplink_data").buildUpon();
        IDeepLinkDepend deepLinkDepend = DeepLinkDependProvider.getDepend();
        if (deepLinkDepend != null) {
            builder.appendQueryParameter("aid", deepLinkDepend.getAppId());
            String deviceId = deepLinkDepend.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            builder.appendQueryParameter("did", deviceId);
        }
        builder.appendQueryParameter("os", "android");
        builder.appendQueryParameter("db", Build.BRAND);
        builder.appendQueryParameter("dm", Build.MODEL);
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Display defaultDisplay = windowManager != null ? windowManager.getDefaultDisplay() : null;
            if (defaultDisplay != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Pixel sizes as getMetrics fills them, for example sw=1080 and sh=2400 for a 1080
                // by 2400 display.
                builder.appendQueryParameter("sw", displayMetrics.widthPixels + "");
                builder.appendQueryParameter("sh", displayMetrics.heightPixels + "");
            }
            builder.appendQueryParameter("nw", getNetworkType(context));
        }
        return builder;
    }

    private String getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, redirect, false, "871f125a4b4115448a4652a0eade28e0");
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (context == null) {
            return "UNKNOWN";
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                // Wi-Fi that is connected or still connecting wins over any cellular type.
                // Otherwise the cellular network type is bucketed, and anything unmatched or
                // unavailable gives UNKNOWN.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != networkInfo) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (null != state && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return "WIFI";
                    }
                }
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    // 19 is LTE carrier aggregation, which has no public constant.
                    case 19:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    default:
                        return "UNKNOWN";
                }
            }
            return "UNKNOWN";
        }
    }
}
