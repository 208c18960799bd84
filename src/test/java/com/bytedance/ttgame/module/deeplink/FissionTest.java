/*
 * Signs in with an empty token, a friend's token and then the player's token, asking each time for
 * an invitation code. The player then opens the friend's link, binds the stored code with
 * checkFission and tries to bind an unknown code. Each result is read from the game's results
 * list, in which every callback adds one entry.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import app.optional.deeplink.PrefsStore;
import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's own invitation code, and binding the code of the friend who invited
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class FissionTest {

    /**
     * Replacing the registered config service changes the token the module sends, which stands for
     * a different signed-in player.
     */
    private static void signIn(String token) {
        ModuleManager.INSTANCE.registerService(IGameSdkConfigService.class, () -> token);
    }

    @Test
    public void ownCodeThenBindTheFriendsCode() throws Exception {
        Host host = Host.start("{}", Host.CONFIG);
        PrefsStore store = PrefsStore.getInstance(DeepLinkApi.getApplication());

        signIn("");
        host.service.obtainInvitationCode(host);
        assertTrue(Example.await(() -> host.results.size() == 1));
        // With an empty token the callback gets failure and an empty code, giving "false " with a
        // trailing space. The server logs the no-token tip.
        assertEquals("false ", host.results.remove(0));
        assertEquals(1, Host.logged("StandInServer", "\"err_tips\":\"no token\""));

        signIn("friend-token");
        host.service.obtainInvitationCode(host);
        assertTrue(Example.await(() -> host.results.size() == 1));
        // Strips the "true " prefix that Host adds, leaving only the code the server issued.
        String friendCode = host.results.get(0).substring("true ".length());
        signIn("player-token");
        host.service.obtainInvitationCode(host);
        assertTrue(Example.await(() -> host.results.size() == 2));
        String playerCode = host.results.get(1).substring("true ".length());
        // Only the code from the latest request is kept as the player's own.
        assertEquals(playerCode, store.getString("self_invitation_code", null));

        host.service.parseNewIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("gamedemo://open?zlink_data=" + Uri.encode("{\"ug_code\":\"" + friendCode + "\"}"))));
        // Opening the friend's link stores the friend's code as the pending invitation code.
        assertTrue(Example.await(() -> friendCode.equals(store.getString("invitation_code", ""))));

        // Without an explicit code, checkFission binds the pending invitation code. On success
        // extraInfo is the bind JSON, which is saved as fission_bind_info, and the pending code is
        // then removed.
        host.service.checkFission(host);
        assertTrue(Example.await(() -> host.results.size() == 3));
        String bound = "{\"invite_code\":\"" + friendCode + "\"}";
        assertEquals("true " + bound, host.results.get(2));
        assertEquals(bound, store.getString("fission_bind_info", null));
        assertNull(store.getString("invitation_code", null));

        // An explicit code the server doesn't know gives failure, and Host records the tips
        // instead of extraInfo.
        host.service.checkFission("INV9999", host);
        assertTrue(Example.await(() -> host.results.size() == 4));
        assertEquals("false unknown invite code INV9999", host.results.get(3));
    }
}
