package com.bytedance.ttgame.main.internal.sdkmonitor;

import org.json.JSONObject;

/**
 * Stand-in for the game SDK framework's monitor log service, used outside the main process.
 */
public interface ISdkMonitorLogService {
    void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra);
}
