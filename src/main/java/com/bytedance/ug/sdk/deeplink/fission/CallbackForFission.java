package com.bytedance.ug.sdk.deeplink.fission;

import java.util.List;

/**
 * The host's side of fission (invite codes): where to ask, with which token, and the results.
 */
public interface CallbackForFission {

    List<String> getDefaultTokenRegex();

    String getRequestBaseUrlForFission();

    String getAccessToken();

    void onResultForInvitationCode(boolean success, String tips, String extraInfo);

    /**
     * On failure the text is in tips; on success the bound info is in extraInfo. Host records them
     * that way.
     */
    void onResultForCheckFission(boolean success, String tips, String extraInfo);
}
