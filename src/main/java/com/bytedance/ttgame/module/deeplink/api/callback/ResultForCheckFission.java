package com.bytedance.ttgame.module.deeplink.api.callback;

/**
 * Gets the outcome of binding a pending invitation code.
 */
public interface ResultForCheckFission {

    void onResultForCheckFission(boolean success, String tips, String extraInfo);
}
