package com.bytedance.ttgame.module.deeplink.api.callback;

/**
 * The game's answer to a deep link found on the clipboard or in an app link.
 */
public interface DeeplinkCallback {

    /**
     * The void return leaves the module no answer from the game.
     */
    void dealWithClipboard(boolean enabled, String link);

    void dealWithSchema(String scheme);
}
