package app.base;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the monitor SDK (its servers can't be had): a client per app id that, once
 * initialised, prints each report to the log under the tag MonitorClient.
 */
public class MonitorClient {
    private static final Map<String, MonitorClient> clients = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> configUrls = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> reportUrls = new ConcurrentHashMap<>();

    private final String appId;
    private volatile JSONObject header;

    private MonitorClient(String appId) {
        this.appId = appId;
    }

    public static void setMonitorConfigUrls(String appId, List<String> urls) {
        configUrls.put(appId, urls);
    }

    public static void setMonitorReportUrls(String appId, List<String> urls) {
        reportUrls.put(appId, urls);
    }

    public static void init(Context context, String appId, JSONObject header, MonitorConfig.RequestParams params) {
        getClient(appId).header = header;
        Log.i("MonitorClient", appId + " init " + header + " settings " + configUrls.get(appId)
                + " reports to " + reportUrls.get(appId));
    }

    public static MonitorClient getClient(String appId) {
        return clients.computeIfAbsent(appId, MonitorClient::new);
    }

    public void report(String serviceName, int status, JSONObject duration, JSONObject extra) {
        if (header != null) {
            Log.i("MonitorClient", appId + " report " + serviceName + " status=" + status + " " + duration + " " + extra);
        }
    }
}
