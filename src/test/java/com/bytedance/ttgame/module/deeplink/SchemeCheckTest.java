/*
 * Calls checkScheme three times: with a listed-scheme ttcb link on the clipboard, with an unlisted
 * one, and with a clip passed in directly.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;

import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * checkScheme on demand, from the clipboard or a given clip.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeCheckTest {

    @Test
    public void listedSchemesAreDispatchedOthersGiveTheEmptyDispatch() throws Exception {
        Host host = Host.start("{}", Host.CONFIG);

        Host.clip("ttcbgamedemo://open?zlink=abc");
        host.service.checkScheme();
        // The ttcb prefix is stripped and gamedemo is listed, so the link is dispatched and the
        // clipboard then holds empty text.
        assertTrue(Example.await(() -> host.clipboardLinks.contains("gamedemo://open?zlink=abc")));
        assertTrue(Example.await(() -> "".equals(Host.clipText())));

        Host.clip("ttcbunlisted://open?zlink=abc");
        host.service.checkScheme();
        // An unlisted scheme gives the empty dispatch and leaves the clipboard as it was.
        assertTrue(Example.await(() -> host.clipboardLinks.contains("")));
        assertEquals("ttcbunlisted://open?zlink=abc", Host.clipText());

        // A clip passed in is checked in place of the clipboard, and it needs no ttcb prefix.
        host.service.checkScheme(ClipData.newPlainText("", "gamedemo://open?zlink=given"));
        assertTrue(Example.await(() -> host.clipboardLinks.contains("gamedemo://open?zlink=given")));
    }
}
