/*
 * Moves deep-link results onto the main thread: clipboard links go to the registered
 * IDeepLinkDepend and resolved schemas go to an app-link callback. Each public method runs the
 * work at once when already on the main thread, and otherwise posts it through
 * ThreadUtils.runOnMainThread.
 */
package app.optional.deeplink;

import android.content.ClipData;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;

public class DeepLinkDispatcher {

    private DeepLinkDispatcher() {
    }

    public static void dispatchClipboard(final ClipboardContext clipboardContext, final String link, final String text, final ClipData clipData) {
        if (ThreadUtils.isMainThread()) {
            handleClipboard(clipboardContext, clipData, link, text);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleClipboard(clipboardContext, clipData, link, text);
                }
            });
        }
    }

    /**
     * enabled is true when no context is given, and otherwise when any of its enabled, forced or
     * allowed flags is set. The matching clip is cleared only when the depend reports the link
     * handled and text is non-empty, so with no depend nothing is cleared.
     */
    private static void handleClipboard(ClipboardContext clipboardContext, ClipData clipData, String uri, String text) {
        boolean enabled = true;
        if (clipboardContext != null) {
            enabled = clipboardContext.isEnabled() || clipboardContext.isForced() || clipboardContext.isAllowed();
        }

        boolean result = false;
        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (depend != null) {
            result = depend.dealWithClipboard(enabled, uri);
        }
        if (result && !TextUtils.isEmpty(text)) {
            ClipboardDeepLinkManager.getInstance().clearMatchingClip(text, clipData);
        }
    }

    public static void dispatchSchema(final CallBackForAppLink callback, final String schema) {
        // A null callback drops the schema without posting anything.
        if (callback == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            callback.dealWithSchema(schema);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.dealWithSchema(schema);
                }
            });
        }
    }
}
