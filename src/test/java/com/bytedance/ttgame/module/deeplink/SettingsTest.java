package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import app.optional.deeplink.AppUtils;
import app.optional.deeplink.DeepLinkUtils;
import example.Example;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Link intents and the clipboard switch, as the SDK settings decide them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAdmitHostsAndSwitchTheClipboardOff() throws Exception {
        // The config has no hostList, so only the settings can admit the server's host.
        Host host = Host.start("{\"settings\":{}}", "{\"deeplink\":{\"schemaList\":{\"schema1\":\"gamedemo\"}}}");
        JSONObject settings = host.spec.getJSONObject("settings");

        host.service.parseNewIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(host.base + "/landing?scheme=" + Uri.encode("gamedemo://open?zlink=c1"))));
        Example.await(() -> false);
        // The host is not admitted yet, so the game gets no scheme.
        assertTrue(host.schemes.isEmpty());

        settings.put("host_list", new JSONArray().put("127.0.0.1"));
        AppUtils.fetchSettings();
        // After the settings list the host, the link held from before is dispatched without being
        // opened again.
        assertTrue(Example.await(() -> host.schemes.contains("gamedemo://open?zlink=c1")));

        host.service.parseNewIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(host.base + "/landing?scheme=" + Uri.encode("gamedemo://open?zlink=c2"))));
        // Later links on that host are dispatched directly.
        assertTrue(Example.await(() -> host.schemes.contains("gamedemo://open?zlink=c2")));

        // clipboard_disabled makes reads give null, and checkScheme gives only the empty dispatch.
        settings.put("clipboard_disabled", 1);
        AppUtils.fetchSettings();
        assertTrue(Example.await(() -> DeepLinkUtils.isClipboardDisabled(DeepLinkApi.getApplication())));
        Host.clip("ttcbgamedemo://open?zlink=abc");
        assertNull(DeepLinkApi.getClipBoardContent(false));
        host.service.checkScheme();
        assertTrue(Example.await(() -> host.clipboardLinks.contains("")));
        // Exactly one entry, the empty dispatch, shows the disabled clipboard was never read.
        assertEquals(1, host.clipboardLinks.size());
    }
}
