/*
 * Forbids clipboard reads and puts a ttcb link on the clipboard, then brings an activity to the
 * foreground. Only the fingerprint lookup runs, and it finds no click for this device.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device-fingerprint lookup when reading the clipboard is forbidden, and a device with no
 * recorded click.
 */
@RunWith(RobolectricTestRunner.class)
public class ForbiddenClipboardTest {

    @Test
    public void forbiddenClipboardAsksOnlyTheFingerprint() throws Exception {
        Host host = Host.start("{\"settings\":{\"fingerprint_enabled\":1,\"is_not_first_installed\":true}}", Host.CONFIG);
        // Set after start, so it already governs the first foreground check.
        DeepLinkApi.setForbidCheckClipboard(true);
        Host.clip("ttcbgamedemo://open?zlink=abc");

        Robolectric.buildActivity(Activity.class).setup();
        // No recorded click means the game gets the empty dispatch.
        assertTrue(Example.await(() -> host.clipboardLinks.contains("")));
        // The fingerprint report carries status 0, and a separate message names the device with no
        // click.
        assertEquals(1, Host.logged("MonitorClient", "report ug_deeplink_fingerprint status=0"));
        assertEquals(1, Host.logged("MonitorClient", "no click recorded for device " + Example.DEVICE_ID));
        // No clipboard report was made, and the link is still on the clipboard untouched.
        assertEquals(0, Host.logged("MonitorClient", "ug_deeplink_clipboard"));
        assertEquals("ttcbgamedemo://open?zlink=abc", Host.clipText());
    }
}
