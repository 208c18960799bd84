/*
 * Reads the install referrer once per install from the app market's content provider, and can
 * upload it. fetchReferrer returns early for a null context, a missing store, or a store flag
 * showing a row was already read. It then queries the provider with the package name and builds a
 * JSON object from the first row. The flag is set only after a row with a non-empty referrer, so
 * the provider is asked again until one arrives. upload adds the device fields, posts through
 * NetworkClient, and reports the server's code and message as an analytics event.
 */
package app.optional.deeplink;

import static app.optional.deeplink.DeepLinkConstants.CODE_KEY;
import static app.optional.deeplink.DeepLinkConstants.MESSAGE_KEY;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reads the install referrer from the app market's provider once per install and uploads it.
 */
public class HuaweiReferrerHelper {
    private static final HuaweiReferrerHelper INSTANCE = new HuaweiReferrerHelper();

    private HuaweiReferrerHelper() {
    }

    public static HuaweiReferrerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The provider answers a row for the app's package: the referrer, then the click and install
     * times. Once a row was read, later calls do nothing.
     */
    public void fetchReferrer(Context context, boolean uploadToServer) {
        if (context == null) {
            return;
        }
        PrefsStore store = PrefsStore.getInstance(context);
        // A missing store means the once-per-install flag cannot be checked, so nothing is read.
        if (store == null || store.getBoolean(DeepLinkConstants.IS_NOT_FIRST_INSTALLED_FOR_REFERRER_KEY)) {
            return;
        }
        JSONObject referrer = null;
        Cursor cursor = null;
        try {
            // The selection is null and the package name is the only selection argument.
            cursor = context.getContentResolver().query(Uri.parse(DeepLinkConstants.HUAWEI_REFERRER_URI), null, null,
                    new String[]{context.getPackageName()}, null);
            // An empty cursor fails moveToFirst, and an empty referrer counts as no row. In both
            // cases the flag stays unset and a later call tries again.
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                referrer = new JSONObject();
                JsonUtils.put(referrer, DeepLinkConstants.REFERRER_KEY, cursor.getString(0));
                // Columns 1 and 2 hold the click and install times, read as longs.
                JsonUtils.put(referrer, DeepLinkConstants.CLICK_TIME_KEY, cursor.getLong(1));
                JsonUtils.put(referrer, DeepLinkConstants.INSTALL_TIME_KEY, cursor.getLong(2));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // In finally, so the cursor is closed on success, on an empty result and on a
                // throw.
                cursor.close();
            }
        }
        if (referrer == null) {
            return;
        }
        // Set before and regardless of the upload, so a failed upload, or a call with
        // uploadToServer false, is never retried for this install.
        store.putBoolean(DeepLinkConstants.IS_NOT_FIRST_INSTALLED_FOR_REFERRER_KEY, true);
        if (uploadToServer) {
            upload(referrer);
        }
    }

    private void upload(JSONObject body) {
        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        // The device id and app id are added only when a depend is registered; the other fields
        // are always sent.
        if (depend != null) {
            JsonUtils.put(body, DeepLinkConstants.DEVICE_ID_KEY, depend.getDeviceId());
            JsonUtils.put(body, DeepLinkConstants.AID_KEY, depend.getAppId());
        }
        JsonUtils.put(body, DeepLinkConstants.OS_VERSION_KEY, Build.VERSION.RELEASE);
        JsonUtils.put(body, DeepLinkConstants.DEVICE_PLATFORM_KEY, DeepLinkConstants.PLATFORM_ANDROID);
        JsonUtils.put(body, DeepLinkConstants.CHANNEL_KEY, DeepLinkConstants.CHANNEL_HUAWEI);
        JsonUtils.put(body, DeepLinkConstants.TYPE_KEY, DeepLinkConstants.REFERRER_TYPE_ONE);
        // post gives null when no INetwork is registered or the request throws.
        String response = NetworkClient.getInstance().post(DeepLinkConstants.STORE_REFERRER_UPLOAD_URL,
                new HashMap<String, String>(), body.toString().getBytes());
        JSONObject event = new JSONObject();
        try {
            // A null or non-JSON response throws here and lands in the catch, which records
            // ERROR_CODE_FAILED.
            JSONObject result = new JSONObject(response);
            // A response without a code also counts as ERROR_CODE_FAILED.
            JsonUtils.put(event, CODE_KEY, result.optInt(CODE_KEY, DeepLinkConstants.ERROR_CODE_FAILED));
            JsonUtils.put(event, MESSAGE_KEY, result.optString(MESSAGE_KEY));
        } catch (Throwable e) {
            JsonUtils.put(event, CODE_KEY, DeepLinkConstants.ERROR_CODE_FAILED);
            JsonUtils.put(event, MESSAGE_KEY, "the upload failed: " + e);
        }
        // One event is sent per upload attempt, whether it succeeded or not.
        AnalyticsUtils.onEvent(DeepLinkConstants.HW_REFERRER_UPLOAD_EVENT, event);
    }
}
