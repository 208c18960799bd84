/*
 * Declares the deep link module as the game calls it. Through it the game initialises the module
 * and registers the DeeplinkCallback that receives clipboard and scheme results. It also requests
 * attribution, invitation codes, fission and scheme checks, and hands in new intents.
 */
package com.bytedance.ttgame.module.deeplink.api;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.deeplink.api.callback.DeeplinkCallback;
import com.bytedance.ttgame.module.deeplink.api.callback.ProcessCustomParameter;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForCheckFission;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForInvitationCode;

/**
 * The deep link module as the game calls it.
 */
public interface IDeeplinkService {

    void onInit(Application application, SdkConfig config);

    /**
     * The example registers this before filling the clipboard or opening a link, so later results
     * reach the game.
     */
    void initDeeplinkCallback(DeeplinkCallback deeplinkCallback);

    void doAttribution(ProcessCustomParameter processCustomParameter);

    /**
     * Takes a ClipData the caller already holds, alongside the overload without one.
     */
    void doAttribution(ClipData clipData, ProcessCustomParameter processCustomParameter);

    void obtainInvitationCode(ResultForInvitationCode resultForInvitationCode);

    String processUrl(String url, String code, Object extraInfo);

    void checkFission(ResultForCheckFission resultForCheckFission);

    /**
     * Takes an invite token the caller already has.
     */
    void checkFission(String inviteToken, ResultForCheckFission resultForCheckFission);

    void checkScheme();

    void checkScheme(ClipData clipData);

    /**
     * The example passes an ACTION_VIEW intent carrying the link.
     */
    void parseNewIntent(Intent intent);
}
