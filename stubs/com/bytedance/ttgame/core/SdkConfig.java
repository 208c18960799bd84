package com.bytedance.ttgame.core;

import org.json.JSONObject;

/**
 * Stand-in for the game SDK framework's config: the app id and the raw config the game ships.
 */
public class SdkConfig {
    public String appId;
    public JSONObject rawConfig;

    public SdkConfig(String appId, JSONObject rawConfig) {
        this.appId = appId;
        this.rawConfig = rawConfig;
    }
}
