package com.bytedance.ttgame.module.deeplink.api.callback;

import java.util.List;

/**
 * The game's fission side. With no regex, base URL or token of its own, the SDK's defaults and the
 * token passed in are used.
 */
public interface TTCallbackForFission {

    void onResultForInvitationCode(boolean success, String tips, String invitationCode);

    void onResultForCheckFission(boolean success, String tips, String extraInfo);

    /**
     * Each default returns null, so a game overrides only what it has.
     */
    default List<String> getDefaultTokenRegex() {
        return null;
    }

    default String getRequestBaseUrlForFission() {
        return null;
    }

    default String getAccessToken() {
        return null;
    }
}
