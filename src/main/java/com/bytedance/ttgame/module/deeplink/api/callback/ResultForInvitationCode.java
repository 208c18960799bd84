package com.bytedance.ttgame.module.deeplink.api.callback;

/**
 * Gets the user's own invitation code.
 */
public interface ResultForInvitationCode {

    void onResultForInvitationCode(boolean success, String tips, String invitationCode);
}
