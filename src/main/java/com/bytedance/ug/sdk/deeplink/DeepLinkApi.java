/*
 * Static entry point that initializes the SDK, tracks whether the app is in the foreground, and
 * routes incoming URIs and clipboard content to the dispatch, cache and invite helpers. init
 * stores the depend object and application, creates a main-looper handler, registers a
 * foreground/background listener, then flushes URIs that setCallUri queued before init. On each
 * foreground entry the listener runs a fingerprint deferred-link check, a clipboard check, or an
 * empty clipboard dispatch, chosen by canTryAutoCheck and the clipboard-forbid flag; on background
 * it clears the recorded URI type and action URI. Intents go through parseIntent, which records
 * the call URI, caches URIs carrying zlink or scheme parameters, and resolves http(s) links
 * against a host allow list, requesting the redirect when no scheme parameter is present.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.callback.CallBackForHost;
import com.bytedance.ug.sdk.deeplink.interfaces.AbstractClipboardObserver;

import app.optional.deeplink.ActivityLifecycleMonitor;
import app.optional.deeplink.AnalyticsUtils;
import app.optional.deeplink.AppUtils;
import app.optional.deeplink.ClipboardContext;
import app.optional.deeplink.ClipboardDeepLinkManager;
import app.optional.deeplink.ClipboardWatcher;
import app.optional.deeplink.CollectionUtils;
import app.optional.deeplink.DebugLogger;
import app.optional.deeplink.DeepLinkCache;
import app.optional.deeplink.DeepLinkDependProvider;
import app.optional.deeplink.DeepLinkDispatcher;
import app.optional.deeplink.DeepLinkLogger;
import app.optional.deeplink.DeepLinkMonitor;
import app.optional.deeplink.EventData;
import app.optional.deeplink.FingerprintFetcher;
import app.optional.deeplink.HuaweiReferrerHelper;
import app.optional.deeplink.InviteManager;
import app.optional.deeplink.JsonUtils;
import app.optional.deeplink.PendingAppLink;
import app.optional.deeplink.ThreadUtils;
import app.optional.deeplink.UriType;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeepLinkApi {
    public static final String TAG = "DeepLinkApi";
    /**
     * Filled from the depend object in doInit and by setAutoCheck; it is one of the three
     * conditions canTryAutoCheck requires.
     */
    private static boolean sAutoCheck;
    private static DeepLinkDependAbility sDeepLinkDependAbility;
    private static Application sApplication;
    /**
     * Flipped to true once by init and never cleared here; most public entry points return early
     * or throw while it is false, and setCallUri uses it to choose between handling a URI now and
     * queuing it.
     */
    private static AtomicBoolean isInited = new AtomicBoolean(false);
    //应用是否在前台
    private static AtomicBoolean isOnForeground = new AtomicBoolean(false);

    //是否阻止读取剪贴板（true——阻止，默认不阻止）
    private static AtomicBoolean sForbidCheckClipboard = new AtomicBoolean(false);
    //是否允许APP退后台清理DeepLinkCache里面的缓存（clearCachedUris()）（为true时清理掉，默认不清理）
    private static AtomicBoolean sAllowClearCache = new AtomicBoolean(false);

    //记录当前DeepLink的类型
    private static UriType sUriType = UriType.ILLEGAL;
    //记录当前DeepLink的链接
    private static String sActionUri;

    /**
     * Created in doInit on the main looper and null before that, so the autoPopup path of
     * setCallUriForAppLink needs init to have run.
     */
    private static Handler mHandler;


    public static void setForbidCheckClipboard(boolean isForbidCheckClipboard){
        // The previous value returned by getAndSet is discarded, so this is a plain set; the flag
        // is read on every foreground entry.
        sForbidCheckClipboard.getAndSet(isForbidCheckClipboard);
    }

    public static void setDebug(boolean debug) {

        DebugLogger.setDebug(debug);
    }

    /**
     * 应用是否在前台
     */
    public static boolean isOnForeground(){
        return isOnForeground.get();
    }
    /**
     * 允许APP退后台时清理缓存
     */
    public static void allowClearCacheWhenEnterBackground(){
        // One-way switch: the compareAndSet only moves false to true, and no method here turns it
        // back off.
        sAllowClearCache.compareAndSet(false,true);
    }


    public static synchronized void init(DeepLinkDependAbility depend) {
        // The flag is set before doInit runs. If doInit throws on a null depend or a null
        // application, a later init() call will not retry it. setCallUri holds the same lock, so
        // it neither uses the handler before doInit has made it nor caches a URI after the flush.
        if (isInited.compareAndSet(false, true)) {
            doInit(depend);
        }
    }

    /**
     * Validates the depend object and application, creates the handler, registers the lifecycle
     * listener, then flushes queued call URIs and starts the monitor. The depend object is stored
     * before the application check, so a depend without an application is kept even though this
     * then throws.
     */
    private static void doInit(DeepLinkDependAbility depend) {
        long beginTime = System.currentTimeMillis();

        JSONObject extra = new JSONObject();

        if (null == depend) {
            throw new IllegalStateException("DeepLinkDependAbility has not been built before the invocation of the init method");
        }
        sDeepLinkDependAbility = depend;
        sApplication = depend.getApplication();
        if (null == sApplication) {
            throw new IllegalArgumentException("DeepLinkDependAbility has been built without the call of withApplication(Application application)");
        }
        // Bound to the main looper, so the delayed clipboard check posted by setCallUriForAppLink
        // runs on the UI thread whatever thread scheduled it.
        mHandler = new Handler(Looper.getMainLooper());
        // Overwrites any value set earlier through setAutoCheck, because setAutoCheck does not
        // touch isInited.
        sAutoCheck = depend.getAutoCheck();
        AppUtils.fetchSettings();
        ActivityLifecycleMonitor.getInstance().register(sApplication, new ActivityLifecycleMonitor.ForegroundListener() {
            @Override
            public void onEnterForeground(Activity topActivity) {

                isOnForeground.compareAndSet(false, true);
                DeepLinkLogger.logDebug(TAG, "DeepLinkApi onFront, autoCheck=" + getAutoCheck());

                // A fresh context on each foreground entry, handed to whichever branch below runs.
                ClipboardContext context = new ClipboardContext();
                // 隐私已确认、开启自动检查且设置请求已返回时才自动检查
                if(canTryAutoCheck()) {
                    // When clipboard reading is forbidden, the fingerprint check runs with an
                    // empty string in place of clipboard text.
                    if(sForbidCheckClipboard.get()){
                        DebugLogger.log("DevicePrint is activated when canTryAutoCheck return true and sForbidCheckClipboard is true");
                        FingerprintFetcher.getInstance().checkDeferredLink(sApplication, context, "");
                    }else {
                        DebugLogger.log("checkAndDistributeClipboard is activated when canTryAutoCheck return true and sForbidCheckClipboard is false");
                        ClipboardWatcher.checkAndDistributeClipboard();
                    }

                }else {
                    DebugLogger.log("callBackForCheckClipboard is called when canTryAutoCheck return false");
                    // Auto-check not allowed: empty strings and a null value are dispatched
                    // instead of reading the clipboard.
                    DeepLinkDispatcher.dispatchClipboard(context, "", "", null);
                }
            }

            @Override
            public void onEnterBackground(Activity topActivity) {
                isOnForeground.compareAndSet(true, false);
                DeepLinkLogger.logDebug(TAG, "DeepLinApi onBack reset uri type");
                // Putting the type back to ILLEGAL lets the next setCallUriForAppLink in a new
                // foreground session record its URI and send its activation event again.
                DeepLinkApi.reset();
                DeepLinkCache.clearAppLinkCallbacks();
                if(sAllowClearCache.get()){
                    //允许退后台清理缓存，即clearCachedUris()
                    DeepLinkCache.clearCachedUris();
                }
            }
        });
        // Reported with status 1 and an empty extra; the begin time is taken at the top of doInit.
        DeepLinkMonitor.reportRegister(1, extra, beginTime);
        // 处理缓存的数据
        DeepLinkCache.flushCallUris();
        // Runs after sApplication is assigned, so the null check in initMonitor passes here.
        initMonitor();
    }


    /**
     * Privacy counts as confirmed when no host callback is registered. All three checks must hold;
     * for example privacy confirmed and auto-check on, but settings not yet returned, gives false
     * and the foreground listener dispatches an empty clipboard result.
     */
    private static boolean canTryAutoCheck(){
        boolean isPrivacyConfirmed = true;
        CallBackForHost callBackForHost = DeepLinkDependProvider.getCallBackForHost();
        if (callBackForHost != null) {
            isPrivacyConfirmed = callBackForHost.isConfirmedPrivacy();
        }
        DebugLogger.log("isPrivacyConfirmed is " + isPrivacyConfirmed + "," +
                "sAutoCheck is " + sAutoCheck + ",the settings request is returned : "+AppUtils.isSettingsReturned()+" when canTryAutoCheck is called");
        return isPrivacyConfirmed && sAutoCheck && AppUtils.isSettingsReturned();
    }

    /**
     * Public, so it can be called on its own, but it throws until doInit has stored the
     * application.
     */
    public static void initMonitor() {
        if (sApplication == null) {
            throw new IllegalArgumentException("DeepLinkApi.init must be inited in advance");
        }
        DeepLinkMonitor.init(sApplication);
    }

    /**
     * Takes effect at the next foreground entry; a value set before init is replaced by the depend
     * object's value in doInit.
     */
    public static void setAutoCheck(boolean autoCheck) {
        sAutoCheck = autoCheck;
    }

    static boolean getAutoCheck() {
        return sAutoCheck;
    }

    public static DeepLinkDependAbility getDeepLinkDependAbility() {
        return sDeepLinkDependAbility;
    }

    /**
     * Reads the provider, not sDeepLinkDependAbility, and throws instead of returning null.
     */
    public static IDeepLinkDepend getDeepLinkDepend() {
        IDeepLinkDepend depend = DeepLinkDependProvider.getDepend();
        if (depend == null) {
            throw new IllegalStateException("DeepLinkDependAbility has not init");
        }
        return depend;
    }

    public static Application getApplication() {
        if (null == sApplication) {
            throw new IllegalStateException("Application has not init");
        }
        return sApplication;
    }

    /**
     * 设置唤起的uri，未初始化时先缓存
     */
    public static synchronized void setCallUri(Uri uri, boolean autoPopup) {
        if (isInited()) {
            setCallUriForAppLink(uri, autoPopup, null);
        } else {
            //尚未初始化，先存起来，等到init的时候再去处理
            DeepLinkCache.cacheCallUri(new PendingAppLink(uri, autoPopup, null));
        }
    }

    /**
     * @param extra    附加到激活事件里的参数，可为空
     */
    public static void setCallUriForAppLink(Uri uri, boolean autoPopup, JSONObject extra) {
        String uriString = null;
        if (null != uri && getUriType() == UriType.ILLEGAL) {

            UriType type = UriType.ILLEGAL;
            String scheme = uri.getScheme();
            // A URI with no scheme falls through with type left ILLEGAL and setUriType not called,
            // so its string and an ILLEGAL-typed event are still recorded and a later call in the
            // same session can record again.
            if (!TextUtils.isEmpty(scheme)) {
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    type = UriType.APP_LINKS;
                    setUriType(UriType.APP_LINKS);
                } else if (isDeepLink(uri, scheme)) {
                    type = UriType.URI_SCHEME;
                    setUriType(UriType.URI_SCHEME);
                } else {
                    return;
                }

            }
            uriString = uri.toString();
            DeepLinkLogger.logDebug(TAG, "DeepLinkApi setCallUri uri=" + uriString);
            setActionUri(uriString);

            JSONObject data = EventData.buildEventData(type);
            if (null != extra) {
                //合并额外参数
                Iterator<String> keys = extra.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every value is stored as a string through optString, so {"n":5} becomes
                        // "5". A failing put is logged and the remaining keys are skipped.
                        data.put(key, extra.optString(key));
                    }
                } catch (Throwable throwable) {
                    DeepLinkLogger.logError(TAG, "EventData setSchemeParams error", throwable);
                }
            }
            AnalyticsUtils.onEvent("zlink_activation_events", data);
        }

        //autoPopup 时 1000ms 后再次读取剪贴板
        if (autoPopup) {
            // Runs on the main looper one second later; before init mHandler is null, so this path
            // is only reached through setCallUri after init or by a caller that has initialized.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipboardDeepLinkManager.getInstance().checkClipboard();
                }
            }, 1000);
        }
    }

    public static boolean isInited() {
        return isInited.get();
    }

    /**
     * True only when the zlink query parameter is non-empty; the scheme argument is checked just
     * for emptiness. Opaque URIs such as mailto:x make getQueryParameter throw on Android, which
     * is caught and yields false.
     */
    public static boolean isDeepLink(Uri uri, String scheme) {
        if (null == uri || TextUtils.isEmpty(scheme)) {
            return false;
        }
        String zlink = null;
        try {
            zlink = uri.getQueryParameter("zlink");

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return !TextUtils.isEmpty(zlink);
    }

    /**
     * 解析 App Link：host 在允许列表内时，带 scheme 参数则直接分发，否则请求重定向地址获取 scheme
     */
    private static void parseAppLink(Uri uri, boolean autoPopup) {
        if (null == uri) {
            return;
        }
        if (!isAppLink(uri)) {
            return;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Without a registered app-link callback nothing is reported or cached.
        CallBackForAppLink callBackForAppLink = DeepLinkDependProvider.getCallBackForAppLink();
        if (callBackForAppLink == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        long beginTime = System.currentTimeMillis();
        //SDK 侧获取的hostList
        List<String> hostList = AppUtils.getHostList(sApplication);
        //业务方配置的hostList
        if (CollectionUtils.isEmpty(hostList)) {
            hostList = callBackForAppLink.getHostList();
        }
        if (null != hostList && hostList.size() > 0) {
            boolean isAllow = false;
            for (String allowHost : hostList) {
                if (host.equalsIgnoreCase(allowHost)) {
                    isAllow = true;
                    break;
                }
            }

            if (isAllow) {
            } else {
                JsonUtils.put(extra, "error_msg", "the current host is not included in the host list");
                DeepLinkMonitor.reportParseZlink(0, extra, beginTime);
                return;
            }

            // When parseIntent already called setCallUri for a zlink URI, this call finds the type
            // already set and only schedules another delayed clipboard check.
            setCallUri(uri, autoPopup);

            String scheme = null;
            try {
                scheme = uri.getQueryParameter("scheme");
            } catch (Throwable throwable) {
            }

            // A scheme parameter in the link itself avoids the network request; otherwise the
            // scheme is looked for in the redirect target.
            if (!TextUtils.isEmpty(scheme)) {
                //带scheme参数，直接分发
                DeepLinkMonitor.reportParseZlink(1, extra, beginTime);
                DeepLinkDispatcher.dispatchSchema(callBackForAppLink, scheme);
            } else {
                doRequestForSchema(uri, callBackForAppLink, beginTime);
            }

        } else {

            // With no host list from either source the link is reported as a failure and kept,
            // together with its callback, in DeepLinkCache.
            JsonUtils.put(extra, "error_msg", "the host list is empty");
            DeepLinkMonitor.reportParseZlink(0, extra, beginTime);
            //hostList为空，先缓存起来
            DeepLinkCache.cacheAppLink(new PendingAppLink(uri, autoPopup, callBackForAppLink));
        }
    }

    /**
     * Same http/https test that setCallUriForAppLink uses to classify APP_LINKS.
     */
    private static boolean isAppLink(Uri uri) {
        if (null == uri) {
            return false;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * 发送http请求，从302重定向地址中获取scheme参数
     */
    public static void doRequestForSchema(Uri uri, CallBackForAppLink appLinkCallback, long beginTime) {
        if (null == uri || null == appLinkCallback) {
            return;
        }
        final String url = uri.toString();
        final int connectTimeout = AppUtils.getRequestTimeout(getApplication());
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String location = "";
                int code = -1;
                long requestBeginTime = System.currentTimeMillis();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setConnectTimeout(connectTimeout);
                    conn.setInstanceFollowRedirects(false);
                    // Reading a header opens the connection and sends the request; a missing
                    // header gives null, which the isEmpty check below handles like an empty
                    // string.
                    location = conn.getHeaderField("Location");
                    code = conn.getResponseCode();
                    conn.disconnect();

                } catch (Throwable throwable) {
                }
                long costTime = System.currentTimeMillis() - requestBeginTime;

                JSONObject extra = new JSONObject();
                JsonUtils.put(extra, "response_code", code);
                JsonUtils.put(extra, "time_consume", costTime);
                JsonUtils.put(extra, "timeout", connectTimeout);
                // This timing event is sent on every attempt, including failures with code -1.
                AnalyticsUtils.onEvent("zlink_network_time_consuming", extra);

                String scheme = "";
                if (!TextUtils.isEmpty(location)) {
                    try {
                        Uri locationUri = Uri.parse(location);
                        scheme = locationUri.getQueryParameter("scheme");
                    } catch (Throwable throwable) {
                    }
                }

                // A new object keeps the network fields out of the parse report.
                extra = new JSONObject();
                if (TextUtils.isEmpty(scheme)) {
                    JsonUtils.put(extra, "error_msg", "the scheme which request is empty and the time for request is " + costTime + " ms");
                    DeepLinkMonitor.reportParseZlink(0, extra, beginTime);
                } else {
                    DeepLinkMonitor.reportParseZlink(1, extra, beginTime);
                    // Only a successful resolution caches the original link, and the dispatch
                    // happens on the background thread.
                    DeepLinkCache.cacheUri(uri);
                    DeepLinkDispatcher.dispatchSchema(appLinkCallback, scheme);
                }

            }
        });
    }

    /**
     * 异步发起归因请求
     */
    public static void doAttribution() {
        if (!isInited()) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                InviteManager.getInstance().requestFission();
            }
        });
    }

    /**
     * 使用传入的剪贴板内容异步发起归因
     *
     * @param clipData 剪贴板内容
     */
    public static void doAttribution(final ClipData clipData) {
        if (!isInited()) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                ClipboardContext clipboardContext = new ClipboardContext();
                InviteManager.getInstance().handleFissionClip(clipboardContext, clipData);
            }
        });
    }

    /**
     * 通过业务方获取到的邀请码启动上报流程
     *
     * @param invitationCode 邀请码
     */
    public static void obtainInvitationCode(final String invitationCode) {
        if (!isInited()) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                InviteManager.getInstance().fetchInviteCode(invitationCode);
            }
        });
    }

    /**
     * 处理链接，返回可分享的链接
     */
    public static String processUrl(String url, String code, Object extraInfo) {
        return InviteManager.getInstance().buildZlinkUrl(url, code, extraInfo);
    }

    /**
     * Same as the two-argument form with an empty channel.
     */
    public static void checkFission(final String token) {
        checkFission(token, "");
    }

    /**
     * 通过业务方解析到的 token 主动进行归因
     *
     * @param token   裂变 token
     * @param channel 归因渠道
     */
    public static void checkFission(final String token, final String channel) {
        if (!isInited()) {
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                InviteManager.getInstance().updateFissionToken(token, channel);
            }
        });
    }

    /**
     * 自动处理剪贴板内容
     */
    public static void checkScheme() {
        if (!isInited()) {
            return;
        }
        ClipboardContext context = new ClipboardContext();
        ClipboardDeepLinkManager.getInstance().parseClipboard(context);
    }

    public static void checkSchemeAsync() {
        if (!isInited()) {
            return;
        }
        ClipboardDeepLinkManager.getInstance().checkClipboardAsync();
    }

    /**
     * 处理传入的剪贴板内容
     *
     * @param clipData 剪贴板内容
     */
    public static void checkScheme(final ClipData clipData) {
        if (!isInited()) {
            return;
        }
        ClipboardContext context = new ClipboardContext();
        ClipboardDeepLinkManager.getInstance().parseClipboardData(context, clipData);
    }

    /**
     * 获取剪贴板内容
     *
     * @param report 是否上报
     * @return ClipData，未初始化时为null
     */
    public static ClipData getClipBoardContent(boolean report) {
        if (!isInited()) {
            return null;
        }
        ClipboardContext clipboardContext = new ClipboardContext();
        long duration = System.currentTimeMillis();
        ClipData clipData = ClipboardDeepLinkManager.getInstance().readClipboard(clipboardContext);
        duration = System.currentTimeMillis() - duration;
        if (report) {
            ClipboardWatcher.reportClipboard(clipboardContext, clipData, duration);
        }
        return clipData;
    }

    /**
     * 追加剪贴板内容
     */
    public static void appendTextToClipboard(final Context context, final CharSequence text) {
        ClipboardDeepLinkManager.getInstance().appendToClipboard(context, text);
    }

    /**
     * 写剪贴板内容
     */
    public static void writeTextToClipboard(final Context context, final CharSequence label, final CharSequence text) {
        ClipboardDeepLinkManager.getInstance().setClipboard(context, label, text);
    }

    /**
     * 在onNewIntent方法里面调用，解析新的Intent
     */
    public static void parseNewIntent(final Intent intent) {
        if (!isInited()) {
            return;
        }
        if (null == intent) {
            return;
        }
        parseIntent(intent);
    }

    public static void parseIntent(final Intent intent) {
        if (null == intent) {
            return;
        }

        Uri uri = intent.getData();
        if (null == uri) {
            return;
        }
        try {
            String zlinkParams = uri.getQueryParameter("zlink");
            if (!TextUtils.isEmpty(zlinkParams)) {
                setCallUri(uri, true);
                DeepLinkCache.cacheUri(uri);
            }

            String scheme = uri.getQueryParameter("scheme");
            if (!TextUtils.isEmpty(scheme)) {
                DeepLinkCache.cacheUri(uri);
            }
            parseAppLink(uri, true);

            // The invite manager sees every intent that has data, whether or not it carried zlink
            // or scheme.
            InviteManager.getInstance().handleIntent(intent);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 注册剪贴板可自定义的能力
     */
    public static void registerClipboardObserver(AbstractClipboardObserver observer) {
        ClipboardWatcher.registerObserver(observer);
    }

    /**
     * 清除剪贴板
     *
     * @param schemeValue 用于校验剪贴板内容
     * @param data 剪贴板内容
     */
    public static void clearClipBoard(String schemeValue, ClipData data) {
        // Throws rather than returning silently when called before init.
        if (!isInited()) {
            throw new IllegalStateException("the method clearClipBoard must be invoked after the initialization of SDK !");
        }
        ClipboardDeepLinkManager.getInstance().clearMatchingClip(schemeValue, data);
    }

    /**
     * 清除剪贴板
     */
    public static void clearClipBoard() {
        if (!isInited()) {
            throw new IllegalStateException("the method clearClipBoard must be invoked after the initialization of SDK !");
        }
        ClipboardDeepLinkManager.getInstance().clearClipboard();
    }

    /**
     * 华为渠道直接获取referrer
     *
     * @param uploadToServer：是否上报
     */
    public static void referrerAndUploadForHuaWei(Context context, boolean uploadToServer) {
        HuaweiReferrerHelper.getInstance().fetchReferrer(context, uploadToServer);
    }

    /**
     * 华为渠道直接获取referrer，异步方法
     *
     * @param uploadToServer：是否上报
     */
    public static void referrerAndUploadForHuaWeiAsync(final Context context, final boolean uploadToServer) {

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                HuaweiReferrerHelper.getInstance().fetchReferrer(context,uploadToServer);
            }
        });

    }

    /**
     * ILLEGAL means no URI has been recorded since the last background reset.
     */
    static UriType getUriType() {
        return sUriType;
    }

    public static void setUriType(UriType uriType) {
        DeepLinkApi.sUriType = uriType;
    }

    /**
     * Called by the background listener; both values are plain static fields with no lock.
     */
    static void reset() {
        setUriType(UriType.ILLEGAL);
        sActionUri = null;
    }


    public static String getActionUri() {

        return sActionUri;
    }

    public static void setActionUri(String actionUri) {
        DeepLinkApi.sActionUri = actionUri;
    }

    /**
     * Returns null before init.
     */
    public static Handler getHandler() {
        return mHandler;
    }
}
