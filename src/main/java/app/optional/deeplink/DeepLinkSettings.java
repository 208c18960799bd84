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

/**
 * Static key-value store for deep link settings. While a remote JSON object is set, every getter
 * reads from it. Otherwise getters fall back to a private SharedPreferences file, and the default
 * is returned whenever no value can be read.
 */
public class DeepLinkSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile SharedPreferences preferences;
    // when set, values are read from here instead of the local preferences
    private static volatile JSONObject remoteSettings;

    private DeepLinkSettings() {
    }

    /**
     * Creates the preferences lazily with double-checked locking on the class, using the volatile
     * field. If creation throws, null is returned and the next call tries again.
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
                        // Mode 0 is Context.MODE_PRIVATE.
                        preferences = context.getSharedPreferences("deep_link_settings_id", 0);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
        return preferences;
    }

    /**
     * Passing null switches reads back to the local preferences. Writes always go to the
     * preferences, even while remote settings are active.
     */
    static void setRemoteSettings(JSONObject jSONObject) {
        remoteSettings = jSONObject;
    }

    /**
     * Writes asynchronously with apply(). Does nothing for a null context or an empty key.
     */
    static void putString(Context context, String str, String str2) {
        if (PatchProxy.proxy(new Object[]{context, str, str2}, null, changeQuickRedirect, true, "90f931992067438779385b62be7f8a5f").isSupported) {
            return;
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 != null && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = preferences2.edit();
            edit.putString(str, str2);
            edit.apply();
        }
    }

    static String getString(Context context, String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, str2}, null, changeQuickRedirect, true,
                "98697da75e5ea93236f0800360927899");
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the volatile field once, so a concurrent setRemoteSettings cannot change the
        // source between the null check and the read.
        JSONObject jSONObject = remoteSettings;
        if (jSONObject != null) {
            return jSONObject.optString(str, str2);
        }
        SharedPreferences preferences2 = getPreferences(context);
        // The remote branch above has no empty-key check. This check only covers the preferences
        // path.
        if (preferences2 == null || TextUtils.isEmpty(str)) {
            return str2;
        }
        try {
            // A stored value of another type throws here, and the default is returned instead of
            // letting the exception propagate.
            return preferences2.getString(str, str2);
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        }
    }

    static void putInt(Context context, String str, int i) {
        if (PatchProxy.proxy(new Object[]{context, str, Integer.valueOf(i)}, null, changeQuickRedirect, true,
                "7ae3732a9ad270a1d591ab82559d4c3c").isSupported) {
            return;
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 != null && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = preferences2.edit();
            edit.putInt(str, i);
            edit.apply();
        }
    }

    static int getInt(Context context, String str, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, Integer.valueOf(i)}, null, changeQuickRedirect, true,
                "06c93e4430c2b6da68b8fbccb0b395c1");
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        JSONObject jSONObject = remoteSettings;
        if (jSONObject != null) {
            return jSONObject.optInt(str, i);
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 == null || TextUtils.isEmpty(str)) {
            return i;
        }
        try {
            return preferences2.getInt(str, i);
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    static void putLong(Context context, String str, long j) {
        if (PatchProxy.proxy(new Object[]{context, str, Long.valueOf(j)}, null, changeQuickRedirect, true, "44470ca652419eda3f8286921337ae39").isSupported) {
            return;
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 != null && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = preferences2.edit();
            edit.putLong(str, j);
            edit.apply();
        }
    }

    static long getLong(Context context, String str, long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, Long.valueOf(j)}, null, changeQuickRedirect, true,
                "9e0709c425dd974a65b750113346990b");
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        JSONObject jSONObject = remoteSettings;
        if (jSONObject != null) {
            return jSONObject.optLong(str, j);
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 == null || TextUtils.isEmpty(str)) {
            return j;
        }
        try {
            return preferences2.getLong(str, j);
        } catch (Exception e) {
            e.printStackTrace();
            return j;
        }
    }

    static void putBoolean(Context context, String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{context, str, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "dbf1d3f01c139a4483822d60eb7f8b66").isSupported) {
            return;
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 != null && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = preferences2.edit();
            edit.putBoolean(str, z);
            edit.apply();
        }
    }

    static boolean getBoolean(Context context, String str, boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "e381252f88048642a585c08cc3d6a962");
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        JSONObject jSONObject = remoteSettings;
        if (jSONObject != null) {
            return jSONObject.optBoolean(str, z);
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 == null || TextUtils.isEmpty(str)) {
            return z;
        }
        try {
            return preferences2.getBoolean(str, z);
        } catch (Exception e) {
            e.printStackTrace();
            return z;
        }
    }

    /**
     * The value is stored as the text of a JSON array, for example "[\"a\",\"b\"]", which becomes
     * the list [a, b].
     */
    static List<String> getStringList(Context context, String str, List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, list}, null, changeQuickRedirect, true,
                "a4377613a37160a4ad7d921a07ecd85c");
        if (result.isSupported) {
            return (List) result.result;
        }
        JSONObject jSONObject = remoteSettings;
        if (jSONObject != null) {
            return parseStringList(jSONObject.optString(str, ""), list);
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 == null || TextUtils.isEmpty(str)) {
            return list;
        }
        return parseStringList(preferences2.getString(str, ""), list);
    }

    /**
     * Returns the given default for empty or unparsable text and for an empty array. Otherwise it
     * returns a new list, and non-string elements are converted to their string form.
     */
    private static List<String> parseStringList(String str, List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, list}, null, changeQuickRedirect, true,
                "aece24acb1f0c8097e04dc8d604e1b1c");
        if (result.isSupported) {
            return (List) result.result;
        }
        JSONArray jSONArray = null;
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        try {
            jSONArray = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jSONArray == null || jSONArray.length() <= 0) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(jSONArray.optString(i));
        }
        return arrayList;
    }

    static Map<String, String> getStringMap(Context context, String str, Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, map}, null, changeQuickRedirect, true,
                "3edcb493fc27eb72dd9251bfa5ab04b4");
        if (result.isSupported) {
            return (Map) result.result;
        }
        JSONObject jSONObject = remoteSettings;
        if (jSONObject != null) {
            return parseStringMap(jSONObject.optString(str, ""), map);
        }
        SharedPreferences preferences2 = getPreferences(context);
        if (preferences2 == null || TextUtils.isEmpty(str)) {
            return map;
        }
        return parseStringMap(preferences2.getString(str, ""), map);
    }

    /**
     * As with the list parser, empty, unparsable or zero-length input returns the given default
     * map.
     */
    private static Map<String, String> parseStringMap(String str, Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map}, null, changeQuickRedirect, true,
                "1f35d0b6caf3dc71201087f2ad2fe468");
        if (result.isSupported) {
            return (Map) result.result;
        }
        JSONArray jSONArray = null;
        if (TextUtils.isEmpty(str)) {
            return map;
        }
        try {
            jSONArray = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jSONArray == null || jSONArray.length() <= 0) {
            return map;
        }
        return new HashMap();
    }
}
