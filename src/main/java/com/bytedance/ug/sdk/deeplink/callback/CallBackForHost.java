package com.bytedance.ug.sdk.deeplink.callback;

/**
 * The host's state that gates the automatic clipboard check.
 */
public interface CallBackForHost {

    boolean isConfirmedPrivacy();
}
