package com.bytedance.ug.sdk.deeplink.interfaces;

import java.util.Map;

/**
 * The host's HTTP client; each call answers the response text.
 */
public interface INetwork {

    /**
     * Declared as throws Exception, so callers must catch Exception itself, not only IOException.
     */
    String post(String url, Map<String, String> headers, byte[] body, boolean enableCache, String contentType, boolean enableRetry) throws Exception;

    String post(String url, Map<String, String> headers, boolean enableCache) throws Exception;

    String get(String url, Map<String, String> headers, boolean cacheEnabled, long timeoutMillis) throws Exception;
}
