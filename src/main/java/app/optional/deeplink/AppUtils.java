/*
 * Fetches the SDK settings once, on a background thread, and answers setting queries through
 * DeepLinkSettings with defaults. fetchSettings requests DeepLinkConstants.HOST with the app and
 * device ids, and stores the response's data object as remote settings. Whatever the outcome, it
 * then raises the returned flag and processes cached app links. The getters read host lists,
 * clipboard patterns, fingerprint flags and the request timeout, each with its own fallback.
 */
package app.optional.deeplink;

import static app.optional.deeplink.DeepLinkConstants.AID_KEY;
import static app.optional.deeplink.DeepLinkConstants.DATA_KEY;
import static app.optional.deeplink.DeepLinkConstants.DID_KEY;
import static app.optional.deeplink.DeepLinkConstants.FLAG_DISABLED;
import static app.optional.deeplink.DeepLinkConstants.FLAG_ENABLED;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The SDK settings the jobs read, fetched once at init. Until they return, DeepLinkSettings
 * answers from its preferences file.
 */
public class AppUtils {
    /**
     * The timeout in ms used while the settings hold none.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 5000;
    /**
     * Atomic, so a write on the background thread is seen by threads that poll isSettingsReturned.
     */
    private static final AtomicBoolean settingsReturned = new AtomicBoolean(false);

    private AppUtils() {
    }

    /**
     * Requests the settings in the background; whatever comes back, the settings count as
     * returned afterwards and the app links cached meanwhile are handled.
     */
    public static void fetchSettings() {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a registered INetwork no request is made, but the flag below is
                    // still set.
                    INetwork network = ExecutorRegistry.get(INetwork.class);
                    if (network != null) {
                        Uri.Builder builder = Uri.parse(DeepLinkConstants.HOST).buildUpon();
                        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
                        if (depend != null) {
                            String deviceId = depend.getDeviceId();
                            builder.appendQueryParameter(AID_KEY, depend.getAppId());
                            // The device id is sent as "" when the depend reports none, so the did
                            // parameter is always present whenever a depend exists.
                            builder.appendQueryParameter(DID_KEY, TextUtils.isEmpty(deviceId) ? "" : deviceId);
                        }
                        // The timeout is read before any remote settings are stored, so it comes
                        // from the preferences or the 5000 ms default.
                        String response = network.get(builder.toString(), new HashMap<String, String>(), false,
                                getRequestTimeout(DeepLinkApi.getApplication()));
                        // Only the data object is kept; if it is missing, the settings stay
                        // unchanged.
                        JSONObject data = new JSONObject(response).optJSONObject(DATA_KEY);
                        if (data != null) {
                            DeepLinkSettings.setRemoteSettings(data);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, including a null or non-JSON response, is only printed.
                    e.printStackTrace();
                }
                // Set outside the try, so every path through the request ends with the flag
                // raised. It is raised before the cached links are processed.
                settingsReturned.set(true);
                DeepLinkCache.processAppLinks();
            }
        });
    }

    public static boolean isSettingsReturned() {
        return settingsReturned.get();
    }

    /**
     * Empty when the settings give none.
     */
    public static List<String> getHostList(Application application) {
        return DeepLinkSettings.getStringList(application, DeepLinkConstants.SETTINGS_HOST_LIST_KEY, Collections.<String>emptyList());
    }

    /**
     * The settings' patterns, else the fission callback's default token regex.
     */
    public static List<String> getClipboardPatterns(Application application) {
        // The default is null, so the check below falls back both when the key is absent and when
        // its list is empty.
        List<String> patterns = DeepLinkSettings.getStringList(application, DeepLinkConstants.SETTINGS_CLIPBOARD_PATTERNS_KEY, null);
        CallbackForFission callbackForFission = DeepLinkDependProvider.getCallbackForFission();
        if (CollectionUtils.isEmpty(patterns) && callbackForFission != null) {
            patterns = callbackForFission.getDefaultTokenRegex();
        }
        // This is null when the settings have no patterns and no fission callback is registered.
        return patterns;
    }

    public static boolean isFingerprintEnabled(Context context) {
        // True only when the stored value equals FLAG_ENABLED; an absent key reads FLAG_DISABLED
        // and gives false.
        return DeepLinkSettings.getInt(context, DeepLinkConstants.SETTINGS_FINGERPRINT_KEY, FLAG_DISABLED) == FLAG_ENABLED;
    }

    public static boolean isClipboardFingerprintEnabled(Context context) {
        return DeepLinkSettings.getInt(context, DeepLinkConstants.SETTINGS_CLIPBOARD_FINGERPRINT_KEY, FLAG_DISABLED) == FLAG_ENABLED;
    }

    /**
     * In milliseconds.
     */
    public static int getRequestTimeout(Application application) {
        return DeepLinkSettings.getInt(application, DeepLinkConstants.SETTINGS_REQUEST_TIMEOUT_KEY, DEFAULT_REQUEST_TIMEOUT);
    }

    public static boolean isMainProcess(Application application) {
        // The main process's name equals the package name; a null application gives false.
        return application != null && TextUtils.equals(Application.getProcessName(), application.getPackageName());
    }
}
