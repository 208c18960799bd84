/*
 * Holds one deep link waiting in DeepLinkCache, with its autoLaunch flag and an optional app-link
 * callback. Only the callback can change after construction, and clearing it makes processAppLinks
 * treat the link as having no callback.
 */
package app.optional.deeplink;

import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;

public class PendingAppLink {
    private Uri uri;
    private boolean autoLaunch;
    private CallBackForAppLink callback;

    public PendingAppLink(Uri uri, boolean autoLaunch, CallBackForAppLink callback) {
        this.uri = uri;
        this.autoLaunch = autoLaunch;
        this.callback = callback;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isAutoLaunch() {
        return autoLaunch;
    }

    public CallBackForAppLink getCallback() {
        return callback;
    }

    public void setCallback(CallBackForAppLink callback) {
        this.callback = callback;
    }
}
