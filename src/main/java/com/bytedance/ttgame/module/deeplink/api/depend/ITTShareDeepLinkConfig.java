package com.bytedance.ttgame.module.deeplink.api.depend;

import com.bytedance.ttgame.module.deeplink.api.callback.TTCallBackForAppLink;
import com.bytedance.ttgame.module.deeplink.api.callback.TTCallbackForFission;

import java.util.List;

import org.json.JSONObject;

/**
 * The game's deep link config and callbacks, as DeeplinkInitializer hands them to the SDK.
 */
public interface ITTShareDeepLinkConfig {

    List<String> getSchemeList();

    boolean dealWithClipboard(boolean enabled, String text);

    boolean processCustomParameter(JSONObject jsonObject);

    long delayMillis();

    TTCallBackForAppLink getCallBackForAppLink();

    TTCallbackForFission getCallbackForFission();

    boolean getAutoCheck();

    List<String> getForbiddenActivityList();
}
