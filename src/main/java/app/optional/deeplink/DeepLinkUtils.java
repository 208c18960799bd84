package app.optional.deeplink;

import android.content.Context;

public class DeepLinkUtils {

    private DeepLinkUtils() {
    }

    /**
     * Whether the settings turn clipboard reads and writes off; they are allowed by default.
     */
    public static boolean isClipboardDisabled(Context context) {
        // Only FLAG_ENABLED disables. A missing setting reads FLAG_DISABLED, so the clipboard
        // stays in use.
        return DeepLinkSettings.getInt(context, DeepLinkConstants.SETTINGS_CLIPBOARD_DISABLED_KEY,
                DeepLinkConstants.FLAG_DISABLED) == DeepLinkConstants.FLAG_ENABLED;
    }
}
