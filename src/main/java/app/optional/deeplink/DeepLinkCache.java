/*
 * Holds deep links in process-wide static lists until they can be handled. It keeps plain URIs for
 * matching clipboard text, app links that wait for a host list, and call URIs that wait for
 * DeepLinkApi.setCallUri. Each cache method creates its list on first use and ignores null
 * entries. processAppLinks drains the pending app links and routes each one whose host is listed
 * either to setCallUriForAppLink or, when it has a callback, to processAppLink. matchClipboardUri
 * uses up one cached URI when the clipboard link matches it.
 */
package app.optional.deeplink;

import android.content.ClipData;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DeepLinkCache {

    /**
     * Each list stays null until its first cache call, so readers check for null first;
     * CopyOnWriteArrayList lets for-each loops run over a snapshot while entries are added.
     */
    private static CopyOnWriteArrayList<Uri> cachedUris;
    /**
     * cached appLinks
     */
    private static CopyOnWriteArrayList<PendingAppLink> pendingAppLinks;
    private static CopyOnWriteArrayList<PendingAppLink> pendingCallUris;

    /**
     * cache uri for matching
     */
    public static void cacheUri(Uri uri) {
        if (cachedUris == null) {
            cachedUris = new CopyOnWriteArrayList<>();
        }
        if (uri != null) {
            cachedUris.add(uri);
        }
    }

    public static void clearCachedUris() {
        if (cachedUris != null) {
            cachedUris.clear();
        }
    }

    public static void cacheAppLink(PendingAppLink appLink) {
        if (pendingAppLinks == null) {
            pendingAppLinks = new CopyOnWriteArrayList<>();
        }
        if (appLink != null) {
            pendingAppLinks.add(appLink);
        }
    }

    public static void cacheCallUri(PendingAppLink appLink) {
        if (pendingCallUris == null) {
            pendingCallUris = new CopyOnWriteArrayList<>();
        }
        if (appLink != null) {
            pendingCallUris.add(appLink);
        }
    }

    public static void flushCallUris() {
        if (pendingCallUris == null) return;
        for (PendingAppLink appLink : pendingCallUris) {
            DeepLinkApi.setCallUri(appLink.getUri(), appLink.isAutoLaunch());
        }
        // The list is cleared only after every entry has been passed on, so an exception from
        // setCallUri leaves all entries cached for the next flush.
        pendingCallUris.clear();
    }

    /**
     * Returns true only when uri has both zlink and zlink_click_time and some cached URI has the
     * same pair, compared ignoring case. For each cached URI the pair is read first from the URI
     * in its scheme parameter, and from the cached URI itself if either value is missing there.
     * The first match is removed, so it can match only once, and the matching clip is cleared. Any
     * exception ends the scan with false.
     */
    static boolean matchClipboardUri(ClipData clipData, String deepLinkText, Uri uri) {
        if (cachedUris == null || cachedUris.size() <= 0) return false;
        // match the zlink and click time of the uri against the cached uris
        if (null != uri && !TextUtils.isEmpty(deepLinkText)) {
            try {
                String uriZlink = uri.getQueryParameter("zlink");
                String uriClickTime = uri.getQueryParameter("zlink_click_time");
                if (TextUtils.isEmpty(uriClickTime) || TextUtils.isEmpty(uriZlink)) {
                    return false;
                }

                for (int i = 0; i < cachedUris.size(); i++) {
                    Uri zlinkUri = cachedUris.get(i);

                    String zlink = null;
                    String clickTime = null;

                    String unwrapedScheme = zlinkUri.getQueryParameter("scheme");
                    if (!TextUtils.isEmpty(unwrapedScheme)) {
                        Uri unwrapedSchemeUri = Uri.parse(unwrapedScheme);
                        zlink = unwrapedSchemeUri.getQueryParameter("zlink");
                        clickTime = unwrapedSchemeUri.getQueryParameter("zlink_click_time");
                    }

                    if (TextUtils.isEmpty(zlink) || TextUtils.isEmpty(clickTime)) {
                        zlink = zlinkUri.getQueryParameter("zlink");
                        clickTime = zlinkUri.getQueryParameter("zlink_click_time");
                    }

                    // Example: zlink=abc&zlink_click_time=100 matches a cached URI whose scheme
                    // parameter holds zlink=ABC&zlink_click_time=100, because case is ignored.
                    if (uriClickTime.equalsIgnoreCase(clickTime) && uriZlink.equalsIgnoreCase(zlink)) {
                        cachedUris.remove(i);
                        ClipboardDeepLinkManager.getInstance().clearMatchingClip(deepLinkText, clipData);
                        return true;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * Takes links from the front and removes each one whether or not its host matched, so links
     * with no host or an unlisted host are dropped. Hosts come from the application, and from the
     * app-link callback only when that list is empty.
     */
    public static void processAppLinks() {
        if (CollectionUtils.isEmpty(pendingAppLinks)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        long parseTime = System.currentTimeMillis();

        List<String> hostList = AppUtils.getHostList(DeepLinkApi.getApplication());
        if (CollectionUtils.isEmpty(hostList) && DeepLinkDependProvider.getCallBackForAppLink() != null) {
            hostList = DeepLinkDependProvider.getCallBackForAppLink().getHostList();
        }

        // With no hosts, status 0 is reported and the pending links stay cached for a later call.
        if (hostList == null || hostList.size() <= 0) {
            JsonUtils.put(jsonObject, "error_msg", "the host list is empty when process cached uri");
            DeepLinkMonitor.reportParseZlink(0, jsonObject, parseTime);
            return;
        }

        int size = 0;
        while (pendingAppLinks.size() > 0) {
            PendingAppLink pendingAppLink = pendingAppLinks.get(0);
            Uri uri = pendingAppLink.getUri();
            if (null == uri) {
                pendingAppLinks.remove(0);
                continue;
            }
            String host = uri.getHost();
            CallBackForAppLink callBackForAppLink = pendingAppLink.getCallback();
            for (String h : hostList) {
                if (null == host) {
                    break;
                }
                if (host.equalsIgnoreCase(h)) {
                    if (callBackForAppLink == null) {
                        // Only links without a callback are counted. Example: three links on
                        // listed hosts, one of them with a callback, give a reported count of 2.
                        size++;
                        JSONObject setCallUriJson = new JSONObject();
                        JsonUtils.put(setCallUriJson, "settings_issue", "1");
                        DeepLinkApi.setCallUriForAppLink(uri, pendingAppLink.isAutoLaunch(), setCallUriJson);
                    } else {
                        processAppLink(uri, pendingAppLink, callBackForAppLink, parseTime);
                    }
                    break;
                }
            }

            pendingAppLinks.remove(0);
        }

        if (size > 0) {
            JSONObject extras = new JSONObject();
            JsonUtils.put(extras, "count", size);
            DeepLinkMonitor.reportBackgroundUpload(extras);
        }
    }

    /**
     * Sets the call URI first and then resolves the schema. A schema wrapped in the scheme
     * parameter is reported with status 1 and sent to the callback on the main thread. Otherwise
     * doRequestForSchema is asked to resolve it.
     */
    private static void processAppLink(Uri uri, PendingAppLink pendingAppLink, CallBackForAppLink callback, long parseTime) {
        if (null == uri) {
            return;
        }

        DeepLinkApi.setCallUri(uri, pendingAppLink.isAutoLaunch());

        String unwrapedUri = null;
        try {
            unwrapedUri = uri.getQueryParameter("scheme");
        } catch (Throwable e) {
        }

        if (!TextUtils.isEmpty(unwrapedUri)) {
            JSONObject jsonObject = new JSONObject();
            DeepLinkMonitor.reportParseZlink(1, jsonObject, parseTime);
            DeepLinkDispatcher.dispatchSchema(callback, unwrapedUri);
        } else {
            DeepLinkApi.doRequestForSchema(uri, callback, parseTime);
        }
    }

    /**
     * The links are kept but lose their callbacks, so a later processAppLinks sends them through
     * setCallUriForAppLink and counts them.
     */
    public static void clearAppLinkCallbacks() {
        if (pendingAppLinks == null || pendingAppLinks.size() <= 0) {
            return;
        }
        for (PendingAppLink appLink : pendingAppLinks) {
            appLink.setCallback(null);
        }
    }
}
