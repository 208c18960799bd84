package com.bytedance.ug.sdk.deeplink;

import java.util.List;

import org.json.JSONObject;

/**
 * What the host gives the deep link SDK: logging, events, monitoring, app and device ids, and its
 * answers to clipboard links and custom parameters.
 */
public interface IDeepLinkDepend {

    void monitorStatusAndDuration(String serviceName, int status, JSONObject sdkExtra, JSONObject serverExtra);

    void logD(String tag, String s);

    void logE(String tag, String s, Throwable throwable);

    void onEvent(String eventName, JSONObject v3EventParams);

    List<String> getSchemeList();

    boolean dealWithClipboard(boolean enableShowToast, String link);

    boolean processCustomParameter(JSONObject customParameter);

    /**
     * ClipboardWatcher posts its clipboard read this many milliseconds later.
     */
    long delayMillis();

    String getAppId();

    String getAppVersion();

    /**
     * May be null or empty; AppUtils then sends an empty device id parameter.
     */
    String getDeviceId();

    String getUpdateVersionCode();

    List<String> getMonitorConfigUrl();

    List<String> getMonitorReportUrl();
}
