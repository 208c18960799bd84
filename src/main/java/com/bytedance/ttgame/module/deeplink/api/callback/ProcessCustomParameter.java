package com.bytedance.ttgame.module.deeplink.api.callback;

import org.json.JSONObject;

/**
 * Gets the zlink_data of the link that brought this install.
 */
public interface ProcessCustomParameter {

    /**
     * The void return leaves the module no answer from the game.
     */
    void processCustomParameter(JSONObject zlinkData);
}
