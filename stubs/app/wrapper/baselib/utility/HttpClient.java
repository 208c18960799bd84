package app.wrapper.baselib.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the host network library's HTTP client: real requests over HttpURLConnection. The
 * setting deeplink.server (a base URL) points every request at that server, keeping path and
 * query, since the hosts the module names don't exist here.
 */
public class HttpClient {
    private static final HttpClient DEFAULT = new HttpClient();

    public static HttpClient getDefault() {
        return DEFAULT;
    }

    public String get(String url, Map<String, String> headers, RequestOptions options) throws RequestException {
        return request("GET", url, headers, options.cacheEnabled, null, null);
    }

    public String post(String url, Map<String, String> headers, String contentType, byte[] body) throws RequestException {
        return request("POST", url, headers, false, contentType, body);
    }

    private String request(String method, String url, Map<String, String> headers, boolean useCaches,
                           String contentType, byte[] body) throws RequestException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
            conn.setRequestMethod(method);
            conn.setUseCaches(useCaches);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new RequestException("HTTP " + code + " for " + url, null);
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(text);
            }
            return text.toString(StandardCharsets.UTF_8);
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestException(method + " " + url + " failed", e);
        }
    }

    private static String target(String url) {
        String server = System.getProperty("deeplink.server");
        if (server == null) {
            return url;
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return server + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static class RequestOptions {
        public boolean cacheEnabled;
    }
}
