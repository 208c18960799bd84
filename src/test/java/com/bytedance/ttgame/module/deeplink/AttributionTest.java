/*
 * Starts the host with the default config and puts a ttfission-prefixed link whose zlink_data
 * carries FRIEND1 on the clipboard. Attribution then runs twice: once from the live clipboard,
 * once from a given clip carrying FRIEND2. Only the first run may hand parameters to the game or
 * store a code.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import app.optional.deeplink.PrefsStore;
import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ttfission link on the clipboard saves the invitation code and hands zlink_data to the
 * game, once per install.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    @Test
    public void fissionLinkAttributesOnce() throws Exception {
        Host host = Host.start("{}", Host.CONFIG);
        // zlink_data is URI-encoded JSON, so its braces and quotes survive as one query value that
        // the module parses back into the ug_code field.
        String link = "ttfissiongamedemo://open?zlink_data=" + Uri.encode("{\"ug_code\":\"FRIEND1\"}");
        Host.clip(link);

        host.service.doAttribution(host);
        assertTrue(Example.await(() -> host.customParameters.size() == 1));
        assertEquals("FRIEND1", host.customParameters.get(0).getString("ug_code"));
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
        assertEquals("FRIEND1", store.getString("invitation_code", ""));
        // After it reads the link, attribution leaves the clipboard holding empty text.
        assertTrue(Example.await(() -> "".equals(Host.clipText())));

        // The second link differs only in its code, so keeping one parameter and FRIEND1 shows the
        // once-per-install rule rather than a filter on repeated text.
        host.service.doAttribution(ClipData.newPlainText("", link.replace("FRIEND1", "FRIEND2")), host);
        // The condition never holds, so this only gives background work time to run before
        // checking that nothing more arrived.
        Example.await(() -> false);
        assertEquals(1, host.customParameters.size());
        assertEquals("FRIEND1", store.getString("invitation_code", ""));
    }
}
