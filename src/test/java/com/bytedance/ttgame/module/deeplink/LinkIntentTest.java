/*
 * Opens links through parseNewIntent, in turn: a scheme link while a clipboard link is waiting, a
 * landing page on a listed host, a short path the server resolves, a landing page on an unlisted
 * host and a zlink_data link. Only the two listed-host links reach the game through
 * dealWithSchema.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import app.optional.deeplink.PrefsStore;
import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Links handed to parseNewIntent.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkIntentTest {

    private static void open(Host host, String link) {
        host.service.parseNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void linksReachTheGame() throws Exception {
        // The server's links map resolves the short path /s/short to a scheme link.
        Host host = Host.start("{\"links\":{\"/s/short\":\"gamedemo://open?zlink=s1\"}}", Host.CONFIG);

        Host.clip("ttcbgamedemo://open?zlink=abc");
        open(host, "gamedemo://open?zlink=z1");
        assertTrue(Example.await(() -> Host.logged("AppLog", "\"act_uri_type\":\"URI_SCHEME\"") == 1));
        // Opening a scheme link reports it as URI_SCHEME and also clears the waiting clipboard
        // link.
        assertTrue(Example.await(() -> "".equals(Host.clipText())));

        open(host, host.base + "/landing?scheme=" + Uri.encode("gamedemo://open?zlink=p1"));
        assertTrue(Example.await(() -> host.schemes.contains("gamedemo://open?zlink=p1")));

        open(host, host.base + "/s/short");
        assertTrue(Example.await(() -> host.schemes.contains("gamedemo://open?zlink=s1")));

        // The host of this link is not listed, so it is dropped; the final count of two schemes
        // depends on that.
        open(host, "https://unlisted.example/landing?scheme=" + Uri.encode("gamedemo://open?zlink=u1"));
        open(host, "gamedemo://open?zlink_data=" + Uri.encode("{\"ug_code\":\"FRIEND1\"}"));
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());
        assertTrue(Example.await(() -> "FRIEND1".equals(store.getString("invitation_code", ""))));
        // A zlink_data link stores the invitation code and also sets attrition_flag.
        assertTrue(Example.await(() -> store.getBooleanWithDefault("attrition_flag", false)));
        assertEquals(2, host.schemes.size());
    }
}
