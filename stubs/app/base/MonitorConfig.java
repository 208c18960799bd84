package app.base;

import java.util.Map;

/**
 * Stand-in for the monitor SDK's config: what a client sends with its uploads.
 */
public class MonitorConfig {
    public interface RequestParams {
        String getReportUrl();

        Map<String, String> getHeaders();
    }
}
