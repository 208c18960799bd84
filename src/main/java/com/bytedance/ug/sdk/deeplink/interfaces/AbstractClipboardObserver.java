package com.bytedance.ug.sdk.deeplink.interfaces;

import android.content.ClipData;

/**
 * Told of each clip that the foreground check reads (DeepLinkApi.registerClipboardObserver).
 */
public abstract class AbstractClipboardObserver {

    public abstract void onClipboardRead(ClipData clipData);
}
