/*
 * Contract for clipboard deep-link handlers: each reports a type, TYPE_SCHEME or TYPE_FISSION, and
 * handles clipboard text, a timed read or a plain text check.
 */
package app.optional.deeplink;

import android.content.ClipData;
import android.content.Context;

public interface DeepLinkHandler {
    public static final int TYPE_SCHEME = 0;
    public static final int TYPE_FISSION = 1;
    /**
     * FingerprintFetcher looks up the scheme handler in the manager's map by this same string.
     */
    public static final String SCHEME_KEY = "scheme";
    public static final String FISSION_KEY = "fission";

    int getType();

    boolean handleClipboard(Context context, ClipboardContext clipboardContext, String text, ClipData clipData);

    boolean handleDelayed(ClipboardContext clipboardContext, long time, ClipData clipData);

    boolean handleTextLink(ClipboardContext clipboardContext, String text, ClipData clipData);

    boolean isDeepLink(String link);
}
