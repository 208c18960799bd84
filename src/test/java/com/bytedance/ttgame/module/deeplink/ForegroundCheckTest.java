/*
 * Shows the foreground check of the clipboard. It is skipped for an activity in the config's
 * forbiddenActivityList and runs for any other activity. The dispatched link is held as the action
 * URI only while the app stays in the foreground. Once auto check is turned off, coming back gives
 * only the empty dispatch.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The clipboard check when the app's first activity comes to the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundCheckTest {
    /**
     * Placed on the clipboard with the ttcb prefix, which the module strips before handing it to
     * the game.
     */
    private static final String LINK = "gamedemo://open?zlink=abc&page=shop";

    /**
     * Named in forbiddenActivityList by its class name, so starting it must not trigger the check.
     */
    public static class SplashActivity extends Activity {
    }

    @Test
    public void foregroundDispatchesTheClipboardLink() throws Exception {
        Host host = Host.start("{}", "{\"deeplink\":{\"isAutoCheck\":true,\"schemaList\":{\"schema1\":\"gamedemo\"},"
                + "\"forbiddenActivityList\":{\"activity1\":\"" + SplashActivity.class.getName() + "\"},\"delayMillis\":100}}");
        Host.clip("ttcb" + LINK);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Example.await(() -> false);
        assertTrue(host.clipboardLinks.isEmpty());
        // Neither a dispatch nor a clipboard report happened for the forbidden activity.
        assertEquals(0, Host.logged("MonitorClient", "ug_deeplink_clipboard"));

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(Example.await(() -> host.clipboardLinks.contains(LINK)));
        assertTrue(Example.await(() -> "".equals(Host.clipText())));
        // While the app is in the foreground, getActionUri answers the link just dispatched.
        assertEquals(LINK, DeepLinkApi.getActionUri());

        // Going to the background clears the action URI.
        game.pause().stop();
        assertNull(DeepLinkApi.getActionUri());

        DeepLinkApi.setAutoCheck(false);
        Host.clip("ttcb" + LINK);
        game.start();
        // With auto check off, the return to the foreground still dispatches, but with an empty
        // link, and LINK still appears only once.
        assertTrue(Example.await(() -> host.clipboardLinks.contains("")));
        assertEquals(1, host.clipboardLinks.stream().filter(LINK::equals).count());
    }
}
