package com.bytedance.ttgame.module.deeplink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.ttgame.module.deeplink.api.IDeeplinkService;
import com.bytedance.ttgame.module.deeplink.api.callback.DeeplinkCallback;
import com.bytedance.ttgame.module.deeplink.api.callback.ProcessCustomParameter;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForCheckFission;
import com.bytedance.ttgame.module.deeplink.api.callback.ResultForInvitationCode;

import app.optional.deeplink.AppUtils;
import example.Example;
import standin.StandInServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the job tests share: the module started as the example starts it, beside the stand-in
 * server, and a game that records what the module hands back.
 */
final class Host implements DeeplinkCallback, ProcessCustomParameter, ResultForInvitationCode, ResultForCheckFission {
    static final String CONFIG = "{\"deeplink\":{\"isAutoCheck\":true,\"schemaList\":{\"schema1\":\"gamedemo\"},"
            + "\"hostList\":{\"host1\":\"127.0.0.1\"},\"delayMillis\":100}}";

    /**
     * Copy-on-write lists, because the module calls back from background threads while the test
     * thread reads.
     */
    final List<String> clipboardLinks = new CopyOnWriteArrayList<>();
    final List<String> schemes = new CopyOnWriteArrayList<>();
    final List<JSONObject> customParameters = new CopyOnWriteArrayList<>();
    final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Kept so a test can change the server's answers later, as SettingsTest does before refetching
     * settings.
     */
    JSONObject spec;
    StandInServer server;
    String base;
    IDeeplinkService service;

    /**
     * Starts the stand-in server with the spec, then the module with the raw config, and waits
     * for the settings.
     */
    static Host start(String serverSpec, String rawConfig) throws Exception {
        Host host = new Host();
        host.spec = new JSONObject(serverSpec);
        host.server = new StandInServer(host.spec);
        host.base = host.server.start(0);
        // The module is started with the player token, which FissionTest later replaces by
        // registering another config service.
        host.service = Example.startModule(new JSONObject(rawConfig), "player-token");
        host.service.initDeeplinkCallback(host);
        Example.await(AppUtils::isSettingsReturned);
        return host;
    }

    static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static void clip(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
    }

    static String clipText() {
        ClipData clip = clipboard().getPrimaryClip();
        // Null when there is no clip at all. Otherwise the text of item 0, where String.valueOf
        // turns a null text into "null".
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    static long logged(String tag, String part) {
        // Counts the lines logged under the tag whose message contains the part. Robolectric's
        // ShadowLog keeps every Log call.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(part)).count();
    }

    @Override
    public void dealWithClipboard(boolean enabled, String link) {
        clipboardLinks.add(link);
    }

    @Override
    public void dealWithSchema(String scheme) {
        schemes.add(scheme);
    }

    @Override
    public void processCustomParameter(JSONObject zlinkData) {
        customParameters.add(zlinkData);
    }

    @Override
    public void onResultForInvitationCode(boolean success, String tips, String invitationCode) {
        results.add(success + " " + invitationCode);
    }

    @Override
    public void onResultForCheckFission(boolean success, String tips, String extraInfo) {
        // Records extraInfo on success and tips on failure, so each entry shows what the test
        // checks.
        results.add(success + " " + (success ? extraInfo : tips));
    }
}
