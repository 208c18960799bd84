/*
 * Connects the game SDK's deeplink module to DeepLinkApi. onInit parses the "deeplink" section of
 * the raw SDK config into a DeepLinkConfig and, if one is present, registers an adapter with
 * DeeplinkInitializer. The adapter reads scheme, host and activity lists, the delay and the
 * auto-check flag from that parsed config whenever the library asks for them. It also forwards the
 * library's callbacks to listeners held in four fields. Each public call stores its listener
 * before calling DeepLinkApi, and a later call replaces the earlier listener.
 */
package com.bytedance.ttgame.module.deeplink;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService;
import com.bytedance.ttgame.module.deeplink.api.callback.DeeplinkCallback;
import com.bytedance.ttgame.module.deeplink.api.callback.ProcessCustomParameter;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForCheckFission;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForInvitationCode;
import com.bytedance.ttgame.module.deeplink.api.callback.TTCallBackForAppLink;
import com.bytedance.ttgame.module.deeplink.api.callback.TTCallbackForFission;
import com.bytedance.ttgame.module.deeplink.api.depend.ITTShareDeepLinkConfig;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.google.gson.Gson;

import app.optional.deeplink.DeepLinkConfig;
import app.optional.deeplink.DeeplinkInitializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DeeplinkService implements IDeeplinkService {
    /**
     * Each listener field stays null until its setter-style call runs; while it is null,
     * forwarding to it is skipped.
     */
    private DeeplinkCallback mDeeplinkCallback;
    private ProcessCustomParameter mProcessCustomParameter;
    private ResultForInvitationCode mResultForInvitationCode;
    private ResultForCheckFission mResultForCheckFission;
    /**
     * Stays null if onInit never runs, gets a null application, or finds no "deeplink" section.
     */
    private DeepLinkConfig deeplinkConfig;

    @Override
    public void onInit(Application application, @NonNull SdkConfig config) {
        // Returning here leaves deeplinkConfig null and never registers the adapter.
        if (application == null) {
            return;
        }
        Timber.tag("DeeplinkInitConfig").v("onInit");
        // A missing "deeplink" key yields the JSON text null, which Gson turns into a null object,
        // so the else branch runs.
        deeplinkConfig = new Gson().fromJson(config.rawConfig.optString("deeplink", JSONObject.NULL.toString()), DeepLinkConfig.class);
        if (deeplinkConfig != null){
            Timber.tag("DeeplinkInitConfig").v("initShareDeepLinkConfig");
            initShareDeepLinkConfig(application);
        }else{
            Timber.tag("DeeplinkInitConfig").v("deeplinkConfig is null");
        }
    }

    /**
     * The adapter methods dereference deeplinkConfig when the library calls them, so it must
     * already be set; onInit guarantees this before calling here.
     */
    public void initShareDeepLinkConfig(Application application) {
        DeeplinkInitializer.init(application, new ITTShareDeepLinkConfig() {
            @Override
            public List<String> getSchemeList() {
                // A missing schema list yields null, not an empty list.
                if (null == deeplinkConfig.schemaList){
                    return null;
                }
                JSONObject schemaJson;
                List<String> list = new ArrayList<String>();
                try {
                    // Keys must be "schema1" to "schemaN", where N is the key count. For example,
                    // {"schema1":"a","schema2":"b"} gives [a, b], while {"schema1":"a","x":"y"}
                    // gives [a, ""] because "schema2" is absent. If parsing fails, the error is
                    // logged and the partly filled list is returned.
                    schemaJson = new JSONObject(deeplinkConfig.schemaList.toString());
                    for (int i = 1; i < schemaJson.length() + 1; i++) {
                        list.add(schemaJson.optString("schema" + i, ""));
                    }
                } catch (JSONException e) {
                    Timber.e(e.getMessage());
                }
                return list;
            }

            @Override
            public boolean dealWithClipboard(boolean enabled, String text) {
                Timber.tag("deeplinkCallback").v("dealWithClipboard");
                if (mDeeplinkCallback != null) {
                    mDeeplinkCallback.dealWithClipboard(enabled, text);
                }
                // The result depends only on the text, not on whether a listener is registered.
                // Empty text still reaches the listener but reports false.
                return !TextUtils.isEmpty(text);
            }


            @Override
            public boolean processCustomParameter(JSONObject jsonObject) {
                Timber.tag("deeplinkCallback").v("processCustomParameter");
                if (mProcessCustomParameter != null) {
                    mProcessCustomParameter.processCustomParameter(jsonObject);
                }
                // Reports true only when the object has at least one key, whether or not a
                // listener consumed it.
                return !(jsonObject.length() == 0);
            }


            @Override
            public long delayMillis() {
                // Passed through unchanged from the parsed config.
                return deeplinkConfig.delayMillis;
            }

            @Override
            public TTCallBackForAppLink getCallBackForAppLink() {
                // A fresh app-link adapter is built on each request; it shares this service's
                // config and listener fields.
                return new TTCallBackForAppLink() {

                    @Override
                    public List<String> getHostList() {
                        // Same null contract as the scheme list.
                        if (null == deeplinkConfig.hostList){
                            return null;
                        }
                        JSONObject hostJson;
                        List<String> list = new ArrayList<String>();

                        try {
                            // Uses the same numbering rule as schemes, with keys "host1" to
                            // "hostN".
                            hostJson = new JSONObject(deeplinkConfig.hostList.toString());
                            for (int i = 1; i < hostJson.length() + 1; i++) {
                                list.add(hostJson.optString("host" + i, ""));
                            }
                        } catch (JSONException e) {
                            Timber.e(e.getMessage());
                        }
                        return list;
                    }

                    @Override
                    public boolean dealWithSchema(String scheme) {
                        Timber.tag("deeplinkCallback").v("dealWithSchema");
                        if (mDeeplinkCallback != null) {
                            mDeeplinkCallback.dealWithSchema(scheme);
                        }
                        // True for any non-empty scheme, even when no listener is set.
                        return !TextUtils.isEmpty(scheme);
                    }
                };
            }

            @Override
            public TTCallbackForFission getCallbackForFission() {
                // Fission results are only forwarded; nothing is returned, so a result that
                // arrives before a listener is stored is dropped.
                return new TTCallbackForFission() {

                    @Override
                    public void onResultForInvitationCode(boolean success, String tips, String invitationCode) {
                        Timber.tag("deeplinkCallback").v("onResultForInvitationCode");
                        if (mResultForInvitationCode != null) {
                            mResultForInvitationCode.onResultForInvitationCode(success, tips, invitationCode);
                        }
                    }

                    @Override
                    public void onResultForCheckFission(boolean success, String tips, String extraInfo) {
                        Timber.tag("deeplinkCallback").v("onResultForCheckFission");
                        if (mResultForCheckFission != null) {
                            mResultForCheckFission.onResultForCheckFission(success, tips, extraInfo);
                        }
                    }
                };
            }

            @Override
            public boolean getAutoCheck() {
                Timber.tag("deeplinkCallback").v("AutoCheck=" + deeplinkConfig.isAutoCheck);
                // The value comes directly from the config and is logged each time the library
                // queries it.
                return deeplinkConfig.isAutoCheck;
            }

            @Override
            public List<String> getForbiddenActivityList() {
                // A missing activity list yields null.
                if (null == deeplinkConfig.forbiddenActivityList){
                    return null;
                }
                JSONObject forbiddenActivityJson;
                List<String> list = new ArrayList<String>();
                try {
                    // Keys "activity1" to "activityN" follow the same numbering rule as schemes
                    // and hosts.
                    forbiddenActivityJson = new JSONObject(deeplinkConfig.forbiddenActivityList.toString());
                    for (int i = 1; i < forbiddenActivityJson.length() + 1; i++) {
                        list.add(forbiddenActivityJson.optString("activity" + i, ""));
                    }
                } catch (JSONException e) {
                    Timber.e(e.getMessage());
                }
                return list;
            }
        });
    }

    @Override
    public void initDeeplinkCallback(DeeplinkCallback deeplinkCallback) {
        Timber.tag("DeeplinkInitConfig").v("initDeeplinkCallback");
        // The latest callback receives both the clipboard and the schema events from the adapter.
        mDeeplinkCallback = deeplinkCallback;
    }

    @Override
    public void doAttribution(ProcessCustomParameter processCustomParameter) {
        // The listener is stored before attribution starts, so a result produced during the call
        // can reach it.
        mProcessCustomParameter = processCustomParameter;
        DeepLinkApi.doAttribution();
    }
    /**
     * 执行归因。
     * @param clipData {@link ClipData} 剪贴板
     */
    @Override
    public void doAttribution(ClipData clipData, ProcessCustomParameter processCustomParameter) {
        mProcessCustomParameter = processCustomParameter;
        // Same as the no-argument form, but the given clipboard data is handed to the library.
        DeepLinkApi.doAttribution(clipData);
    }

    /**
     * 获取邀请码
     */
    @Override
    public void obtainInvitationCode(ResultForInvitationCode resultForInvitationCode) {
        mResultForInvitationCode = resultForInvitationCode;
        // The access token is read from the config service at call time, not cached.
        DeepLinkApi.obtainInvitationCode(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
    }

    /**
     * 获取携带邀请码后的Url
     * @param url 添加邀请码后的url
     * @param code 邀请码
     * @return 携带邀请码后的URL
     */
    @Override
    public String processUrl(String url, String code, Object extraInfo) {
        // A pure pass-through with no listener or stored state.
        return DeepLinkApi.processUrl(url,code,extraInfo);
    }

    /**
     * 检测裂变信息
     */
    @Override
    public void checkFission(ResultForCheckFission resultForCheckFission) {
        // Replaces any earlier fission listener, which also serves the overload that takes an
        // invite token.
        mResultForCheckFission = resultForCheckFission;
        DeepLinkApi.checkFission(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
    }

    /**
     * 检测裂变信息
     * @param inviteToken 邀请码
     */
    @Override
    public void checkFission(String inviteToken, ResultForCheckFission resultForCheckFission) {
        mResultForCheckFission = resultForCheckFission;
        // Sends both the current access token and the caller's invite token.
        DeepLinkApi.checkFission(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken(),inviteToken);
    }

    /**
     * 手动触发scheme解析动作
     */
    @Override
    public void checkScheme() {
        // Delegates directly to the library.
        DeepLinkApi.checkScheme();
    }

    /**
     * 手动触发scheme解析动作
     * @param clipData 剪贴板数据
     */
    @Override
    public void checkScheme(ClipData clipData) {
        // Delegates directly to the library, passing the given clipboard data.
        DeepLinkApi.checkScheme(clipData);
    }

    /**
     * 处理新的 Intent
     */
    @Override
    public void parseNewIntent(Intent intent) {
        // The intent goes unchanged to the library, which handles parsing.
        DeepLinkApi.parseNewIntent(intent);
    }
}
