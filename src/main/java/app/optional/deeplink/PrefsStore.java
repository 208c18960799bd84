/*
 * Keeps one SharedPreferences file open in a process-wide singleton for storing string and boolean
 * values. getInstance creates the instance once under double-checked locking, and the constructor
 * opens the file in private mode and stores it in the static prefs field. Each accessor checks
 * that prefs was opened and that the key is non-empty, and otherwise does nothing or returns the
 * default. Writes use apply, so they are queued for disk rather than committed before returning.
 */
package app.optional.deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PrefsStore {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * File name used by the single-argument getInstance.
     */
    private static final String PREFS_NAME = "zlink_sdk_sp.prefs";

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PrefsStore instance = null;

    /**
     * Static and assigned only by the constructor. It stays null when the context is null, the
     * file name is empty or opening the file throws, and then every accessor falls back to its
     * default.
     */
    private static SharedPreferences prefs;

    private PrefsStore(Context context,String fileName){
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static PrefsStore getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "223eedb9aef9d169b1c6ab32b6af8f31");
        if (result.isSupported) {
            return (PrefsStore) result.result;
        }
        return getInstance(context, PREFS_NAME);
    }

    /**
     * Only the first call opens a file. Later calls return that same instance whatever context or
     * fileName they pass, so if the first call had a null context, prefs stays null for the rest
     * of the process.
     */
    public static PrefsStore getInstance(Context context, String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true,
                "fec4713eb6223de3890854066a185b56");
        if (result.isSupported) {
            return (PrefsStore) result.result;
        }
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context,fileName);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                "4a976a5390ea2b360314b799aabad7d3").isSupported) {
            return;
        }
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background; a null
        // value removes the key, as SharedPreferences defines.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false,
                "641e4b34a8377845f4143242046c0fe0");
        if (result.isSupported) {
            return (String) result.result;
        }
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "8293679fdeed8607bd5a79fa9f1777a8").isSupported) {
            return;
        }
        if (prefs == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false; getBooleanWithDefault lets the caller choose a different
     * fallback.
     */
    public boolean getBoolean(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "7d1a2bb5ac425b9939bd60f4e8dfc86d");
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (prefs == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "02a3fe5ad8225a0e83c2a75464b1a194");
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (prefs == null || TextUtils.isEmpty(key)) {
            return def;
        }
        return prefs.getBoolean(key, def);
    }
}
