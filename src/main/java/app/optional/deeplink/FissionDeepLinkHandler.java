/*
 * Recognises invitation content in copied text. Text that starts with SCHEME_PREFIX is treated as
 * a wrapped deep link, and text that matches a configured clipboard pattern is treated as an
 * invitation code. matchesFissionClipboard chooses the case and leaves ugCode set only for a
 * pattern match. handleClipboard then either saves that code or checks the stripped link, saves
 * the ug_code from its zlink_data and hands it to the depend on the main thread for attribution.
 * Invitation codes are stored in PrefsStore under invitation_code.
 */
package app.optional.deeplink;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FissionDeepLinkHandler implements DeepLinkHandler {
    public static final String SCHEME_PREFIX = "ttfission";
    /**
     * Set by isDeepLink only when the scheme is listed; otherwise it keeps its earlier value.
     */
    private Uri uri;
    /**
     * clipData and text keep the input of the last call that handleClipboard accepted.
     */
    private ClipData clipData;

    private String text;
    /**
     * Code from the last pattern match. A prefix match sets it to null, and it is left unchanged
     * when nothing matches.
     */
    private String ugCode;
    /**
     * Compiled patterns keyed by their source string, so each valid pattern compiles once per
     * handler.
     */
    private Map<String, Pattern> patternCache;

    @Override
    public int getType() {
        return TYPE_FISSION;
    }

    @Override
    public boolean handleClipboard(Context context, ClipboardContext clipboardContext, String text, ClipData clipData) {
        // A pattern match sets ugCode, which then takes priority: the code is saved and no link
        // dispatch takes place. A prefix match clears ugCode, so the link is dispatched.
        if (matchesFissionClipboard(clipData, text)) {
            if (!TextUtils.isEmpty(ugCode)) {
                this.text = text;
                this.clipData = clipData;
                saveInvitationCode(ugCode);
                return true;
            }

            String zlink = stripPrefix(text);
            if (isDeepLink(zlink)) {
                this.text = text;
                this.clipData = clipData;
                handleZlinkData(zlink);
                dispatchWithDepend(clipboardContext, clipData, zlink, text);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleTextLink(ClipboardContext clipboardContext, String text, ClipData clipData) {
        // No invitation code is written to PrefsStore here, and the text and clipData fields stay
        // as they were.
        if (matchesFissionClipboard(clipData, text)) {
            String zlink = stripPrefix(text);
            if (isDeepLink(zlink)) {
                dispatchWithDepend(clipboardContext, clipData, zlink, text);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDeepLink(String zlink) {
        if (TextUtils.isEmpty(zlink)) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(zlink);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == uri) {
            return false;
        }
        String scheme = uri.getScheme();
        List<String> schemeList = DeepLinkApi.getDeepLinkDepend().getSchemeList();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (schemeList == null || schemeList.isEmpty()) {
            return false;
        }

        boolean result = false;
        for (String s : schemeList) {
            if (scheme.equals(s)) {
                result = true;
                break;
            }
        }

        if (result) {
            this.uri = uri;
        }

        return result;
    }

    @Override
    public boolean handleDelayed(ClipboardContext clipboardContext, long delay, ClipData clipData) {
        boolean result = false;
        try {
            result = ClipboardDeepLinkManager.getInstance().parseFissionClipboard(clipboardContext, delay, clipData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * A prefix match returns before any pattern runs and clears the ugCode of earlier calls.
     */
    private boolean matchesFissionClipboard(ClipData clipData, String text) {
        if (!TextUtils.isEmpty(text) && text.startsWith(SCHEME_PREFIX)) {
            this.ugCode = null;
            return true;
        }

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        List<String> patternList = AppUtils.getClipboardPatterns(DeepLinkApi.getApplication());
        if (CollectionUtils.isEmpty(patternList)) {
            return false;
        }
        if (patternCache == null) {
            patternCache = new HashMap<>();
        }
        // Patterns are tried in list order, and the first non-empty match becomes ugCode and is
        // reported. A pattern that throws is skipped, and because it was never cached it is
        // compiled again on the next call.
        for (String s : patternList) {
            Pattern p = patternCache.get(s);
            try {
                if (p == null) {
                    p = Pattern.compile(s);
                    patternCache.put(s, p);
                }
                Matcher m = p.matcher(text);
                if (m.find()) {
                    String result = m.group();
                    if (TextUtils.isEmpty(result)) {
                        continue;
                    }
                    this.ugCode = result;
                    reportClipboardCode(clipData, text, result);
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the ug_code from the JSON in the zlink_data parameter of the stripped text. Empty
     * text gives an empty string, and a missing zlink_data is returned as it is, which may be
     * null.
     */
    public String extractZlinkData(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String zlink = stripPrefix(text);
        Uri uri = null;
        if (!TextUtils.isEmpty(zlink)) {
            uri = Uri.parse(zlink);
        }
        String zlinkData = null;
        try {
            if (uri != null) {
                zlinkData = uri.getQueryParameter("zlink_data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseUgCode(zlinkData);
    }

    /**
     * Uses the same extraction as extractZlinkData, but stores the code instead of returning it.
     */
    void handleZlinkData(String zlink) {
        Uri uri = null;
        if (!TextUtils.isEmpty(zlink)) {
            uri = Uri.parse(zlink);
        }
        String zlinkData = null;
        try {
            if (uri != null) {
                zlinkData = uri.getQueryParameter("zlink_data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ugCode = parseUgCode(zlinkData);

        if (TextUtils.isEmpty(ugCode)) {
            return;
        }

        saveInvitationCode(ugCode);
    }

    /**
     * The first stored code is kept: a code is written only while invitation_code is empty, and
     * never when it equals self_invitation_code. Example: with A stored, saving B leaves A.
     */
    void saveInvitationCode(String ugCode) {
        if (TextUtils.isEmpty(ugCode)) {
            return;
        }

        PrefsStore prefsStore = PrefsStore.getInstance(DeepLinkApi.getApplication());
        if (prefsStore == null) {
            return;
        }

        String cachedCode = prefsStore.getString("invitation_code", "");
        String selfCode = prefsStore.getString("self_invitation_code", "");

        if (selfCode.equals(ugCode)) {
            // the code belongs to self, no need to cache
            return;
        }

        if (TextUtils.isEmpty(cachedCode)) {
            prefsStore.putString("invitation_code", ugCode);
        }
    }

    /**
     * Empty input comes back unchanged. Malformed JSON is printed, and a null object is then
     * passed to optString.
     */
    String parseUgCode(String zlinkData) {
        if (TextUtils.isEmpty(zlinkData)) {
            return zlinkData;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(zlinkData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonUtils.optString(jsonObject, "ug_code");
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public ClipData getClipData() {
        return clipData;
    }

    public void setClipData(ClipData clipData) {
        this.clipData = clipData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUgCode() {
        return ugCode;
    }

    public void setUgCode(String ugCode) {
        this.ugCode = ugCode;
    }

    public String stripPrefix(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return StringUtils.removePrefix(text, SCHEME_PREFIX);
    }

    /**
     * Stores the code as the pending invitation code; null clears it.
     */
    public void resetCode(String code) {
        // Unlike saveInvitationCode, this overwrites any stored code and skips the self-code
        // check.
        PrefsStore prefsStore = PrefsStore.getInstance(DeepLinkApi.getApplication());
        if (prefsStore != null) {
            prefsStore.putString("invitation_code", code);
        }
    }

    /**
     * The payload is ug_code plus an empty extra object.
     */
    private void reportClipboardCode(ClipData clipData, String text, String ugCode) {
        if (TextUtils.isEmpty(ugCode)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "ug_code", ugCode);
        JsonUtils.put(jsonObject, "extra", new JSONObject());
        InviteManager.getInstance().processAttribution(clipData, text, jsonObject);
    }

    private void dispatchWithDepend(final ClipboardContext clipboardContext, final ClipData clipData, final String uri, final String text) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(text)) {
            return;
        }

        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (depend == null) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            handleClipboardCode(clipboardContext, clipData, uri, text);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleClipboardCode(clipboardContext, clipData, uri, text);
                }
            });
        }
    }

    private void handleClipboardCode(ClipboardContext clipboardContext, ClipData clipData, String uri, String text) {
        // When the manager matches the link, the depend is still called but gets a null link.
        // Attribution always uses the zlink data of the original link.
        String validUri = uri;
        if (ClipboardDeepLinkManager.getInstance().matchUri(clipData, text, uri)) {
            validUri = null;
        }

        DeepLinkDispatcher.dispatchClipboard(clipboardContext, validUri, text, clipData);

        JSONObject jsonObject = ClipboardDeepLinkManager.getInstance().parseZlinkData(uri);
        InviteManager.getInstance().processAttribution(clipData, text, jsonObject);
    }
}
