/*
 * Registers the player's own code through processUrl, then feeds three clips to doAttribution. The
 * first is a fission link with that own code, the second free text matching a settings pattern,
 * the third a fission link with no zlink_data. Each step's result is checked in the game's
 * recorded lists and the prefs store.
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
 * The player's own code is never attributed; a text matching a clipboard pattern from the
 * settings is, and a fission link after it is still dispatched.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardPatternTest {

    @Test
    public void ownCodeIsIgnoredPatternMatchIsAttributed() throws Exception {
        // The pattern is FR followed by exactly four digits, so it matches FR1234 inside the
        // free-text clip below.
        Host host = Host.start("{\"settings\":{\"clipboard_patterns\":[\"FR[0-9]{4}\"]}}", Host.CONFIG);
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
        // processUrl records INV7 as the player's own code, which makes the next link, carrying
        // INV7, the player's own.
        host.service.processUrl("https://game.example/share", "INV7", null);

        host.service.doAttribution(ClipData.newPlainText("",
                "ttfissiongamedemo://open?zlink_data=" + Uri.encode("{\"ug_code\":\"INV7\"}")), host);
        Example.await(() -> false);
        // Nothing is handed to the game and no invitation code is stored, so the own code is
        // skipped outright.
        assertTrue(host.customParameters.isEmpty());
        assertEquals("", store.getString("invitation_code", ""));

        host.service.doAttribution(ClipData.newPlainText("", "Join me, code FR1234!"), host);
        assertTrue(Example.await(() -> host.customParameters.size() == 1));
        assertEquals("FR1234", host.customParameters.get(0).getString("ug_code"));
        // Only the matched part becomes the code: "Join me, code FR1234!" yields FR1234, not the
        // whole sentence.
        assertEquals("FR1234", store.getString("invitation_code", ""));

        host.service.doAttribution(ClipData.newPlainText("", "ttfissiongamedemo://open?zlink=next"), host);
        assertTrue(Example.await(() -> host.clipboardLinks.contains("gamedemo://open?zlink=next")));
    }
}
