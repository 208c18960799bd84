/*
 * Stores typed settings in a private SharedPreferences file and reads them back, with an optional
 * JSON object that takes over all reads. The file is opened lazily on first use and shared by
 * every call. Once setRemoteSettings receives a non-null object, each getter answers only from it,
 * falling back to defValue for missing keys and never consulting the file. The put methods always
 * write to the file, so those values stay unseen until the remote object is set to null. Lists and
 * maps are stored as JSON array text and parsed on each read.
 */
package app.optional.deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked lazy open in getPreferences publishes a fully built instance
     * to other threads.
     */
    private static volatile SharedPreferences preferences;
    // when set, values are read from here instead of the local preferences
    private static volatile JSONObject remoteSettings;

    private DeepLinkSettings() {
    }

    /**
     * A null context gives null even after the file has been opened, because that check comes
     * before the cache. Only the first successful call's context opens the file. If opening
     * throws, the field stays null and the next call tries again.
     */
    private static SharedPreferences getPreferences(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "786f47c2bc34df3f483fbf500b06395f");
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        if (context == null) {
            return null;
        }
        if (preferences == null) {
            synchronized (DeepLinkSettings.class) {
                if (preferences == null) {
                    try {
                        preferences = context.getSharedPreferences("deep_link_settings_id", Context.MODE_PRIVATE);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
        return preferences;
    }

    /**
     * Passing null turns remote reads off, so the getters go back to the file.
     */
    static void setRemoteSettings(JSONObject settings) {
        remoteSettings = settings;
    }

    /**
     * Does nothing when the file is unavailable or the key is empty. apply() writes to disk in the
     * background, but the new value is visible to reads at once.
     */
    static void putString(Context context, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true, "90f931992067438779385b62be7f8a5f").isSupported) {
            return;
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * With remote settings, the key is looked up even if empty, and a present non-string value
     * comes back as its text form.
     */
    static String getString(Context context, String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true,
                "98697da75e5ea93236f0800360927899");
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject settings = remoteSettings;
        if (settings != null) {
            return settings.optString(key, defValue);
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        // A key stored under another type makes getString throw, and the method then returns
        // defValue.
        try {
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    static void putInt(Context context, String key, int value) {
        if (PatchProxy.proxy(new Object[]{context, key, Integer.valueOf(value)}, null, changeQuickRedirect, true,
                "7ae3732a9ad270a1d591ab82559d4c3c").isSupported) {
            return;
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Remote reads coerce where org.json allows, so a remote "5" gives 5. The file does not
     * coerce: a key written with putString("5") makes getInt throw ClassCastException, which is
     * caught here, so defValue is returned.
     */
    static int getInt(Context context, String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, Integer.valueOf(defValue)}, null, changeQuickRedirect, true,
                "06c93e4430c2b6da68b8fbccb0b395c1");
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        JSONObject settings = remoteSettings;
        if (settings != null) {
            return settings.optInt(key, defValue);
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    static void putLong(Context context, String key, long value) {
        if (PatchProxy.proxy(new Object[]{context, key, Long.valueOf(value)}, null, changeQuickRedirect, true, "44470ca652419eda3f8286921337ae39").isSupported) {
            return;
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * Works like getInt, but for long values, with the same remote-first order and the same
     * fallback to defValue on a type mismatch.
     */
    static long getLong(Context context, String key, long defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, Long.valueOf(defValue)}, null, changeQuickRedirect, true,
                "9e0709c425dd974a65b750113346990b");
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        JSONObject settings = remoteSettings;
        if (settings != null) {
            return settings.optLong(key, defValue);
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    static void putBoolean(Context context, String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{context, key, Byte.valueOf(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "dbf1d3f01c139a4483822d60eb7f8b66").isSupported) {
            return;
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * The boolean is boxed as a byte for the proxy call only. Reads follow the same remote-first
     * order, and the file value falls back to defValue on a type mismatch.
     */
    static boolean getBoolean(Context context, String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, Byte.valueOf(defValue ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "e381252f88048642a585c08cc3d6a962");
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        JSONObject settings = remoteSettings;
        if (settings != null) {
            return settings.optBoolean(key, defValue);
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            return prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * The value must be JSON array text. A remote value that is already a JSON array also works,
     * because optString returns its text, which is then parsed back. Unlike the scalar getters,
     * the file read here has no try/catch around it.
     */
    static List<String> getStringList(Context context, String key, List<String> defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true,
                "a4377613a37160a4ad7d921a07ecd85c");
        if (result.isSupported) {
            return (List) result.result;
        }
        JSONObject settings = remoteSettings;
        if (settings != null) {
            return parseStringList(settings.optString(key, ""), defValue);
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return parseStringList(prefs.getString(key, ""), defValue);
    }

    /**
     * Returns defValue for empty text, text that fails to parse, or an empty array such as "[]".
     * Otherwise each element is turned into a string in order: ["a",1] gives the list "a", "1".
     */
    private static List<String> parseStringList(String text, List<String> defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, defValue}, null, changeQuickRedirect, true,
                "aece24acb1f0c8097e04dc8d604e1b1c");
        if (result.isSupported) {
            return (List) result.result;
        }
        JSONArray array = null;
        if (TextUtils.isEmpty(text)) {
            return defValue;
        }
        try {
            array = new JSONArray(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null || array.length() <= 0) {
            return defValue;
        }
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }

    /**
     * Takes values from the same source as getStringList, remote object first and then the file,
     * and hands the text to parseStringMap.
     */
    static Map<String, String> getStringMap(Context context, String key, Map<String, String> defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true,
                "3edcb493fc27eb72dd9251bfa5ab04b4");
        if (result.isSupported) {
            return (Map) result.result;
        }
        JSONObject settings = remoteSettings;
        if (settings != null) {
            return parseStringMap(settings.optString(key, ""), defValue);
        }
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return parseStringMap(prefs.getString(key, ""), defValue);
    }

    /**
     * Returns defValue for empty text, text that fails to parse, or an empty array. For any
     * non-empty array it returns a new empty HashMap.
     */
    private static Map<String, String> parseStringMap(String text, Map<String, String> defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, defValue}, null, changeQuickRedirect, true,
                "1f35d0b6caf3dc71201087f2ad2fe468");
        if (result.isSupported) {
            return (Map) result.result;
        }
        JSONArray array = null;
        if (TextUtils.isEmpty(text)) {
            return defValue;
        }
        try {
            array = new JSONArray(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null || array.length() <= 0) {
            return defValue;
        }
        return new HashMap<>();
    }
}
