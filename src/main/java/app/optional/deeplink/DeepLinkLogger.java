/*
 * Forwards debug and error log lines to the host's IDeepLinkDepend after a PatchProxy check; when
 * no depend is registered, the message is dropped without notice.
 */
package app.optional.deeplink;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeepLinkLogger {
    public static ChangeQuickRedirect redirect;

    public static void logDebug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, redirect, true, "2a496ae9cb02741a2fc66cf76bd06288").isSupported) {
            return;
        }
        // getDeepLinkDepend is read twice, once for the null test and once for the call.
        if (null != DeepLinkApi.getDeepLinkDepend()) {
            DeepLinkApi.getDeepLinkDepend().logD(tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable t) {
        if (PatchProxy.proxy(new Object[]{tag, message, t}, null, redirect, true, "0abd4b98c9422aeba66c269f49eed326").isSupported) {
            return;
        }
        if (null != DeepLinkApi.getDeepLinkDepend()) {
            DeepLinkApi.getDeepLinkDepend().logE(tag, message, t);
        }
    }
}
