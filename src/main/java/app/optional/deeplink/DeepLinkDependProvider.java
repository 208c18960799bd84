/*
 * Static accessors for the host app's deep-link dependencies. Each getter fetches the
 * DeepLinkDependAbility from DeepLinkApi on every call, so nothing is cached here. It returns one
 * member of that ability, or null when no ability is registered; callers must handle that null, as
 * FingerprintFetcher.buildRequestUri does for getDepend. Before any of this, each getter lets
 * PatchProxy supply a patched result.
 */
package app.optional.deeplink;

import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.DeepLinkDependAbility;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.bytedance.ug.sdk.deeplink.callback.CallBackForHost;
import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class DeepLinkDependProvider {
    public static ChangeQuickRedirect redirect;

    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private DeepLinkDependProvider() {
    }

    public static IDeepLinkDepend getDepend() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "affdcf977e9c3b8fceefe5b316159a51");
        if (proxy.isSupported) {
            return (IDeepLinkDepend) proxy.result;
        }
        // This is the variant FingerprintFetcher reads for the app id and device id sent with the
        // fingerprint request.
        DeepLinkDependAbility deepLinkDependAbility = DeepLinkApi.getDeepLinkDependAbility();
        if (deepLinkDependAbility == null) {
            return null;
        }
        return deepLinkDependAbility.getDeepLinkDepend();
    }

    public static CallBackForAppLink getCallBackForAppLink() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "072145b0de487cae0b0e077332ee4dfc");
        if (proxy.isSupported) {
            return (CallBackForAppLink) proxy.result;
        }
        DeepLinkDependAbility deepLinkDependAbility = DeepLinkApi.getDeepLinkDependAbility();
        if (deepLinkDependAbility == null) {
            return null;
        }
        return deepLinkDependAbility.getCallBackForAppLink();
    }

    public static CallbackForFission getCallbackForFission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "693a8f6527a6297af518a4702ad68cbb");
        if (proxy.isSupported) {
            return (CallbackForFission) proxy.result;
        }
        DeepLinkDependAbility deepLinkDependAbility = DeepLinkApi.getDeepLinkDependAbility();
        if (deepLinkDependAbility == null) {
            return null;
        }
        return deepLinkDependAbility.getCallbackForFission();
    }

    public static CallBackForHost getCallBackForHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "7da19257e780669a961d3286babe969f");
        if (proxy.isSupported) {
            return (CallBackForHost) proxy.result;
        }
        DeepLinkDependAbility deepLinkDependAbility = DeepLinkApi.getDeepLinkDependAbility();
        if (deepLinkDependAbility == null) {
            return null;
        }
        return deepLinkDependAbility.getCallBackForHost();
    }

    public static List<String> getForbiddenActivityList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, "c9fc13e4d37e68e30bbaafee2e161e89");
        if (proxy.isSupported) {
            // The patched result is cast to a raw List, so its element type is not checked at this
            // point.
            return (List) proxy.result;
        }
        DeepLinkDependAbility deepLinkDependAbility = DeepLinkApi.getDeepLinkDependAbility();
        if (deepLinkDependAbility == null) {
            return null;
        }
        // A null return means either no registered ability or an ability with no list; callers
        // cannot tell the two apart.
        return deepLinkDependAbility.getForbiddenActivityList();
    }
}
