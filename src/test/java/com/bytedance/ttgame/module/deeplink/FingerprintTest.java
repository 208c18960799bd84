package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With nothing on the clipboard, the link clicked on this device comes from the fingerprint
 * lookup, asked once a process.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void emptyClipboardFallsBackToTheDeviceFingerprint() throws Exception {
        // fingerprint_enabled turns the lookup on, and is_not_first_installed comes from the
        // server settings. clicks maps the example device id to the link the server answers for
        // it.
        Host host = Host.start("{\"settings\":{\"fingerprint_enabled\":1,\"is_not_first_installed\":true},"
                + "\"clicks\":{\"" + Example.DEVICE_ID + "\":\"gamedemo://open?zlink=fp1\"}}", Host.CONFIG);

        // Setting up an activity brings the app to the foreground, which starts the automatic
        // check.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(Example.await(() -> host.clipboardLinks.contains("gamedemo://open?zlink=fp1")));
        assertTrue(Example.await(() -> Host.logged("AppLog", "\"act_uri_type\":\"DEVICE_PRINT\"") == 1));

        host.service.checkScheme();
        assertTrue(Example.await(() -> host.clipboardLinks.size() == 3));
        Example.await(() -> false);
        // One hit on the lookup path after two dispatches shows the fingerprint answer is reused
        // within the process.
        assertEquals(1, Host.logged("StandInServer", "/api/get_deeplink_data"));
    }
}
