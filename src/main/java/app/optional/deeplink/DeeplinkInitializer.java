/*
 * Sets up the DeepLink SDK inside the host game framework. init builds an IDeepLinkDepend and a
 * DeepLinkDependAbility from an ITTShareDeepLinkConfig and passes the ability to DeepLinkApi.init.
 * The ability provides a background executor and an HTTP layer built on Retrofit TTHttpApi
 * instances and HttpClient. It also carries app-link and fission callbacks that forward to the
 * config's own callbacks when those are set. The depend object sends SDK logging to Timber, events
 * to AppLogHelper, monitoring to ISdkMonitorLogService, and app and device identity queries to
 * IMainInternalService, looking each service up from ModuleManager when called. Most methods first
 * let a Robust PatchProxy redirect answer in their place, and monitor endpoints come from
 * getSettingsUrls and getCollectUrls, chosen by build flavor and region.
 */
package app.optional.deeplink;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.deeplink.api.depend.ITTShareDeepLinkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.network.TTHttpApi;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.DeepLinkDependAbility;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.wrapper.baselib.ttnet.ByteArrayBody;
import app.wrapper.baselib.ttnet.Header;
import app.wrapper.baselib.utility.HttpClient;
import app.wrapper.baselib.utility.RequestException;
import app.wrapper.common_business.applog.AppLogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class DeeplinkInitializer {

    /**
     * Robust redirect slot for the static methods of this class; while it is null,
     * PatchProxy.proxy reports isSupported as false and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化 DeepLink SDK
     */
    public static void init(Application application, ITTShareDeepLinkConfig config) {
        // A redirect that claims this call replaces the whole body, including the null checks
        // below.
        if (PatchProxy.proxy(new Object[]{application, config}, null, changeQuickRedirect, true,
                "e5a725915353b7c4174ef30c00384c79").isSupported) {
            return;
        }
        // A null application or a null config makes init a silent no-op: DeepLinkApi.init is never
        // called and nothing is logged.
        if (application == null) {
            return;
        }
        if (config == null) {
            return;
        }

        // The depend is built first because createAbility embeds it in the ability that
        // DeepLinkApi.init receives.
        IDeepLinkDepend depend = createDepend(config);

        DeepLinkApi.init(createAbility(application, depend, config));

        // Reached only after DeepLinkApi.init returns normally; an exception thrown from init
        // propagates to the caller and skips this log line.
        Log.i("initDeepLinkSdk", "initDeepLinkSdk success");
    }

    /**
     * Builds the ability from the config's auto-check flag and forbidden activity list, one
     * IExecutor, one INetwork and the app-link and fission callbacks. The callbacks read config
     * each time they are called instead of capturing its values once, so they follow whatever the
     * config returns later.
     */
    private static DeepLinkDependAbility createAbility(Application application, IDeepLinkDepend depend, ITTShareDeepLinkConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{application, depend, config}, null,
                changeQuickRedirect, true, "d657a4653ec1599bf2f56e4d2e857342");
        // When a redirect claims the call, its result is cast straight to DeepLinkDependAbility
        // and returned in place of the built one.
        if (proxyResult.isSupported) {
            return (DeepLinkDependAbility) proxyResult.result;
        }
        return new DeepLinkDependAbility.Builder().withApplication(application).
                withAutoCheck(config.getAutoCheck()).
                withDeepLinkDepend(depend).
                withService(
                        IExecutor.class, new IExecutor() {
                            // Each anonymous class has its own redirect slot, separate from the
                            // one on the outer class.
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void execute(Runnable runnable) {
                                if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false,
                                        "fc7dcaf90b3452338df73c28877c8f5e").isSupported) {
                                    return;
                                }
                                // Null runnables are dropped. Other runnables go to the shared
                                // AsyncTask thread pool, so tasks submitted by the SDK can run
                                // concurrently and finish in any order.
                                if (runnable != null) {
                                    AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
                                }
                            }
                        }
                ).withService(
                        INetwork.class, new INetwork() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Posts body with the caller's content type and retry flag and returns
                            // the response body string. A RequestException yields null, while any
                            // other exception propagates through the throws clause.
                            @Override
                            public String post(String url, Map<String, String> headers, byte[] body, boolean enableCache, String contentType, boolean enableRetry) throws Exception {
                                // The boolean flags are boxed as a Byte of 1 or 0 only for the
                                // redirect argument array; the request below uses the original
                                // booleans.
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{url, headers, body,
                                        new Byte(enableCache ? (byte) 1 : (byte) 0), contentType,
                                        new Byte(enableRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                                        "234f0635dc43dce23b942fef7e044ac8");
                                if (result.isSupported) {
                                    return (String) result.result;
                                }
                                try {
                                    List<Header> headerList = new ArrayList<>();
                                    // headers must be non-null because its entries are iterated
                                    // directly; each entry becomes one Header, in the map's
                                    // iteration order.
                                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                                        headerList.add(new Header(entry.getKey(), entry.getValue()));
                                    }

                                    IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                                    // createNewRetrofit is called with the full request url on
                                    // every post, and doPost below is given that same url.
                                    TTHttpApi ttHttpApi = retrofitService.createNewRetrofit(url).create(TTHttpApi.class);
                                    // execute() blocks the calling thread until the response
                                    // arrives; enableRetry is forwarded to doPost as is.
                                    return ttHttpApi.doPost(url, headerList, new ByteArrayBody(contentType, body, new String[0]), enableRetry).execute().body();
                                } catch (RequestException e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }

                            // Posts an empty JSON object with no content type. Unlike the other
                            // post, it has no RequestException handler, so every failure reaches
                            // the caller as an exception.
                            @Override
                            public String post(String url, Map<String, String> headers, boolean enableCache) throws Exception {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{url, headers,
                                        new Byte(enableCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                                        "de3cd307bce16f392e8187ea03e7f066");
                                if (result.isSupported) {
                                    return (String) result.result;
                                }
                                // new JSONObject().toString() yields "{}", so the body is those
                                // two characters encoded in the platform default charset.
                                byte[] body = new JSONObject().toString().getBytes();

                                List<Header> headerList = new ArrayList<>();
                                for (Map.Entry<String, String> entry : headers.entrySet()) {
                                    headerList.add(new Header(entry.getKey(), entry.getValue()));
                                }

                                IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
                                TTHttpApi ttHttpApi = retrofitService.createNewRetrofit(url).create(TTHttpApi.class);
                                return ttHttpApi.doPost(url, headerList, new ByteArrayBody(null, body, new String[0])).execute().body();
                            }

                            // Delegates to the shared default HttpClient. cacheEnabled is carried
                            // over through a fresh RequestOptions, and the result is whatever
                            // HttpClient.get returns.
                            @Override
                            public String get(String url, Map<String, String> headers, boolean cacheEnabled, long timeoutMillis) throws Exception {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{url, headers,
                                        new Byte(cacheEnabled ? (byte) 1 : (byte) 0), new Long(timeoutMillis)}, this,
                                        changeQuickRedirect, false, "dc6b2cae975b38f9eb0d479d3e577521");
                                if (result.isSupported) {
                                    return (String) result.result;
                                }
                                HttpClient.RequestOptions options = new HttpClient.RequestOptions();
                                options.cacheEnabled = cacheEnabled;
                                return HttpClient.getDefault().get(url, headers, options);
                            }
                        }
                ).withCallBackForAppLink(new CallBackForAppLink() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean dealWithSchema(String url) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false,
                                "3f324c966965eaf165d85e60c97a532c");
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Without an app-link callback in the config, every schema is reported as
                        // not handled, returning false.
                        if (config.getCallBackForAppLink() == null) {
                            return false;
                        }
                        return config.getCallBackForAppLink().dealWithSchema(url);
                    }

                    @Override
                    public List<String> getHostList() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "d8dc11744455b754156fd593f9fd9b9d");
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        // Returns null rather than an empty list when the config has no app-link
                        // callback.
                        if (config.getCallBackForAppLink() == null) {
                            return null;
                        }
                        return config.getCallBackForAppLink().getHostList();
                    }
                }).withCallbackForFission(new CallbackForFission() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The fission getters return null when the config has no fission callback, and
                    // in that case the two result hooks below do nothing.
                    @Override
                    public List<String> getDefaultTokenRegex() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "5d8cf402387a11db41aa92bac4cf3e4e");
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        if (config.getCallbackForFission() == null) {
                            return null;
                        }
                        return config.getCallbackForFission().getDefaultTokenRegex();
                    }

                    @Override
                    public String getRequestBaseUrlForFission() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "70e9cde089d563067318ebf38c8e35f7");
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                        if (config.getCallbackForFission() == null) {
                            return null;
                        }
                        return config.getCallbackForFission().getRequestBaseUrlForFission();
                    }

                    @Override
                    public String getAccessToken() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "ef7b841cf382675896d9ab93055dfa49");
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                        if (config.getCallbackForFission() == null) {
                            return null;
                        }
                        return config.getCallbackForFission().getAccessToken();
                    }

                    @Override
                    public void onResultForInvitationCode(boolean success, String tips, String extraInfo) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), tips, extraInfo},
                                this, changeQuickRedirect, false, "d6c00feef5b1104b17b6491416c5e912").isSupported) {
                            return;
                        }
                        if (config.getCallbackForFission() == null) {
                            return;
                        }
                        config.getCallbackForFission().onResultForInvitationCode(success, tips, extraInfo);
                    }

                    @Override
                    public void onResultForCheckFission(boolean success, String tips, String extraInfo) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), tips, extraInfo},
                                this, changeQuickRedirect, false, "17b755b126d0b26806c3175eb37e80b4").isSupported) {
                            return;
                        }
                        if (config.getCallbackForFission() == null) {
                            return;
                        }
                        config.getCallbackForFission().onResultForCheckFission(success, tips, extraInfo);
                    }
                })
                .withForbiddenActivityList(config.getForbiddenActivityList()).build();
    }

    /**
     * Builds the IDeepLinkDepend that serves the SDK's logging, events, monitoring, scheme list,
     * clipboard and custom-parameter handling, delay and identity queries. Framework services are
     * looked up from ModuleManager on each call, not when this object is built.
     */
    private static IDeepLinkDepend createDepend(ITTShareDeepLinkConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true,
                "817da34ccf4199b96282450152c59100");
        if (proxyResult.isSupported) {
            return (IDeepLinkDepend) proxyResult.result;
        }
        return new IDeepLinkDepend() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void monitorStatusAndDuration(String serviceName, int status, JSONObject sdkExtra, JSONObject serverExtra) {
                if (PatchProxy.proxy(new Object[]{serviceName, new Integer(status), sdkExtra, serverExtra}, this,
                        changeQuickRedirect, false, "86f665e1281ab46440652eb4071f721e").isSupported) {
                    return;
                }
                // The monitor service is fetched on every call and receives all four arguments
                // unchanged.
                ISdkMonitorLogService sdkMonitorLogService = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
                sdkMonitorLogService.monitorStatusAndDuration(serviceName, status, sdkExtra, serverExtra);
            }

            @Override
            public void logD(String tag, String s) {
                if (PatchProxy.proxy(new Object[]{tag, s}, this, changeQuickRedirect, false,
                        "b16f327a5c3bd6d7adbf7b912cc32472").isSupported) {
                    return;
                }
                Timber.tag(tag).d(s);
            }

            @Override
            public void logE(String tag, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{tag, s, throwable}, this, changeQuickRedirect, false,
                        "83d61e2dd461cdafd0cc234047f8a1c5").isSupported) {
                    return;
                }
                // Timber takes the throwable before the message, so the order is swapped relative
                // to this method's parameters.
                Timber.tag(tag).e(throwable, s);
            }

            @Override
            public void onEvent(String eventName, JSONObject v3EventParams) {
                if (PatchProxy.proxy(new Object[]{eventName, v3EventParams}, this, changeQuickRedirect, false,
                        "efc7d301c96ca37df8e002473d1a2e14").isSupported) {
                    return;
                }
                Log.i("DeepLink", "onEvent success：" + "eventName:" + eventName + " jsonObject:" + v3EventParams);
                AppLogHelper.onEvent(eventName, v3EventParams);
            }

            @Override
            public List<String> getSchemeList() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "453ec5889da1838eb90c164802b767c0");
                if (result.isSupported) {
                    return (List) result.result;
                }
                // config.getSchemeList() is called twice, once for the log text and once for the
                // returned value.
                Log.i("DeepLink", "getSchemeList success " + "SchemeList:" + config.getSchemeList());
                return config.getSchemeList();
            }

            @Override
            public boolean dealWithClipboard(boolean enableShowToast, String link) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(enableShowToast ? (byte) 1 : (byte) 0), link},
                        this, changeQuickRedirect, false, "0836e55486a5a7d1a6a9b44e93c0a4b5");
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                Log.i("DeepLink", "dealWithClipboard success " + "text:" + link);
                // The boolean result comes straight from the config; this layer only adds the log
                // line.
                return config.dealWithClipboard(enableShowToast, link);
            }

            @Override
            public boolean processCustomParameter(JSONObject customParameter) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{customParameter}, this, changeQuickRedirect, false,
                        "008e123c2c2221574386b2e2e9104479");
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                Log.i("DeepLink", "processCustomParameter success " + "zlinkData:" + customParameter);
                return config.processCustomParameter(customParameter);
            }

            @Override
            public long delayMillis() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "83af69d9a0c83f757d2326cdc9cd1575");
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return config.delayMillis();
            }

            @Override
            public String getAppId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "efe28e5f7a3928970bd3a1d4167a7cf9");
                if (result.isSupported) {
                    return (String) result.result;
                }
                IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                // The app id comes from the SDK config held by IMainInternalService, not from the
                // deep-link config.
                return mainInternalService.getSdkConfig().appId;
            }

            // Returns null without a redirect check, as getUpdateVersionCode does.
            @Override
            public String getAppVersion() {
                return null;
            }

            @Override
            public String getDeviceId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "07761839b85bc3e78145295d58f1b202");
                if (result.isSupported) {
                    return (String) result.result;
                }
                IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                return mainInternalService.getDeviceId();
            }

            @Override
            public String getUpdateVersionCode() {
                return null;
            }

            @Override
            public List<String> getMonitorConfigUrl() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "4e9dee7b7016326af3239a006e44e757");
                if (result.isSupported) {
                    return (List) result.result;
                }
                // The monitor config and report endpoints reuse the public static URL builders
                // below, so they follow the same flavor and region choice.
                return getSettingsUrls();
            }

            @Override
            public List<String> getMonitorReportUrl() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "5b53a5ec986a72525398376d789405f9");
                if (result.isSupported) {
                    return (List) result.result;
                }
                return getCollectUrls();
            }
        };
    }

    /**
     * Returns two monitor settings endpoints for the current build. The CN flavor check runs
     * first, so a CN build never consults isAmerica; for example, a non-CN build where isAmerica
     * is true gets the two American entries, and any other build gets the last pair.
     */
    public static List<String> getSettingsUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "50a9351079f460c75bb7139e2568b4d4");
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new ArrayList is built on each call, so a caller that changes the returned list does
        // not affect later calls.
        List<String> settingUrls = new ArrayList<>();

        if (FlavorUtilKt.isCnFlavor()) {
            settingUrls.add("https://mon.snssdk.com/monitor/appmonitor/v2/settings");
            settingUrls.add("https://monsetting.toutiao.com/monitor/appmonitor/v2/settings");
        } else if (I18nUtils.isAmerica()) {
            settingUrls.add("https://mon.isnssdk.com/monitor/appmonitor/v2/settings");
            settingUrls.add("https://i.isnssdk.com/monitor/appmonitor/v2/settings");
        } else {
            settingUrls.add("https://mon.byteoversea.com/monitor/appmonitor/v2/settings");
            settingUrls.add("https://i.byteoversea.com/monitor/appmonitor/v2/settings");
        }

        return settingUrls;
    }

    /**
     * Uses the same flavor-then-region choice as getSettingsUrls. A CN build gets four collect
     * endpoints, and each of the other two branches gets two, always in a new list.
     */
    public static List<String> getCollectUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "f1d8abe8039606afa3d6e010f7b9b9da");
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> collectUrls = new ArrayList<>();

        if (FlavorUtilKt.isCnFlavor()) {
            collectUrls.add("https://mon.snssdk.com/monitor/collect/");
            collectUrls.add("https://mon.toutiao.com/monitor/collect/");
            collectUrls.add("https://mon.toutiaocloud.com/monitor/collect/");
            collectUrls.add("https://mon.toutiaocloud.net/monitor/collect/");

        } else if (I18nUtils.isAmerica()) {
            collectUrls.add("https://mon.isnssdk.com/monitor/collect/");
            collectUrls.add("https://i.isnssdk.com/monitor/collect/");
        } else {
            collectUrls.add("https://mon.byteoversea.com/monitor/collect/");
            collectUrls.add("https://i.byteoversea.com/monitor/collect/");
        }
        return collectUrls;
    }
}
