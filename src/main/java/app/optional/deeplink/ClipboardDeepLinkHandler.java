/*
 * Recognises deep links copied to the clipboard and routes them. A text counts when it starts with
 * CLIPBOARD_PREFIX or carries a non-empty zlink query parameter. The part left after
 * StringUtils.removePrefix must then parse as a URI whose scheme DeepLinkApi accepts and the host
 * app lists. handleClipboard records the link in DeepLinkApi, logs an activation event, dispatches
 * on a background thread and may start a fingerprint lookup; handleTextLink only answers the same
 * yes/no question. Every method first offers its call to PatchProxy and, when that reports
 * isSupported, returns the patched result instead of running its own body.
 */
package app.optional.deeplink;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.json.JSONObject;

public class ClipboardDeepLinkHandler implements DeepLinkHandler {
    public static ChangeQuickRedirect redirect;
    static final String CLIPBOARD_PREFIX = "ttcb";

    ClipboardDeepLinkHandler() {
    }

    @Override
    public int getType() {
        return TYPE_SCHEME;
    }

    @Override
    public boolean handleClipboard(final Context context, final ClipboardContext clipboardContext, final String text, final ClipData clipData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, clipboardContext, text, clipData}, this, redirect, false, "cb60e6059dd6a8bea7e5a1aa2d517ffb");
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (isClipboardLink(text)) {
            String scheme = StringUtils.removePrefix(text, CLIPBOARD_PREFIX);
            // When the manager's matchUri accepts this clip, the method returns false at once, so
            // nothing below is recorded, logged or dispatched.
            if (ClipboardDeepLinkManager.getInstance().matchUri(clipData, text, scheme)) {
                return false;
            }
            if (isDeepLink(scheme)) {
                // Uri type and action URI are stored before the event is built, because
                // buildEventData copies DeepLinkApi.getActionUri() into act_uri; swapping the
                // order would log the previous link.
                DeepLinkApi.setUriType(UriType.CLIPBOARD);
                DeepLinkApi.setActionUri(scheme);
                AnalyticsUtils.onEvent("zlink_activation_events", EventData.buildEventData(UriType.CLIPBOARD));
                dispatchClipboardLink(clipboardContext, scheme, clipData, text);
                // The lookup is requested only when the clipboard fingerprint switch is on, and
                // FingerprintFetcher lets it start at most once.
                if (AppUtils.isClipboardFingerprintEnabled(context)) {
                    FingerprintFetcher.getInstance().checkDeferredLink(DeepLinkApi.getApplication(), clipboardContext, scheme);
                }
                return true;
            }
        }
        return false;
    }

    private void dispatchClipboardLink(final ClipboardContext clipboardContext, final String scheme, final ClipData clipData, final String text) {
        if (PatchProxy.proxy(new Object[]{clipboardContext, scheme, clipData, text}, this, redirect, false, "e9fff004dfc6a07bf67f6a878efe800f").isSupported) {
            return;
        }
        // zlinkData is parsed on the calling thread and captured by the task, so the background
        // work reads a fixed value.
        final JSONObject zlinkData = ClipboardDeepLinkManager.getInstance().parseZlinkData(scheme);
        ThreadUtils.runOnBackground(new Runnable() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "5a05f249b7d50022eded64133ef8b967").isSupported) {
                    return;
                }
                // Dispatch runs before attribution, in this order, on the background thread;
                // handleClipboard returns true without waiting for either.
                DeepLinkDispatcher.dispatchClipboard(clipboardContext, scheme, text, clipData);
                InviteManager.getInstance().processAttribution(clipData, text, zlinkData);
            }
        });
    }

    @Override
    public boolean handleTextLink(ClipboardContext clipboardContext, String text, ClipData clipData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clipboardContext, text, clipData}, this, redirect, false, "261210f415e03c2350a4e350b5d37f55");
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (isClipboardLink(text)) {
            // Same test as handleClipboard but with no side effects: nothing is stored, logged or
            // dispatched.
            return isDeepLink(StringUtils.removePrefix(text, CLIPBOARD_PREFIX));
        }
        return false;
    }

    // A clipboard link either starts with the prefix or carries a "zlink" query parameter.
    private boolean isClipboardLink(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, this, redirect, false, "5cbbb079728fc7377131a6b7ca8b88f4");
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.startsWith(CLIPBOARD_PREFIX)) {
            return true;
        }
        // getQueryParameter throws for non-hierarchical URIs such as mailto:a, so a throw is
        // treated as having no zlink and the method returns false.
        Uri uri = Uri.parse(text);
        String zlink = null;
        try {
            zlink = uri.getQueryParameter("zlink");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return !TextUtils.isEmpty(zlink);
    }

    @Override
    public boolean isDeepLink(String link) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{link}, this, redirect, false, "25a9b029642756f0816212f9ffe70795");
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(link);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (null == uri) {
            return false;
        }
        String scheme = uri.getScheme();
        List<String> schemeList = DeepLinkApi.getDeepLinkDepend().getSchemeList();
        if (!DeepLinkApi.isDeepLink(uri, scheme)) {
            return false;
        }
        if (TextUtils.isEmpty(scheme) || null == schemeList || schemeList.isEmpty()) {
            return false;
        }
        int size = schemeList.size();
        for (int i = 0; i < size; i++) {
            if (scheme.equals(schemeList.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleDelayed(ClipboardContext clipboardContext, long time, ClipData clipData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clipboardContext, new Long(time), clipData}, this, redirect, false, "ef5ce82462f38586edc03a1b8145735c");
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // Any throw from the timed parse still produces one dispatch, with empty scheme and
            // text, so the clipboard context still gets a result; the method then returns false.
            return ClipboardDeepLinkManager.getInstance().parseClipboardWithTiming(clipboardContext, time, clipData);
        } catch (Throwable t) {
            DeepLinkDispatcher.dispatchClipboard(clipboardContext, "", "", clipData);
            t.printStackTrace();
            return false;
        }
    }
}
